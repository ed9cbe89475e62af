/*
 * Registers a test ContentProvider under the media authority, so MainActivity's lookup from a
 * picked Uri to a file path runs against known rows. The test checks that the path comes from the
 * first row the query returns.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery's part: MediaStore's provider answers a picked Uri with the picture's file path. */
@RunWith(RobolectricTestRunner.class)
public class ImagePathTest {

    /**
     * Ignores the Uri, selection and order and always answers with the same two rows.
     */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
            // MatrixCursor takes its columns from proj and each row holds one value, so the
            // activity's query must ask for exactly one column or addRow throws.
            MatrixCursor cursor = new MatrixCursor(proj);
            // Two rows let the expected answer tell reading the first row apart from reading the
            // last.
            cursor.addRow(new Object[] {"/sdcard/DCIM/first.jpg"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/second.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Test
    public void imagePathIsTheDataColumnOfTheFirstRow() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        assertEquals("/sdcard/DCIM/first.jpg", act.getImagePathToUri(picked));
    }
}
