/*
 * Handles server pushes for the supported goods types. checkPushData accepts by goods type alone,
 * and showPushData turns the JSON payload into a notification. checkConsumePush claims clicks on
 * the same channel id those notifications are posted to.
 */
package com.lanronia.pact_bbqv1.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.pact.Support;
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
    public boolean checkConsumePush(NotificationClickEvent event) {
        return "warning_multi_ble_th".equals(event.channelId);
    }

    @Override
    public boolean checkPushData(String pushKey, int goodsType, String data) {
        // The push key and data are ignored; only goods types 28 and 29 pass.
        return Support.isSupportedGoodsType(goodsType);
    }

    @Override
    public void showPushData(PushData pushData) {
        /*
         * 产生一个消息的类,这里尽量请按照要求进行传值，
         * title，期望在通知栏看到的标题，
         * text，通知要显示的简短简略内容
         */
        String data = pushData.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPush() data = " + data);
        }
        // A payload that fails to parse, or lacks a title or content, is dropped silently.
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null || !msg.isVaild()){
            return;
        }
        String title = msg.title;
        String text = msg.content;

        // Each notification gets a new id, so it appears beside earlier ones. The channel id must
        // stay equal to the one in checkConsumePush.
        int notificationId = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);
        NotificationConfig config = new NotificationConfig(title, text, R.mipmap.new_icon_push, true,
                false, false, -1, "warning_multi_ble_th",channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notificationId, config);
    }
}
