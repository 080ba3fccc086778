/*
 * Constants for scale advertisements: hex-string prefixes for advertisement and manufacturer data,
 * device-type codes, unit codes in two numbering schemes, weight ratios, and a connect timeout.
 */
package com.dravanex.scale.constant;

public interface BroadcastConst {

    String MANUFACTURER_DATA_PREFIX_QS1 = "0201061BFF";
    String MARK_QS1_PREFIX = "AABB";
    String OKOK_MANUFACTURER_DATA_PREFIX = "AA75";
    String FOODFIET_MANUFACTURER_DATA_PREFIX = "7A5F";

    String MANUFACTURER_DATA_PREFIX = "0201060609";
    String ADVERTISE_SCAN_DATA_UUID_PREFIX = "fefe";
    String ADVERTISE_SCAN_DATA_UUID_SUFFIX = "0000000000";

    /**
     * Two separate type numberings, each starting at 0: fat 0 and human 1 here, and foodiedt 0 and
     * weight 1 below.
     */
    int BROADCAST_DEVICE_TYPE_FAT = 0;
    int BROADCAST_DEVICE_TYPE_HUMAN = BROADCAST_DEVICE_TYPE_FAT + 1;

    /**
     * The older unit codes start at 1 (kg=1, lb=2, jin=3). The _NEW byte codes start at 0 and put
     * jin before lb (kg=0, jin=1, lb=2, st=3), so a value from one scheme cannot be read with the
     * other.
     */
    int UNIT_KG_BROADCAST = 1;
    int UNIT_LB_BROADCAST = UNIT_KG_BROADCAST + 1;
    int UNIT_JIN_BROADCAST = UNIT_LB_BROADCAST + 1;
    byte UNIT_KG_BROADCAST_NEW = 0x00;
    byte UNIT_JIN_BROADCAST_NEW = 0x01;
    byte UNIT_LB_BROADCAST_NEW = 0x02;
    byte UNIT_ST_BROADCAST_NEW = 0x03;

    double BROADCAST_WEIGHT_RATIO = 100.0;
    double BROADCAST_WEIGHT_RATIO_DEFAUT = 10.0;

    int BROADCAST_DEVICE_TYPE_FOODIEDT = 0;
    int BROADCAST_DEVICE_TYPE_WEIGHT = BROADCAST_DEVICE_TYPE_FOODIEDT +1;


    /**
     * Five seconds, held in milliseconds.
     */
    long TIME_CONNECTED_OUT_MILLS = 5000;
}
