/*
 * Shows a reminder to enable notifications when a device exists, notifications are off and the
 * user has not closed the reminder. needShowHint must run before the click handlers, because it
 * sets hintShown, and the handlers act only when this hint's label was returned.
 */
package com.lanronia.home.main.device.hint;

import android.content.Context;

import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.main.hint.IMainHint;
import com.lanronia.home.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NotifyUtil;
import com.solritor.base2app.util.ResUtil;

public class NotificationHint implements IMainHint {
    private static final String TAG = "NotificationHint";
    private boolean hintShown;

    @Override
    public HintLabel needShowHint(boolean hasDevice, boolean classHong, boolean hasLogin) {
        // Cleared first so that every early return leaves both click handlers inactive.
        hintShown = false;
        if (!hasDevice) {
            return null;
        }
        if (NotifyUtil.isNotificationEnable()) {
            return null;
        }
        // The close choice is persisted, so it still holds on later calls.
        boolean clickClose = NotifyUnableConfig.read().isClickClose();
        LogInfra.Log.i(TAG, "clickClose = " + clickClose);
        if (clickClose) {
            return null;
        }
        hintShown = true;
        return new HintLabel(ResUtil.getString(R.string.hint_notify_hint),
                2);
    }

    @Override
    public boolean onHintClick(Context context) {
        if (!hintShown) {
            return false;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onHintClick");
        }
        NotifyUtil.toNotificationConfigAc();
        // Returns false even after opening the settings, so MainHintM keeps offering the click to
        // later hints.
        return false;
    }

    @Override
    public boolean onHintClickClose() {
        if (!hintShown) {
            return false;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onHintClickClose");
        }
        // Saves the close, so later needShowHint calls return null.
        NotifyUnableConfig.read().clickClose();

        return true;
    }

}
