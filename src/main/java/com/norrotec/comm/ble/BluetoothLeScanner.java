/*
 * Runs a timed BLE scan on the adapter's LE scanner and forwards matching results to a handler the
 * caller supplies. scanLeDevice starts a scan only when none is running and the duration is
 * positive, and schedules doStopScan on an internal handler for that many milliseconds later.
 * Passing false stops the scan at once. Each result whose device name contains "SEIL" is wrapped
 * in a BluetoothLeDevice, with RSSI, raw scan record and timestamp, and sent as a FOUND_DEVICE
 * message.
 */
package com.norrotec.comm.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrotec.comm.ble.data.BleConstant;
import com.norrotec.comm.ble.data.BluetoothLeDevice;
import com.norrotec.comm.ble.utils.BluetoothUtils;

public class BluetoothLeScanner implements IBluetoothLeScanner {

  private BluetoothUtils mBluetoothUtils;
  private boolean mScanning;
  private final String TAG = getClass().getSimpleName();

  private ScanCallback mLeScanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      super.onScanResult(callbackType, result);
      BluetoothDevice device = result.getDevice();
      if (device != null) {
        String deviceName = device.getName();
        device.getAddress();
        // The name from the scan record only feeds the log line below; the filter checks
        // device.getName().
        if (TextUtils.isEmpty(deviceName)) {
          if (result.getScanRecord() != null) {
            deviceName = result.getScanRecord().getDeviceName();
          }
        }

        // Only devices whose advertised name contains "SEIL" are reported
        if (device.getName() != null && device.getName().contains("SEIL")  ) {
          Log.e(TAG, "DeviceName: " + deviceName);
          Log.i(TAG,"13123: " + device);
          // The scan record bytes are null when the result carries no record.
          BluetoothLeDevice bleDevice = new BluetoothLeDevice(result.getDevice(), result.getRssi(),
            result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), System.currentTimeMillis());

          if (notifyHandler != null) {
            // notify device found
            Message foundMessage = mHandler.obtainMessage(BleConstant.FOUND_DEVICE);
            foundMessage.obj = bleDevice;
            notifyHandler.sendMessage(foundMessage);
          }
        }
      }
    }

    @Override
    public void onScanFailed(int errorCode) {
      super.onScanFailed(errorCode);
    }
  };

  public boolean isScanning() {
    return mScanning;
  }
  private Handler mHandler;
  private Handler notifyHandler;

  public BluetoothLeScanner(Handler nHandler, BluetoothUtils bluetoothUtils) {
    // This handler needs a Looper on the constructing thread, and the delayed stop runs on that
    // thread.
    mHandler = new Handler();
    mBluetoothUtils = bluetoothUtils;
    notifyHandler = nHandler;
  }

  @Override
  public void scanLeDevice(int duration, boolean enabled) {
    Log.e(TAG, "ScanLeDevice");
    if (enabled) {
      // Example: scanLeDevice(10000, true) posts a stop for 10 s later; a second call while
      // scanning, or scanLeDevice(0, true), does nothing.
      if (!mScanning && duration > 0) {
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            doStopScan();
          }
        }, duration);
        Log.e(TAG, "BEGIN Scanning Ble Device");
        mScanning = true;
        mBluetoothUtils.getBluetoothAdapter().getBluetoothLeScanner().startScan(mLeScanCallback);
      }
    } else {
      doStopScan();
    }
  }

  private void doStopScan() {
    Log.i(TAG, "STOP Scanning Ble Device");
    // A stop still pending from an earlier start would end the next scan early.
    mHandler.removeCallbacksAndMessages(null);
    mScanning = false;
    mBluetoothUtils.getBluetoothAdapter().getBluetoothLeScanner().stopScan(mLeScanCallback);
  }
}
