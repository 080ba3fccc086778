/*
 * Holds temperature or humidity warning state for one key: the last reported band and separate
 * last-warning times for high and low. setType stores every new band and decides whether to push,
 * so high and low warnings each get their own ten-minute quiet window.
 */
package com.lanronia.temhum.push;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

@KeepNoProguard
public final class LocalTHConfig {
    private static final String TAG = "LocalTHConfig";
    private String uuid;
    private Type type;
    private long lastWarningHighTime;
    private long lastWarningLowTime;

    /**
     * The third argument sets the high time for a high band and the low time for a low band; a
     * normal band sets neither, leaving both at 0.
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

    public synchronized boolean setType(Type type, long curWarningTime) {
        LogInfra.Log.e(TAG,"type = " + type + " ; curWarningTime = " + curWarningTime + " ; lastWarningHighTime = " + lastWarningHighTime + " ; lastWarningLowTime = " + lastWarningLowTime);
        this.type = type;
        boolean pushAble = Type.needWarning(type);
        if (!pushAble) {
            return false;
        }
        if (Type.high.equals(type)) {
            long ms = curWarningTime - lastWarningHighTime;
            ms = Math.abs(ms);
            // 10 * 60 * 1000 is ten minutes in milliseconds. With high at 0, high again at 5 min
            // returns false, and high at 12 min returns true and moves the mark to 12 min.
            if (ms < 10 * 60 * 1000) {
                return false;
            }
            lastWarningHighTime = curWarningTime;
        } else if (Type.low.equals(type)) {
            long ms = curWarningTime - lastWarningLowTime;
            ms = Math.abs(ms);
            if (ms < 10 * 60 * 1000) {
                return false;
            }
            lastWarningLowTime = curWarningTime;
        }

        return true;
    }

    public enum Type {
        low,
        normal,
        high;

        public static boolean needWarning(Type type) {
            return low.equals(type) || high.equals(type);
        }
    }


}
