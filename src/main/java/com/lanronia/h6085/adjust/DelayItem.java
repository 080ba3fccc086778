/*
 * Builds the fixed menu of delay-off durations shown by ListDialog and labels each entry; minutes
 * is the value AdjustAc matches against and sends.
 */
package com.lanronia.h6085.adjust;

import com.lanronia.h6085.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DelayItem extends ListDialog.ListItem {

    public int minutes;

    public DelayItem(int minutes) {
        super();
        this.minutes = minutes;
    }

    public static List<DelayItem> buildDelayItems() {
        List<DelayItem> delayItems = new ArrayList<>();
        delayItems.add(new DelayItem(0));
        // The 1-minute entry exists only in CI mode and shifts every later index by one.
        if (RunMode.isCiMode()) delayItems.add(new DelayItem(1));
        delayItems.add(new DelayItem(15));
        delayItems.add(new DelayItem(30));
        delayItems.add(new DelayItem(45));
        delayItems.add(new DelayItem(60));
        delayItems.add(new DelayItem(60 * 2));
        delayItems.add(new DelayItem(60 * 3));
        delayItems.add(new DelayItem(60 * 4));
        return delayItems;
    }

    @Override
    public String getLabel() {
        // Zero gets a fixed string; hours use integer division, so 120 gives "2" followed by the
        // hours text.
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (minutes < 60) {
            return this.minutes + " " + ResUtil.getString(R.string.mins);
        } else {
            return minutes / 60 + " " + ResUtil.getString(R.string.hours);
        }
    }
}
