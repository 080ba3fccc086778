/*
 * Defines weight unit codes with their display strings, plus three lookups between numbering
 * schemes. BleToConfigUnit turns device codes 1–4 into config indexes 0–3. getRealUnit turns
 * config indexes 0–3 into WEIGHT_UNIT_* codes. FoodideToConfigUnit turns its codes 1–4 into the
 * gram, millilitre, ounce and pound-ounce codes.
 */
package com.yolanda.health.qnblesdk.config;

/**
 * 单位类型
 */
public class Unit {

    /**
     * 公斤
     */
    public static final int WEIGHT_UNIT_KG = 1;
    /**
     * Each numeric code has a matching display string except WEIGHT_UNIT_LB_OZ, which has none.
     */
    public static final String WEIGHT_UNIT_KG_STR = "kg";
    /**
     * 斤
     */
    public static final int WEIGHT_UNIT_JIN = 4;
    public static final String WEIGHT_UNIT_JIN_STR = "斤";
    /**
     * 磅
     */
    public static final int WEIGHT_UNIT_LB = 2;
    public static final String WEIGHT_UNIT_LB_STR = "lb";
    /**
     * st
     */
    public static final int WEIGHT_UNIT_ST = 8;
    public static final String WEIGHT_UNIT_ST_STR = "st";
    /**
     * g
     */
    public static final int WEIGHT_UNIT_G = 10;
    public static final String WEIGHT_UNIT_G_STR = "g";
    /**
     * ml
     */
    public static final int WEIGHT_UNIT_ML = 11;
    public static final String WEIGHT_UNIT_ML_STR = "ml";
    /**
     * oz
     */
    public static final int WEIGHT_UNIT_OZ = 12;
    public static final String WEIGHT_UNIT_OZ_STR = "oz";
    /**
     * lb:oz
     */
    public static final int WEIGHT_UNIT_LB_OZ = 13;

    /**
     * 公斤类型
     */
    public static final String SP_WEIGHT_UNIT_KG = "sp_weight_unit_kg";
    /**
     * 斤类型
     */
    public static final String SP_WEIGHT_UNIT_JIN = "sp_weight_unit_jin";
    /**
     * 磅类型
     */
    public static final String SP_WEIGHT_UNIT_LB = "sp_weight_unit_lb";
    /**
     * ST类型
     */
    public static final String SP_WEIGHT_UNIT_ST = "sp_weight_unit_st";

    /**
     * Pairs with getRealUnit: device code 2 gives index 1, and getRealUnit turns that into
     * WEIGHT_UNIT_LB (2). Any code outside 1–4 falls back to index 0, the same result as code 1.
     */
    public static int BleToConfigUnit(int bleUnit) {
        switch (bleUnit) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
        }
        return 0;
    }

    /**
     * Maps index 0–3 to a WEIGHT_UNIT_* code, e.g. 2 becomes WEIGHT_UNIT_JIN (4). Any other value
     * is returned unchanged, so 8 passes through as WEIGHT_UNIT_ST.
     */
    public static int getRealUnit(int unit) {
        int realUnit = unit;
        switch (unit) {
            case 0:
                realUnit = WEIGHT_UNIT_KG;
                break;
            case 1:
                realUnit = WEIGHT_UNIT_LB;
                break;
            case 2:
                realUnit = WEIGHT_UNIT_JIN;
                break;
            case 3:
                realUnit = WEIGHT_UNIT_ST;
                break;
        }
        return realUnit;
    }

    /**
     * Codes 1–4 become WEIGHT_UNIT_G, ML, OZ and LB_OZ (10–13). Anything else yields 0, which
     * matches none of the unit constants.
     */
    public static int FoodideToConfigUnit(int foodideUnit) {
        int unit = 0;
        switch (foodideUnit) {
            case 1:
                unit = 10;
                break;
            case 2:
                unit = 11;
                break;
            case 3:
                unit = 12;
                break;
            case 4:
                unit = 13;
                break;
        }
        return unit;
    }


}
