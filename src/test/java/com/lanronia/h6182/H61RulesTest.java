package com.lanronia.h6182;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Rules the strips' jobs rest on: the Wi-Fi name and password lengths a strip takes follow its BLE
 * and Wi-Fi firmware (H6160, H6159), and the H6104's calibration steps and direction setting
 * follow its firmware.
 */
public class H61RulesTest {

    @Test
    public void wifiNameAndPasswordLimitsNeedBothNewFirmwares() {
        // BLE firmware from 1.02.14 and Wi-Fi firmware from 1.00.24 take 32 / 64 characters
        assertArrayEquals(new int[]{32, 64}, com.lanronia.h6160.sku.Sku.getPackRange("1.02.14", "1.00.24"));
        assertArrayEquals(new int[]{31, 31}, com.lanronia.h6160.sku.Sku.getPackRange("1.02.13", "1.00.30"));
        assertArrayEquals(new int[]{31, 31}, com.lanronia.h6160.sku.Sku.getPackRange("1.03.00", "1.00.23"));
        assertArrayEquals(new int[]{32, 64}, com.lanronia.h6159.sku.Sku.getEffectRange("1.02.14", "1.00.24"));
        assertArrayEquals(new int[]{31, 31}, com.lanronia.h6159.sku.Sku.getEffectRange("1.02.13", "1.00.24"));
    }

    @Test
    public void h6104CalibrationStepsAndDirectionFollowItsFirmware() {
        // the new calibration instructions from hardware 1.01.02, the direction setting from firmware 1.01.40
        assertTrue(com.lanronia.h6104.sku.Sku.isSupportNewFeature("H6104", "1.01.02"));
        assertFalse(com.lanronia.h6104.sku.Sku.isSupportNewFeature("H6104", "1.01.01"));
        assertTrue(com.lanronia.h6104.sku.Sku.isSupportFeature10140("H6104", "1.01.40"));
        assertFalse(com.lanronia.h6104.sku.Sku.isSupportFeature10140("H6104", "1.01.39"));
        // only for the H6104, and never without a version
        assertFalse(com.lanronia.h6104.sku.Sku.isSupportFeature10140("H6182", "1.02.00"));
        assertFalse(com.lanronia.h6104.sku.Sku.isSupportNewFeature("H6104", ""));
    }
}
