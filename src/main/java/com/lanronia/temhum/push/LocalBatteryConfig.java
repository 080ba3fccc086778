/*
 * Tracks battery warning state for one device entry: its key, its current battery band and when
 * the last warning went out. LocalNotifyConfig asks setType whether a band change calls for a
 * warning, then checks isOver1Day, and moves the timestamp only when a push is allowed.
 */
package com.lanronia.temhum.push;

import androidx.annotation.Keep;

@Keep
public final class LocalBatteryConfig {
    private static final long one_day_mills = 24 * 60 * 60 * 1000;
    String uuid;
    private long lastWarnTimeStamp;
    private Type type;


    public LocalBatteryConfig(String uuid, Type type) {
        this.uuid = uuid;
        this.type = type;
    }

    /**
     * lastWarnTimeStamp starts at 0, so the first check always passes; Math.abs also lets a clock
     * moved back by a day or more count as a day passed.
     */
    public boolean isOver1Day() {
        long curTimeStamp = System.currentTimeMillis();
        long value = Math.abs(curTimeStamp - lastWarnTimeStamp);
        return value >= one_day_mills;
    }

    /**
     * Returns false when the band is unchanged, so staying in the same band never warns twice;
     * otherwise it stores the band and returns whether that band warns.
     */
    public boolean setType(Type type) {
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return Type.needWarning(this.type);
    }

    public void updateWarnTimeStamp() {
        this.lastWarnTimeStamp = System.currentTimeMillis();
    }


    public enum Type {
        battery_normal,
        battery_20,
        battery_15,
        battery_10,
        battery_5;

        /**
         * Never returns battery_normal: for example 50 gives battery_20, 12 gives battery_15, 8
         * gives battery_10, and 5 or below gives battery_5.
         */
        public static Type getTypeByBattery(int battery) {
            if (battery > 15) {
                return battery_20;
            }
            if (battery > 10) {
                return battery_15;
            }
            if (battery > 5) {
                return battery_10;
            }
            return battery_5;
        }

        public static boolean needWarning(Type type) {
            return !battery_normal.equals(type);
        }
    }

}
