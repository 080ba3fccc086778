/*
 * Protocol and command byte values for the BLE packets: SINGLE_WRITE, SINGLE_READ and the
 * MULTIPLE_ values serve as protocol bytes in the controllers, and the SINGLE_ command values
 * serve as command bytes.
 */
package com.lanronia.base2light.ble.controller;

/**
 * BLE 协议
 */
public interface BleProtocolConstants {
    byte IC_NUM = 0x40;

    byte SINGLE_WRITE = 0x33;
    /**
     * Values above 127 need the (byte) cast and are negative as Java bytes.
     */
    byte SINGLE_READ = (byte) 0xaa;

    byte MULTIPLE_WRITE_V1 = (byte) 0xa3;
    byte MULTIPLE_WRITE = (byte) 0xA1;
    byte MULTIPLE_READ = (byte) 0xA2;

    byte MULTI_V1_NEW_SCENES = 0x01;
    byte MULTI_V2_NEW_SCENES = 0x02;
    /**
     * Shares 0x02 with MULTI_V2_NEW_SCENES, so the value alone cannot tell them apart.
     */
    byte MULTI_DIY = 0x02;
    byte MULTI_V1_NEW_DIY_GRAFFITI = 0x03;
    byte MULTI_V1_NEW_DIY = 0x04;
    byte MULTI_V3_NEW_SCENES = 0x07;
    byte MSG_READ_BULB_LIGHT_COLOR_WITH_BRIGHTNESS = (byte) 0xa5;

    byte MULTI_WIFI = 0x11;

    byte NOTIFY = (byte) 0xEE;

    byte SINGLE_PACT = (byte) 0xEF;
    byte SINGLE_SWITCH = 0x01;
    byte SINGLE_BRIGHTNESS = 0x04;
    byte SINGLE_MODE = 0x05;
    byte SINGLE_DEVICE_INFO = 0x07;
    byte SINGLE_SLEEP = 0x11;
    byte SINGLE_NEW_TIME_V1 = 0x23;

    byte SINGLE_SYNC_TIME = 0x09;
    byte SINGLE_AUTO_TIME = 0x0A;
    byte SINGLE_DELAY_CLOSE = 0x0B;

    /**
     * Shares 0x01 with SINGLE_SWITCH.
     */
    byte SINGLE_HEART = 0x01;
    byte SINGLE_WAKEUP = 0x12;

    byte SINGLE_WIFI_MAC = 0x14;
    byte SINGLE_WIFI_HARD_VERSION = 0x20;
    byte SINGLE_WIFI_SOFT_VERSION = 0x21;
    byte SINGLE_SOFT_VERSION = 0x06;

    byte VALUE_DEVICE_INFO_UUID = 2;
    byte VALUE_DEVICE_INFO_HARD_VERSION = 3;
    byte VALUE_DEVICE_INFO_SOFT_VERSION = 4;

    byte SINGLE_ON_OFF_MEMORY = 65;
}
