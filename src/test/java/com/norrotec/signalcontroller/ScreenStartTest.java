/*
 * Starts each of four screens with Robolectric's buildActivity(...).setup(), which runs it through
 * create, start and resume as the system would, then finds views by id and checks what the layout
 * and the startup code put in them. The shared hasImage check passes only for views holding a
 * decoded bitmap, so it tells an image the activity loaded apart from an empty ImageView.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen started as Android starts it, with every view it looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {

    /**
     * False for an empty view, for any drawable that is not a BitmapDrawable, and for a
     * BitmapDrawable whose bitmap is null.
     */
    private static boolean hasImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void signalCtrlShowsSevenButtonsAndFourIcons() {
        SignalCtrlAct act = Robolectric.buildActivity(SignalCtrlAct.class).setup().get();
        // buttons and labels are parallel arrays: labels[i] is the caption expected on buttons[i],
        // and the first button's caption is the empty string.
        int[] buttons = {R.id.layout_ctrl_btn_animation, R.id.layout_ctrl_btn_message_1, R.id.layout_ctrl_btn_message_2,
                R.id.layout_ctrl_btn_stop, R.id.layout_ctrl_btn_emergency, R.id.layout_ctrl_btn_left, R.id.layout_ctrl_btn_right};
        String[] labels = {"", "message1", "message2", "Stop", "Emergency", "Turn Left", "Turn Right"};
        for (int i = 0; i < buttons.length; i++) {
            View button = act.findViewById(buttons[i]);
            // Each control button is a compound layout, so its icon and caption are found inside
            // it by the same two child ids.
            assertTrue(hasImage(button.findViewById(R.id.image_ctrl_button)));
            assertEquals(labels[i], ((TextView) button.findViewById(R.id.text_view_ctrl_button_message)).getText().toString());
        }
        for (int id : new int[] {R.id.view_actionbar_lock_n_unlock, R.id.view_actionBar_LedButton,
                R.id.view_actionBar_brightness, R.id.view_actionBar_connect}) {
            assertTrue(hasImage(act.findViewById(id)));
        }
    }

    @Test
    public void mainActivityShowsPaletteAndThreeButtons() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(act.findViewById(R.id.layout_palette));
        assertNotNull(act.findViewById(R.id.imageview));
        for (int id : new int[] {R.id.btn_clear, R.id.btn_get_image, R.id.btn_send}) {
            assertTrue(act.findViewById(id).isShown());
        }
    }

    @Test
    public void cellMakerShowsNumberedCellsAndFirstCheck() {
        CellMakerAct act = Robolectric.buildActivity(CellMakerAct.class).setup().get();
        ViewGroup palette = act.findViewById(R.id.layout_palette);
        // Nine rows; the last holds fifteen cells, and its fifteenth, index 14, must read 134.
        assertEquals(9, palette.getChildCount());
        ViewGroup lastRow = (ViewGroup) palette.getChildAt(8);
        assertEquals(15, lastRow.getChildCount());
        assertEquals("134", ((TextView) lastRow.getChildAt(14)).getText().toString());
        // Only the first palette check shows a bitmap at start; the second has none.
        assertTrue(hasImage(act.findViewById(R.id.image_view_color_palette_1)));
        assertFalse(hasImage(act.findViewById(R.id.image_view_color_palette_2)));
    }

    @Test
    public void scenarioShowsNewAndOpen() {
        ScenarioAct act = Robolectric.buildActivity(ScenarioAct.class).setup().get();
        assertTrue(act.findViewById(R.id.text_new).isShown());
        assertTrue(act.findViewById(R.id.text_open).isShown());
        // GONE rather than INVISIBLE, so the footer takes no layout space while text_new and
        // text_open are shown.
        assertEquals(View.GONE, act.findViewById(R.id.footer).getVisibility());
    }
}
