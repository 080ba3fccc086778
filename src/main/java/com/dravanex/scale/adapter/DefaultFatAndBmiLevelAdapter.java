package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/** Levels 1 low, 2 standard, 3 high, 4 very high: body fat at 10/20/30 %, BMI at 18.5/25/30. */
public class DefaultFatAndBmiLevelAdapter implements FatAndBmiLevelAdapter {
    @Override
    public int getBodyfatLevel(BleScaleData data) {
        return level(data.getBodyfat(), 10, 20, 30);
    }

    @Override
    public int getBmiLevel(BleScaleData data) {
        return level(data.getBmi(), 18.5, 25, 30);
    }

    private static int level(double v, double low, double standard, double high) {
        if (v < low) {
            return 1;
        } else if (v < standard) {
            return 2;
        } else if (v < high) {
            return 3;
        }
        return 4;
    }
}
