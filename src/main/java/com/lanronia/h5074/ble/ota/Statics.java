package com.lanronia.h5074.ble.ota;

import java.util.UUID;

/**
 * Holds the GATT UUIDs used by the OTA code. The private constructor keeps this class from being
 * instantiated.
 */
public class Statics {
    public static final UUID fef5ServiceUuid = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");

    public static final UUID memDevUuid = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID gpioMapUuid = UUID.fromString("724249f0-5eC3-4b5f-8804-42345af08651");
    public static final UUID memInfoUuid = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    public static final UUID patchLenUuid = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID patchDataUuid = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID servStatusUuid = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");

    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, the one written to
     * turn on notifications or indications.
     */
    public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * UUID.fromString ignores hex case, so these upper-case values match lower-case UUIDs of equal
     * value.
     */
    public static final UUID suotaVersionUuid = UUID.fromString("64B4E8B5-0DE5-401B-A21D-ACC8DB3B913A");
    public static final UUID suotaPatchDataSizeUuid = UUID.fromString("42C3DFDD-77BE-4D9C-8454-8F875267FB3B");
    public static final UUID suotaMtuUuid = UUID.fromString("B7DE1EEA-823D-43BB-A3AF-C4903DFCE23C");
    public static final UUID suotaL2capPsmUuid = UUID.fromString("61C8849C-F639-4765-946E-5C3419BEBB2A");

    /**
     * The Manufacturer Name String characteristic is a UTF-8 string that represents
     * the name of the manufacturer of the device.
     */
    public static final UUID manufacturerNameUuid = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");

    /**
     * The Model Number String characteristic is a UTF-8 string that represents the
     * model number assigned by the device vendor.
     */
    public static final UUID modelNumberUuid = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");

    /**
     * The Firmware Revision String characteristic is a UTF-8 string representing
     * the firmware revision for the firmware within the device.
     */
    public static final UUID firmwareRevisionUuid = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");

    /**
     * The Software Revision String characteristic is a UTF-8 string representing
     * the software revision for the software within the device.
     */
    public static final UUID softwareRevisionUuid = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");

    // Parsed but not kept
    static {
        // These values are parsed and then dropped. The only effect is that a malformed string
        // throws IllegalArgumentException when the class loads.
        UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002A23-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002A2A-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002A50-0000-1000-8000-00805f9b34fb");
    }

    private Statics() {

    }
}
