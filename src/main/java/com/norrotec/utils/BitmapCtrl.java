/*
 * Static helpers for photos, meant to run in order: read the EXIF orientation as degrees, rotate
 * the bitmap by that angle, then write it as a JPEG under external storage.
 */
package com.norrotec.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rotation by a photo's EXIF orientation, and saving as JPEG.
 */
public class BitmapCtrl {

    public static int EXIFOrientationToDegrees(ExifInterface exif) {
        // A missing tag counts as normal; flipped or transposed orientations also give 0, so only
        // pure rotations are undone.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * The same bitmap when degrees is 0, else a rotated copy.
     */
    public static Bitmap doRotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotates about the centre with filtering; createBitmap sizes the result to the rotated
        // bounds, so 90 or 270 swap the sides, e.g. 240 x 144 becomes 144 x 240.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap as folder/name.jpg under the external storage directory, the folder made if
     * needed.
     */
    public static void saveBitmapToJPEG(Bitmap bitmap, String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs is reached only when no directory exists, and false from it means the folder
        // could not be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; try-with-resources closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
