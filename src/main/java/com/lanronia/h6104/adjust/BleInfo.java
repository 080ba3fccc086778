/*
 * Device info extended with a start and end index and its own TimerInfo, created in the
 * constructor. getCurrentColor derives the displayed color from the current mode.
 */
package com.lanronia.h6104.adjust;

import android.graphics.Color;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6104.ble.SubModeColor;

public class BleInfo extends BaseBleIotInfo {
    public int startIndex;
    public int endIndex;
    public TimerInfo timerInfo;

    BleInfo(String model, String device, String version, String bleAddress, String bleName, String brand, String deviceName, String sku) {
        super(model, device, version, bleAddress, bleName, brand, deviceName, sku);
        timerInfo = new TimerInfo();
    }

    /**
     * Returns black when there is no mode or when the sub mode is not a SubModeColor. In
     * temperature mode it returns getColorTem(); otherwise it returns the RGB color.
     */
    public int getCurrentColor() {
        if (mode == null) {
            return Color.BLACK;
        }
        ISubMode iSubMode = mode.subMode;
        if (iSubMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) iSubMode;
            return subModeColor.isColorTem() ? subModeColor.getColorTem() : subModeColor.getColor();
        }
        return Color.BLACK;
    }
}
