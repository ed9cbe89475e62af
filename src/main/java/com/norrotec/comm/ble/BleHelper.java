/*
 * Wraps BLE scanning and a bound BleService behind one object. startSetup creates BluetoothUtils
 * and, if BLE is supported, builds a scanner that reports to the notify handler and binds
 * BleService. Setup counts as done only once the service connects and its initialize() returns
 * true. Both send overloads check that flag. Connect, disconnect and characteristic lookups call
 * the service reference, which is cleared on disconnect or dispose. The tx characteristic must be
 * looked up before the one-argument send writes anything.
 */
package com.norrotec.comm.ble;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norrotec.comm.ble.utils.BluetoothUtils;

import java.io.IOException;

public class BleHelper {

  private BluetoothUtils mBluetoothUtils;
  private IBluetoothLeScanner mScanner;
  /**
   * Set only by the service connection, from the result of initialize(); dispose sets it back to
   * false.
   */
  private boolean mSetupDone;
  private ServiceConnection mServiceConn;
  private final String TAG = "BleHelper";
  private Activity mActivity;
  private Context mContext;
  private Handler mNotifyHandler;

  /**
   * Filled by getBleInteractionCharacteristic or listenAliScale; until then the one-argument send
   * writes nothing.
   */
  private BluetoothGattCharacteristic txCharacteristic,
      rxCharacteristic;
  private BleService mService;

  public BleHelper(Activity activity, Handler notifyHandler) {
    mSetupDone = false;
    mActivity = activity;
    // Binding and unbinding both use this context, so dispose unbinds through the same context
    // that bound.
    mContext = activity.getApplicationContext();
    mNotifyHandler = notifyHandler;
  }

  public void startSetup() {
    // This rejects a repeat call only after setup has completed; a call made while the bind is
    // still pending passes.
    if (mSetupDone) {
      throw new IllegalStateException("Ble Helper is already set up");
    }
    mBluetoothUtils = new BluetoothUtils(mActivity);
    // Without BLE support nothing is bound, mScanner stays null and isSetupDone stays false.
    if (mBluetoothUtils.isSupportBLE()) {
      mScanner = mBluetoothUtils.initBleScanner(mNotifyHandler);
      mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
          mService = ((BleService.LocalBinder) iBinder).getService();
          // Binding is asynchronous, so this runs after startSetup has returned, and the flag
          // becomes true only here.
          mSetupDone = mService.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
          mService = null;
        }
      };

      Intent service = new Intent(mContext, BleService.class);
      // BIND_AUTO_CREATE starts BleService if it is not already running.
      mContext.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE);
    }
  }

  public void dispose() {
    mSetupDone = false;
    // A second dispose does nothing here, because the connection and context are nulled below.
    if (mServiceConn != null && mContext != null) {
      mContext.unbindService(mServiceConn);
    }
    mContext = null;
    mServiceConn = null;
    mService = null;
  }

  public boolean isSetupDone() {
    return mSetupDone;
  }

  /**
   * scantime is a duration in milliseconds; the scanner ignores a start with 0 or less.
   */
  public void startLeScan(int scantime) {
    mScanner.scanLeDevice(scantime, true);
  }

  public void stopLeScan() {
    mScanner.scanLeDevice(0, false);
  }

  public boolean isConnected() {
    // The short-circuit keeps the service from being queried before setup completes.
    return mSetupDone && mService.isConnectedState();
  }

  /**
   * Connect to BLE Device
   *
   * @param addr BleDevice's MAC address
   * @return connected Status
   */
  public boolean doConnect(String addr) {
    return mService.connect(addr);
  }

  public void doDisconnect() {
    mService.disconnect();
  }

  public void doGATTSendData(BluetoothGattCharacteristic charac, byte[] output) throws IOException {
    if (!mSetupDone) {
      throw new IOException("BLE is not bound");
    }
    // The service writes whatever value the characteristic holds, so the value must be set first.
    charac.setValue(output);
    mService.writeCharacteristic(charac);
  }

  public void doGATTSendData(byte[] output) throws IOException {
    if (!mSetupDone) {
      throw new IOException("BLE is not bound");
    }
    if (txCharacteristic != null) {
      txCharacteristic.setValue(output);
      mService.writeCharacteristic(txCharacteristic);
    }
  }

  public void getBleInteractionCharacteristic() {
    if (mService != null) {
      BluetoothGattService mBluetoothGattService = mService.getSupportedGattService();

      // The service's own lookup is tried first, with a fixed-UUID lookup on the single supported
      // service as the fallback.
      txCharacteristic = mService.getTxCharacteristic(mService.getSupportedGattServices());
      if (txCharacteristic == null)
        txCharacteristic = mBluetoothGattService.getCharacteristic(BleService.UUID_BLE_SHIELD_TX);
      rxCharacteristic = mService.getRxCharacteristic(mService.getSupportedGattServices());
      if (rxCharacteristic == null)
        rxCharacteristic = mBluetoothGattService.getCharacteristic(BleService.UUID_BLE_SHIELD_TX);
      Log.d(TAG, "Tx Character: " +  txCharacteristic.getUuid());
      Log.d(TAG, "Rx Character: " +  rxCharacteristic.getUuid());
    }
  }

  public void listenAliScale(String defaultUUID) {
    if (mService != null) {
      txCharacteristic = mService.getTxCharacteristic(mService.getSupportedGattServices());
      rxCharacteristic = mService.getRxCharacteristic(mService.getSupportedGattServices());
      // Indications are enabled on the characteristic matching defaultUUID, and tx/rx are
      // refreshed so later sends have a target.
      BluetoothGattCharacteristic charac = mService.getCharacteristicNew(mService.getSupportedGattServices(), defaultUUID);

      mService.setCharacteristicIndicate(charac, true);
    }
  }
}
