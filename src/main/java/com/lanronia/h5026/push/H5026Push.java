/*
 * Handles pushes for the SKUs in Sku.SKU_LIST. showPushData turns a JSON message into a system
 * notification. For the two alarm types it also refreshes the device list, announces the warning,
 * starts ring or shake per the device's saved settings, and remembers the device under the
 * notification id. When that notification is tapped, checkConsumePush removes the remembered
 * device and opens its details page, unless a details screen for that device is already on top.
 * The devices map is the state shared between the two paths.
 */
package com.lanronia.h5026.push;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.h5026.R;
import com.lanronia.h5026.detail.DetailsAc;
import com.lanronia.h5026.setting.WarningPushConfig;
import com.lanronia.h5026.sku.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public final class H5026Push implements IPush {
    private static final String TAG = "H5026Push";
    /**
     * Maps notification id to device for alarm notifications not yet tapped. Entries are removed
     * only on a tap, so untapped notifications stay here for the life of this object.
     */
    private SparseArray<Device> devices = new SparseArray<>();

    /**
     * True only when the top activity is a DetailsAc that reports showing this sku and device.
     * Empty ids or any other top screen give false.
     */
    private boolean dispatchToTopDetails(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return false;
        }
        Activity topAc = BaseApplication.getBaseApplication().getTopActivity();
        if (topAc != null && topAc instanceof DetailsAc) {
            return ((DetailsAc) topAc).isCurrentDevice(sku, device);
        }
        return false;
    }


    private void jumpToDetails(Device device) {
        PushUtil.jumpToPage(DetailsAc.class, DetailsAc.buildArguments(device.sku, device.device, device.deviceName, "", ""), true);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        String channelId = event.channelId;
        // Only clicks on the warning channel used by showPushData are considered; anything else
        // returns false.
        if ("channel_id_warning_h5026".equals(channelId)) {
            int notifyId = event.notifyId;
            Device device = devices.get(notifyId);
            if (device != null) {
                // The entry is removed before deciding, so a second tap on the same notification
                // finds nothing and returns false.
                devices.remove(notifyId);
                boolean isDispatchTopAc = dispatchToTopDetails(device.sku, device.device);
                // If the matching details screen is already on top, nothing is opened and false is
                // returned, though the entry is already gone.
                if (!isDispatchTopAc) {
                    jumpToDetails(device);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean checkPushData(String sku, int command, String payload) {
        // Accepts every push whose sku is in SKU_LIST; command and payload are not looked at.
        return Sku.SKU_LIST.contains(sku);
    }

    @Override
    public void showPushData(PushData pushData) {
        String pushMsg = pushData.getData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPushData() pushMsgJson = " + pushMsg);
        }

        // Without a stored token the message is dropped before parsing, so no notification, alarm
        // or event happens.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }

        Msg pushMsgBean = JsonUtil.fromJson(pushMsg, Msg.class);
        // A null result from the parser ends the method after an optional error log.
        if (pushMsgBean == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "H5026推送消息格式错误");
            }
            return;
        }

        String type = pushMsgBean.getType();

        // A new id per push, so each message gets its own notification and, for alarms, its own
        // devices entry.
        int notifyId = PushUtil.generateUniqueId();
        String msg = pushMsgBean.getMessage();
        String content = pushMsgBean.getDeviceName();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);
        String channelId = "channel_id_warning_h5026";
        int smallIcon = R.mipmap.new_icon_push;
        // Stays -1 for non-alarm types; alarm types replace it with
        // NotificationConfig.getDefaults(false, false).
        int notifyChannel = -1;

        // Only MsAlarm and MsAIAlarm trigger the refresh, the warning event, the alarm and the
        // stored tap target. Other types only show a notification, which checkConsumePush will not
        // consume.
        if ("MsAlarm".equals(type) || "MsAIAlarm".equals(type)) {

            String sku = pushData.getSku();
            String device = pushData.getDevice();
            EventDeviceListFresh.postDeviceListFresh();
            EventWarningPush.post();

            // Index 0 turns ringing on and index 1 shaking for this device, so the array must hold
            // at least two entries.
            boolean[] alarmArray = WarningPushConfig.read().readConfig(device);

            notifyChannel = NotificationConfig.getDefaults(false, false);

            AlarmConfig.Builder ab = new AlarmConfig.Builder(sku, device);
            ab.setNeedRing(alarmArray[0]);
            ab.setNeedShake(alarmArray[1]);
            ab.setForegroundPlay(false);
            AlarmConfig alarmConfig = ab.build();
            AlarmManager.instance.startAlarm(alarmConfig);

            // Stored under the same notifyId the notification below uses, so a tap can find this
            // device.
            Device notifyDevice = new Device(pushData.getSku(), pushData.getDevice(), pushMsgBean.getDeviceName());
            devices.put(notifyId, notifyDevice);
        }

        // Every type that parsed reaches this point, on the warning channel with its shared
        // channel name.
        NotificationConfig notificationConfig = new NotificationConfig(content, msg, smallIcon, true,
                false, false, notifyChannel, channelId, channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, notificationConfig);
    }

    /**
     * The device of a warning notification, kept under its notification id until it is tapped.
     */
    private static class Device {
        final String sku;
        final String device;
        final String deviceName;

        Device(String sku, String device, String deviceName) {
            this.sku = sku;
            this.device = device;
            this.deviceName = deviceName;
        }
    }
}
