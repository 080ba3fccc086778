/*
 * Byte codes for the device protocol, grouped by the prefixes SINGLE_, MULTIPLE_ and NOTIFY; as
 * interface fields they are implicitly public static final. Values repeat across groups:
 * MULTIPLE_TEM_HUM_DATA and SINGLE_HUM_RANGE are both 0x03, and NOTIFY_WIFI and
 * MULTIPLE_WIFI_SETTING are both 0x01. A byte that matches one of them does not by itself show
 * which group it belongs to.
 */
package com.lanronia.temhum.controller;

public interface BleConstants {
    byte SINGLE_SECRET_KEY = (byte) 0xfe;
    byte SINGLE_DEVICE =(byte)0xff;

    byte MULTIPLE_WRITE = (byte) 0xa1;
    byte SINGLE_WRITE = (byte)0x33;


    byte MULTIPLE_READ = (byte)0xa2;
    byte SINGLE_READ = (byte) 0xaa;

    byte SINGLE_WIFI_HARD= 0x20;

    byte MULTIPLE_SUC=0x00;

    byte SINGLE_HUM_RANGE=0X03;

    byte SINGLE_TEM_RANGE=0X04;

    byte SINGLE_TEM_HUM=0X0A;

    byte SINGLE_UPLOAD_RATE=0X05;

    byte SINGLE_HUM_CALI=0X06;

    byte SINGLE_TEM_CALI=0X07;

    byte SINGLE_BATTERY=0X08;

    byte SINGLE_WIFI_STATUS=0X09;

    byte SINGLE_WIFI_SOFT=0X21;

    byte SINGLE_LISTENER_PAIR=0X0F;

    byte SINGLE_SYNC_TIME=0X10;

    byte SINGLE_DATE_RESET=0X11;

    byte SINGLE_DEVICE_ID=0X0C;

    byte SINGLE_DEVICE_HARD_VERSION=0X0D;

    byte SINGLE_DEVICE_SOFT_VERSION=0X0E;

    byte MULTIPLE_TEM_HUM_DATA=(byte)0x03;

    byte NOTIFY=(byte)0xee;

    byte NOTIFY_WIFI=0x01;

    byte MULTIPLE_WIFI_SETTING=(byte)0x01;
}
