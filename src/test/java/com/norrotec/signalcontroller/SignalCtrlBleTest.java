/*
 * Drives SignalCtrlAct against FakeBoard, a board played on Robolectric's Bluetooth shadows,
 * through scanning, connecting, the reconnect timer, the command each button writes, the lock, LED
 * and brightness controls, the long-press editors, the side menu and a refused permission. setUp
 * makes a fresh board per test, and start() stores the built activity in act, which click and
 * iconRes read, so start or startConnected must run first. start and click call FakeBoard.idle
 * before returning, so assertions run after the work those steps posted. Saved state is one JSON
 * string under StatusData in the init.dat preferences; a test that seeds it must do so before
 * start, so the activity reads it on creation.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrotec.comm.ble.BleHelper;
import com.norrotec.comm.ble.data.BluetoothLeDevice;
import com.norrotec.signalcontroller.widget.CustomDialogMenuContact;
import com.norrotec.signalcontroller.widget.CustomDialogMenuNotice;
import com.norrotec.signalcontroller.widget.CustomDialogSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** SignalCtrlAct against a board played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class SignalCtrlBleTest {
    /**
     * The default board; the assertions identify it as SEIL-01 at 00:11:22:33:44:55.
     */
    private FakeBoard board;
    private SignalCtrlAct act;

    @Before
    public void setUp() {
        board = new FakeBoard();
    }

    private SignalCtrlAct start() {
        act = Robolectric.buildActivity(SignalCtrlAct.class).setup().get();
        FakeBoard.idle();
        return act;
    }

    /**
     * Returns the empty string when nothing is saved, so contains checks on it are then false.
     */
    private String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("init.dat", Context.MODE_PRIVATE)
                .getString("StatusData", "");
    }

    /**
     * Robolectric records the resource a bitmap was decoded from, so this yields the icon's
     * drawable id for direct comparison with R.drawable values; it throws ClassCastException if
     * the view does not hold a BitmapDrawable.
     */
    private int iconRes(int id) {
        return shadowOf(((BitmapDrawable) ((ImageView) act.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        FakeBoard.idle();
    }

    @Test
    public void connectListsTheBoardOnceAndConnectsOnTap() {
        // A second device plus a repeated advertisement from the board: the list must still hold
        // one row, so the other device is left out and the duplicate collapses into a single
        // entry.
        new FakeBoard("LAMP-02", "00:11:22:33:44:66").advertise();
        board.advertise();
        board.advertise();
        start();
        click(R.id.view_actionBar_connect);

        CustomDialogSearch dialog = (CustomDialogSearch) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.BTScanList;
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("SEIL-01", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.device_address)).getText().toString());

        // Tapping the row starts the connection, which completes only when the board accepts; then
        // the dialog closes, the icon turns to img_bleon and the address is saved.
        list.performItemClick(row, 0, 0);
        board.acceptConnection();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.img_bleon, iconRes(R.id.view_actionBar_connect));
        assertTrue(saved().contains("00:11:22:33:44:55"));

        // Tapping connect while connected disconnects and removes the address from StatusData.
        click(R.id.view_actionBar_connect);
        assertFalse(saved().contains("00:11:22:33:44:55"));
        board.dropConnection();
        // The GATT count is taken after the board drops; ten idle seconds, two periods of the
        // five-second reconnect loop, must open no new GATT because the board is no longer saved.
        int gatts = shadowOf(board.device).getBluetoothGatts().size();
        FakeBoard.idleFor(10);
        assertEquals(gatts, shadowOf(board.device).getBluetoothGatts().size());
    }

    @Test
    public void rescanRunsItsWholeFiveSeconds() {
        start();
        click(R.id.view_actionBar_connect);
        // Three seconds into the first scan, refresh restarts it: the first scan would have ended
        // at second 5, yet the callback is still registered at second 7 (3 + 4) and is gone at
        // second 8, five seconds after the refresh.
        FakeBoard.idleFor(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refresh).performClick();
        ShadowBluetoothLeScanner scanner = shadowOf(((BluetoothManager) act.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getBluetoothLeScanner());
        FakeBoard.idleFor(4);
        assertFalse(scanner.getScanCallbacks().isEmpty());
        FakeBoard.idleFor(1);
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }

    @Test
    public void searchListShowsUnknownDeviceForNoName() {
        start();
        click(R.id.view_actionBar_connect);
        CustomDialogSearch dialog = (CustomDialogSearch) ShadowDialog.getLatestDialog();
        // The name is cleared on the shadow and the device is handed straight to doListUpdate,
        // skipping a scan; the row must fall back to the unknown_device string.
        shadowOf(board.device).setName(null);
        dialog.doListUpdate(new BluetoothLeDevice(board.device, -50, null, 0));
        android.view.View row = dialog.BTScanList.getAdapter().getView(0, null, dialog.BTScanList);
        assertEquals(act.getString(R.string.unknown_device), ((TextView) row.findViewById(R.id.device_name)).getText().toString());
    }

    /**
     * Seeds StatusData as an earlier run would leave it; commit writes synchronously, so the
     * activity sees the value when start creates it.
     */
    private void saveBoard() {
        RuntimeEnvironment.getApplication().getSharedPreferences("init.dat", Context.MODE_PRIVATE).edit()
                .putString("StatusData", "{\"BLeAddress\":\"00:11:22:33:44:55\",\"BleName\":\"SEIL-01\"}").commit();
    }

    /** Starts with the board saved from an earlier run; the reconnect loop connects it after 5 s. */
    private SignalCtrlAct startConnected() {
        saveBoard();
        start();
        FakeBoard.idleFor((5));
        board.acceptConnection();
        return act;
    }

    @Test
    public void reconnectsToTheSavedBoardEveryFiveSeconds() {
        saveBoard();
        start();
        // The first reconnect attempt lands at the five-second mark: there is no GATT after 4 s
        // and one after the fifth second.
        FakeBoard.idleFor((4));
        assertNull(board.gatt());
        FakeBoard.idleFor((1));
        assertNotNull(board.gatt());
    }

    @Test
    public void buttonsSendTheirCommands() {
        startConnected();
        int[] ids = {R.id.layout_ctrl_btn_animation, R.id.layout_ctrl_btn_message_1, R.id.layout_ctrl_btn_message_2,
                R.id.layout_ctrl_btn_stop, R.id.layout_ctrl_btn_emergency, R.id.layout_ctrl_btn_left, R.id.layout_ctrl_btn_right};
        // Parallel to ids: messages go out with a leading colon before their text, and the left
        // and right commands end in 1, the suffix that becomes 2 once the stream mode is chosen in
        // longPressOnLeftChoosesTheStreamSignal.
        String[] commands = {"DRIVING1", ":message1", ":message2", "STOP", "EMERGENCY", "LEFT1", "RIGHT1"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(commands[i], board.lastWritten());
        }
        // After the loop, the right button, pressed last, still carries an animation, and the
        // animation button's background equals the default layout color.
        assertNotNull(act.findViewById(R.id.layout_ctrl_btn_right).getAnimation());
        assertEquals(act.getColor(R.color.defalut_layout_color),
                ((ColorDrawable) act.findViewById(R.id.layout_ctrl_btn_animation).getBackground()).getColor());
    }

    @Test
    public void overlongCommandIsRefusedAndDisconnectedTapOnlyWarns() {
        // Seeds a saved board together with FlagMessage1 and a Message1 written as non-ASCII
        // escapes.
        RuntimeEnvironment.getApplication().getSharedPreferences("init.dat", Context.MODE_PRIVATE).edit()
                .putString("StatusData", "{\"BLeAddress\":\"00:11:22:33:44:55\",\"BleName\":\"SEIL-01\","
                        + "\"FlagMessage1\":1,\"Message1\":\"\uc2e0\ud638\ub4f1\uc744\ucf1c\uc138\uc694\"}").commit();
        start();
        // Before the reconnect timer fires, a tap only shows the disconnect toast.
        click(R.id.layout_ctrl_btn_stop);
        assertEquals("블루투스 연결이 해제 되었습니다.", ShadowToast.getTextOfLatestToast());
        FakeBoard.idleFor(5);
        board.acceptConnection();
        click(R.id.layout_ctrl_btn_message_1);
        // Once connected, that message is refused with BUFFER SIZE OVER and nothing reaches the
        // board, so lastWritten stays null.
        assertEquals("BUFFER SIZE OVER", ShadowToast.getTextOfLatestToast());
        assertNull(board.lastWritten());
    }

    @Test
    public void ledTogglesAndLockStopsIt() {
        startConnected();
        click(R.id.view_actionBar_LedButton);
        assertEquals("ON", board.lastWritten());
        assertEquals(R.drawable.ic_actionbar_button_on, iconRes(R.id.view_actionBar_LedButton));
        click(R.id.view_actionBar_LedButton);
        assertEquals("OFF", board.lastWritten());
        assertEquals(R.drawable.ic_actionbar_button_off, iconRes(R.id.view_actionBar_LedButton));

        // Locking swaps the icon and saves isLock; while locked, LED and brightness taps do
        // nothing, so the last write stays OFF and no dialog opens.
        click(R.id.view_actionbar_lock_n_unlock);
        assertEquals(R.drawable.ic_signal_lock, iconRes(R.id.view_actionbar_lock_n_unlock));
        assertTrue(saved().contains("\"isLock\":true"));
        click(R.id.view_actionBar_LedButton);
        click(R.id.view_actionBar_brightness);
        assertEquals("OFF", board.lastWritten());
        // getLatestDialog is null when no dialog has been opened, hence the null check before
        // isShowing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void brightnessDialogSendsAndStoresTheLevel() {
        startConnected();
        click(R.id.view_actionBar_brightness);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_brightness)).setProgress(7);
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertEquals("#7", board.lastWritten());
        assertFalse(dialog.isShowing());
        // The saved string is checked after the lock tap, which writes StatusData, as
        // ledTogglesAndLockStopsIt shows.
        click(R.id.view_actionbar_lock_n_unlock);
        assertTrue(saved().contains("\"Brightness\":7"));
    }

    @Test
    public void longPressOnAnimationPicksAPattern() {
        startConnected();
        act.findViewById(R.id.layout_ctrl_btn_animation).performLongClick();
        ListView patterns = ShadowDialog.getLatestDialog().findViewById(R.id.select_pattern_list);
        assertEquals(15, patterns.getAdapter().getCount());
        // List position 3 picks the rocket image, and the next tap sends CUSTOM4, one above that
        // index.
        patterns.performItemClick(null, 3, 3);
        FakeBoard.idle();
        ImageView image = act.findViewById(R.id.layout_ctrl_btn_animation).findViewById(R.id.image_ctrl_button);
        assertEquals(R.drawable.img_ani_rocketxxxhdpi,
                shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        click(R.id.layout_ctrl_btn_animation);
        assertEquals("CUSTOM4", board.lastWritten());
    }

    /**
     * Opens the Message1 editor by long press and confirms by dispatching ACTION_DOWN to the done
     * button, as a finger would; the idles let the dialog open and then let the result reach the
     * screen.
     */
    private void editMessage1(String text) {
        act.findViewById(R.id.layout_ctrl_btn_message_1).performLongClick();
        FakeBoard.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_value)).setText(text);
        dialog.findViewById(R.id.btn_modify_done).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        FakeBoard.idle();
    }

    @Test
    public void longPressOnMessageSetsTheTextOrRefusesIt() {
        startConnected();
        // Accepted text becomes the button's caption, is sent with a leading colon and is saved as
        // Message1.
        editMessage1("Hello board");
        TextView label = act.findViewById(R.id.layout_ctrl_btn_message_1).findViewById(R.id.text_view_ctrl_button_message);
        assertEquals("Hello board", label.getText().toString());
        click(R.id.layout_ctrl_btn_message_1);
        assertEquals(":Hello board", board.lastWritten());
        assertTrue(saved().contains("\"Message1\":\"Hello board\""));

        // Nineteen characters are over the limit (DialogsTest shows that 18 pass), and non-ASCII
        // text is refused as a bad character.
        editMessage1("1234567890123456789");
        assertEquals("최대 입력 수를 초과 하였습니다", ShadowToast.getTextOfLatestToast());
        editMessage1("안녕");
        assertEquals("입력 할 수 없는 문자 입니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnLeftChoosesTheStreamSignal() {
        startConnected();
        act.findViewById(R.id.layout_ctrl_btn_left).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second static item stores LeftMode 1, shows img_stream_left and makes the next tap
        // send LEFT2.
        dialog.findViewById(R.id.view_static_item_2).performClick();
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(saved().contains("\"LeftMode\":1"));
        ImageView image = act.findViewById(R.id.layout_ctrl_btn_left).findViewById(R.id.image_ctrl_button);
        assertEquals(R.drawable.img_stream_left,
                shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        click(R.id.layout_ctrl_btn_left);
        assertEquals("LEFT2", board.lastWritten());
    }

    @Test
    public void menuOpensDialogsAndLinks() {
        start();
        // The first and third menu entries open the notice and contact dialogs; the second shows
        // 1.0 in its content text.
        click(R.id.navigation_content01);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogMenuNotice);
        click(R.id.navigation_content02);
        assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_menu_content)).getText().toString());
        click(R.id.navigation_content03);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogMenuContact);

        ShadowActivity shadow = shadowOf(act);
        // The next three entries start activities: a web link, a SENDTO mail intent, and an intent
        // whose data uses the fb scheme.
        click(R.id.navigation_content04);
        assertEquals(Uri.parse("http://www.vendor-site.example"), shadow.getNextStartedActivity().getData());
        click(R.id.navigation_content05);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@vendor-site.example", mail.getDataString());
        click(R.id.navigation_content06);
        assertEquals("fb", shadow.getNextStartedActivity().getData().getScheme());

        // With checkActivities on, Robolectric starts only intents that resolve; with only an http
        // browser registered, the sixth entry must start an http address instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(browser, web);
        click(R.id.navigation_content06);
        assertEquals("http://www.facebook.com/profile.php?id=100000000000001", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedLocationPermissionFinishesWithToast() {
        // Location is denied, and the denial is fed back as the permission result; the screen then
        // finishes and shows the refusal toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        click(R.id.view_actionBar_connect);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(act.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("블루투스 권한 요청에 동의"));
    }

    @Test(expected = IOException.class)
    public void helperRefusesToSendBeforeSetup() throws IOException {
        // A helper given null and never set up must throw IOException on its first send.
        new BleHelper(start(), null).doGATTSendData(new byte[] {1});
    }
}
