/*
 * Shows a dimmed dialog that edits one integer value in one of four modes: a brightness slider, or
 * two image tiles for lock/unlock or for left/right signal type. The constructor stores the mode,
 * starting value, title and listeners. setLayout, called from onCreate, inflates the layout, shows
 * the section for the mode and wires its views. initUI then draws the state through doShowUI. Tile
 * taps and slider moves overwrite CurrentValue and redraw, and the positive button reports the
 * mode and value before calling the positive listener.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;
import com.norrotec.utils.BitmapSampling;
import com.norrotec.utils.SizeCtrl;

public class CustomDialogChoiceStaticItem extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * These are compared against CurrentValue in the two direction modes. Tapping tile 1 sets 0
     * and tapping tile 2 sets 1, which match these values.
     */
    public static int SIMPLE_SIGNAL=0;
    public static int STREAM_SIGNAL=1;
    public int Direction;
    private Context mContext;

    public enum StaticDialogMode {LockNUnlock, Brightness, Direction_LEFT, Direction_Right}

    /**
     * Fixed at construction. It decides both which layout section setLayout shows and which branch
     * doShowUI draws.
     */
    private StaticDialogMode mMode;

    private String Title;
    private String PositiveButtonText;
    private String NegativeButtonText;
    private View.OnClickListener PositiveButtonClickListener;
    private View.OnClickListener NegativeButtonClickListener;
    /**
     * State shared across the dialog. It starts from the constructor argument and is overwritten
     * by tile taps (0 or 1) and by slider progress. doShowUI and the positive-button report both
     * read it.
     */
    private int CurrentValue;

    /**
     * Optional. If it is null, the positive click only forwards to the positive listener.
     */
    public void setOnItemListClickListener(onItemListClickListener l) {
        onItemListClickListener = l;
    }
    private onItemListClickListener onItemListClickListener;

    public interface onItemListClickListener {
        void selectedItem(StaticDialogMode Mode, int Value);
    }
    /**
     * Views do not exist yet, so the mode, value and texts are only applied in onCreate.
     */
    public CustomDialogChoiceStaticItem(Context context, StaticDialogMode Mode, int CurrentValue,
                                        String Title,
                                        String NegativeString,
                                        View.OnClickListener NegativeBtnListener,
                                        String PositiveString,
                                        View.OnClickListener PositiveBtnListener
                                        ) {
        super(context);
        mContext = context;
        this.mMode = Mode;
        this.CurrentValue = CurrentValue;
        this.Title = Title;

        this.NegativeButtonText = NegativeString;
        this.PositiveButtonText = PositiveString;
        this.NegativeButtonClickListener = NegativeBtnListener;
        this.PositiveButtonClickListener = PositiveBtnListener;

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
        setCanceledOnTouchOutside(false);
    }

    private void setLayout() {
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.widget_dialog_choice_static_item);
        setToolbar();

        TextView mTitleView = (TextView) findViewById(R.id.text_title_dialog);
        mTitleView.setText(Title);

        View LayoutSignalSetting = findViewById(R.id.layout_signal_setting);
        View LayoutBrightnessSetting = findViewById(R.id.layout_brightness_setting);

        // Brightness mode hides the tile section and wires only the slider and the value label.
        // mItem1 and mItem2 therefore stay null, so the brightness branch of doShowUI must never
        // touch them.
        if (mMode == StaticDialogMode.Brightness) {
            LayoutSignalSetting.setVisibility(View.GONE);
            LayoutBrightnessSetting.setVisibility(View.VISIBLE);

            mBrightnessSeekBar = (SeekBar) findViewById(R.id.seekbar_brightness);
            // Progress is set before the change listener is attached, so this first value does not
            // fire onProgressChanged. SeekBar clamps it to the bar's range, but CurrentValue keeps
            // the number it was given until the user moves the bar.
            mBrightnessSeekBar.setProgress(CurrentValue);

            mBrightnessValue = (TextView) findViewById(R.id.text_title_value);
            mBrightnessValue.setVisibility(View.VISIBLE);

            mBrightnessSeekBar.setOnSeekBarChangeListener(this);
            mBrightnessValue.setText(Integer.toString(CurrentValue));
            // mBrightnessValue has to be found before this call, because the brightness branch of
            // doShowUI writes to it. initUI then draws once more.
            doUpdateUI();
        } else {
            LayoutSignalSetting.setVisibility(View.VISIBLE);
            LayoutBrightnessSetting.setVisibility(View.GONE);

            // The other three modes share these two tiles. Their clicks come back to onClick and
            // are told apart by view id.
            mItem1 = (ImageView) findViewById(R.id.view_static_item_1);
            mItem2 = (ImageView) findViewById(R.id.view_static_item_2);
            mItem1.setOnClickListener(this);
            mItem2.setOnClickListener(this);
        }

        TextView NegativeBtn = (TextView) findViewById(R.id.btn_negative_dialog);
        TextView PositiveBtn = (TextView) findViewById(R.id.btn_positive_dialog);

        NegativeBtn.setOnClickListener(NegativeButtonClickListener);
        // The switch in onClick matches this button's id to report the value.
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
        // In LockNUnlock mode, value 0 highlights tile 1 and value 1 highlights tile 2. Any other
        // value leaves neither tile highlighted.
        if (mMode == StaticDialogMode.LockNUnlock) {
            // Each tile image is decoded from resources again on every redraw. The requested width
            // and height are SizeCtrl.convertDpToPx(mContext, 120).
            mItem1.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.ic_unlock_white, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)
            ));
            mItem2.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.ic_lock_black, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)));
            // Both backgrounds are reset first, so the old highlight clears when the selection
            // moves to the other tile.
            mItem1.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));
            mItem2.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));
            if (CurrentValue == 0) {
                mItem1.setBackgroundColor(Color.BLACK);
            } else if (CurrentValue == 1) {
                mItem2.setBackgroundColor(Color.BLACK);
            }

        } else if (mMode == StaticDialogMode.Brightness) {
            mBrightnessValue.setText(String.valueOf(CurrentValue));
        } else if (mMode == StaticDialogMode.Direction_LEFT) {

            mItem1.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.img_left_item, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)
            ));

            mItem2.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.img_stream_left_item, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)));

            mItem1.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));
            mItem2.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));

            // Example: in Direction_LEFT mode with CurrentValue 1, both plain images are drawn and
            // both backgrounds reset. Tile 2 then gets a black background, and its selected stream
            // image replaces the plain one.
            if (CurrentValue == SIMPLE_SIGNAL) {
                mItem1.setBackgroundColor(Color.BLACK);
                mItem1.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                        mContext.getResources(),
                        R.drawable.img_left_item_selected, SizeCtrl.convertDpToPx(mContext, 120),
                        SizeCtrl.convertDpToPx(mContext, 120)));
            } else if (CurrentValue == STREAM_SIGNAL) {
                mItem2.setBackgroundColor(Color.BLACK);
                mItem2.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                        mContext.getResources(),
                        R.drawable.img_stream_left_item_selected, SizeCtrl.convertDpToPx(mContext, 120),
                        SizeCtrl.convertDpToPx(mContext, 120)));
            }
        } else if (mMode == StaticDialogMode.Direction_Right) {

            mItem1.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.img_right_item, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)
            ));

            mItem2.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                    mContext.getResources(),
                    R.drawable.img_stream_right_item, SizeCtrl.convertDpToPx(mContext, 120),
                    SizeCtrl.convertDpToPx(mContext, 120)));

            mItem1.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));
            mItem2.setBackgroundColor(mContext.getColor(R.color.defalut_layout_color));

            // Same steps as the left branch, using the right-hand images.
            if (CurrentValue == SIMPLE_SIGNAL) {
                mItem1.setBackgroundColor(Color.BLACK);
                mItem1.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                        mContext.getResources(),
                        R.drawable.img_right_item_selected, SizeCtrl.convertDpToPx(mContext, 120),
                        SizeCtrl.convertDpToPx(mContext, 120)));
            } else if (CurrentValue == STREAM_SIGNAL) {
                mItem2.setBackgroundColor(Color.BLACK);
                mItem2.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(
                        mContext.getResources(),
                        R.drawable.img_stream_right_item_selected, SizeCtrl.convertDpToPx(mContext, 120),
                        SizeCtrl.convertDpToPx(mContext, 120)));
            }
        }

    }

    private SeekBar mBrightnessSeekBar;
    private ImageView mItem1;
    private ImageView mItem2;
    private TextView mBrightnessValue;

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and are ignored.
        switch (v.getId()) {
            // Reports the current choice, then calls the positive listener. The dialog is not
            // dismissed here; the listeners have to do that if wanted.
            case R.id.btn_positive_dialog:
                /**
                 *  positive button click Event Action
                 */
                if (onItemListClickListener != null) {
                    onItemListClickListener.selectedItem(mMode, CurrentValue);
                }
                if (PositiveButtonClickListener != null) {
                    PositiveButtonClickListener.onClick(v);
                }
                // Redraws with the same value once the listeners have run.
                doUpdateUI();
                break;
            case R.id.view_static_item_1:
                // Tile taps only select and redraw. Nothing is reported until the positive button
                // is pressed.
                CurrentValue = 0;
                doUpdateUI();
                break;
            case R.id.view_static_item_2:
                CurrentValue = 1;
                doUpdateUI();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic changes alike, because fromUser is not checked.
        // The redraw rewrites the value label.
        CurrentValue = progress;
        doUpdateUI();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
