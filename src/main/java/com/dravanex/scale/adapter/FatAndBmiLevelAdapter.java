package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/** The body-fat and BMI levels that the scale shows for a reading. */
public interface FatAndBmiLevelAdapter {
    int getBodyfatLevel(BleScaleData data);

    int getBmiLevel(BleScaleData data);
}
