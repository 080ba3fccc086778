/*
 * Records when each device last raised a low-battery warning, and decides whether another is due.
 * A warning is due when the address has no record, or when its recorded time falls on a different
 * calendar day from now in the default time zone.
 */
package com.lanronia.base2newth.bbq.model;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Calendar;
import java.util.HashMap;

public class LowBatteryConfig extends AbsConfig {
    // value-时间戳
    private final HashMap<String,Long> lowBatteries = new HashMap<>();

    /**
     * Compares year, month and day of month in the default time zone. So 23:59 and 00:01 the next
     * day count as different days although only two minutes apart.
     */
    private boolean isSameDay(long oldTime) {
        final Calendar oldDate = Calendar.getInstance();
        oldDate.setTimeInMillis(oldTime);
        //取一个旧时间点的年/月/日/天
        final int oldYear =    oldDate.get(Calendar.YEAR);
        final int oldMonth =   oldDate.get(Calendar.MONTH);
        final int oldDay =     oldDate.get(Calendar.DAY_OF_MONTH);
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        //取当前时间点的年/月/日/天
        final int currentYear =    currentDate.get(Calendar.YEAR);
        final int currentMonth =   currentDate.get(Calendar.MONTH);
        final int currentDay =     currentDate.get(Calendar.DAY_OF_MONTH);

        return oldYear == currentYear && oldMonth == currentMonth && oldDay == currentDay;
    }

    public static LowBatteryConfig read() {
        final LowBatteryConfig lowBatteryConfig = StorageInfra.get(LowBatteryConfig.class);
        if (lowBatteryConfig == null) {
            final LowBatteryConfig created = new LowBatteryConfig();
            created.writeDef();
            return created;
        }
        return lowBatteryConfig;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Overwrites any earlier time for the address and writes the config.
     */
    public void addLowBatteries(String address,long time) {
        lowBatteries.put(address,time);
        writeDef();
    }



    /**
     * A null or empty address never warns. A record from earlier today returns false, and one from
     * yesterday returns true.
     */
    public boolean isNeedWarning(String address) {
        if (TextUtils.isEmpty(address)) return false;
        final Long time = lowBatteries.get(address);
        if(time==null)return true;
        //同一天内才会拦截
        return !isSameDay(time);
    }

}
