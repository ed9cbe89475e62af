package com.norrotec.comm.ble;

/**     Common Interface for a BluetoothScanner.
 */

public interface IBluetoothLeScanner {

  /**
   * duration is in milliseconds; with shouldStart false it is ignored and scanning stops.
   */
  void scanLeDevice(final int duration, boolean shouldStart);

}
