/*
 * Records, per device, the time of a low-battery event and decides from it whether a warning is
 * due. addLowBatteries() stores the time and calls writeDef(). isNeedWarning() answers true unless
 * the stored time falls on today's date.
 */
package com.lanronia.pact_bbqv1.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Calendar;
import java.util.HashMap;

public class LowBatteryConfig extends AbsConfig {
    private final HashMap<String, Long> lowBatteries = new HashMap<>();

    /**
     * Compares the year, month and day of the given millisecond time with those of now, in the
     * default Calendar time zone. For example, 23:59 yesterday and 00:01 today count as different
     * days.
     */
    private boolean isSameDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        return year == nowYear && month == nowMonth && day == nowDay;
    }

    public static LowBatteryConfig read() {
        LowBatteryConfig lbc = StorageInfra.get(LowBatteryConfig.class);
        if (lbc == null) {
            lbc = new LowBatteryConfig();
            lbc.writeDef();
        }
        return lbc;
    }

    public void addLowBatteries(String device, long time) {
        lowBatteries.put(device, time);
        writeDef();
    }

    /**
     * A null or empty device never warns, and an unknown device always does. A device recorded
     * earlier today does not warn, while one recorded on any earlier day does.
     */
    public boolean isNeedWarning(String device) {
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        Long value = lowBatteries.get(device);
        if (value == null) {
            return true;
        }
        return !isSameDay(value);
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
