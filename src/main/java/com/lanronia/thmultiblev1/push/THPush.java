/*
 * Handles pushes of message type 14 for this module. checkPushData claims them, showPushData
 * decodes the payload into a Msg and posts a warning notification, and checkConsumePush never
 * consumes a notification click.
 */
package com.lanronia.thmultiblev1.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THPush implements IPush {

    private static final String TAG = "THPush";

    @Override
    public boolean checkPushData(String notificationId, int msgType, String data) {
        return Support.isV1PushType(msgType);
    }

    @Override
    public void showPushData(PushData pushData) {
        String data = pushData.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPush() data = " + data);
        }
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        // A null Msg, or one with an empty title or content, is dropped without showing anything.
        if (msg != null && msg.isVaild()) {
            String title = msg.title;
            String content = msg.content;
            int uniqueId = PushUtil.generateUniqueId();
            // The channel id passed below is fixed, while its display name comes from a string
            // resource.
            String channelName = ResUtil.getString(R.string.channel_id_warning_string);
            // Uses the push icon and the warning_multi_ble_th channel; the three booleans and -1
            // go to NotificationConfig unchanged.
            NotificationConfig config = new NotificationConfig(title, content, R.mipmap.new_icon_push, true, false, false, -1, "warning_multi_ble_th", channelName);
            NotifyManager.getInstance().showNotify(BaseApplication.getContext(), uniqueId, config);
        }
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        // Returns false for every click event, so no click is handled here.
        return false;
    }
}
