/*
 * Stores, per device address, the time of the last low-battery warning and decides whether another
 * warning is due. read loads the object from StorageInfra, and addLowBatteries persists it with
 * writeDef after each change. A warning recorded today therefore suppresses further warnings for
 * that address until the calendar day changes.
 */
package com.lanronia.tool.barbecue.sku;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Calendar;
import java.util.HashMap;

public class LowBatteryConfig extends AbsConfig {

    private HashMap<String, Long> lowBatteries = new HashMap<>();

    /**
     * Compares year, month and day of the given time and of now in the default calendar, e.g.
     * 23:59 yesterday against 00:01 today differs in day and gives false.
     */
    private boolean isSameDay(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        int y = instance.get(Calendar.YEAR);
        int m = instance.get(Calendar.MONTH);
        int d = instance.get(Calendar.DAY_OF_MONTH);

        instance.setTimeInMillis(System.currentTimeMillis());
        int ny = instance.get(Calendar.YEAR);
        int nm = instance.get(Calendar.MONTH);
        int nd = instance.get(Calendar.DAY_OF_MONTH);

        if ((y == ny) && (m == nm) && (nd == d)) {
            return  true;
        }
        return false;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Falls back to a fresh config and saves it when none is stored, so callers never get null.
     */
    public static LowBatteryConfig read() {
        LowBatteryConfig config = StorageInfra.get(LowBatteryConfig.class);
        if (config == null) {
            config = new LowBatteryConfig();
            config.writeDef();
        }
        return config;
    }

    public void addLowBatteries(String address, long time) {
        lowBatteries.put(address, time);
        writeDef();
    }

    /**
     * A null or empty device never warns and an unknown device always does; otherwise a warning is
     * due only on a different calendar day from the last one recorded.
     */
    public boolean isNeedWarning(String device) {
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        Long lastTime = lowBatteries.get(device);

        if (lastTime == null) {
            return  true;
        }

        return !isSameDay(lastTime);
    }
}
