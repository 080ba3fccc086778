/*
 * Push handler for this product's warning notifications. checkPushData accepts data whose goods
 * type Support.isPactGoodsType approves. showPushData parses the data as a Msg, as WarningImp
 * builds it, and shows it as a notification on the warning channel.
 */
package com.lanronia.thblev1.push;

import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.thblev1.R;
import com.lanronia.thblev1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THPush implements IPush {
    private static final String TAG = THPush.class.getSimpleName();


    @Override
    public boolean checkPushData(String sku, int goodsType, String data) {
        // sku and data are not looked at here; the content is validated later, in showPushData.
        return Support.isPactGoodsType(goodsType);
    }

    @Override
    public void showPushData(PushData pushData) {
        String data = pushData.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showPush() data = " + data);
        }
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg == null) {
            return;
        }
        if (!msg.isVaild()) {
            return;
        }
        String title = msg.title;
        String content = msg.content;
        // A new id per message keeps successive warnings as separate notifications instead of
        // having one replace another.
        int id = PushUtil.generateUniqueId();
        String channelName = ResUtil.getString(R.string.channel_id_warning_string);
        NotificationConfig config = new NotificationConfig(title, content, R.mipmap.new_icon_push, true, false, false, -1, "warning_multi_ble_th", channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), id, config);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent notificationClickEvent) {
        // Click events are never consumed by this handler.
        return false;
    }


}
