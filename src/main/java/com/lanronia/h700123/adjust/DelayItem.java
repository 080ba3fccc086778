/*
 * List entry for a delay in minutes, labeled as off, minutes or whole hours, with a fixed list of
 * choices.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.h700123.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DelayItem extends ListDialog.ListItem {
    public int value;

    @Override
    public String getLabel() {
        // 0 shows the off text and 1 to 59 show minutes. Values of 60 and above show hours by
        // integer division, so 120 gives 2 and 90 would show 1.
        if (value == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (value < 60) {
            return value + " " + ResUtil.getString(R.string.mins);
        } else {
            return (value / 60) + " " + ResUtil.getString(R.string.hours);
        }
    }

    public DelayItem(int value) {
        this.value = value;
    }

    public static List<DelayItem> getDelayItems() {
        List<DelayItem> result = new ArrayList<>();
        result.add(new DelayItem(0));
        // The one-minute choice is offered only in CI run mode.
        if (RunMode.isCiMode()) {
            result.add(new DelayItem(1));
        }
        result.add(new DelayItem(15));
        result.add(new DelayItem(30));
        result.add(new DelayItem(45));
        result.add(new DelayItem(60));
        result.add(new DelayItem(120));
        result.add(new DelayItem(180));
        result.add(new DelayItem(240));
        return result;
    }
}
