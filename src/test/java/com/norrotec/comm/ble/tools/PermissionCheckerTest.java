/*
 * Checks on a Robolectric activity how PermissionChecker judges permissions. An initial check of
 * ungranted camera and audio must report false, and the result handler must report true only for
 * request code 101 when every name from that check is granted, whatever happens to other names in
 * the result.
 */
package com.norrotec.comm.ble.tools;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void resultIsTrueOnlyWhenEveryCheckedNameIsGranted() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionChecker checker = PermissionChecker.getInstance(act);
        // Neither permission is granted to this fresh activity, so the check returns false; the
        // later assertions expect camera and audio to be the names that results are judged by.
        assertFalse(checker.checkPermissions(act, new String[] {CAMERA, AUDIO}, new String[] {"c", "a"}));
        String[] asked = {CAMERA, AUDIO, LOCATION};
        // Location is denied but was not among the checked names, so the result is still expected
        // to be true.
        assertTrue(checker.handlerRequestPermissionsResult(101, asked,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED}));
        // Audio, a checked name, is denied, so the result is false even though location is
        // granted.
        assertFalse(checker.handlerRequestPermissionsResult(101, asked,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED}));
        // An empty result array, as Android delivers when a request is interrupted, counts as not
        // granted.
        assertFalse(checker.handlerRequestPermissionsResult(101, asked, new int[0]));
        // All granted under request code 7 still gives false; only code 101 is accepted.
        assertFalse(checker.handlerRequestPermissionsResult(7, asked,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED}));
    }
}
