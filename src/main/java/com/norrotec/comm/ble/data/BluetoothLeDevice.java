package com.norrotec.comm.ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * One device seen by a scan. Two are equal when their addresses are, so a device that advertises
 * again is listed once.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;
    private final long mTimestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestamp = timestamp;
    }

    public String getName() {
        return mDevice.getName();
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothLeDevice && getAddress().equals(((BluetoothLeDevice) o).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }
}
