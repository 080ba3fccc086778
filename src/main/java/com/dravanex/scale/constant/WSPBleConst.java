/*
 * UUID strings for the BLE GATT services and characteristics the scale module uses. They are
 * grouped as body, weight, user data, time, user-defined and wifi. Most groups list a service,
 * followed by its notify, read or write characteristics. The user-defined and wifi groups list
 * only characteristics.
 */
package com.dravanex.scale.constant;

/**
 * 在蓝牙模块
 */
public interface WSPBleConst {
    /**
     * 蓝牙设备的UUID信息
     */
    String UUID_BODY_SERVICES = "0000181b-0000-1000-8000-00805f9b34fb";
    /**
     * Every value uses the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb, so only
     * the four hex digits after the leading zeros differ from one constant to the next;
     * UUID.fromString accepts them as written.
     */
    String UUID_BODY_NOTIFY = "00002a9c-0000-1000-8000-00805f9b34fb";
    String UUID_BODY_READ = "00002a9b-0000-1000-8000-00805f9b34fb";

    String UUID_WEIGHT_SERVICES = "0000181d-0000-1000-8000-00805f9b34fb";
    String UUID_WEIGHT_NOTIFY = "00002a9d-0000-1000-8000-00805f9b34fb";
    String UUID_WEIGHT_READ = "00002a9e-0000-1000-8000-00805f9b34fb";

    /**
     * The user-data service holds the write/read characteristic and the per-field update
     * characteristics below.
     */
    String UUID_USER_SERVICES = "0000181c-0000-1000-8000-00805f9b34fb";
    /**
     * write/indicate/read 用户交互操作数据
     */
    String UUID_USER_WRITE_READ = "00002a9f-0000-1000-8000-00805f9b34fb";
    /**
     * 性别grand
     */
    String UUID_USER_GRAND_UPDATE = "00002a8c-0000-1000-8000-00805f9b34fb";
    /**
     * 身高
     */
    String UUID_USER_HEIGHT_UPDATE = "00002a8e-0000-1000-8000-00805f9b34fb";
    /**
     * 生日年龄
     */
    String UUID_USER_BIRTHDAY_UPDATE = "00002a85-0000-1000-8000-00805f9b34fb";
    /**
     * The birthday and age characteristics are listed together under one comment but are separate
     * UUIDs.
     */
    String UUID_USER_AGE_UPDATE = "00002a80-0000-1000-8000-00805f9b34fb";
    /**
     * 算法
     */
    String UUID_USER_ALGORITHM_UPDATE = "00002aff-0000-1000-8000-00805f9b34fb";

    /**
     * 时间同步
     */
    String UUID_TIME_SERVICES = "00001805-0000-1000-8000-00805f9b34fb";
    String UUID_TIME_WRITE_READ = "00002a2b-0000-1000-8000-00805f9b34fb";

    /**
     * 用户自定义
     */
    String UUID_USER_DEFINED_READ = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * Read and write use separate characteristics, ffe1 and ffe2, and the wifi pair below follows
     * the same split.
     */
    String UUID_USER_DEFINED_WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    /**
     * wifi配置
     */
    String UUID_WIFI_READ = "0000fff1-0000-1000-8000-00805f9b34fb";
    String UUID_WIFI_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
}
