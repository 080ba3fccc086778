/*
 * One row of a history list: either a skip record (type 1, built from a `Skip`) or a date header
 * (type 0, built from a timestamp). A header's label drops the year when the date falls in the
 * current year. `isSameDate` lets callers group records under a header by year, month and day.
 */
package com.lanronia.skipv1.adjust.history;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.skipv1.db.Skip;

import java.util.Calendar;

public class History {
    public int type = 0;
    public boolean selected;
    public String label;
    public Skip skip;
    private int[] date;

    public History(Skip skip) {
        type = 1;
        this.skip = skip;
    }

    public History(long time) {
        this.date = toDateParts(time);
        int[] currentDate = toDateParts(System.currentTimeMillis());
        // Only the year is compared, so any date in the current calendar year gets the shorter
        // month-day label.
        if (currentDate[0] == this.date[0]) { // 同年
            this.label = TimeFormatM.getInstance().formatMonthDayMillis(time);
        } else {
            this.label = TimeFormatM.getInstance().formatYearMonthDayMillis(time);
        }
    }

    private int[] toDateParts(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // `Calendar` months are 0-based, so 1 is added to give 1 to 12. The fourth element is
        // always 0 and is not read by `isSameDate`.
        return new int[]{instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), 0};
    }


    public void toggleSelected() {
        this.selected = !this.selected;
    }

    public boolean isSkip() {
        return this.type == 1;
    }

    /**
     * Only valid on header rows; skip rows never set `date`, so it is null there. The argument
     * needs at least three elements.
     */
    public boolean isSameDate(int[] date) {
        return this.date[0] == date[0] && this.date[1] == date[1] && this.date[2] == date[2];
    }
}
