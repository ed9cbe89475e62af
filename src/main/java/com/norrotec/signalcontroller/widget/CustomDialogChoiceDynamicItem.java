/*
 * Shows a dimmed dialog with a title, a RecyclerView list and two buttons, and builds all of it
 * when the dialog is first created. The constructor only stores the title, button texts and
 * listeners. onCreate then runs setInitData and setLayout, which inflate the layout, fill in the
 * title and wire the buttons. The negative button calls its listener directly. The positive button
 * goes through onClick, which first reports an item id to the registered onItemListClickListener
 * and then forwards the click. The inner adapter reports no rows, so the list stays empty.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

public class CustomDialogChoiceDynamicItem extends Dialog implements View.OnClickListener {

    public static int SIMPLE_SIGNAL=0;
    public static int STREAM_SIGNAL=1;
    public int Direction;
    private Context mContext;

    public enum StaticDialogMode {LockNUnlock, Brightness, Direction_LEFT, Direction_Right}

    private String Title;
    private String PositiveButtonText;
    private String NegativeButtonText;
    private View.OnClickListener PositiveButtonClickListener;
    private View.OnClickListener NegativeButtonClickListener;

    /**
     * Optional. If it is never set, onClick skips the item report and only forwards the click to
     * the positive listener.
     */
    public void setOnItemListClickListener(onItemListClickListener l) {
        onItemListClickListener = l;
    }
    private onItemListClickListener onItemListClickListener;

    public interface onItemListClickListener {

        void selectedItem( int itemID);
    }
    /**
     * Only stores the arguments. No views exist until onCreate, so nothing is applied to the
     * screen here.
     */
    public CustomDialogChoiceDynamicItem(Context context, String Title,
                                  String NegativeString,
                                  View.OnClickListener NegativeBtnListener,
                                  String PositiveString,
                                  View.OnClickListener PositiveBtnListener
                                  ) {
        super(context);
        mContext = context;
        this.Title = Title;

        this.NegativeButtonText = NegativeString;
        this.PositiveButtonText = PositiveString;
        this.NegativeButtonClickListener = NegativeBtnListener;
        this.PositiveButtonClickListener = PositiveBtnListener;

    }

    /**
     * Setup has to run here and not in the constructor, because findViewById only returns views
     * after setLayout has called setContentView.
     */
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
        // Taps outside the window do not dismiss the dialog. The back key still cancels it,
        // because cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    private void setLayout() {
        // A new LayoutParams replaces the window's attributes as a whole. FLAG_DIM_BEHIND with
        // dimAmount 0.8 darkens the screen behind the dialog.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
            // The transparent window background lets the inflated layout's own background and
            // shape show instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.widget_dialog_choice_dynamic_item);
        setToolbar();

        TextView mTitleView = (TextView) findViewById(R.id.text_title_dialog);
        mTitleView.setText(Title);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_item_view);
        // Declares that the list's size does not depend on its content, so RecyclerView can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // create adapter used for the Recyclerview
        RecyclerView.Adapter mAdapter = new ItemRecyclerViewAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        TextView NegativeBtn = (TextView) findViewById(R.id.btn_negative_dialog);
        TextView PositiveBtn = (TextView) findViewById(R.id.btn_positive_dialog);

        // If this listener is null, the negative button has no click action. The dialog does not
        // dismiss itself on this click.
        NegativeBtn.setOnClickListener(NegativeButtonClickListener);
        // The positive button goes to this class's onClick, which then calls the listener passed
        // to the constructor.
        PositiveBtn.setOnClickListener(this);

    }

    private void setToolbar() {
    }

    private void initUI() {
        doShowUI();
    }

    private void doUpdateUI() {
        //Update UI
        doShowUI();
    }

    private void doShowUI() {
    }


    /**
     * Reports the literal item id 1 whatever the list holds, then passes the same view to the
     * positive listener. Either listener may be null and is then skipped. The dialog stays open
     * unless a listener dismisses it.
     */
    @Override
    public void onClick(View v) {
        /**
         *  positive button click Event Action
         */
        if (onItemListClickListener != null) {
            onItemListClickListener.selectedItem(1);
        }
        if (PositiveButtonClickListener != null) {
            PositiveButtonClickListener.onClick(v);
        }
    }

    private class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ViewHolder> {
        private Context mContext;

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView AnimationImage;
            private ImageView AnimationCheckImage;
            private TextView AnimationText;

            ViewHolder(View view) {
                super(view);
            }
        }

        ItemRecyclerViewAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            // With zero items, RecyclerView never asks this adapter to create or bind a holder, so
            // the null from onCreateViewHolder is never reached.
            return 0;
        }
    }
}
