/*
 * Holds the single-byte command and notification codes that the controllers return from
 * getCommandType and the notify parsers return from getType; the private constructor blocks
 * instantiation.
 */
package com.lanronia.thblev1.ble;

public final class BleProtocol {
    private BleProtocol() {
    }

    /**
     * Codes are not unique: 0x01, 0x02 and 0x03 each appear under two constants, so a raw byte
     * cannot be mapped back to one constant.
     */
    public static final byte HEART_NOTIFY = 0x01;
    public static final byte HEART_START_SEND = 0x02;
    public static final byte HEART_STOP_SEND = 0x03;
    public static final byte TEM_WARNING = 0x04;
    public static final byte HUM_WARNING = 0x03;

    public static final byte TEM_CALIBRATION = 0x07;
    public static final byte HUM_CALIBRATION = 0x06;
    public static final byte GET_BATTERY = 0x08;
    public static final byte DEVICE_ID = 0x0C;
    public static final byte HARD_VERSION =0x0D;
    public static final byte SOFT_VERSION = 0x0E;
    public static final byte SYNC_TIME = 0x10;
    public static final byte CLEAR_DATA = 0x11;
    public static final byte TEM_HUMIDITY = 0x0a;
    public static final byte DATA_OVER = 0x01;
    public static final byte DATA_QUERYING = 0x02;
}
