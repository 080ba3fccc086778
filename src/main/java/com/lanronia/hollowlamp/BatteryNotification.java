/*
 * Shows the low-battery system notification through one shared instance. The nested holder class
 * creates it when it is first loaded, and the static block copies it into the public field that
 * callers use.
 */
package com.lanronia.hollowlamp;

import android.content.Context;

import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.solritor.base2app.util.ResUtil;

public class BatteryNotification {

    public static BatteryNotification instance;

    /**
     * Formats batteryLevel into the battery hint and passes the fixed id 30000_000 on every call,
     * so each low-battery alert uses the same id.
     */
    public void notifyLowBattery(Context context, String batteryLevel) {
        String appTitle = ResUtil.getString(com.lanronia.base2light.R.string.app_name);
        String showInfo = ResUtil.getStringFormat(R.string.battery_hint, batteryLevel);
        String appStatus = ResUtil.getString(com.lanronia.base2light.R.string.app_channel_id_string);
        NotificationConfig config = new NotificationConfig(
                appTitle,
                showInfo,
                com.lanronia.base2light.R.mipmap.new_icon_push,
                false,
                true,
                false,
                4,
                "low battery",
                appStatus

        );
        NotifyManager.getInstance().showNotify(context, 30000_000, config);
    }

    static {
        instance = Builder.instance;
    }

    private BatteryNotification() {
    }

    private static class Builder {
        private static BatteryNotification instance = new BatteryNotification();
    }
}
