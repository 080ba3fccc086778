/*
 * Supplies the auto-off delay choices for a list dialog: buildOptions creates the fixed minute
 * values, and getLabel turns each into display text, so a picked item carries its minute count
 * back to the caller.
 */
package com.lanronia.plugv1.adjust.v1;

import com.lanronia.plugv1.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

class DelayItemV1 extends ListDialog.ListItem {
    public int minutes;

    public DelayItemV1(int minutes) {
        this.minutes = minutes;
    }

    public static List<DelayItemV1> buildOptions() {
        List<DelayItemV1> options = new ArrayList<>();
        options.add(new DelayItemV1(0));
        // The 1-minute option is added only when RunMode reports CI mode, so other runs see the
        // list start 0, 15, 30.
        if (RunMode.isCiMode()) {
            options.add(new DelayItemV1(1));
        }
        options.add(new DelayItemV1(15));
        options.add(new DelayItemV1(30));
        options.add(new DelayItemV1(45));
        options.add(new DelayItemV1(60));
        options.add(new DelayItemV1(120));
        options.add(new DelayItemV1(180));
        options.add(new DelayItemV1(240));
        return options;
    }

    @Override
    public String getLabel() {
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else {
            if (minutes < 60) {
                return minutes + " " + ResUtil.getString(R.string.mins);
            } else {
                // Integer division turns 120 into "2" hours; every listed value from 60 up is a
                // whole number of hours, so nothing is dropped.
                return minutes / 60 + " " + ResUtil.getString(R.string.hours);
            }
        }
    }
}
