/*
 * Same two-choice behaviour as EditBoxDialogButton2, but over the dialog_arrow_r_box layout and
 * its R1 and R2 views. Touching the first stores 0, touching the second stores 1, and both close
 * the dialog so the caller can read getValue.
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
public class EditBoxDialogButton3 extends Dialog {
    Button btn_cancel;
    View txt_modify_edit1;
    View txt_modify_edit2;
    ClassLoader mClassLoader;
    int State = 0;
    private String mode;
    private String text;


    public EditBoxDialogButton3(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_arrow_r_box);
        // These ids must exist in dialog_arrow_r_box; a missing id leaves the field null, and the
        // setOnTouchListener call below then throws.
        txt_modify_edit1 = findViewById(R.id.txt_modify_edit_R1);
        txt_modify_edit2 = findViewById(R.id.txt_modify_edit_R2);


        txt_modify_edit1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                State = 0;
                dismiss();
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
     * Returns 0 unless the second view was touched.
     */
    public int getValue() {
        return State;
    }
}
