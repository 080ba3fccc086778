/*
 * Handles pushes for supported thermo-hygrometer skus. showPushData parses the payload into a Msg,
 * drops it if it cannot be parsed or is incomplete, and otherwise shows it as a notification on
 * the warning channel. Click events are never consumed here.
 */
package com.lanronia.h5074.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.h5074.R;
import com.lanronia.h5074.chart.Sku;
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
    public boolean checkPushData(String sku, int versionCode, String pushSdkVersion) {
        // Only the sku decides; versionCode and pushSdkVersion are not consulted.
        return Sku.supportPushSku(sku);
    }

    @Override
    public void showPushData(PushData data) {
        LogInfra.Log.i(TAG, "showPushData()");
        String pushMsgJson = data.getData();
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG,"pushMsgJson = " + pushMsgJson);
        }
        Msg msg = JsonUtil.fromJson(pushMsgJson, Msg.class);
        // A null result means the JSON could not be turned into a Msg, so nothing is shown.
        if (msg == null) {
            LogInfra.Log.e(TAG, "温湿度计推送消息格式错误");
            return;
        }
        if (msg.isInvalidMsg()) {
            LogInfra.Log.e(TAG, "温湿度计推送消息数据无效");
            return;
        }

        // Each push gets its own notification id from PushUtil.generateUniqueId.
        int notifyId = PushUtil.generateUniqueId();
        String notifyContent = msg.getMessage();
        String notifyTitle = msg.getContentTitle();
        int pushIcon = R.mipmap.new_icon_push;

        // The notification goes to the channel id channel_id_warning_h5074 with a localized
        // channel name and a fixed push icon.
        NotificationConfig config = new NotificationConfig(notifyTitle, notifyContent, pushIcon, true,
                false, false, -1, "channel_id_warning_h5074", ResUtil.getString(R.string.channel_id_warning_string));
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, config);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent clickEvent) {
        return false;
    }
}
