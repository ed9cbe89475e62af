/*
 * Builds each custom dialog on a plain Robolectric activity, shows it and drives it as a user
 * would, by click, touch, back press or typing, then checks the value it reports through getters,
 * listener callbacks or toasts. TOO_LONG and BAD_CHAR are the two toast texts the edit box shows
 * for overlong and non-ASCII input. Listener results are gathered in one-element arrays because
 * lambdas can capture only effectively final locals.
 */
package com.norrotec.signalcontroller.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrotec.signalcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dialogs the control screen opens, driven as a user touches them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private static final String TOO_LONG = "최대 입력 수를 초과 하였습니다";
    private static final String BAD_CHAR = "입력 할 수 없는 문자 입니다";
    /**
     * A fresh activity for every test, since JUnit builds a new instance for each.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A lone ACTION_DOWN at (0,0) with no UP: enough for views that act on touch down, but never a
     * click.
     */
    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void choiceItemShowsTitleAndNegativeCallsListener() {
        boolean[] called = {false};
        CustomDialogChoiceItem dialog = new CustomDialogChoiceItem(act, "Title", "", "No", v -> called[0] = true);
        dialog.show();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.text_title_dialog)).getText().toString());
        dialog.findViewById(R.id.btn_negative_dialog).performClick();
        assertTrue(called[0]);
    }

    @Test
    public void dynamicItemOpensAndPositiveReportsOne() {
        int[] reported = {-1};
        CustomDialogChoiceDynamicItem dialog = new CustomDialogChoiceDynamicItem(act, "T", "No", null, "Yes",
                v -> reported[0] += 10);
        // reported starts at -1; positive first reports item 1, then the button listener adds 10,
        // giving 11. Had the button listener run first, the result would be 1, so 11 pins down the
        // order.
        dialog.setOnItemListClickListener(id -> reported[0] = id);
        dialog.show();
        assertTrue(dialog.findViewById(R.id.recycler_item_view).isShown());
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertEquals(11, reported[0]);
    }

    @Test
    public void staticItemPositiveReportsTheChoiceThenCallsItsListener() {
        int[] reported = {-1};
        CustomDialogChoiceStaticItem dialog = new CustomDialogChoiceStaticItem(act,
                CustomDialogChoiceStaticItem.StaticDialogMode.Direction_LEFT, 0, "T", "No", null, "Yes",
                v -> reported[0] += 10);
        dialog.setOnItemListClickListener((mode, value) -> reported[0] = value);
        dialog.show();
        // Item 2 is reported as value 1, and the positive button then adds 10: 1 + 10 = 11.
        dialog.findViewById(R.id.view_static_item_2).performClick();
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertEquals(11, reported[0]);
    }

    @Test
    public void arrowDialogsReportTheTouchedView() {
        EditBoxDialogButton2 left = new EditBoxDialogButton2(act);
        left.show();
        // Touching a field reports its index, 1 for the second and 0 for the first, and closes the
        // dialog, so it is shown again before the next touch.
        touch(left.findViewById(R.id.txt_modify_edit2));
        assertEquals(1, left.getValue());
        assertFalse(left.isShowing());
        left.show();
        touch(left.findViewById(R.id.txt_modify_edit1));
        assertEquals(0, left.getValue());

        EditBoxDialogButton3 right = new EditBoxDialogButton3(act);
        right.show();
        touch(right.findViewById(R.id.txt_modify_edit_R2));
        assertEquals(1, right.getValue());
        right.show();
        touch(right.findViewById(R.id.txt_modify_edit_R1));
        assertEquals(0, right.getValue());
    }

    @Test
    public void patternListShowsFifteenAndReportsTappedRow() {
        EditBoxDialogButton1 dialog = new EditBoxDialogButton1(act);
        dialog.show();
        ListView list = dialog.findViewById(R.id.select_pattern_list);
        assertEquals(15, list.getAdapter().getCount());
        View row = list.getAdapter().getView(14, null, list);
        // The last of the fifteen rows, index 14, is labelled Count; tapping it reports 14 and
        // dismisses the dialog.
        assertEquals("Count", ((TextView) row.findViewById(R.id.edit_value)).getText().toString());
        list.performItemClick(row, 14, 14);
        assertEquals(14, dialog.getValue());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editBoxCheckRefusesLongOrNonAsciiText() {
        EditBoxDialog dialog = new EditBoxDialog(act);
        // check returns accepted text unchanged and shows no toast: 18 characters (17 letters and
        // !) pass, while 19 return the empty string with TOO_LONG, and an accented letter returns
        // it with BAD_CHAR.
        assertEquals("abcdefghijklmnopq!", dialog.check("abcdefghijklmnopq!"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", dialog.check("abcdefghijklmnopqrs"));
        assertEquals(TOO_LONG, ShadowToast.getTextOfLatestToast());
        assertEquals("", dialog.check("caf\u00e9"));
        assertEquals(BAD_CHAR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editBoxConfirmClearsStateCancelAndBackKeepIt() {
        EditBoxDialog dialog = new EditBoxDialog(act);
        dialog.show();
        dialog.setMode("mode");
        dialog.setText("hello");
        // Done closes with state false and keeps text and mode; cancel and back close with state
        // true.
        touch(dialog.findViewById(R.id.btn_modify_done));
        assertFalse(dialog.isShowing());
        assertFalse(dialog.getState());
        assertEquals("hello", dialog.getText());
        assertEquals("mode", dialog.getMode());
        dialog.show();
        touch(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        assertTrue(dialog.getState());

        EditBoxDialog back = new EditBoxDialog(act);
        back.show();
        back.onBackPressed();
        assertFalse(back.isShowing());
        assertTrue(back.getState());
    }

    @Test
    public void editBoxToastsWhileTypingNonAscii() {
        EditBoxDialog dialog = new EditBoxDialog(act);
        dialog.show();
        EditText edit = dialog.findViewById(R.id.edit_value);
        edit.append("ab");
        assertNull(ShadowToast.getTextOfLatestToast());
        // A non-ASCII character shows the toast as soon as it is typed, before any check call.
        edit.append("\ud55c");
        assertEquals(BAD_CHAR, ShadowToast.getTextOfLatestToast());
    }
}
