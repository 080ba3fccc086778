/*
 * Per-device battery alarm state: the last battery band plus the time of the last pushed warning.
 * LocalNotifyConfig uses it to push only on a band change into a warning band, and at most once a
 * day.
 */
package com.lanronia.h5074.push;

import androidx.annotation.Keep;

@Keep
public final class LocalBatteryConfig {

    String uuid;
    private Type type;
    /**
     * Zero until the first warning is pushed, so the first isOver1Day check passes.
     */
    private long lastWarnTimeStamp;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long one_day_mills = 24 * 60 * 60 * 1000;

    public LocalBatteryConfig(String uuid, Type type) {
        this.uuid = uuid;
        this.type = type;
    }

    public boolean isOver1Day(){
        return Math.abs(System.currentTimeMillis() - lastWarnTimeStamp) >= one_day_mills;
    }

    /**
     * 返回是否需要立即推送；若此包模式更改为低电量模式则需要立即推送
     *
     * @param type 电量状态
     */
    public boolean setType(Type type) {
        // Reporting the same band as before returns false, so only a change can trigger a push.
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return Type.needWarning(type);
    }

    public void updateWarnTimeStamp(){
        lastWarnTimeStamp = System.currentTimeMillis();
    }

    public enum Type {
        battery_normal, battery_20, battery_15, battery_10, battery_5;

        /**
         * Bands by threshold: 16 and above gives battery_20, 11 to 15 gives battery_15, 6 to 10
         * gives battery_10, and anything lower gives battery_5. battery_normal is never returned
         * here.
         */
        public static Type getTypeByBattery(int battery) {
            if (battery > 15) {
                return battery_20;
            } else if (battery > 10) {
                return battery_15;
            } else if (battery > 5) {
                return battery_10;
            }
            return battery_5;
        }

        public static boolean needWarning(Type type) {
            return !battery_normal.equals(type);
        }
    }
}
