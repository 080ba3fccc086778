package com.lanronia.base2home.custom;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.ResUtil;

public class DelayTimeModel extends DialogListModel {

    public int hours;
    public int minutes;
    public String unit;
    private boolean combined = false;

    @Override
    public String getDisplayText() {
        if (hours == 0 && minutes == 0) {
            return ResUtil.getString(R.string.delay_close_des);
        }
        // In combined mode the hours fold into minutes, so 1 h 30 min gives "90 unit". Otherwise
        // any hours hide the minutes.
        return combined ? hours * 60 + minutes + " " + unit : hours > 0 ? hours + " " + unit : minutes + " " + unit;
    }

}
