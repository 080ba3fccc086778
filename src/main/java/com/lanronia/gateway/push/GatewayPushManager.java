/*
 * Receives gateway pushes, turns each accepted payload into a system notification and broadcasts a
 * warning event over EventBus. isPushAllowed filters pushes by SKU, and handlePushData parses the
 * JSON payload, shows the notification and posts the event. Callers reach the one shared instance
 * through getInstance.
 */
package com.lanronia.gateway.push;

import com.lanronia.base2home.push.GatewayDeviceWarningEvent;
import com.lanronia.gateway.R;
import com.lanronia.gateway.Sku;
import com.lanronia.push.AbsPushManager;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class GatewayPushManager extends AbsPushManager {
    private static final String TAG = "GatewayPushManager";

    /**
     * SKUs whose pushes are accepted. The static block fills it once with H5040 and H5054, so any
     * other SKU, H5053 included, is refused.
     */
    private final static List<String> skuList = new ArrayList<>();

    static {
        skuList.add(Sku.H5040.name());
        skuList.add(Sku.H5054.name());
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches Builder, and class
     * initialisation makes that happen only once.
     */
    private static class Builder {
        private static GatewayPushManager INSTANCE = new GatewayPushManager();
    }

    public static GatewayPushManager getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    protected boolean isPushAllowed(String sku, String topic) {
        // The topic is ignored. Acceptance depends only on the SKU being in skuList, compared with
        // equals, so case must match.
        return skuList.contains(sku);
    }

    @Override
    protected void handlePushData(PushData pushData) {
        LogInfra.Log.i(TAG, "showPushData()");
        Msg msg = JsonUtil.fromJson(pushData.getData(), Msg.class);
        // A payload that yields null is logged and dropped, so no notification or event follows.
        if (msg == null) {
            LogInfra.Log.e(TAG, "网关推送消息格式错误");
            return;
        }
        // Parsed messages that isInvalidMsg rejects are also dropped before anything is shown.
        if (msg.isInvalidMsg()) {
            LogInfra.Log.e(TAG, "网关推送消息数据无效");
            return;
        }

        // A fresh id for each push keeps earlier notifications on screen, because reusing an id
        // would replace the notification shown under it.
        int id = generateUniqueId();
        String text = msg.getMessage();
        String title = msg.getContentTitle();
        String channelId = "channel_id_warning";
        String channelName = ResUtil.getString(R.string.gateway_channel_id_string);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), id, new NotificationConfig(title, text, R.mipmap.icon_push, true, false, false, -1, channelId, channelName));

        // Posted after the notification, carrying the push's SKU and device so subscribers can
        // tell which device raised the warning.
        EventBus.getDefault().post(new GatewayDeviceWarningEvent(pushData.getSku(), pushData.getDevice()));
    }
}
