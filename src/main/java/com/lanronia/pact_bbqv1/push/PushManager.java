/*
 * Builds and shows local alarm notifications. sendAlarm chooses a title and body from the alarm
 * type, filling in the device name and, for Tem300, the maximum temperature in the alarm's unit.
 * showNotification then posts it on the bbqv1 warning channel through the shared NotifyManager.
 */
package com.lanronia.pact_bbqv1.push;

import com.lanronia.base2home.push.PushUtil;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.alarm.AlarmMode;
import com.lanronia.pact_bbqv1.type.AlarmType;
import com.lanronia.pact_bbqv1.util.DeviceUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.ResUtil;

public final class PushManager {

    /**
     * Looks up the name for the mode's modeName and wraps it with the double-quotes format string.
     */
    private String getDeviceName(AlarmMode alarmMode){
        String findDeviceName = DeviceUtil.findDeviceName(alarmMode.modeName);
        return ResUtil.getStringFormat(R.string.bbqv1_double_quotes,findDeviceName);
    }

    private String getTemDes300(AlarmMode alarmMode){
        // Any unit other than Fahrenheit falls back to the Celsius limit text.
        if(TemperatureUnitType.Fahrenheit == alarmMode.unit) {
            return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, getDeviceName(alarmMode),
                    ResUtil.getString(R.string.max_bbq_tem_f));
        }else {
            return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, getDeviceName(alarmMode),
                    ResUtil.getString(R.string.max_bbq_tem_c));
        }
    }

    private String getHighMoreDes(AlarmMode alarmMode){
        return ResUtil.getStringFormat(R.string.bbq_v1_warning_high_more,getDeviceName(alarmMode));
    }

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, with no explicit
     * locking.
     */
    private static class Builder {
        private static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return Builder.instance;
    }

    public void sendAlarm(AlarmType type, AlarmMode alarmMode){
        String title;
        String content;
        if(type==AlarmType.Timer){
            title=ResUtil.getString(R.string.new_timer_label);
            content=ResUtil.getStringFormat(R.string.bbq_v1_warning_time_des, getDeviceName(alarmMode));
        }else if(type==AlarmType.Tem300){
            title=ResUtil.getString(R.string.bbq_warning_hightem_title);
            content=getTemDes300(alarmMode);
        }else {//high
            title=ResUtil.getString(R.string.bbq_warning_hightem_title);
            content=getHighMoreDes(alarmMode);
        }
        showNotification(title,content);
    }
    public void showNotification(String title, String content) {
        // A fresh id per call keeps earlier alarms from being replaced. THPush.checkConsumePush
        // does not match this channel id.
        int notificationId = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.bbq_channel_id_string);
        NotificationConfig config = new NotificationConfig(title, content, R.mipmap.new_icon_push, true,
                false, false, -1, "bbqv1_channel_id_warning",channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notificationId, config);
    }

}
