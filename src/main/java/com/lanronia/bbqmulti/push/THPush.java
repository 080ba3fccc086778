/*
 * Handles server push messages for this module. checkPushData accepts a push by its type alone,
 * and showPushData parses the JSON payload into a Msg and shows it on the "warning_multi_ble_th"
 * channel. checkConsumePush claims clicks on notifications from that same channel.
 */
package com.lanronia.bbqmulti.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.pact.Support;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THPush implements IPush {
    private static final String TAG = "THPush";

    @Override
    public boolean checkConsumePush(NotificationClickEvent notificationClickEvent) {
        return "warning_multi_ble_th".equals(notificationClickEvent.channelId);
    }

    @Override
    public boolean checkPushData(String sku, int type, String value) {
        // sku and value are ignored; support depends only on type.
        return Support.isSupportedType(type);
    }

    @Override
    public void showPushData(PushData pushData) {
        String data = pushData.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPush() data = " + data);
        }
        // A payload that fails to parse, or lacks a title or text, is dropped with no notification
        // and no error.
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (null == msg || !msg.isVaild()) {
            return;
        }
        String title = msg.title;
        String content = msg.content;

        int id = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);
        int smallIcon = R.mipmap.new_icon_push;
        // This channel id must match the one checked in checkConsumePush, or clicks on these
        // notifications are not claimed here.
        NotificationConfig config = new NotificationConfig(title, content, smallIcon, true, false, false, -1, "warning_multi_ble_th", channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), id, config);
    }
}
