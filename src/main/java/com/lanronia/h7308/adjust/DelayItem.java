/*
 * One entry in the delay-close picker, holding a minute count and building its label; getItems
 * returns the fixed list that AdjustAc offers.
 */
package com.lanronia.h7308.adjust;

import com.lanronia.h7308.R;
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

    @Override
    public String getLabel() {
        // 0 shows the delay-close text and values under 60 show minutes. Larger values show whole
        // hours by integer division, which is exact for the listed values, all multiples of 60.
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else {
            if (minutes < 60) {
                return minutes + " " + ResUtil.getString(R.string.mins);
            } else {
                return minutes / 60 + " " + ResUtil.getString(R.string.hours);
            }
        }
    }

    public static List<DelayItem> getItems() {
        List<DelayItem> items = new ArrayList<>();
        items.add(new DelayItem(0));
        // A 1-minute entry is added only in CI run mode, which shifts every later index by one.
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
        items.add(new DelayItem(360));
        items.add(new DelayItem(480));
        return items;
    }
}
