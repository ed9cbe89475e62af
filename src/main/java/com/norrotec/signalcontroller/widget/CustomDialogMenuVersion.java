/*
 * Shows the app's version name, taken from the package manager, under the version title, reusing
 * the notice dialog's layout.
 */
package com.norrotec.signalcontroller.widget;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norrotec.signalcontroller.R;

/**
 * Menu dialog showing the app's version name.
 */
public class CustomDialogMenuVersion extends CustomDialogMenuNotice {

    public CustomDialogMenuVersion(Context context) {
        super(context);
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.menu_version);
    }

    @Override
    protected String getContentText() {
        try {
            // Looks up this app's own package; in the not-found case the body is empty instead of
            // an error.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
