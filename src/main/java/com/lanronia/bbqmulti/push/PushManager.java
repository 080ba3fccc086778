/*
 * Turns alarm events into local notifications. notifyAlarm picks a title and text by AlarmType,
 * building the text from the device name put through a quoting format string and, for Tem300, a
 * unit-specific limit string. showNotification then posts the result on a fixed warning channel
 * through NotifyManager. One shared instance comes from getInstance.
 */
package com.lanronia.bbqmulti.push;

import com.lanronia.base2home.push.PushUtil;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.alarm.AlarmMode;
import com.lanronia.bbqmulti.type.AlarmType;
import com.lanronia.bbqmulti.util.DeviceUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.ResUtil;

public final class PushManager {
    /**
     * Holder class: the JVM creates instance when Builder is first used, which happens on the
     * first getInstance call.
     */
    private static class Builder {
        private static PushManager instance = new PushManager();
    }

    private String formatModeValue(AlarmMode alarmMode) {
        return ResUtil.getStringFormat(R.string.bbqv1_double_quotes, DeviceUtil.findDeviceName(alarmMode.type));
    }

    private String buildTemWarningText(AlarmMode alarmMode) {
        // Only Fahrenheit picks the Fahrenheit limit string; every other unit, null included, gets
        // the Celsius one.
        if (TemperatureUnitType.Fahrenheit == alarmMode.unit) {
            return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, formatModeValue(alarmMode), ResUtil.getString(R.string.max_bbq_tem_f));
        }
        return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, formatModeValue(alarmMode), ResUtil.getString(R.string.max_bbq_tem_c));
    }

    private String buildHighTemText(AlarmMode alarmMode) {
        return ResUtil.getStringFormat(R.string.bbq_v1_warning_high_more, formatModeValue(alarmMode));
    }

    public static PushManager getInstance() {
        return Builder.instance;
    }

    public void notifyAlarm(AlarmType type, AlarmMode alarmMode) {
        String title;
        String content;
        if (type == AlarmType.Timer) {
            title = ResUtil.getString(R.string.new_timer_label);
            content = ResUtil.getStringFormat(R.string.bbq_v1_warning_time_des, formatModeValue(alarmMode));
        } else if (type == AlarmType.Tem300) {
            title = ResUtil.getString(R.string.bbq_warning_hightem_title);
            content = buildTemWarningText(alarmMode);
        } else {
            title = ResUtil.getString(R.string.bbq_warning_hightem_title);
            content = buildHighTemText(alarmMode);
        }
        showNotification(title, content);
    }

    public void showNotification(String title, String content) {
        // Each call asks PushUtil for a new id rather than reusing one, and posts on the fixed
        // channel id with a localized channel name.
        int id = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.bbq_channel_id_string);
        int smallIcon = R.mipmap.new_icon_push;
        NotificationConfig config = new NotificationConfig(title, content, smallIcon, true, false, false, -1, "bbqmulti_channel_id_warning", channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), id, config);
    }
}
