/*
 * A row in the delay-close list that holds a number of minutes. createItems builds the fixed
 * choices, adding a 1-minute option only in CI mode, and getLabel turns the minutes into display
 * text.
 */
package com.lanronia.h7014.adjust;

import com.lanronia.h7014.R;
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

    public static List<DelayItem> createItems() {
        List<DelayItem> items = new ArrayList<>();
        // Zero comes first and stands for off. The optional CI item shifts every later index by
        // one.
        items.add(new DelayItem(0));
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
        // Zero shows the off description, values under 60 show as minutes (45 becomes "45 " plus
        // the mins string), and larger values show as whole hours through integer division (120
        // becomes "2 " plus the hours string). Every option from createItems that is 60 or above
        // is an exact number of hours.
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (minutes < 60) {
            return minutes + " " + ResUtil.getString(R.string.mins);
        } else {
            return minutes / 60 + " " + ResUtil.getString(R.string.hours);
        }
    }
}
