/*
 * Handles pushes for the H5023 and H5024 sensors. showPushData parses the payload into a Msg; for
 * a defence alarm it starts the ring or shake alarm, posts an in-app alarm event and stores the
 * Msg under its notification id. Every valid message then becomes a notification on the warning
 * channel, followed by a device-list refresh. When such a notification is tapped, checkConsumePush
 * finds the stored Msg by id and opens MessageAc, unless that device's page is already on top.
 */
package com.lanronia.h502324.push;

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
import com.lanronia.h502324.R;
import com.lanronia.h502324.adjust.AlarmSwitchConfig;
import com.lanronia.h502324.adjust.MessageAc;
import com.lanronia.h502324.adjust.EventAlarmMsg;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class H502324Push implements IPush {
    private final static String LOG_TAG = H502324Push.class.getSimpleName();
    /**
     * Keyed by notification id and filled only in the defence-alarm case, so a tapped low-battery
     * notification finds no entry.
     */
    private SparseArray<Msg> pendingMsgs = new SparseArray<>();
    private static final List<String> SUPPORTED_SKUS = new ArrayList();


    static {
        SUPPORTED_SKUS.add("H5023");
        SUPPORTED_SKUS.add("H5024");
    }

    /**
     * True only when the top activity is a MessageAc opened with the same sku and device extras;
     * this stops a second page for the same sensor from stacking.
     */
    private boolean isViewingDevice(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) return false;
        Activity top = BaseApplication.getBaseApplication().getTopActivity();
        if (top == null) return false;
        if (!(top instanceof MessageAc)) return false;
        Intent intent = ((MessageAc) top).getIntent();
        if (intent == null) return false;
        return sku.equals(intent.getStringExtra("intent_ac_key_sku")) && device.equals(intent.getStringExtra("intent_ac_key_device"));
    }

    private void openDetailPage(Msg msg) {
        Bundle bundle = new Bundle();
        // These keys are the same ones isViewingDevice reads back from the intent.
        bundle.putString("intent_ac_key_sku", msg.getSku());
        bundle.putString("intent_ac_key_device", msg.getDevice());
        bundle.putString("intent_ac_key_device_name", msg.getDeviceName());
        PushUtil.jumpToPage(MessageAc.class, bundle, true);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent clickEvent) {
        // Taps on other channels are left for other handlers.
        if (!"channel_id_warning_h502324".equals(clickEvent.channelId)) {
            return false;
        }
        Msg msg = pendingMsgs.get(clickEvent.notifyId);
        // only alarm notifications are kept; others on this channel have no entry
        if (msg != null && Type.DEFEND_ALARM.equals(msg.getType()) && !isViewingDevice(msg.getSku(), msg.getDevice())) {
            openDetailPage(msg);
            return true;
        }
        return false;
    }

    @Override
    public boolean checkPushData(String sku, int type, String data) {
        // Routing depends on sku alone; type and data are not looked at here.
        return SUPPORTED_SKUS.contains(sku);
    }

    @Override
    public void showPushData(PushData pushMsg) {
        // Pushes are dropped while the account has no token.
        if (!AccountConfig.read().isHadToken()) return;

        String type = pushMsg.getType();
        String data = pushMsg.getData();
        LogInfra.Log.w(LOG_TAG, "type=" + type + "---data = " + data);
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null || msg.isInvalidMsg()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(LOG_TAG, "H502324推送消息格式错误");
            }
            return;
        }
        // sku and device come from the push envelope, not from the JSON payload.
        msg.setSku(pushMsg.getSku());
        msg.setDevice(pushMsg.getDevice());

        // This id serves both as the notification id and as the pendingMsgs key, which is how a
        // later tap finds this Msg.
        int notifyId = PushUtil.generateUniqueId();
        // Stays -1 unless the alarm case replaces it.
        int ring = -1;
        String channelId = "channel_id_warning_h502324";

        String msgType = msg.getType();
        // msgType is non-null here because isInvalidMsg rejects a null type, so the string switch
        // cannot throw.
        switch (msgType) {
            case Type.DEFEND_ALARM:// 门窗传感器报警
                AlarmSwitchConfig config = AlarmSwitchConfig.read();
                // Per-device switch index 1 drives ringing and index 2 drives shaking, as the
                // builder calls below show.
                boolean notify = config.getAlarmSwitch(pushMsg.getSku(), pushMsg.getDevice(), 1);
                boolean shake = config.getAlarmSwitch(pushMsg.getSku(), pushMsg.getDevice(), 2);
                AlarmConfig.Builder builder = new AlarmConfig.Builder(pushMsg.getSku(), pushMsg.getDevice());
                builder.setNeedRing(notify);
                builder.setNeedShake(shake);
                builder.setForegroundPlay(false);
                AlarmConfig alarm = builder.build();
                AlarmManager.instance.startAlarm(alarm);
                EventAlarmMsg.post(msg.getSku(), msg.getDevice());
                ring = NotificationConfig.getDefaults(false, false);
                pendingMsgs.put(notifyId, msg);
                break;
            // Low battery gets no alarm and no pendingMsgs entry, only the plain notification
            // below.
            case Type.LOW_BATTERY:// 电量低
                break;
        }

        String message = msg.getMessage();
        String deviceName = msg.getDeviceName();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);

        NotificationConfig notificationConfig = new NotificationConfig(deviceName,
                message, R.mipmap.new_icon_push, true, false, false,
                ring, channelId, channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(),
                notifyId, notificationConfig);

        // Posted for every message that reaches this point, alarm or not.
        EventDeviceListFresh.postDeviceListFresh();
    }
}
