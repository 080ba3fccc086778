/*
 * Turns push payloads for a fixed set of thermo-hygrometer SKUs into system notifications. The
 * base class calls isPushAllowed to filter by SKU and then handlePushData. handlePushData parses
 * the JSON payload into a Msg, drops malformed or invalid messages, and shows a notification on
 * the warning channel. One process-wide instance is reached through getInstance.
 */
package com.lanronia.temhum.push;

import com.lanronia.base2home.push.GatewayDeviceWarningEvent;
import com.lanronia.push.AbsPushManager;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.temhum.R;
import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class THPushManager extends AbsPushManager {
    private static final String TAG = "THPushManager";
    /**
     * Filled once by the static block. Only H5051, H5052 and H5053 pass isPushAllowed, and the
     * device argument plays no part in the check.
     */
    private static final List<String> supportedSkus = new ArrayList<>();

    static {
        supportedSkus.add(Sku.H5051.name());
        supportedSkus.add(Sku.H5052.name());
        supportedSkus.add(Sku.H5053.name());
    }

    private THPushManager() {
    }

    public static THPushManager getInstance() {
        return Builder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance when Builder is first loaded, which happens on
     * the first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class Builder {
        private static THPushManager instance = new THPushManager();
    }

    @Override
    protected boolean isPushAllowed(String sku, String device) {
        return supportedSkus.contains(sku);
    }

    @Override
    protected void handlePushData(PushData data) {
        LogInfra.Log.i(TAG, "showPushData()");
        // A null result from fromJson logs an error and ends handling before any notification is
        // built, and so does an invalid message below.
        Msg msg = JsonUtil.fromJson(data.getData(), Msg.class);
        if (msg == null) {
            LogInfra.Log.e(TAG, "温湿度计推送消息格式错误");
            return;
        }

        if (msg.isInvalidMsg()) {
            LogInfra.Log.e(TAG, "温湿度计推送消息数据无效");
            return;
        }

        msg.getType();
        int messageId = generateUniqueId();
        String text = msg.getMessage();
        String title = msg.getContentTitle();
        // The notification uses the push icon and the warning channel, whose user-visible name
        // comes from string resources.
        NotificationConfig config = new NotificationConfig(title, text, R.mipmap.icon_push,
                true, false, false, -1,
                "channel_id_warning", ResUtil.getString(R.string.channel_id_warning_string));
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), messageId, config);

        // Only H5053 pushes also post a GatewayDeviceWarningEvent carrying the SKU and device to
        // EventBus subscribers; the other SKUs get the notification alone.
        if (data.getSku().equals(Sku.H5053.name())) {
            EventBus.getDefault().post(new GatewayDeviceWarningEvent(data.getSku(), data.getDevice()));
        }
    }
}
