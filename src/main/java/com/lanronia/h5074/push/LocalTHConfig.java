/*
 * Per-key temperature or humidity alarm state: the current band plus separate last-warning times
 * for high and low. setType uses these times to limit pushes in each direction independently.
 */
package com.lanronia.h5074.push;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

@KeepNoProguard
public final class LocalTHConfig {
    private String uuid;
    private Type type;
    private long lastWarningLowTime;
    private long lastWarningHighTime;

    public LocalTHConfig(String uuid, Type type, long lastWarningHighTime) {
        this.uuid = uuid;
        this.type = type;
        // The time argument goes into the slot matching type, so a low type stores it as the low
        // time. For normal, neither slot is set and both stay zero.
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
     * 返回是否需要立即推送
     */
    public synchronized boolean setType(Type type, long lastWarningHighTime) {
        if(LogInfra.openLog()){
            LogInfra.Log.i("warning","type = " + type + " ; curWarningTime = " + lastWarningHighTime + " ; lastWarningHighTime = " + this.lastWarningHighTime + " ; lastWarningLowTime = " + lastWarningLowTime);
        }
        // The type is stored before the checks, so a return to normal is remembered even though it
        // never pushes.
        this.type = type;
        if (!Type.needWarning(type)) {
            return false;
        }

        // same kind of warning at most once every 10 minutes
        if (Type.high.equals(type)) {
            // Example: the last high is at 1,000,000 ms. A new high at 1,300,000 differs by
            // 300,000, which is under 600,000, so it is dropped. One at 1,700,000 pushes and
            // becomes the new reference. Math.abs also drops times falling just before the stored
            // one.
            if (Math.abs(lastWarningHighTime - this.lastWarningHighTime) < 600000L)
                return false;
            this.lastWarningHighTime = lastWarningHighTime;
            return true;
        } else if (Type.low.equals(type)) {
            if (Math.abs(lastWarningHighTime - this.lastWarningLowTime) < 600000L)
                return false;
            this.lastWarningLowTime = lastWarningHighTime;
            return true;
        }

        return false;
    }

    public enum Type {
        low, normal, high;

        public static boolean needWarning(Type type) {
            return low.equals(type) || high.equals(type);
        }
    }
}
