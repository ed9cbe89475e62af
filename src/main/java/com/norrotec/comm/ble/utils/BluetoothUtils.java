package com.norrotec.comm.ble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.norrotec.comm.ble.BluetoothLeScanner;
import com.norrotec.comm.ble.data.BleConstant;

/**
 * - Bluetooth 관련 Activity 에서 사용하기 위해 작성되었습니다.
 * - Bluetooth 사용을 가능하게 하며, Bluetooth 를 사용하도록 설정 할 수있도록 유도합니다.
 * <p>
 * - can create a Bluetooth LE scanner.
 * - need runtime PERMISSION.
 */
public class BluetoothUtils {
    //  static fields.
    private final static int REQUEST_ENABLE_BT = 1;
    //  Fields.
    private final Activity mActivity;
    private final Context mContext;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    //  Constructors.
    public BluetoothUtils (Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext ();               //  Can use, ApplicationContext.
        initData ();                                                //  initialize data.
    }
    //  methods.
    //  //  Initialize data.
    private void initData () {
        // Without BLE the manager and adapter stay null, so getBluetoothAdapter returns null and
        // isBluetoothOn returns false.
        if (isSupportBLE ()) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService (Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter ();
        }
    }
    public BluetoothLeScanner initBleScanner (Handler notifyHandler) {
        BluetoothLeScanner result;
        // Each call builds a new scanner that shares this helper.
        result = new BluetoothLeScanner (notifyHandler, this);
        return result;
    }
    public void askToEnableBluetooth () {
        if (isSupportBLE ()) {
            // A null adapter on a BLE device still triggers the enable request.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled ()) {
                Intent enableBtIntent = new Intent (BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The answer reaches the activity's onActivityResult with request code
                // REQUEST_ENABLE_BT (1).
                mActivity.startActivityForResult (enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }
    public BluetoothAdapter getBluetoothAdapter () {
        return mBluetoothAdapter;
    }
    public boolean isSupportBLE () {
        return mContext.getPackageManager ().hasSystemFeature (PackageManager.FEATURE_BLUETOOTH_LE);
    }
    public boolean isBluetoothOn () {
        boolean result = false;
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled ()) {
                result = true;
            }
        }
        return result;
    }
    /**
     * A broadcast reaches a receiver registered with this filter only if its action is one of
     * these, so a new action must also be added here.
     */
    public static IntentFilter getBLEGATTIntentFilter () {
        IntentFilter intentFilter = new IntentFilter ();
        intentFilter.addAction (BleConstant.ACTION_GATT_CONNECTED);
        intentFilter.addAction (BleConstant.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction (BleConstant.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction (BleConstant.ACTION_DATA_AVAILABLE);
        intentFilter.addAction (BleConstant.ACTION_GATT_RSSI);
        return intentFilter;
    }
}
