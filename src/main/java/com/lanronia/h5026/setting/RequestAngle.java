/*
 * Settings request carrying a new angle, which SettingAc sends as 0 or 180. It is tagged with type
 * angle.
 */
package com.lanronia.h5026.setting;

public class RequestAngle extends RequestSetting {
    private int angle;

    public RequestAngle(String transaction, String sku, String device, int angle) {
        super(transaction, sku, device);
        this.angle = angle;
        type = SettingType.angle;
    }

    public int getAngle() {
        return angle;
    }
}
