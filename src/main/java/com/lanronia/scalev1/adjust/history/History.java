/*
 * A list item that is either a date header (type 0), built from a timestamp, or a Scale record
 * (type 1), with a selection flag for the list.
 */
package com.lanronia.scalev1.adjust.history;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.scalev1.db.Scale;

import java.util.Calendar;

public class History {
    private int[] date;
    public String timeText;
    public Scale scale;
    public boolean selected;
    public int type = 0;

    private int[] toDateParts(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months count from 0, so one is added; a March timestamp gives month 3.
        return new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Shows month and day when the timestamp falls in the current year, and year, month and day
     * otherwise.
     */
    public History(long time) {
        date = toDateParts(time);
        int curYear = toDateParts(System.currentTimeMillis())[0];
        if (curYear == date[0]) {
            timeText = TimeFormatM.getInstance().formatMonthDayMillis(time);
        } else {
            timeText = TimeFormatM.getInstance().formatYearMonthDayMillis(time);
        }
    }

    public History(Scale scale) {
        this.type = 1;
        this.scale = scale;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public boolean isScale() {
        return type == 1;
    }
    
    /**
     * Only items built from a timestamp set date, so call this only on date headers, with tmp
     * holding year, one-based month and day.
     */
    public boolean isSameDate(int[] tmp) {
        return date[0] == tmp[0] && date[1] == tmp[1] && date[2] == tmp[2];
    }
}
