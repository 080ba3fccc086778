/*
 * Shows and removes one notification through NotifyManager, using the same id for both, so cancel
 * removes what show posted. A nested holder class creates the single instance, which is copied
 * into the static instance field. RecordController shows the notification when recording starts
 * and cancels it on stop or when its analysis loop ends.
 */
package com.lanronia.base2light.light;

import android.app.NotificationManager;
import android.content.Context;

import com.lanronia.base2light.R;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.solritor.base2app.util.ResUtil;

public class MicNotification {

    private MicNotification() {
    }

    public void show(Context context) {
        // Records the notify under the tag "mic mode" with the same id that showNotify and
        // closeNotify use, before showing it.
        NotifyManager.getInstance().recordNotify("mic mode", 10000000);
        String text1 = ResUtil.getString(R.string.app_name);
        String text2 = ResUtil.getString(R.string.b2light_mic_audio_record_notification_hint);
        NotifyManager.getInstance().showNotify(context,
                10000000,
                new NotificationConfig(
                        text1,
                        text2,
                        R.mipmap.new_icon_push,
                        false,
                        false,
                        true,
                        NotificationManager.IMPORTANCE_HIGH,
                        "mic mode",
                        ResUtil.getString(R.string.app_channel_id_string)));
    }

    /**
     * Closes by id only, so calling it when nothing is shown passes the same id to closeNotify.
     */
    public void cancel(Context context) {
        NotifyManager.getInstance().closeNotify(context, 10000000);
    }

    /**
     * Assigned when MicNotification is initialised, from the holder's single instance; the private
     * constructor prevents any other instance.
     */
    public static MicNotification instance = Builder.instance;

    private static class Builder {
        private static MicNotification instance = new MicNotification();
    }
}
