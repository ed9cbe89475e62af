/*
 * Checks a list of runtime permissions against an activity and requests any not yet granted in one
 * batch under request code 101, then judges the later result for that same code. The single shared
 * instance keeps a copy of the last checked list in mPermissions, so checkPermissions must run
 * before handlerRequestPermissionsResult, which only counts results for permissions in that list.
 */
package com.norrotec.comm.ble.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth Permission helper.
 *
 * Methods
 * - checkPermissions (Activity act, String[] permissions, String[] needContent) will ask permission,
 *   and return whether permission is valid or not.
 * - handlerRequestPermissionsResult (requestCode, permissions, grantResults) will return whether permission
 *   is valid or not.
 *
 * Remember
 * - use checkPermissions(...)
 * - override onRequestPermissionsResult(requestCode, permissions, grantResults)
 */
class PermissionChecker {
    //  Fields.
    private final static int MULTIPLE_PERMISSIONS = 101;
    /**
     * Set by the latest checkPermissions call; since the instance is shared, a newer check
     * replaces the list an earlier request is waiting on.
     */
    private String[] mPermissions, mPermissionContents;
    private final static PermissionChecker ourInstance = new PermissionChecker();
    //  Constructors.
    private PermissionChecker () {
    }
    //  Methods.
    public static PermissionChecker getInstance (Activity activity) {
        return ourInstance;
    }
    /**
     * Activity.requestPermissions exists from API 23. Returns true only when every listed
     * permission is already granted; otherwise it starts the system request and returns false, and
     * the outcome arrives later through onRequestPermissionsResult.
     */
    @TargetApi(23)
    public boolean checkPermissions (Activity act, String[] permissions, String[] needContent) {
        boolean result = false;
        List<String> permissionList = new ArrayList<> ();
        mPermissions = new String[permissions.length];
        System.arraycopy (permissions, 0, mPermissions, 0, permissions.length);
        mPermissionContents = needContent;
        for (String pm : mPermissions) {
            int result_ = ContextCompat.checkSelfPermission (act.getApplicationContext (), pm);
            if (result_ != PackageManager.PERMISSION_GRANTED) {
                permissionList.add (pm);
            }
        }
        if (!permissionList.isEmpty ()) {
            act.requestPermissions (
                    permissionList.toArray (new String[permissionList.size ()]),
                    MULTIPLE_PERMISSIONS
            );
        }
        else {
            result = true;
        }
        return result;
    }
    /**
     * Returns true when the code is 101, a non-empty list was stored and no result for a
     * permission in that list is denied. Example: stored {A, B}, results {granted, denied}; at p =
     * 1, B matches and is denied, so the loop stops and false is returned. Results for permissions
     * outside the stored list are ignored.
     */
    public boolean handlerRequestPermissionsResult (int requestCode, @NonNull String[] permissions,
                                                    @NonNull int[] grantResults) {
        boolean result = false;
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                if (mPermissions != null && mPermissions.length != 0 && grantResults.length >= 1) {
                    boolean allOk = true;
                    // grantResults is parallel to the requested permissions array.
                    ALL_PM: for (int p = 0; p < permissions.length && p < grantResults.length; p++) {
                        String permission = permissions[p];
                        for (int i = 0; i < mPermissions.length; i++) {
                            if (permission.equals (mPermissions[i])) {
                                if (grantResults[p] != PackageManager.PERMISSION_GRANTED) {
                                    allOk = false;
                                    break ALL_PM;
                                }
                            }
                        }
                    }
                    if (allOk) {
                        result = true;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }
}
