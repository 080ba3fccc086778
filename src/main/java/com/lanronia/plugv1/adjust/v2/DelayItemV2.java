/*
 * Builds the choices for the delay-close list and labels each one. UiV2 rebuilds this list on
 * every delay click and picks the entry whose minutes equal the device's current delay.
 */
package com.lanronia.plugv1.adjust.v2;

import com.lanronia.plugv1.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

class DelayItemV2 extends ListDialog.ListItem {

  public int minutes;

  public DelayItemV2(int minutes) {
    this.minutes = minutes;
  }

  public static List<DelayItemV2> createDefaultItems() {
    List<DelayItemV2> items = new ArrayList<>();
    items.add(new DelayItemV2(0));
    // The 1-minute entry exists only when RunMode.isCiMode() is true, so every later index shifts
    // by one between modes.
    if (RunMode.isCiMode()) {
      items.add(new DelayItemV2(1));// 1分钟
    }
    items.add(new DelayItemV2(15));
    items.add(new DelayItemV2(30));
    items.add(new DelayItemV2(45));
    items.add(new DelayItemV2(60));
    items.add(new DelayItemV2(120));
    items.add(new DelayItemV2(180));
    items.add(new DelayItemV2(240));
    return items;
  }

  @Override
  public String getLabel() {
    if (minutes == 0) {
      return ResUtil.getString(R.string.delay_close_des);
    }
    if (minutes < 60) {
      return minutes + " " + ResUtil.getString(R.string.mins);
    }
    // This is integer division: 120 gives 2 and 180 gives 3. Every entry of 60 or more is a whole
    // number of hours, so nothing is dropped.
    int hours = minutes / 60;
    return hours + " " + ResUtil.getString(R.string.hours);
  }
}
