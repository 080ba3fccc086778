package com.yolanda.health.qnblesdk.constant;

/** The weight units that the SDK's config and conversions take (indexes that Unit.getRealUnit maps). */
public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
    int WEIGHT_UNIT_JIN = 2;
    int WEIGHT_UNIT_ST = 3;
}
