/*
 * Scenes sub mode, code 0x04: the scene travels as the ordinal of ScenesType in the second byte of
 * a 6-byte frame. restore takes the cached scene from StorageInfra but swaps it for gm when it is
 * not in the list allowed for the connected device. That list is Constant.allScenes for an H6001
 * SKU and Constant.combinedScenes otherwise. The enum also holds preset scene subsets and a
 * bounds-checked ordinal lookup.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.ble.BleCommFlag;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.sku.Sku;

public class ScenesMode extends SubMode {

    private static final String TAG = "ScenesMode";

    public ScenesType sceneType = ScenesType.gm;

    @Override
    public void parseBytes(byte[] bytes) {
        // An ordinal of 16 or more overruns the constants array and throws, and the catch turns
        // that into gm. Example: byte 3 gives party.
        int ordinal = BleUtil.getUnsignedByte(bytes[1]);
        try {
            ScenesType[] enumConstants = ScenesType.class.getEnumConstants();
            sceneType = enumConstants[ordinal];
        } catch (Exception e) {
            sceneType = ScenesType.gm;
        }
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[6];
        bytes[0] = (byte) 0x04;
        // The wire value is the declaration position, so reordering or inserting constants changes
        // both what is sent and how replies decode.
        bytes[1] = (byte) sceneType.ordinal();
        return bytes;
    }

    /**
     * Both fallbacks are gm, so the two restore branches differ only in which allowed list they
     * check.
     */
    private static final ScenesType fallbackH6001 = ScenesType.gm;
    private static final ScenesType fallbackType = ScenesType.gm;

    @Override
    public void restore() {
        ScenesMode cachedMode = StorageInfra.get(ScenesMode.class);
        if (cachedMode == null) {
            return;
        }
        // Uses the SKU flag held by BleCommFlag, so the result depends on which device is
        // registered when restore runs.
        boolean isH6001 = BleCommFlag.getInstance().isSku(Sku.H6001.name());
        Log.i(TAG, "isH6001 = " + isH6001);

        ScenesType cachedType = cachedMode.sceneType;

        // Fall back when the cached scene is not supported by the connected device
        if (isH6001) {
            if (!Constant.allScenes.contains(cachedType)) {
                cachedType = fallbackH6001;
            }
        } else {
            if (!Constant.combinedScenes.contains(cachedType)) {
                cachedType = fallbackType;
            }
        }
        this.sceneType = cachedType;
    }

    @Override
    public SubModeType getType() {
        return SubModeType.scenes;
    }

    public enum ScenesType {
        gm, sunset, nl, party, film, date, warm, romantic, blinking, cl, breath, dazzling, lively, reading, relax, snow;

        public static ScenesType[] stripSupportScenesTypes = {gm, sunset, film, date, romantic, blinking, cl};

        public static ScenesType[] stripSupport8ScenesTypes = {gm, sunset, film, date, romantic, blinking, cl, snow};

        public static ScenesType[] bulbSupportScenesTypes = {lively, reading, relax, romantic, breath, gm, sunset, dazzling};

        /**
         * Same result as values()[ordinal] for valid input, but an out-of-range ordinal is logged
         * and mapped to gm instead of throwing.
         */
        public static ScenesType byOrdinal(int ordinal) {
            ScenesType[] values = ScenesType.values();
            for (ScenesType type : values) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            LogInfra.Log.e(TAG, "ordinal = " + ordinal + " is not support ScenesType");
            return ScenesType.gm;
        }

    }
}
