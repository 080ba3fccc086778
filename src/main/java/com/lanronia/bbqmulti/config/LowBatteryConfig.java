/*
 * Limits low-battery warnings to once per calendar day per sku. addLowBatteries records the time
 * of a warning and writes the config, and isNeedWarning compares the recorded time with today's
 * date.
 */
package com.lanronia.bbqmulti.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Calendar;
import java.util.HashMap;

public class LowBatteryConfig extends AbsConfig {

    private final HashMap<String, Long> lowBatteries = new HashMap<>();

    /**
     * Compares year, month and day in the default time zone, so 23:59 and 00:01 the next day count
     * as different days, even though they are two minutes apart.
     */
    private boolean isSameDay(long lastTime) {
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(lastTime);

        int lastY = lastCal.get(Calendar.YEAR);
        int lastM = lastCal.get(Calendar.MONTH);
        int lastD = lastCal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return lastY == calendar.get(Calendar.YEAR) && lastM == calendar.get(Calendar.MONTH) && lastD == calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public static LowBatteryConfig read() {
        LowBatteryConfig config = StorageInfra.get(LowBatteryConfig.class);
        if (config == null) {
            config = new LowBatteryConfig();
            config.writeDef();
        }
        return config;
    }

    public void addLowBatteries(String sku, long lastTime) {
        lowBatteries.put(sku, lastTime);
        writeDef();
    }

    /**
     * A null or empty sku never warns. An sku with no recorded time always warns.
     */
    public boolean isNeedWarning(String sku) {
        if (TextUtils.isEmpty(sku)) return false;
        Long lastTime = lowBatteries.get(sku);
        if (lastTime == null) return true;
        return !isSameDay(lastTime);
    }
}
