/*
 * Builds a one-screen dialog from the menu layout and fills its title and body by calling
 * getTitleText and getContentText during onCreate, so a subclass changes only the text by
 * overriding them. The close button dismisses the dialog.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

/**
 * Menu dialog: a title, a text and a close button. The other menu dialogs give their own title
 * and text.
 */
public class CustomDialogMenuNotice extends Dialog {

    public CustomDialogMenuNotice(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_menu);

        ((TextView) findViewById(R.id.text_title_dialog)).setText(getTitleText());
        ((TextView) findViewById(R.id.text_menu_content)).setText(getContentText());
        findViewById(R.id.btn_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This and getContentText are called once, from onCreate, so overrides can rely on
     * getContext() being usable.
     */
    protected String getTitleText() {
        return getContext().getString(R.string.menu_notice);
    }

    protected String getContentText() {
        return getContext().getString(R.string.notice_content);
    }
}
