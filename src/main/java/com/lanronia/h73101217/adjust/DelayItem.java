/*
 * Delay-close choices for a ListDialog. getDefaultItems builds the minute values in ascending
 * order, and getLabel turns each value into its display text.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.h73101217.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DelayItem extends ListDialog.ListItem {

    public int minutes;

    public DelayItem(int minutes) {
        this.minutes = minutes;
    }

    public static List<DelayItem> getDefaultItems() {
        List<DelayItem> list = new ArrayList<>();
        // Zero comes first. The 1-minute entry is added only when running in CI mode.
        list.add(new DelayItem(0));
        if(RunMode.isCiMode()){
            list.add(new DelayItem(1));
        }
        list.add(new DelayItem(15));
        list.add(new DelayItem(30));
        list.add(new DelayItem(45));
        list.add(new DelayItem(60));
        list.add(new DelayItem(120));
        list.add(new DelayItem(180));
        list.add(new DelayItem(240));
        list.add(new DelayItem(360));
        list.add(new DelayItem(480));
        return list;
    }

    @Override
    public String getLabel() {
        // Values below 60 show minutes, so 45 gives "45 " plus R.string.mins. Values of 60 and
        // above show whole hours by integer division, so 120 gives "2 " plus R.string.hours. All
        // list values from 60 up are multiples of 60.
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (minutes < 60) {
            return minutes + " " + ResUtil.getString(R.string.mins);
        }
        return minutes / 60 + " " + ResUtil.getString(R.string.hours);
    }
}
