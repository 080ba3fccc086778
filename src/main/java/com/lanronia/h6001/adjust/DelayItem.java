/*
 * List dialog entries for a delay given in minutes: createItems builds the fixed choices and
 * getLabel shows each one as off, minutes or whole hours.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.h6001.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DelayItem extends ListDialog.ListItem {
    public int mins;
    public DelayItem(int mins) {
        this.mins = mins;
    }

    public static List<DelayItem> createItems() {
        List<DelayItem> items = new ArrayList<>();
        // 延时调整
        // 0-关闭
        items.add(new DelayItem(0));
        // Outside CI mode the list is 0, 15, 30, 45, 60, 120, 180 and 240 minutes; the 1 minute
        // entry is added only in CI mode.
        if (RunMode.isCiMode()) {
            items.add(new DelayItem(1));
        }
        items.add(new DelayItem(15));
        items.add(new DelayItem(30));
        items.add(new DelayItem(45));
        items.add(new DelayItem(60));
        items.add(new DelayItem(120));
        items.add(new DelayItem(180));
        items.add(new DelayItem(240));
        return items;
    }

    @Override
    public String getLabel() {
        // 0 is the off entry and shows the close label, not "0 mins".
        if (mins == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (mins < 60) {
            return this.mins + " " + ResUtil.getString(R.string.mins);
        } else {
            // Whole hours by integer division, for example 180 becomes 3; every listed value of 60
            // or more is a multiple of 60.
            int hour = mins/60;
            return hour + " " +  ResUtil.getString(R.string.hours);
        }

    }
}
