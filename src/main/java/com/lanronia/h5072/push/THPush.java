/*
 * Handles pushes for thermo-hygrometer devices. It accepts only supported device models and parses
 * the JSON into a Msg. Missing or incomplete messages are dropped, and the rest are shown as a
 * system notification on a warning channel.
 */
package com.lanronia.h5072.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.h5072.R;
import com.lanronia.h5072.chart.Sku;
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
    public boolean checkPushData(String deviceModel, int versionCode, String versionName) {
        return Sku.supportPushSku(deviceModel);
    }

    @Override
    public void showPushData(PushData pushData) {
        LogInfra.Log.i(TAG, "showPushData()");
        String pushMsgJson = pushData.getData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "pushMsgJson = " + pushMsgJson);
        }
        // A null result is logged as a format error and the push is dropped. The invalid-data
        // check follows.
        Msg pushMsg = JsonUtil.fromJson(pushMsgJson, Msg.class);
        if (pushMsg == null) {
            LogInfra.Log.e(TAG, "温湿度计推送消息格式错误");
            return;
        }
        if (pushMsg.isInvalidMsg()) {
            LogInfra.Log.e(TAG, "温湿度计推送消息数据无效");
            return;
        }
        // A new id is taken for each push and passed to showNotify.
        int notificationId = PushUtil.generateUniqueId();
        // The channel id is a fixed string, while the channel's display name comes from string
        // resources.
        NotificationConfig notificationConfig = new NotificationConfig(pushMsg.getContentTitle(), pushMsg.getMessage(),
                R.mipmap.new_icon_push, true, false, false, -1, "channel_id_warning_h5074", ResUtil.getString(R.string.channel_id_warning_string));
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notificationId, notificationConfig);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent notificationClickEvent) {
        // Always false, so this handler never claims a notification click.
        return false;
    }
}
