/*
 * Holds the one-byte command type codes that each controller in this package returns from
 * getCommandType and passes into the events it posts.
 */
package com.lanronia.thmultiblev1.ble;

public final class BleProtocol {
    /**
     * Private constructor, so the class cannot be instantiated from outside and serves only as a
     * namespace.
     */
    private BleProtocol() {
    }

    /**
     * Package-private, so only classes in this package, such as the controllers, can read these
     * codes.
     */
    static class Command {
        public static final byte TYPE_HEART = 0x01;

        public static final byte TYPE_HEART_PREPARE = 0x02;

        public static final byte TYPE_HEART_STOP_SEND = 0x03;

        public static final byte TYPE_TEM_WARNING = 0x04;

        public static final byte TYPE_HUM_WARNING = 0x03;

        public static final byte TYPE_HUM_CALI = 0x06;

        public static final byte TYPE_TEM_CALI = 0x07;

        public static final byte TYPE_BATTERY = 0x08;

        public static final byte TYPE_DEVICE_ID = 0x0C;

        public static final byte TYPE_HARD_VERSION = 0x0D;

        public static final byte TYPE_SOFT_VERSION = 0x0E;

        public static final byte TYPE_SYNC_TIME = 0x10;

        public static final byte TYPE_COMM_ORDER = 0x20;

        public static final byte TYPE_TEM_HUM = 0x0A;

        public static final byte TYPE_CLEAR_DATA = 0x11;

        public static final byte TYPE_HEART_CHANGE_DATA_LODA_ORDER = 0x10;

        public static final byte TYPE_HEART_TIME_RANGE = 0x01;

    }
}
