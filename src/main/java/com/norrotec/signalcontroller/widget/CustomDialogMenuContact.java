/*
 * Reuses the notice dialog's layout and close button and swaps in the contact title and text, both
 * read from string resources through the dialog's context when the dialog is created.
 */
package com.norrotec.signalcontroller.widget;

import android.content.Context;

import com.norrotec.signalcontroller.R;

/**
 * Menu dialog showing the web and mail addresses.
 */
public class CustomDialogMenuContact extends CustomDialogMenuNotice {

    public CustomDialogMenuContact(Context context) {
        super(context);
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.menu_contact);
    }

    @Override
    protected String getContentText() {
        return getContext().getString(R.string.contact_content);
    }
}
