/*
 * Shared keys for BLE events: broadcast action names and an extra key for GATT events, plus
 * integer message codes. The scanner uses FOUND_DEVICE as the message code when it reports a found
 * device.
 */
package com.norrotec.comm.ble.data;

public class BleConstant {
  public final static String ACTION_GATT_CONNECTED           = "com.norrotec.comm.ble.ACTION_GATT_CONNECTED";
  public final static String ACTION_GATT_DISCONNECTED        = "com.norrotec.comm.ble.ACTION_GATT_DISCONNECTED";
  public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.norrotec.comm.ble.ACTION_GATT_SERVICES_DISCOVERED";
  public final static String ACTION_GATT_RSSI = "com.norrotec.comm.ble.ACTION_GATT_RSSI";
  public final static String ACTION_DATA_AVAILABLE           = "com.norrotec.comm.ble.ACTION_DATA_AVAILABLE";
  // Message type
  public static final int FOUND_DEVICE = 101;
  public static final int RECEIVE_DATA = 102;
  public static final int CLEARALL_DATA = 103;

  /**
   * Intent extra key under which received data travels with these broadcasts.
   */
  public final static String EXTRA_DATA                      = "com.norrotec.comm.ble.EXTRA_DATA";
}
