/*
 * Handles push messages for the skus in H721214Constant.skuList: checkPushData claims them, and
 * showPushData parses the JSON payload into a Msg. By the Msg type, showPushData then posts an
 * EventAlarmMsg, may start a ring or shake alarm and may show a notification. Each shown
 * notification's Msg is kept in msgs under its generated id, which checkConsumePush reads to route
 * a tap to the right device detail screen. The map lives only in memory, so only taps on
 * notifications shown by this instance can be routed.
 */
package com.lanronia.h721214.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.h721214.H721214Constant;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.H7212DetailAc;
import com.lanronia.h721214.adjust.H7214DetailAc;
import com.lanronia.h721214.setting.AlarmSwitchConfig;
import com.lanronia.h721214.utils.DeviceUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.App2ForegroundUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class H721214Push implements IPush {
    private final static String TAG = H721214Push.class.getSimpleName();
    private SparseArray<Msg> msgs = new SparseArray<>();

    /**
     * True only when the top activity is the detail screen class for this sku and was started with
     * the same sku and device extras. The click handler uses this to bring the app forward instead
     * of opening the screen again. For example, sku "H7214" with an H7212DetailAc on top falls
     * through to false.
     */
    private boolean isDetailShowing(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return false;
        }
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (activity == null) {
            return false;
        }
        if ("H7212".equals(sku)) {
            if (activity instanceof H7212DetailAc) {
                Intent intent = ((H7212DetailAc) activity).getIntent();
                if (intent == null) {
                    return false;
                }
                return sku.equals(intent.getStringExtra("intent_ac_key_sku"))
                        && device.equals(intent.getStringExtra("intent_ac_key_device_uuid"));
            } else {
                return false;
            }
        } else if ("H7214".equals(sku)) {
            if (activity instanceof H7214DetailAc) {
                Intent intent = ((H7214DetailAc) activity).getIntent();
                if (intent == null) {
                    return false;
                }
                return sku.equals(intent.getStringExtra("intent_ac_key_sku"))
                        && device.equals(intent.getStringExtra("intent_ac_key_device_uuid"));
            }
        }
        return false;
    }

    /**
     * 显示响应的提示
     *
     * @param msg
     */
    private void showNotification(String contentText, String title, Msg msg) {
        String name = ResUtil.getString(R.string.channel_id_warning_string);
        int icon = R.mipmap.new_icon_push;
        int notityId = PushUtil.generateUniqueId();
        // The channel id passed here must stay equal to the one checkConsumePush compares, or taps
        // on these notifications are no longer claimed by this class.
        NotificationConfig config = new NotificationConfig(title, contentText, icon,
                true, false, false, -1,
                "channel_id_warning_h721214", name);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(),
                notityId, config);
        // Stored after showing so that a later tap carrying this id can find the sku, device and
        // type it belongs to.
        msgs.put(notityId, msg);
    }

    private void startAlarm(String sku, String device) {
        // Switches are read fresh from storage for each alarm; a device with no saved record gets
        // true for both, so it rings and shakes.
        AlarmSwitchConfig alarmSwitchConfig = AlarmSwitchConfig.read();
        boolean voiceSwitch = alarmSwitchConfig.getAlarmSwitch(sku, device, AlarmSwitchConfig.VOICE_SWITCH);
        boolean shakeSwitch = alarmSwitchConfig.getAlarmSwitch(sku, device, AlarmSwitchConfig.SHAKE_SWITCH);
        AlarmConfig.Builder builder = new AlarmConfig.Builder(sku, device);
        builder.setNeedRing(voiceSwitch);
        builder.setNeedShake(shakeSwitch);
        builder.setForegroundPlay(false);
        AlarmConfig config = builder.build();
        AlarmManager.instance.startAlarm(config);

    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        // A tap counts as handled here only when it came from the warning channel used in
        // showNotification.
        boolean consumed = "channel_id_warning_h721214".equals(event.channelId);
        if (consumed) {
            Msg msg = msgs.get(event.notifyId);
            // An id not stored here, as after the app was restarted, is left to the default handling.
            if (msg == null) {
                return false;
            }
            // These six types match the alarm cases in showPushData and open the device detail
            // screen; other types, such as Offline, only bring the app forward.
            switch (msg.getType()) {
                case "Movement":
                case "Cry":
                case "TemLow":
                case "TemHigh":
                case "HumHigh":
                case "HumLow":
                    Bundle bundle = DeviceUtil.buildDeviceBundle(msg.getSku(), msg.getDevice());
                    // If this device's detail screen is already on top, or no bundle could be
                    // built for it, the app is only brought to the foreground.
                    if (isDetailShowing(msg.getSku(), msg.getDevice()) || bundle == null) {
                        App2ForegroundUtil.toForeground();
                    } else {
                        PushUtil.jumpToPage(msg.getSku().equals("H7212") ? H7212DetailAc.class : H7214DetailAc.class, bundle, true);
                    }
                    break;
                default:
                    App2ForegroundUtil.toForeground();
            }
        }
        return consumed;
    }

    @Override
    public boolean checkPushData(String sku, int eventType, String eventData) {
        return H721214Constant.skuList.contains(sku);
    }

    /**
     * 显示提示
     *
     * @param pushData
     */
    @Override
    public void showPushData(PushData pushData) {
        // Pushes are dropped while the account has no token.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        Msg msg = JsonUtil.fromJson(pushData.getData(), Msg.class);
        // A payload that fails to parse, or lacks type, deviceName or message, is logged and
        // dropped with no event or notification.
        if (msg == null || msg.isInvalidMsg()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "H721214推送消息格式错误");
            }
            return;
        }
        // Taken from the push envelope, overwriting any parsed values, so the stored Msg can route
        // the later notification tap.
        msg.setSku(pushData.getSku());
        msg.setDevice(pushData.getDevice());
        switch (msg.getType()) {
            case "Movement":
            case "Cry":
            case "TemLow":
            case "TemHigh":
            case "HumHigh":
            case "HumLow": {
                // Alarm types post alarm=true and notify=true, start the ring or shake alarm, and
                // show a notification titled with the device name.
                EventAlarmMsg.post(pushData.getSku(), pushData.getDevice(), true, true);
                startAlarm(pushData.getSku(), pushData.getDevice());
                showNotification(msg.getMessage(), msg.getDeviceName(), msg);

            }
            break;
            case "Offline":
            case "BatteryLow":
            case "SensorOffline": {
                // Status types post alarm=true with notify=false and show a notification, but
                // start no alarm.
                EventAlarmMsg.post(pushData.getSku(), pushData.getDevice(), true, false);
                showNotification(msg.getMessage(), msg.getDeviceName(), msg);

            }
            break;
            case "MoveStateChange":
                // A movement state change refreshes the device list and posts alarm=false,
                // notify=true, with no notification.
                EventDeviceListFresh.postDeviceListFresh();
                EventAlarmMsg.post(pushData.getSku(), pushData.getDevice(), false, true);
                break;
            default:
                break;
        }
    }
}
