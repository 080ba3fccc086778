/*
 * Byte codes for the device protocol: command types for single-packet requests, the protocol-type
 * bytes that mark single write and read packets, write result codes, codes for multi-package
 * transfer, and the notification type.
 */
package com.lanronia.h5074.ble.controller;

public interface BleConstants {
    // single命令
    byte SINGLE_HEART = 0x00;
    byte SINGLE_DEVICE_NAME = 0x01;
    byte SINGLE_TEM_UNIT = 0x02;
    byte SINGLE_HUM_RANGE = 0x03;
    byte SINGLE_TEM_RANGE = 0x04;
    byte SINGLE_UPLOAD_RATE = 0x05;
    byte SINGLE_HUM_CALI = 0x06;
    byte SINGLE_TEM_CALI = 0x07;
    byte SINGLE_BATTERY = 0x08;
    byte SINGLE_WIFI_STATUS = 0x09;
    byte SINGLE_TEM_HUM = 0x0a;
    byte SINGLE_DEVICE_TYPE = 0x0b;
    byte SINGLE_DEVICE_ID = 0x0c;
    byte SINGLE_DEVICE_HARD_VERSION = 0x0d;
    byte SINGLE_DEVICE_SOFT_VERSION = 0x0e;
    byte SINGLE_LISTENER_PAIR = 0x0f;
    byte SINGLE_SYNC_TIME = 0x10;
    byte SINGLE_DATE_RESET = 0x11;
    byte SINGLE_SECRET_KEY = (byte) 0xfe;
    byte SINGLE_DEVICE = (byte) 0xff;

    /**
     * AbsSingleController.getProType picks between these two by the write flag, and the third byte
     * of a write reply is compared with SINGLE_WRITE_SUC.
     */
    byte SINGLE_WRITE = 0x33;
    byte SINGLE_READ = (byte) 0xaa;
    byte SINGLE_WRITE_SUC = 0x00;
    byte SINGLE_WRITE_FAIL = 0x01;
    byte SINGLE_WIFI_HARD = 0x20;
    byte SINGLE_WIFI_SOFT = 0x21;

    // 多包传输
    byte MULTIPLE_WRITE = (byte) 0xa1;// 写入
    byte MULTIPLE_READ = (byte) 0xa2;// 读取
    /**
     * Several codes share a value (0x00 and 0xff each appear more than once), so a byte has
     * meaning only from its position and context in a packet.
     */
    byte MULTIPLE_HEADER = (byte) 0xff;// 包头
    byte MULTIPLE_RESEND = (byte) 0xf0;// 重传
    byte MULTIPLE_DATA = 0x00;// 数据
    byte MULTIPLE_WRITE_SUC = 0x00;// 分包收完返回
    byte MULTIPLE_SUC = 0x00;// 返回

    byte MULTIPLE_FAIL = 0x01;

    byte MULTIPLE_WIFI_SETTING = 0x01;
    byte MULTIPLE_WIFI_LIST = 0x02;
    byte MULTIPLE_TEM_HUM_DATA = 0x03;// 返回的温湿度数据

    // 通知
    byte NOTIFY = (byte) 0xEE;
    byte NOTIFY_WIFI = 0x01;
    byte NOTIFY_TEM_HUM = 0x03;// 返回的温湿度数据

}
