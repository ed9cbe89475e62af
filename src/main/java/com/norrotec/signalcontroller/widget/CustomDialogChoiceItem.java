/*
 * Shows a dimmed dialog holding only a title and a negative button, whose click goes to a listener
 * supplied by the caller. onCreate runs setLayout, which inflates the layout and keeps the title
 * and button views in fields. Only then does initUI set their texts, so this order must be kept.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

public class CustomDialogChoiceItem extends Dialog {

    private Context mContext;

    private String mTitle;
    private String mContent;
    private String NegativeBtnText;
    private View.OnClickListener NegativeBtnListener;

    public CustomDialogChoiceItem(Context context, String Title, String Content, String NegativeString, View.OnClickListener NegativeBtnListener) {
        super(context);
        mContext = context;

        this.mTitle = Title;
        this.mContent = Content;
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
    }

    private void setInitData() {
        // Outside taps do not close the dialog. The back key still cancels it.
        setCanceledOnTouchOutside(false);
    }

    private TextView TitleTextView;
    private Button NegativeBtn;

    private void setLayout() {
        // Replaces the window attributes to dim the screen behind at 0.8. The transparent
        // background lets the layout supply its own frame.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.widget_dialog_choice_item);
        setToolbar();

        TitleTextView = (TextView) findViewById(R.id.text_title_dialog);
        NegativeBtn = (Button) findViewById(R.id.btn_negative_dialog);

        // If the listener is null, the button does nothing. Dismissing the dialog is left to the
        // listener.
        NegativeBtn.setOnClickListener(NegativeBtnListener);
    }

    private void setToolbar() {
    }

    private void initUI() {
        TitleTextView.setText(mTitle);
        NegativeBtn.setText(NegativeBtnText);
    }
}
