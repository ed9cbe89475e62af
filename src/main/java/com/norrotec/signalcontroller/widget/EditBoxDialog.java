/*
 * Edit dialog with a title, one text field and confirm and cancel buttons; the caller reads the
 * outcome after dismissal. setMode and setText write into views found in onCreate, so they need
 * the dialog created first. Confirm validates the typed text with check, copies it and the title
 * into text and mode, sets state to false and dismisses. Cancel only sets state to true and
 * dismisses, so a caller tells the two apart by getState, where false means confirmed.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotec.signalcontroller.R;

import java.util.regex.Pattern;

/**
 * 편집다이얼로그 (확인, 취소 버튼 + 텍스트 에디트 박스)
 */
public class EditBoxDialog extends Dialog {
    Button btn_modify_done;
    Button btn_cancel;
    EditText edit_value;
    TextView txt_dialog_title;
    /**
     * Stays true until confirm is pressed, including when the dialog is closed without either
     * button.
     */
    Boolean state = true;
    private String mode;
    private String text;

    public EditBoxDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_box);

        btn_modify_done = (Button) findViewById(R.id.btn_modify_done);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        edit_value = (EditText) findViewById(R.id.edit_value);
        // Attaches the character filter, so a warning toast can appear while typing, before check
        // runs on confirm.
        edit_value.setFilters(new InputFilter[]{filter});
        txt_dialog_title = (TextView) findViewById(R.id.txt_dialog_title);

        btn_modify_done.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                text = check(edit_value.getText().toString());
                mode = txt_dialog_title.getText().toString();
                state = false;
                dismiss();
                // Returning false leaves the touch unconsumed, so the button still gets its normal
                // touch handling.
                return false;
            }
        });

        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                state = true;
                dismiss();
                return false;
            }
        });
    }

    public String getMode() {
        return mode;
    }

    public Boolean getState(){
        return state;
    }

    public void setMode(String mode) {
        this.mode = mode;
        txt_dialog_title.setText(mode);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        edit_value.setText(text);
        edit_value.setFocusable(true);
    }

    /**
     * Returns the input unchanged when it has at most 18 characters, all in 0x01..0x7E; otherwise
     * it shows a toast and returns "". For example, "LED_1" comes back as "LED_1", a 19-character
     * string comes back as "", and a string with a non-ASCII second character comes back as ""
     * once the loop reaches it.
     */
    public String check(String textInput) {
        if (textInput.length() > 18) {
            Toast.makeText(getContext(), "최대 입력 수를 초과 하였습니다", Toast.LENGTH_SHORT).show();
            textInput = "";

        } else {
            for (int i = 0; i < textInput.length(); i++) {
                char chrInput = textInput.charAt(i);
                if (chrInput < 0x01 || chrInput > 0x7E) {
                    Toast.makeText(getContext(), "입력 할 수 없는 문자 입니다", Toast.LENGTH_SHORT).show();
                    textInput = "";
                    break;
                } else {
                    continue;
                }
            }
        }
        return textInput;
    }

    protected InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //정규식
            Pattern ps = Pattern.compile("^[!-~a-zA-Z0-9]+$");
            // The pattern needs one or more characters from '!' to '~', so a space or a non-ASCII
            // character triggers the toast. Both branches return null, which InputFilter treats as
            // keeping the typed text.
            if (!ps.matcher(source).matches()) {
                Toast.makeText(getContext(), "입력 할 수 없는 문자 입니다", Toast.LENGTH_SHORT).show();
                return null;
            }
            return null;
        }
    };

}
