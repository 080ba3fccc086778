/*
 * Handles pushes for goods type 7. It accepts a push by goods type alone, decodes its data into a
 * Msg, and shows that as a warning notification. Undecodable or invalid payloads are dropped
 * without any notice, and notification clicks are never consumed here.
 */
package com.lanronia.thblewifiv1.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.thblewifiv1.R;
import com.lanronia.thblewifiv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THPush implements IPush {

    private static final String TAG = "THPush";

    @Override
    public boolean checkPushData(String sku, int goodsType, String commodityModel) {
        // sku and commodityModel are ignored; only the goods type decides.
        return Support.isSupportedGoodsType(goodsType);
    }

    @Override
    public void showPushData(PushData pushData) {
        String data = pushData.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPush() data = " + data);

        }
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null || msg.isInvalidMsg()) {
            return;
        }
        String contentTitle = msg.getContentTitle();
        String contentText = msg.getMessage();
        // A fresh id is drawn from PushUtil for every push.
        int notifyId = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);
        // These flags and the color are passed to NotificationConfig by position, so their order
        // must match its constructor parameters.
        boolean canRemove = true;
        boolean single = false;
        boolean canClear = false;
        int color = -1;
        // Fixed channel id shared by every warning push; the visible channel name comes from
        // resources.
        String id = "warning_ble_wifi_th";
        NotificationConfig notificationConfig = new NotificationConfig(contentTitle, contentText, R.mipmap.new_icon_push, canRemove, single, canClear, color, id, channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, notificationConfig);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent notificationClickEvent) {
        // Returning false leaves click handling to other handlers.
        return false;
    }
}
