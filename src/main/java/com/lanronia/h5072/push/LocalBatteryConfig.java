/*
 * Tracks the battery alert state for one device and alert kind: the current battery level bucket
 * and the time of the last warning. setType reports whether the bucket changed into a warning
 * level, and isOver1Day limits such warnings to one a day.
 */
package com.lanronia.h5072.push;

import androidx.annotation.Keep;

@Keep
public final class LocalBatteryConfig {

    public LocalBatteryConfig(String uuid,Type type){
        this.uuid = uuid;
        this.type = type;
    }

    String uuid;
    private Type type;

    private long lastWarnTimeStamp;
    private static final long one_day_mills = 1L * 24 * 60 * 60 * 1000;

    /**
     * Uses the absolute difference, so a clock moved back by more than a day also passes. A new
     * object still has lastWarnTimeStamp 0, so this is true until updateWarnTimeStamp runs.
     */
    public boolean isOver1Day(){
        return Math.abs(System.currentTimeMillis() - lastWarnTimeStamp) >= one_day_mills;
    }

    /**
     * Gives true only when the type really changes and the new type is a warning level. The same
     * type again gives false and leaves the state as it was. The argument must not be null,
     * because equals is called on it.
     */
    public boolean setType(Type type) {
        if(type.equals(this.type)){
            return false;
        }
        this.type = type;
        return Type.needWarning(type);
    }

    public void updateWarnTimeStamp(){
        this.lastWarnTimeStamp = System.currentTimeMillis();

    }

    public enum Type {
        battery_normal,//无需提醒
        battery_20,//20%
        battery_15,//15%
        battery_10,//10%
        battery_5,//5%
        ;

        /**
         * Examples: 16 gives battery_20, 12 gives battery_15, 6 gives battery_10, and 5 or less
         * gives battery_5. battery_normal is never returned, so any value, even 100, maps to a
         * warning bucket.
         */
        public static Type getTypeByBattery(int battery) {
            if (battery > 15) {
                return battery_20;
            } else if (battery > 10) {
                return battery_15;
            } else if (battery > 5) {
                return battery_10;
            } else {
                return battery_5;
            }
        }

        public static boolean needWarning(Type type){
            return !battery_normal.equals(type);
        }
    }
}
