/*
 * Two-choice dialog that inflates dialog_arrow_box and turns each of its two views into a choice.
 * Touching the first view stores 0, touching the second stores 1, and either touch closes the
 * dialog. The caller reads the choice through getValue after dismissal.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norrotec.signalcontroller.R;

/**
 * 리스트다이얼로그(두개의 버튼이 있음)
 */
public class EditBoxDialogButton2 extends Dialog {
    Button btn_cancel;
    View txt_modify_edit1;
    View txt_modify_edit2;
    ClassLoader mClassLoader;
    /**
     * Starts at 0, so closing the dialog without touching either view reads the same as picking
     * the first.
     */
    int State = 0;
    private String mode;
    private String text;
    private int[] img = {R.drawable.img_list_bicyclexxxhdpi, R.drawable.img_list_bicyclexxxhdpi,
            R.drawable.img_list_bicyclexxxhdpi, R.drawable.img_list_rocketxxxhdpi, R.drawable.img_list_puppyxxxhdpi,
            R.drawable.img_list_puppy_smilexxxhdpi, R.drawable.img_list_barexxxhdpi, R.drawable.img_list_snowxxxhdpi,
            R.drawable.img_list_catxxxhdpi, R.drawable.img_list_winkxxxhdpi, R.drawable.img_list_running_goxxxhdpi,
            R.drawable.img_list_runningxxxhdpi, R.drawable.img_list_rectanglexxxhdpi, R.drawable.img_list_bloomingxxxhdpi,
            R.drawable.img_list_countxxxhdpi

    };

    private String[] Title = {"Diffusion", "Heart", "Bicycle", "Rocket", "Puppy", "Puppy_Smile", "Bare",
            "Snow", "Cat", "Wink", "Running_GO", "GO", "Rectangle", "Blooming",
            "Count"};


    public EditBoxDialogButton2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_arrow_box);
        txt_modify_edit1 = findViewById(R.id.txt_modify_edit1);
        txt_modify_edit2 = findViewById(R.id.txt_modify_edit2);


        txt_modify_edit1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set from the touch event itself rather than from a click, so the value is
                // recorded as soon as the view is touched.
                State = 0;
                dismiss();
                // Returning false leaves the event unconsumed for the view's own handling.
                return false;
            }
        });

        txt_modify_edit2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                State = 1;
                dismiss();
                return false;
            }
        });

    }

    /**
     * Returns 0 for the first view and 1 for the second.
     */
    public int getValue() {
        return State;
    }
}
