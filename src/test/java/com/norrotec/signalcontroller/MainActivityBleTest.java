/*
 * Drives MainActivity against FakeBoard. The wait overlay must follow the connection, a full
 * palette must go out as ordered chunked writes, and of two messages from the board only the
 * longer one must reach the activity's handler.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** MainActivity against a board played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBleTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets a fresh board.
     */
    private final FakeBoard board = new FakeBoard();

    @Test
    public void waitOverlayFollowsTheConnection() {
        // Built directly rather than through startMainActivity, so the board is not advertising
        // during the first scan.
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = act.findViewById(R.id.layout_effect);
        // After seven seconds of main-looper time with no advertising board, the overlay must
        // still be shown.
        FakeBoard.idleFor(7);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Advertising plus another seven seconds lets the app's next scan find the board and open
        // a client, which acceptConnection then connects.
        board.advertise();
        FakeBoard.idleFor(7);
        board.acceptConnection();
        assertEquals(View.GONE, overlay.getVisibility());
        // Dropping the link must bring the overlay back with no looper time beyond FakeBoard's own
        // idle.
        board.dropConnection();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void sendWritesEveryCellInOrderAsSixHexCharactersIn20ByteWrites() throws InterruptedException {
        MainActivity act = board.startMainActivity();
        // Recording replaces the app's GATT callback, so from here on writes are only collected.
        List<String> written = board.recordWrites();
        // Tag 134 is the last cell of the 9 x 15 palette (8 * 15 + 14); two clicks step it from
        // black through white to red.
        View lastCell = act.findViewById(R.id.layout_palette).findViewWithTag(134);
        lastCell.performClick();
        lastCell.performClick();
        act.findViewById(R.id.btn_send).performClick();
        // Polls up to 100 times at 200 ms, about 20 seconds, until 41 writes are recorded.
        for (int i = 0; i < 100 && written.size() < 41; i++) {
            Thread.sleep(200);
        }
        // 135 cells times 6 characters is 810; at most 20 per write that is 40 writes of 20 and
        // one of 10, 41 in all.
        assertEquals(41, written.size());
        StringBuilder all = new StringBuilder();
        for (String chunk : written) {
            assertTrue(chunk.length() <= 20);
            all.append(chunk);
        }
        // 134 black cells give 804 zeros, then the red last cell gives FF0000, so cells must go
        // out in tag order.
        assertEquals(new String(new char[804]).replace('\0', '0') + "FF0000", all.toString());
    }

    @Test
    public void longDataFromTheBoardReachesTheHandler() {
        board.startMainActivity();
        // A 10-character message must produce no handled log line, and the 11-character one
        // exactly one.
        board.send("0123456789");
        board.send("0123456789A");
        int handled = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.type == Log.INFO && item.msg.startsWith("Receive Data: ")) {
                assertEquals("Receive Data: 0123456789A", item.msg);
                handled++;
            }
        }
        assertEquals(1, handled);
    }
}
