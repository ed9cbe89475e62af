/*
 * Runs BluetoothUtils against Robolectric's Bluetooth shadows. It must prompt the user to enable
 * Bluetooth only while the adapter is off, and its GATT intent filter must list exactly the five
 * BleConstant actions that receivers depend on.
 */
package com.norrotec.comm.ble.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.norrotec.comm.ble.data.BleConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BluetoothUtilsTest {

    @Test
    public void asksToEnableOnlyWhileBluetoothIsOff() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // BLE support is declared before BluetoothUtils is built, so the helper sees a BLE-capable
        // phone.
        shadowOf(act.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothUtils utils = new BluetoothUtils(act);
        // The shadow adapter starts disabled.
        assertFalse(utils.isBluetoothOn());
        utils.askToEnableBluetooth();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        // The prompt must be the system enable request, started for a result with request code 1.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.intent.getAction());
        assertEquals(1, started.requestCode);

        // Enabling through the shadow adapter changes its state at once, so the second prompt call
        // must start nothing.
        utils.getBluetoothAdapter().enable();
        assertTrue(utils.isBluetoothOn());
        utils.askToEnableBluetooth();
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    @Test
    public void gattFilterHoldsTheFiveActions() {
        IntentFilter filter = BluetoothUtils.getBLEGATTIntentFilter();
        // Exactly five: an extra or a missing action fails here even when the loop below passes.
        assertEquals(5, filter.countActions());
        for (String action : new String[] {BleConstant.ACTION_GATT_CONNECTED, BleConstant.ACTION_GATT_DISCONNECTED,
                BleConstant.ACTION_GATT_SERVICES_DISCOVERED, BleConstant.ACTION_DATA_AVAILABLE, BleConstant.ACTION_GATT_RSSI}) {
            assertTrue(action, filter.hasAction(action));
        }
    }
}
