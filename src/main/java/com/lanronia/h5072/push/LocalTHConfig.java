/*
 * Holds the temperature or humidity alert state for one key: the current low, normal or high type,
 * plus separate last-warning times for high and low. Each direction can therefore warn at most
 * once per ten minutes, independently of the other.
 */
package com.lanronia.h5072.push;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

@KeepNoProguard
public final class LocalTHConfig {
    private String uuid;
    private Type type;
    private long lastWarningHighTime;
    private long lastWarningLowTime;

    /**
     * The third argument is stored as the high time or the low time, depending on type. For
     * normal, both times stay 0.
     */
    public LocalTHConfig(String uuid, Type type, long lastWarningHighTime) {
        this.uuid = uuid;
        this.type = type;
        if (Type.high.equals(type)) {
            this.lastWarningHighTime = lastWarningHighTime;
        } else if (Type.low.equals(type)) {
            this.lastWarningLowTime = lastWarningHighTime;
        }
    }

    public Type getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The new type is recorded first, even when no warning follows. Unlike the battery config, a
     * repeated high or low reading can warn again. Example: a high at t=0 and another high 5 min
     * later give false. A high 10 min (600000 ms) after the first gives true and moves
     * lastWarningHighTime.
     */
    public synchronized boolean setType(Type type, long curWarningTime) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "type = " + type + " ; curWarningTime = " + curWarningTime + " ; lastWarningHighTime = " + lastWarningHighTime + " ; lastWarningLowTime = " + lastWarningLowTime);
        }
        this.type = type;
        if (!Type.needWarning(type)) {
            return false;
        }
        if (Type.high.equals(type)) {
            if (Math.abs(curWarningTime - lastWarningHighTime) < 10 * 60 * 1000) {
                return false;
            }
            lastWarningHighTime = curWarningTime;
            return true;
        }
        if (Type.low.equals(type)) {
            if (Math.abs(curWarningTime - lastWarningLowTime) < 10 * 60 * 1000) {
                return false;
            }
            lastWarningLowTime = curWarningTime;
            return true;
        }
        return false;
    }

    public enum Type {
        low,
        normal,
        high,
        ;

        public static boolean needWarning(Type type) {
            return low.equals(type) || high.equals(type);
        }
    }
}
