/*
 * showPushData parses the push JSON into a Msg, shows it on the notice channel under a fresh
 * notification id, and stores the Msg in pendingMsgs under that id. checkConsumePush later looks
 * up the clicked notification's id and dispatches on the message's alertType. Both steps report to
 * analytics when activityType is set. The messages live only in this object's memory.
 */
package com.lanronia.home;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.Msg;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.home.util.DisplayControlUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.App2ForegroundUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

/**
 * Handles pushes with business type "LanroniaNotice". It shows them as notifications, remembers each
 * message and acts on its click.
 */
public final class HomePush implements IPush {
    private static final String TAG = HomePush.class.getSimpleName();
    /**
     * Keyed by the notification id created in showPushData and read back on click.
     */
    private SparseArray<Msg> pendingMsgs = new SparseArray<>();

    /**
     * An empty activityType skips reporting; otherwise the event is activity_show or
     * activity_click, with the type as its value.
     */
    private void reportActivity(String activityType, boolean isShow) {
        if (!TextUtils.isEmpty(activityType)) {
            String event = isShow ? "activity_show" : "activity_click";
            AnalyticsRecorder.getInstance().recordTimes("use_count", event, activityType);
        }
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        // Only the channel match decides the return value, so a click on this channel is consumed
        // even when no stored message or alert type is found.
        boolean check = "channel_id_lanronia_notice".equals(event.channelId);
        if (check) {
            Msg msg = pendingMsgs.get(event.notifyId);
            if (null != msg && !TextUtils.isEmpty(msg.alertType)) {
                reportActivity(msg.activityType, false);
                // "app" opens an in-app page, "apph5" an in-app web page with the title, "browser"
                // an external URL and "appstore" the store; any other non-empty value only brings
                // the app to the foreground.
                switch (msg.alertType) {
                    case "app":
                        DisplayControlUtil.handlePush(msg.appPage, msg.appPageExt);
                        break;
                    case "apph5":
                        DisplayControlUtil.openWebPage(msg.url, msg.title);
                        break;
                    case "browser":
                        DisplayControlUtil.openUrl(msg.url);
                        break;
                    case "appstore":
                        DisplayControlUtil.openPlayStore();
                        break;
                    default:
                        App2ForegroundUtil.toForeground();
                        break;
                }
            }
        }
        return check;
    }

    @Override
    public boolean checkPushData(String topic, int cmd, String businessType) {
        // topic and cmd are ignored; only the business type selects this handler.
        return "LanroniaNotice".equals(businessType);
    }

    @Override
    public void showPushData(PushData pushData) {
        String data = pushData.getData();
        if (!TextUtils.isEmpty(data)) {
            // When the payload does not parse to a Msg, the push is dropped and no notification is
            // shown.
            Msg msg = JsonUtil.fromJson(data, Msg.class);
            if (null != msg) {
                // A fresh id per push keeps notices from replacing each other and lets each click
                // find its own Msg.
                int notifyId = PushUtil.generateUniqueId();
                String msgContent = msg.message;
                String title = msg.title;
                boolean showVibrator = true;
                // Clicking does not auto-cancel the notification, and vibration is on.
                boolean autoCancel = false;
                String channelName = ResUtil.getString(R.string.app_channel_id_string);
                // Must equal the channel id that checkConsumePush tests, or clicks on these
                // notices would not be consumed here.
                String channelId = "channel_id_lanronia_notice";
                NotificationConfig config = new NotificationConfig(title, msgContent, R.mipmap.new_icon_push, showVibrator, autoCancel, false, -1, channelId, channelName);
                config.setBusinessType(pushData.businessType);
                NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, config);
                LogInfra.Log.d(TAG, "showPushData msg = " + msg.toString());
                // Stored under the same id that the later click event carries as notifyId.
                pendingMsgs.put(notifyId, msg);
                reportActivity(msg.activityType, true);
            }
        }
    }
}
