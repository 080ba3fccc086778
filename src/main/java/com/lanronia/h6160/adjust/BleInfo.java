/*
 * Device state that adds brightness, color temperature and timer info to the shared BLE/iot info,
 * and derives the displayed color from the current mode.
 */
package com.lanronia.h6160.adjust;

import android.graphics.Color;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.ble.SubModeColor;

public class BleInfo extends BaseBleIotInfo {
    public int brightness;
    public int colorTemp;
    public TimerInfo timerInfo;

    BleInfo(String sku, String type, String deviceName, String ver, String subVer, String bleAddress, String extLastJson, String extSettingJson) {
        super(sku, type, deviceName, ver, subVer, bleAddress, extLastJson, extSettingJson);
        // Created here so timerInfo is non-null once constructed.
        timerInfo = new TimerInfo();
    }

    /**
     * Color of the current color mode; black when there is no mode or it is not a color mode.
     */
    public int getColor() {
        int color = Color.BLACK;
        if (mode == null) {
            return color;
        }
        ISubMode iSubMode = mode.subMode;
        if (iSubMode instanceof SubModeColor) {
            SubModeColor sub = (SubModeColor) iSubMode;
            // When the second color is flagged it wins: a mode with useSecondColor true reports
            // getSecondColor(), not getColor().
            if (sub.isUseSecondColor()) {
                color = sub.getSecondColor();
            } else {
                color = sub.getColor();
            }
        }
        return color;
    }
}
