/*
 * Holds the UUIDs as constants only, and the private constructor keeps the class from being
 * instantiated. The ones of the form 0000xxxx-0000-1000-8000-00805f9b34fb are 16-bit Bluetooth SIG
 * values set into the Bluetooth base UUID; the others are full 128-bit values.
 */
package com.lanronia.thblewifiv1.update.ota;

import java.util.UUID;

/**
 * The GATT UUIDs of the firmware update (the SUOTA service and its characteristics) and of the
 * device information service that ThOta reads.
 */
public final class Statics {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    public static final UUID MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID MEM_INFO_UUID = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    public static final UUID PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    /**
     * The standard Client Characteristic Configuration Descriptor (0x2902), which a client writes
     * to turn notifications or indications of a characteristic on or off.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID VERSION_UUID = UUID.fromString("64b4e8b5-0de5-401b-a21d-acc8db3b913a");
    public static final UUID PATCH_DATA_CHAR_SIZE_UUID = UUID.fromString("42c3dfdd-77be-4d9c-8454-8f875267fb3b");
    public static final UUID MTU_UUID = UUID.fromString("b7de1eea-823d-43bb-a3af-c4903dfce23c");
    public static final UUID L2CAP_PSM_UUID = UUID.fromString("61c8849c-f639-4765-946e-5c3419bebb2a");
    /**
     * These four are standard Device Information characteristics: the manufacturer name, model
     * number, firmware revision and software revision strings.
     */
    public static final UUID MANUFACTURER_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    private Statics() {
    }
}
