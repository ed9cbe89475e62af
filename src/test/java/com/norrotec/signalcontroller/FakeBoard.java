package com.norrotec.signalcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norrotec.comm.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The signal board, played through Robolectric's Bluetooth shadows. */
class FakeBoard {
    final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic rx;

    /** A phone with BLE and the location permission, and a board named name that nobody has seen yet. */
    FakeBoard(String name, String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(BleService.UUID_BLE_SHIELD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleService.UUID_BLE_SHIELD_TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        rx = new BluetoothGattCharacteristic(BleService.UUID_BLE_SHIELD_RX,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        rx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
    }

    FakeBoard() {
        this("SEIL-01", "00:11:22:33:44:55");
    }

    /** The board advertises; the app sees it at its next scan. */
    void advertise() {
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** The last MainActivity started, to end it as Android does. */
    ActivityController<MainActivity> main;

    /** MainActivity started as Android does; its first scan after setup finds and connects the board. */
    MainActivity startMainActivity() {
        advertise();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = main.get();
        idleFor(7);
        acceptConnection();
        return act;
    }

    /** The latest GATT client the app opened to the board, or null. */
    BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** The board accepts the app's connection and offers its service. */
    void acceptConnection() {
        shadowOf(gatt()).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    void dropConnection() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    /** What the app wrote last, as text, or null. */
    String lastWritten() {
        byte[] bytes = gatt() == null ? null : shadowOf(gatt()).getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes);
    }

    /** From now on, every value the app writes, in order; the app's own callback gets no more writes. */
    List<String> recordWrites() {
        final List<String> written = Collections.synchronizedList(new ArrayList<String>());
        shadowOf(gatt()).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                written.add(new String(c.getValue()));
            }
        });
        return written;
    }

    /** The board indicates text on its RX characteristic. */
    void send(String text) {
        rx.setValue(text.getBytes());
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), rx);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
