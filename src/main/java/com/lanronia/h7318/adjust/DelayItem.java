/*
 * Delay-close choices for a list dialog: createItems builds the fixed set of minute values, and
 * getLabel turns each into display text.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.h7318.R;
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
        items.add(new DelayItem(0));
        // The 1-minute option is offered only when RunMode.isCiMode() is true; the rest run in
        // ascending order up to 480 minutes.
        if (RunMode.isCiMode()) {
            items.add(new DelayItem(1));
        }
        items.add(new DelayItem(15));
        items.add(new DelayItem(30));
        items.add(new DelayItem(45));
        items.add(new DelayItem(60));
        items.add(new DelayItem(60 * 2));
        items.add(new DelayItem(60 * 3));
        items.add(new DelayItem(60 * 4));
        items.add(new DelayItem(60 * 6));
        items.add(new DelayItem(60 * 8));
        return items;
    }

    @Override
    public String getLabel() {
        // 0 uses the delay_close_des text, values under 60 show minutes, and 60 or more show whole
        // hours by integer division; for example, 240 gives "4 " plus the hours text.
        if (minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        } else if (minutes < 60) {
            return minutes + " " + ResUtil.getString(R.string.mins);
        } else {
            return (minutes / 60) + " " + ResUtil.getString(R.string.hours);
        }
    }
}
