package com.lanronia.base2home.custom;

import androidx.annotation.StringRes;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DelayTimeModel extends DialogListModel {
    /**
     * The delay times, in minutes, that the delay-close list offers when the device gives none.
     */
    public static final int[] DEFAULT_TIMES = {15, 30, 60, 120};

    /**
     * No delay: the entry that turns the delayed close off.
     */
    public static final DelayTimeModel DEFAULT = new DelayTimeModel();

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

    public boolean matches(int hours, int minutes) {
        return this.hours == hours && this.minutes == minutes;
    }

    /**
     * True when this entry's whole delay, in minutes, is the given one (the value the delay-close
     * dialog sends to the device).
     */
    public boolean matches(int totalMinutes) {
        return hours * 60 + minutes == totalMinutes;
    }

    /**
     * One entry per delay time (in minutes): under an hour it shows minutes, from an hour on it
     * shows hours ("1 hour", "2 hours").
     */
    public static List<DelayTimeModel> makeModels(int[] times, @StringRes int minutesRes, @StringRes int hourRes, @StringRes int hoursRes) {
        List<DelayTimeModel> models = new ArrayList<>();
        if (times == null) return models;
        for (int time : times) {
            DelayTimeModel model = new DelayTimeModel();
            model.hours = time / 60;
            model.minutes = time % 60;
            model.unit = ResUtil.getString(model.hours == 0 ? minutesRes : model.hours == 1 ? hourRes : hoursRes);
            models.add(model);
        }
        return models;
    }

    public static List<DelayTimeModel> createModels(@StringRes int minutesRes, @StringRes int hourRes, @StringRes int hoursRes) {
        return makeModels(DEFAULT_TIMES, minutesRes, hourRes, hoursRes);
    }
}
