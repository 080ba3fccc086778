/*
 * Persists the latest time value seen. When a newer one arrives while visible is true, it posts a
 * tab flag event instead of saving at once, and updateTime later saves whatever value is held.
 */
package com.lanronia.base2home.main;

import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

public class SquareNewConfig extends AbsConfig {
    private static final String TAG = SquareNewConfig.class.getSimpleName();
    private long longTime;

    @Override
    protected void initDefaultAttrs() {

    }

    public static SquareNewConfig read() {
        SquareNewConfig ret = StorageInfra.get(SquareNewConfig.class);
        if (ret == null) {
            ret = new SquareNewConfig();
            ret.writeDef();
        }
        return ret;
    }

    public void checkTime(long longTime, boolean visible) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "time:" + longTime + "---needNotify:" + visible);
        }
        // Only strictly newer times act. With 100 held, 200 becomes current; if visible, it posts
        // TabFlagEvent(1, true) and stays unsaved until updateTime, otherwise it is saved now. A
        // value of 100 or less changes nothing.
        boolean needWrite = this.longTime < longTime;
        if (needWrite) {
            this.longTime = longTime;
            if (visible) {
                TabFlagEvent.postTabFlagEvent(1, true);
            } else {
                writeDef();
            }
        }
    }

    public void updateTime() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "updateTime");
        }
        writeDef();
    }

}
