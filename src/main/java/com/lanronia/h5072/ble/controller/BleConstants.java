/*
 * Protocol byte values shared by the controllers. SINGLE_READ and SINGLE_WRITE are the protocol
 * bytes AbsSingleController picks by direction, the SINGLE_* command bytes are returned by
 * getCommandType, and SINGLE_WRITE_SUC is matched against the status byte of a write reply.
 */
package com.lanronia.h5072.ble.controller;

public interface BleConstants {
    byte MULTIPLE_HEADER = (byte) 0xFF;

    /**
     * Java bytes are signed, so values above 0x7F must be written as negatives or with a (byte)
     * cast; isSameController compares these exact signed values.
     */
    byte SINGLE_READ = -86;// 0xAA
    byte SINGLE_WRITE = (byte) 0x33;

    byte NOTIFY = (byte) 0xEE;

    byte SINGLE_WRITE_SUC = 0;
    byte SINGLE_WRITE_FAIL = 1;

    byte MULTIPLE_SUC = 0;
    byte MULTIPLE_FAIL = 1;
    byte MULTIPLE_RESEND = (byte) 0xF0;

    byte SINGLE_DEVICE = (byte) 0xFF;
    byte SINGLE_SECRET_KEY = (byte) 0xFE;
    byte SINGLE_HEART = (byte) 0x00;
    byte SINGLE_DATE_RESET = (byte) 0x11;
    byte SINGLE_SYNC_TIME = (byte) 0x10;
    byte SINGLE_LISTENER_PAIR = (byte) 0x0F;
    byte SINGLE_DEVICE_SOFT_VERSION = (byte) 0x0E;
    byte SINGLE_DEVICE_HARD_VERSION = (byte) 0x0D;
    byte SINGLE_DEVICE_ID = (byte) 0x0C;
    byte SINGLE_DEVICE_TYPE = (byte) 0x0B;
    byte SINGLE_TEM_HUM = (byte) 0x0A;
    byte SINGLE_BATTERY = (byte) 0x08;
    byte SINGLE_TEM_CALI = (byte) 0x07;
    byte SINGLE_HUM_CALI = (byte) 0x06;
    byte SINGLE_UPLOAD_RATE = (byte) 0x05;
    byte SINGLE_TEM_RANGE = (byte) 0x04;
    byte SINGLE_HUM_RANGE = (byte) 0x03;
    byte SINGLE_TEM_UNIT = (byte) 0x02;
    byte SINGLE_DEVICE_NAME = (byte) 0x01;

    byte MULTIPLE_READ = (byte) 0xA2;
    byte MULTIPLE_WRITE = (byte) 0xA1;
    byte MULTIPLE_DATA = (byte) 0x00;
    byte MULTIPLE_WRITE_SUC = (byte) 0x00;

    /**
     * Command bytes repeat across groups (0x03 appears here, in NOTIFY_TEM_HUM and in
     * SINGLE_HUM_RANGE), so a command byte identifies a request only together with its protocol
     * byte, as isSameController checks.
     */
    byte MULTIPLE_WIFI_SETTING = (byte) 0x1;
    byte MULTIPLE_WIFI_LIST = (byte) 0x2;
    byte MULTIPLE_TEM_HUM_DATA = (byte) 0x03;


    byte SINGLE_WIFI_HARD = (byte) 0x20;
    byte SINGLE_WIFI_SOFT = (byte) 0x21;
    byte SINGLE_WIFI_STATUS = (byte) 0x09;

    byte NOTIFY_WIFI = (byte) 0x01;
    byte NOTIFY_TEM_HUM = (byte) 0x03;
}
