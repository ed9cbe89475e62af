/*
 * Shows a dimmed dialog with three pick rows and a negative button, and hands each row's click
 * straight to a listener supplied by the caller. The constructor stores the title, the listeners
 * and the negative text. onCreate runs setLayout, which inflates the layout, keeps the views in
 * fields and attaches the listeners. Only after that does initUI fill in the texts. This order
 * matters, because initUI reads the view fields that setLayout assigns and would hit null views if
 * it ran first.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

public class CustomDialogChoiceImage extends Dialog {

    private Context mContext;

    private String mTitle;
    private String mContent;
    private View.OnClickListener PickTileBtnListener;
    private View.OnClickListener PickPictureBtnListener;
    private View.OnClickListener PickAlbumBtnListener;
    private String NegativeBtnText;
    private View.OnClickListener NegativeBtnListener;

    /**
     * Any listener may be null, which leaves the matching row with no click action. None of these
     * clicks dismisses the dialog by itself.
     */
    public CustomDialogChoiceImage(Context context, String Title, String Content,
                                   View.OnClickListener PickTileBtnListener,
                                   View.OnClickListener PickPictureBtnListener,
                                   View.OnClickListener PickAlbumBtnListener,

                                   String NegativeString, View.OnClickListener NegativeBtnListener) {
        super(context);
        mContext = context;

        this.mTitle = Title;
        this.mContent = Content;
        this.PickTileBtnListener=PickTileBtnListener;
        this.PickPictureBtnListener=PickPictureBtnListener;
        this.PickAlbumBtnListener=PickAlbumBtnListener;
        this.NegativeBtnText = NegativeString;
        this.NegativeBtnListener = NegativeBtnListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInitialize();
        initUI();
    }

    private void doInitialize() {
        setInitData();
        setLayout();
    }

    private void doFinalize() {
        Log.i("ContentValues", "doFinalize()");
    }

    private void setInitData() {
        // Outside taps do not close the dialog. The back key still cancels it.
        setCanceledOnTouchOutside(false);
    }

    private TextView TitleTextView;
    private TextView PickTile;
    private TextView PickPicture;
    private TextView PickAlbum;
    private Button NegativeBtn;

    private void setLayout() {
        // Replaces the window attributes to dim the screen behind the dialog at 0.8. The
        // transparent background lets the layout draw its own frame.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.widget_dialog_choice_image);
        setToolbar();

        TitleTextView = (TextView) findViewById(R.id.text_title_dialog);
        PickTile = (TextView) findViewById(R.id.text_view_pick_tile);
        PickPicture = (TextView) findViewById(R.id.text_view_pick_picture);
        PickAlbum = (TextView) findViewById(R.id.text_view_pick_album);
        NegativeBtn = (Button) findViewById(R.id.btn_negative_dialog);

        // The dialog itself never learns which action ran. It stays open unless the caller's
        // listener dismisses it.
        PickTile.setOnClickListener(PickTileBtnListener);
        PickPicture.setOnClickListener(PickPictureBtnListener);
        PickAlbum.setOnClickListener(PickAlbumBtnListener);
        NegativeBtn.setOnClickListener(NegativeBtnListener);
    }

    private void setToolbar() {
    }

    private void initUI() {
        TitleTextView.setText(mTitle);
        // The three row labels are fixed Korean strings set in code rather than taken from
        // resources. Each one is tinted with the dodgerblue color resource.
        PickTile.setText("새로운 타일 생성");
        PickTile.setTextColor(mContext.getResources().getColor(R.color.dodgerblue));
        PickPicture.setText("카메라로 사진 찍기");
        PickPicture.setTextColor(mContext.getResources().getColor(R.color.dodgerblue));
        PickAlbum.setText("갤러리에서 사진 가져오기");
        PickAlbum.setTextColor(mContext.getResources().getColor(R.color.dodgerblue));

        // The title and negative text come from the constructor and are applied only now, after
        // the views were found in setLayout.
        NegativeBtn.setText(NegativeBtnText);
    }
}
