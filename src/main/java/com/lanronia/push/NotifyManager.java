/*
 * Process-wide entry point for notifications. It picks the channel-based notifier on API 26 and
 * later, or the compat notifier otherwise, and forwards show and close calls to it. It also keeps
 * an in-memory list of sku and id pairs that callers record and query.
 */
package com.lanronia.push;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class NotifyManager {

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation ensures this happens once.
     */
    private static class Builder {
        private static NotifyManager instance = new NotifyManager();
    }

    public static NotifyManager getInstance() {
        return Builder.instance;
    }

    private INotify notifier;
    private List<String> notifyKeys = new ArrayList<>();

    /**
     * Keys join the sku and id, so sku "H5081" with id 3 gives "H5081_3". A repeated key is
     * ignored, and closing a notification does not remove its key.
     */
    public void recordNotify(String sku, int notifyId) {
        String key = sku + "_" + notifyId;
        if (!notifyKeys.contains(key)) {
            notifyKeys.add(key);
        }
    }

    public void closeAll(Context context) {
        this.notifier.closeAllNotify(context);
    }

    public void closeNotify(Context context, int notifyId) {
        this.notifier.closeNotify(context, notifyId);
    }

    public boolean hasNotify(String sku, int notifyId) {
        String key = sku + "_" + notifyId;
        return notifyKeys.contains(key);
    }

    public void showNotify(Context context, int notifyId, NotificationConfig config) {
        this.notifier.showNotify(context, notifyId, config);
    }

    private NotifyManager() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier = new NotifyLevelHigh26();
        } else {
            notifier = new NotifyLevelLow26();
        }
    }
}
