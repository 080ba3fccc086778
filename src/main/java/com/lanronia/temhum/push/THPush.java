/*
 * Handles incoming pushes for supported sku values by turning their JSON payload into a system
 * notification. checkPushData filters by sku only. showPushData parses the data into Msg, drops
 * null or incomplete messages, and shows a notification on the warning channel; for H5053 it also
 * posts a device list refresh.
 */
package com.lanronia.temhum.push;

import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.temhum.R;
import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THPush implements IPush {

    private static final String TAG = "THPush";

    @Override
    public boolean checkPushData(String sku, int pushType, String pushData) {
        // pushType and pushData are ignored; only whether sku is in Sku.supportPushSkuArray
        // decides.
        return Sku.supportPushSkuArray.contains(sku);
    }

    @Override
    public void showPushData(PushData pushData) {
        LogInfra.Log.i(TAG, "showPushData()");
        String data = pushData.getData();
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null) {
            LogInfra.Log.e(TAG, "温湿度计推送消息格式错误");
            return;
        }
        if (msg.isInvalidMsg()) {
            LogInfra.Log.e(TAG, "温湿度计推送消息数据无效");
            return;
        }
        int notifyId = PushUtil.generateUniqueId();
        String textInfo = msg.getMessage();
        String titleTx = msg.getContentTitle();
        // Title and text come straight from the message; the channel id is fixed to
        // channel_id_warning, with a localized channel name.
        NotificationConfig notificationConfig =
                new NotificationConfig(titleTx,
                        textInfo,
                        R.mipmap.new_icon_push,
                        true,
                        false,
                        false,
                        -1,
                        "channel_id_warning",
                        ResUtil.getString(R.string.channel_id_warning_string));
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), notifyId, notificationConfig);
        String sku = pushData.getSku();
        // Only H5053 pushes post the device list refresh after the notification is shown.
        if (Sku.H5053.name().equals(sku)){
            EventDeviceListFresh.postDeviceListFresh();
        }
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        // Returns false for every click event.
        return false;
    }

}
