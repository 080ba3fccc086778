/*
 * Handles a notification click broadcast. It reads the notification id and channel id from the
 * extras and logs them. It calls closeAll when NotifyManager does not report that pair. It then
 * posts a NotificationClickEvent for EventBus subscribers.
 */
package com.lanronia.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanronia.push.NotifyManager;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.infra.LogInfra;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the intent carries no id extra; channelId is null in the same
        // case.
        int notifyId = intent.getIntExtra("NOTIFY_ID_KEY", -1);
        String channelId = intent.getStringExtra("channel_id_key");
        LogInfra.Log.i("NotificationBroadcastReceiver", "channelId = " + channelId + " ; notifyId = " + notifyId);
        if (!NotifyManager.getInstance().hasNotify(channelId, notifyId)) {
            NotifyManager.getInstance().closeAll(context);
        }
        // Posted whether or not closeAll ran.
        NotificationClickEvent.post(notifyId, channelId);
    }
}
