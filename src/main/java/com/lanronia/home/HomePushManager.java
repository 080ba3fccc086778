/*
 * Receives push messages through the AbsPushManager hooks, shows each accepted one as a system
 * notification, and later routes a tap on that notification to a destination. isPushAllowed
 * filters by push key; handlePushData parses the JSON payload into a Msg, posts it under a newly
 * generated notify id and remembers the Msg under that id; onNotificationClick looks the Msg up by
 * the tapped id and dispatches on its alertType. The map shared by these two methods is only in
 * memory, and one shared instance is exposed through getInstance.
 */
package com.lanronia.home;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.push.Msg;
import com.lanronia.home.util.DisplayControlUtil;
import com.lanronia.push.AbsPushManager;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class HomePushManager extends AbsPushManager {
    /**
     * Messages keyed by the notification id they were shown with; nothing in this class removes
     * entries.
     */
    private SparseArray<Msg> msgs = new SparseArray<>();

    private HomePushManager() {
    }

    public static HomePushManager getInstance() {
        return HomePushManager.Builder.INSTANCE;
    }

    @Override
    protected boolean isPushAllowed(String pushCmd, String pushKey) {
        // Only pushes whose key is exactly LanroniaNotice pass; the command is not consulted, and
        // a null key simply fails the comparison.
        return "LanroniaNotice".equals(pushKey);
    }

    @Override
    protected void handlePushData(PushData pushData) {
        String data = pushData.getData();
        // Empty payloads and a null parse result are dropped before any notification id is
        // generated.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null) {
            return;
        }
        int notifyId = generateUniqueId();
        String message = msg.message;

        String title = msg.title;
        String channelName = ResUtil.getString(R.string.app_channel_id_string);
        NotificationConfig config = new NotificationConfig(title, message, R.mipmap.icon_push, true, false, false, -1, "channel_id_lanronia_notice", channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, config);
        LogInfra.Log.d("HomePushManager", "showPushData msg = " + msg.toString());
        // Stored after the notification is shown so a later tap can resolve its id back to this
        // Msg.
        msgs.put(notifyId, msg);
    }

    private Msg getMsg(int notifyId) {
        return msgs.get(notifyId);
    }

    public void onNotificationClick(NotificationClickEvent clickEvent) {
        Msg msg = getMsg(clickEvent.notifyId);

        // Ids with no stored Msg, such as those shown before the process restarted, and messages
        // without an alert type do nothing on tap.
        if (msg == null || msg.alertType == null) {
            return;
        }

        switch (msg.alertType) {
            case Msg.alert_type_apph5:
                DisplayControlUtil.openWebPage(msg.url,msg.title);
                break;
            case Msg.alert_type_app:
                DisplayControlUtil.handlePush(msg.appPage, msg.appPageExt);
                break;
            case Msg.alert_type_appstore:
                DisplayControlUtil.openPlayStore();
                break;
            case Msg.alert_type_browser:
                DisplayControlUtil.openUrl(msg.url);
                break;
            // Unrecognised alert types are ignored.
            default:
                break;
        }

    }

    /**
     * The nested holder is initialised only when getInstance first touches it, so the JVM's
     * class-initialisation rules give a lazily created, single shared instance.
     */
    private final static class Builder {
        private static HomePushManager INSTANCE = new HomePushManager();
    }
}
