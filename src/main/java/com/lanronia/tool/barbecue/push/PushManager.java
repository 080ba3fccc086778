/*
 * Turns barbecue alarms into system notifications through one shared instance. showAlarm picks a
 * title and a localized message by alarm type, building the probe label from the probe id and the
 * name DeviceUtil finds for the alarm. It hands both to pushNotification, which posts them on the
 * warning channel through NotifyManager using the application context.
 */
package com.lanronia.tool.barbecue.push;

import com.lanronia.base2home.push.PushUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.alarm.AlarmMode;
import com.lanronia.tool.barbecue.type.AlarmType;
import com.lanronia.tool.barbecue.util.DeviceUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.ResUtil;

public final class PushManager {

    /**
     * Looks up the display name from the alarm's name field through DeviceUtil.
     */
    private String getProbeName(AlarmMode alarmMode) {
        return DeviceUtil.findDeviceName(alarmMode.name);
    }

    /**
     * Fills the probe label format with the probe id and name, then nests that label inside the
     * over-300 warning text.
     */
    private String getTem300Message(AlarmMode alarmMode) {
        String format = ResUtil.getStringFormat(R.string.bbq_warning_tem_format,
                String.valueOf(alarmMode.probeId.getId()),getProbeName(alarmMode));
        return ResUtil.getStringFormat(R.string.bbq_warning_300tem_des, format);
    }

    private String getHighTemMessage(AlarmMode alarmMode) {
        String tem = ResUtil.getStringFormat(R.string.bbq_warning_tem_format,
                String.valueOf(alarmMode.probeId.getId()), getProbeName(alarmMode));
        // The enabled flag chooses between the "higher" and "lower" wording that follows the probe
        // label in the message.
        String format = ResUtil.getStringFormat(alarmMode.enabled ? R.string.bbq_warning_hightem_higher : R.string.bbq_warning_hightem_lower);
        return ResUtil.getStringFormat(R.string.bbq_warning_hightem_des, tem,format);
    }

    /**
     * Holder class whose static field is first created when getInstance touches it, so the single
     * instance is built lazily under the class-initialization rules.
     */
    private static class Builder {
        private static PushManager instance = new PushManager();
    }

    public static PushManager getInstance () {
        return  Builder.instance;
    }

    /**
     * Timer alarms get the timer title; Tem300 and every other type share the high-temperature
     * title and differ only in their message.
     */
    public void showAlarm(AlarmType type, AlarmMode alarmMode) {
        String title, msg;
        if (type == AlarmType.Timer) {
            title = ResUtil.getString(R.string.new_timer_label);
            msg = ResUtil.getStringFormat(R.string.bbq_warning_time_des, getProbeName(alarmMode));
        } else if (type == AlarmType.Tem300){
            title = ResUtil.getString(R.string.bbq_warning_hightem_title);
            msg = getTem300Message(alarmMode);
        } else {
            title = ResUtil.getString(R.string.bbq_warning_hightem_title);
            msg = getHighTemMessage(alarmMode);
        }
        pushNotification(title, msg);
    }

    public void pushNotification(String title, String content) {
        // Each call draws a new id from PushUtil, so a later alarm does not replace an earlier
        // notification.
        int notifyId = PushUtil.generateUniqueId();

        String channelName = ResUtil.getString(R.string.bbq_channel_id_string);

        NotificationConfig config = new NotificationConfig(title,
                content,
                R.mipmap.new_icon_push,
                true,
                false,
                false,
                -1,
                "channel_id_warning",
                channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, config);
    }

}
