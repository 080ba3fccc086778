/*
 * Maps a product code string to UUID constants. The H6101 and H6104 names get one service and
 * characteristic pair, and any other string, including null, gets the other pair.
 */
package com.solritor.lightbelt.util;

import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.sku.Sku;

import java.util.UUID;

public class UUIDUtil {

    public static UUID getServiceUuid(String sku) {
        boolean normalType = Sku.H6101.name().equals(sku) || Sku.H6104.name().equals(sku);
        if (normalType) {
            return Constant.serviceUuid;
        } else {
            return Constant.serviceUuidA;
        }
    }

    public static UUID getCharacteristicUuid(String sku){
        boolean normalType = Sku.H6101.name().equals(sku) || Sku.H6104.name().equals(sku);
        if (normalType) {
            return Constant.characteristicUuid;
        } else {
            return Constant.serviceUuidB;
        }
    }
}
