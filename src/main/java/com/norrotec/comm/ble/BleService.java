/*
 * Keeps a single GATT client to a board that offers one service with a TX and an RX
 * characteristic, and reports its state through broadcasts. A client binds, calls initialize to
 * fetch the adapter, then calls connect; the callback records each connection state, starts
 * service discovery once connected and broadcasts the connected, disconnected and discovered
 * events. After discovery, callers fetch the service list, pick characteristics by UUID, switch on
 * RX indications and write to TX; each value the board indicates is rebroadcast as text. The GATT
 * client is the shared state: each connect replaces it and unbind closes it.
 */
package com.norrotec.comm.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.norrotec.comm.ble.data.BleConstant;

import java.util.List;
import java.util.UUID;

/**
 * Bound service holding the one GATT connection to the signal board. Connection changes, service
 * discovery and data from the board are broadcast with the BleConstant actions.
 */
public class BleService extends Service {
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Service holding both data characteristics; findCharacteristic looks up the TX and RX UUIDs
     * below by their string form.
     */
    public final static UUID UUID_BLE_SHIELD_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID UUID_BLE_SHIELD_TX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID UUID_BLE_SHIELD_RX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor, written by
     * setCharacteristicIndicate to turn the board's indications on or off.
     */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * One binder for every client that binds; it hands back this service instance.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT client: null before connect and after unbind, closed and replaced by each
     * connect.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set to connecting by connect, then to whatever the callback reports; isConnectedState reads
     * it.
     */
    private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Turns GATT events into broadcasts; the status of a connection change is not checked, so any
     * change that ends in disconnected still broadcasts disconnected.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every state is stored, but connecting and disconnecting are not broadcast.
            mConnectionState = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(BleConstant.ACTION_GATT_CONNECTED);
                // Discovery starts only once the link is up; its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(BleConstant.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BleConstant.ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each change from the board becomes one broadcast carrying the bytes as text in
            // EXTRA_DATA, decoded with the platform default charset; a null value still
            // broadcasts, with no extra.
            final Intent intent = new Intent(BleConstant.ACTION_DATA_AVAILABLE);
            byte[] value = characteristic.getValue();
            if (value != null) {
                intent.putExtra(BleConstant.EXTRA_DATA, new String(value));
            }
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // No connection is started here; the caller must still call initialize and connect.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT client and releases the link; the next connect starts a fresh
        // client.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * False when this device has no Bluetooth adapter.
     */
    public boolean initialize() {
        // If getSystemService gives null, mBluetoothAdapter keeps any earlier value, which is null
        // on the first call.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Starts a connection to the device at address; the result arrives as a broadcast. A GATT
     * client left from an earlier attempt is closed first.
     */
    public boolean connect(String address) {
        // No adapter means initialize was not called or failed, so connect must follow a
        // successful initialize.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Closing the previous client first keeps at most one open, so a retry does not leave an
        // old client holding the link.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        Log.i(TAG, "connect: " + address);
        // autoConnect false asks for a direct connection now, not a background wait for the
        // device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mConnectionState = BluetoothProfile.STATE_CONNECTING;
        // True means only that the attempt started; success arrives later as
        // ACTION_GATT_CONNECTED.
        return mBluetoothGatt != null;
    }

    /**
     * Only asks to drop the link; the disconnected broadcast follows from the callback, and the
     * client stays open until connect or onUnbind closes it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * False while connecting, because connect stores the connecting state until the callback
     * reports connected.
     */
    public boolean isConnectedState() {
        return mConnectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * The characteristic must already hold the value to send; this only starts the write, and its
     * boolean result is discarded. Without a client nothing happens.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Null with no client, and also null while discovery has not found the board's service.
     */
    public BluetoothGattService getSupportedGattService() {
        return (mBluetoothGatt == null) ? null : mBluetoothGatt.getService(UUID_BLE_SHIELD_SERVICE);
    }

    /**
     * Holds only the services that discovery found, so the list is complete only after
     * ACTION_GATT_SERVICES_DISCOVERED.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        return (mBluetoothGatt == null) ? null : mBluetoothGatt.getServices();
    }

    /**
     * This lookup and the RX lookup return null when the list is null or no service carries the
     * UUID.
     */
    public BluetoothGattCharacteristic getTxCharacteristic(List<BluetoothGattService> services) {
        return findCharacteristic(services, UUID_BLE_SHIELD_TX.toString());
    }

    public BluetoothGattCharacteristic getRxCharacteristic(List<BluetoothGattService> services) {
        return findCharacteristic(services, UUID_BLE_SHIELD_RX.toString());
    }

    /**
     * The characteristic whose UUID is uuid. An empty or unknown uuid gives the RX characteristic,
     * the board's default channel, or null when the board has none.
     */
    public BluetoothGattCharacteristic getCharacteristicNew(List<BluetoothGattService> services, String uuid) {
        // For example, the TX UUID string returns TX, and a string naming no characteristic falls
        // back to RX.
        BluetoothGattCharacteristic characteristic = findCharacteristic(services, uuid);
        return (characteristic != null) ? characteristic : getRxCharacteristic(services);
    }

    /**
     * Searches services in list order and returns the first match; UUIDs are compared as strings
     * ignoring case, because UUID.toString gives lower case and a caller may pass upper case. A
     * null uuid matches nothing.
     */
    private BluetoothGattCharacteristic findCharacteristic(List<BluetoothGattService> services, String uuid) {
        if (services != null) {
            for (BluetoothGattService service : services) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (characteristic.getUuid().toString().equalsIgnoreCase(uuid)) {
                        return characteristic;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns indications from the characteristic on or off, locally and on the board. A null
     * characteristic is ignored.
     */
    public void setCharacteristicIndicate(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        // This only lets this client deliver changes to onCharacteristicChanged; the board starts
        // sending only after the descriptor write below.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without the descriptor is switched only locally.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The descriptor write is only started here and completes later.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * The broadcast carries only the action, with no extras.
     */
    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Lets a client in the same process call the service's methods directly after binding.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }
}
