/*
 * Handles doorbell pushes of one push type, turning incoming-call, voice-message and low-battery
 * pushes into calls or local notifications, and routing taps on those notifications. showPushData
 * parses the JSON by push type and either enqueues a call or hands a Msg to
 * NotifyEvent.sendNotifyEvent. onNotifyEvent runs on the main thread and is registered with the
 * default EventBus in the constructor. It shows the notification and files the Msg in messages
 * under the notification id. checkConsumePush later uses that id to find the Msg and decide
 * whether to open the message list or only bring the app forward.
 */
package com.lanronia.doorbell.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.call.CallActivity;
import com.lanronia.doorbell.call.voicetime.CallInfo;
import com.lanronia.doorbell.call.voicetime.CallManager;
import com.lanronia.doorbell.device.DoorbellSettings;
import com.lanronia.doorbell.device.MessagesActivity;
import com.lanronia.doorbell.device.event.NewMessageEvent;
import com.lanronia.doorbell.device.voice.LowBatteryInfo;
import com.lanronia.doorbell.device.voice.VoiceInfo;
import com.lanronia.doorbell.push.event.NotifyEvent;
import com.lanronia.doorbell.util.DeviceUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class H7205Push implements IPush {
    private final static String TAG = H7205Push.class.getSimpleName();
    private static final String TYPE_CALL = "CallMessage";
    private static final String TYPE_VOICE = "LeaveMessage";
    private static final String TYPE_WARN = "WarnMessage";
    /**
     * Keyed by the notification id passed to showNotify, so a later click event's notifyId finds
     * the Msg that produced it.
     */
    private SparseArray<Msg> messages = new SparseArray<>();

    public H7205Push() {
        // The isRegistered check keeps a repeat registration from throwing, because EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 正在查看该设备的留言信息
     */
    private boolean isViewingDevice(String device) {
        // Returns true only when all of these hold: the app is in the foreground, the top activity
        // is MessagesActivity, and the device id in its settings extra equals device. Any missing
        // piece gives false.
        if (BaseApplication.getBaseApplication().isInBackground())
            return false;
        if (TextUtils.isEmpty(device))
            return false;
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (activity == null)
            return false;
        if (!(activity instanceof MessagesActivity))
            return false;
        //正在查看该设备的留言信息
        DoorbellSettings deviceSettings = (DoorbellSettings) ((MessagesActivity) activity).getIntent().getSerializableExtra("intent_ac_device_settings");
        if (deviceSettings == null)
            return false;
        // Example: while MessagesActivity is open for device A, a voice push for A gives true and
        // no notification is shown, while a push for device B gives false.
        return device.equals(deviceSettings.device);
    }

    /**
     * 打开查看留言界面
     */
    private void openMessages(String device) {
        // This device's messages are already on screen, so no new screen is started.
        if (isViewingDevice(device))
            return;
        Bundle bundle = new Bundle();
        // An unknown device is logged and nothing opens.
        DoorbellSettings doorbellSettings = DeviceUtil.findDoorbellSettings(device);
        if (doorbellSettings == null) {
            LogInfra.Log.e(TAG, "doorbellSettings null");
            return;
        }
        bundle.putSerializable("intent_ac_device_settings", doorbellSettings);
        Class main = Base2homeConfig.getConfig().getMainAcClass();
        // Every activity except the main one is finished before MessagesActivity starts, leaving a
        // back stack of the main activity, then the messages screen.
        BaseApplication.getBaseApplication().finishOther(main);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(main, MessagesActivity.class, bundle);
    }

    /**
     * 是否由本模块处理这个通知点击
     *
     * @return true 由本模块处理
     */
    @Override
    public boolean checkConsumePush(NotificationClickEvent clickEvent) {
        // Only notifications on the doorbell channel are claimed; all others return false
        // untouched.
        boolean consume = DoorbellConstants.channelId.equals(clickEvent.channelId);
        if (consume) {
            Msg msg = messages.get(clickEvent.notifyId);
            // An id not stored here, as after the app was restarted, is left to the default handling.
            if (msg == null) {
                return false;
            }
            // Tapping a voice-message notification while a call screen is on top brings the app
            // forward without leaving the call.
            if (Type.VOICE.equals(msg.getType())) {
                //如果正在通话中
                Activity activity = BaseApplication.getBaseApplication().getTopActivity();
                if (activity instanceof CallActivity) {
                    App2ForegroundUtil.toForeground();
                    return true;
                }
                // Otherwise the message list for the notifying device opens, and the method
                // returns true.
                openMessages(msg.getDevice());
            } else if (Type.WARN.equals(msg.getType())) {
                // Warnings and voice-call messages only bring the app to the foreground; no screen
                // is opened.
                App2ForegroundUtil.toForeground();
            } else if (Type.VOICE_CALL.equals(msg.getType())) {
                App2ForegroundUtil.toForeground();
            }
        }
        // True for any doorbell-channel id found in messages, including types that none of the
        // branches above match.
        return consume;

    }

    @Override
    public boolean checkPushData(String pushType, int notificationType, String topic) {
        // Only the push type string is checked; notificationType and topic do not affect the
        // result.
        return PushType.H7205.equals(pushType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        // A message that fails isInvalidMsg, such as one with an unknown type or an empty title or
        // text, shows nothing and is never stored.
        Msg msg = notifyEvent.getMsg();
        //消息非法，直接return
        if (msg.isInvalidMsg())
            return;
        String type = msg.getType();
        LogInfra.Log.w(TAG, "onNotifyEvent() type = " + type);
        NotificationConfig notificationConfig;
        // A fresh id for each notification, so every message gets its own entry instead of
        // replacing an earlier one.
        int uniqueId = PushUtil.generateUniqueId();
        String text = msg.getMessage();
        String contentTitle = msg.getContentTitle();
        notificationConfig = new NotificationConfig(contentTitle, text, R.mipmap.new_icon_push, true,
                false, false, -1,
                DoorbellConstants.channelId, ResUtil.getString(R.string.doorbell_remind));
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), uniqueId, notificationConfig);
        // Stored after showing, under the same id, so a tap on this notification resolves back to
        // msg.
        messages.put(uniqueId, msg);
    }

    @Override
    public void showPushData(PushData pushData) {
        // With no login token every push is dropped.
        if (!AccountConfig.read().isHadToken()) {
            //没登录，退出
            return;
        }
        String type = pushData.getType();
        String json = pushData.getData();
        if (TYPE_CALL.equals(type)) {
            // A null result from fromJson is treated as a parse failure, which is logged and
            // dropped.
            CallInfo callInfo = JsonUtil.fromJson(json, CallInfo.class);
            if (callInfo == null) {
                LogInfra.Log.e(TAG, "json 解析错误");
                return;
            }
            // sku and device come from the push envelope and overwrite whatever the JSON held.
            callInfo.sku = pushData.getSku();
            callInfo.device = pushData.getDevice();
            CallManager.getInstance().enqueueCall(callInfo);
        } else if (TYPE_VOICE.equals(type)) {
            //正在查看该设备的留言信息
            if (!isViewingDevice(pushData.getDevice())) {
                // Reached only when this device's messages are not on screen. The device list
                // refresh and NewMessageEvent below run in either case.
                VoiceInfo voiceInfo = JsonUtil.fromJson(json, VoiceInfo.class);
                if (voiceInfo == null) {
                    LogInfra.Log.e(TAG, "json 解析错误");
                    return;
                }
                String deviceName = voiceInfo.deviceName;
                String message = voiceInfo.message;
                // The device name becomes the notification title, so an empty name makes the Msg
                // invalid and nothing is shown.
                NotifyEvent.sendNotifyEvent(new Msg(pushData.getSku(), pushData.getDevice(), deviceName, Type.VOICE, message));
            }
            //设备列表刷新
            EventDeviceListFresh.postDeviceListFresh();
            //通知有新留言
            EventBus.getDefault().post(new NewMessageEvent(pushData.getDevice()));

        } else if (TYPE_WARN.equals(type)) {
            // Low-battery pushes always notify, with no check on which screen is open.
            LowBatteryInfo lowBatteryInfo = JsonUtil.fromJson(json, LowBatteryInfo.class);
            if (lowBatteryInfo == null) {
                LogInfra.Log.e(TAG, "json 解析错误");
                return;
            }
            String deviceName = lowBatteryInfo.deviceName;
            String message = lowBatteryInfo.message;
            NotifyEvent.sendNotifyEvent(new Msg(pushData.getSku(), pushData.getDevice(), deviceName, Type.WARN, message));
        } else {
            // Unknown push types are only logged.
            LogInfra.Log.e(TAG, "未定义的pushType type = " + type);
        }
    }

}
