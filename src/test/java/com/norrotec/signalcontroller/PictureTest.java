/*
 * Exercises the picture and palette screens of MainActivity, CellMakerAct and ScenarioAct under
 * Robolectric. The pick helper plays the whole outside journey: it taps a choice dialog option,
 * writes the test picture where the camera or gallery would leave it, hands that result back, then
 * runs the real crop activity on the app's crop request and returns its result. The blocks picture
 * holds 15 x 9 distinct colour blocks, so once the app scales a picture to one pixel per tile,
 * each tile's colour shows which block it came from.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Palette cells, picture choice, crop, photo to tiles. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /**
     * Storage and camera permissions, granted before each test and denied in the last one to drive
     * the refusal path.
     */
    private static final String[] CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants run before each activity is built, because Robolectric resets the application
        // between tests.
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static int color(View view) {
        // Cells and tiles are expected to have a plain colour background, so this cast fails if
        // one carries any other drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** 15 x 9 blocks of 16 x 16 pixels; block (x, y) has red x * 17 and green y * 28. */
    private static Bitmap blocks() {
        // 240 x 144 is 15 x 9 blocks of 16 pixels; blue stays 128 everywhere.
        Bitmap picture = Bitmap.createBitmap(240, 144, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 144; y++) {
                // Example: pixel (100, 40) lies in block (6, 2), so red is 102 and green is 56.
                picture.setPixel(x, y, Color.rgb(x / 16 * 17, y / 16 * 28, 128));
            }
        }
        return picture;
    }

    /**
     * Taps a choice dialog option and plays the camera (a JPEG at its output Uri) or the gallery (a
     * picked file Uri), then the crop screen; with a null picture no file is written.
     */
    private static void pick(Activity act, int option, Bitmap picture) throws IOException {
        // Uses the latest dialog, so the caller must have just opened the picture choice.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowActivity shadow = shadowOf(act);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The test expects the camera option's request to carry the camera intent as EXTRA_INTENT
        // and a gallery request to carry none; that is how the two paths are told apart.
        Intent camera = request.getParcelableExtra(Intent.EXTRA_INTENT);
        // The camera path writes where the app asked through EXTRA_OUTPUT, and the gallery path
        // uses a file in the cache folder.
        File file = camera == null ? new File(act.getCacheDir(), "picked.jpg")
                : new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Parent folders are made so the write succeeds even when the output folder does not exist
        // yet.
        file.getParentFile().mkdirs();
        // With no picture the file is left unwritten, so the crop screen has nothing to load.
        if (picture != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        // The camera returns no data and the app reads its own output Uri; the gallery returns the
        // picked file Uri as the data.
        shadow.receiveResult(request, Activity.RESULT_OK, camera == null ? new Intent().setData(Uri.fromFile(file)) : null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop library's activity really runs on the app's request, and its stored result code
        // and intent go back to the app as Android would deliver them.
        Activity cropAct = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropAct).getResultCode(), shadowOf(cropAct).getResultIntent());
    }

    @Test
    public void paletteCellStepsThroughFiveColours() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup palette = act.findViewById(R.id.layout_palette);
        View cell = palette.findViewWithTag(134);
        // 9 rows of 15 cells; tags count row by row, so tag 134 is row 8, column 14.
        assertEquals(9, palette.getChildCount());
        assertEquals(15, ((ViewGroup) palette.getChildAt(8)).getChildCount());
        assertEquals(Color.BLACK, color(cell));
        // Starting from black, five clicks cycle through white, red, green and blue back to black.
        int[] steps = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
        for (int step : steps) {
            cell.performClick();
            assertEquals(step, color(cell));
        }
    }

    @Test
    public void pictureFromCameraOrGalleryIsCroppedScaledAndSaved() throws IOException {
        // Camera and gallery each run the same checks on a fresh activity.
        for (int option : new int[] {R.id.text_view_pick_picture, R.id.text_view_pick_album}) {
            MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The app is expected to save the result as a/qwer.jpg under external storage;
            // deleting it first makes the length check prove that this run wrote it.
            File saved = new File(Environment.getExternalStorageDirectory(), "a/qwer.jpg");
            saved.delete();
            act.findViewById(R.id.btn_get_image).performClick();
            pick(act, option, blocks());
            Bitmap shown = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.imageview)).getDrawable()).getBitmap();
            // The 240 x 144 picture must end as 15 x 9, one pixel per palette cell.
            assertEquals(15, shown.getWidth());
            assertEquals(9, shown.getHeight());
            assertTrue(saved.length() > 0);
            // The choice dialog must be closed once a picture has been taken.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void cellMakerPaintsInTheCheckedPaletteColour() {
        CellMakerAct act = Robolectric.buildActivity(CellMakerAct.class).setup().get();
        // Any cell will do: the colour it takes must follow the swatch tapped last.
        View cell = act.findViewById(R.id.layout_palette).findViewWithTag(34);
        for (int n = 1; n <= 8; n++) {
            // Swatches and their marks are found by resource name, numbered 1 to 8.
            act.findViewById(id(act, "view_color_palette_" + n)).performClick();
            for (int m = 1; m <= 8; m++) {
                ImageView mark = act.findViewById(id(act, "image_view_color_palette_" + m));
                // Only the tapped swatch may show a mark; a mark counts as shown when its drawable
                // holds a bitmap.
                assertEquals(m == n, mark.getDrawable() != null && ((BitmapDrawable) mark.getDrawable()).getBitmap() != null);
            }
            cell.performClick();
            // The expected colour is the color_palette_n resource, read by name.
            assertEquals(act.getColor(act.getResources().getIdentifier("color_palette_" + n, "color", act.getPackageName())), color(cell));
        }
        // The toolbar home item must finish the activity.
        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }

    private static int id(Activity act, String name) {
        return act.getResources().getIdentifier(name, "id", act.getPackageName());
    }

    private static View tile(ScenarioAct act, int row, int column) {
        // Tiles are tagged row * 15 + column, e.g. row 8, column 14 is tag 134.
        return act.findViewById(R.id.layout_container).findViewWithTag(row * 15 + column);
    }

    @Test
    public void scenarioNewTileShowsGridAndBackReturns() {
        ScenarioAct act = Robolectric.buildActivity(ScenarioAct.class).setup().get();
        // text_new opens the choice dialog, and its tile option draws a blank grid with no
        // picture.
        act.findViewById(R.id.text_new).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_pick_tile).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(tile(act, 8, 14).isShown());
        // Tag 135 would be row 9, so its absence shows the grid has exactly 9 rows.
        assertNull(tile(act, 9, 0));
        // A blank tile starts white.
        assertEquals(Color.WHITE, color(tile(act, 4, 7)));
        assertTrue(act.findViewById(R.id.footer).isShown());
        // Back must leave the grid and return to the start view, not finish the activity.
        act.onBackPressed();
        assertTrue(act.findViewById(R.id.text_new).isShown());
        assertFalse(act.findViewById(R.id.footer).isShown());
    }

    /**
     * Native graphics keep real pixel colours through JPEG encoding, cropping and scaling.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scenarioPhotoFillsTilesOnePixelEach() throws IOException {
        ScenarioAct act = Robolectric.buildActivity(ScenarioAct.class).setup().get();
        act.findViewById(R.id.text_new).performClick();
        pick(act, R.id.text_view_pick_picture, blocks());
        for (int[] rc : new int[][] {{1, 6}, {7, 2}, {3, 12}, {8, 0}}) {
            int got = color(tile(act, rc[0], rc[1]));
            // Each tile must be within 8 of red column * 17 and green row * 28, which absorbs JPEG
            // and scaling error; tile (7, 2) expects red 34 and green 196.
            assertEquals(rc[1] * 17, Color.red(got), 8);
            assertEquals(rc[0] * 28, Color.green(got), 8);
        }
    }

    @Test
    public void cropErrorChangesNothingAndCameraRefusedFinishes() throws IOException {
        ScenarioAct act = Robolectric.buildActivity(ScenarioAct.class).setup().get();
        act.findViewById(R.id.text_new).performClick();
        // With no picture written, cropping fails, and the error result must leave the start view
        // as it was.
        pick(act, R.id.text_view_pick_album, null);
        assertTrue(act.findViewById(R.id.text_new).isShown());
        assertFalse(act.findViewById(R.id.footer).isShown());
        assertFalse(act.isFinishing());

        // Once the three permissions are denied, the camera option must ask for them instead of
        // starting the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        ScenarioAct scenario = Robolectric.buildActivity(ScenarioAct.class).setup().get();
        scenario.findViewById(R.id.text_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_pick_picture).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(scenario).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The refusal is fed straight to the activity, with every result denied.
        scenario.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Refusing must finish the activity and show a toast about the permissions.
        assertTrue(scenario.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("권한"));
    }
}
