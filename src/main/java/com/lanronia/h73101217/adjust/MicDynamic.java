/*
 * Reacts to the dynamic microphone choice. When the flag is true, it builds a MicController
 * carrying true and posts it to EventBus from the main thread. When the flag is false, nothing is
 * sent.
 */
package com.lanronia.h73101217.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h73101217.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDynamic implements IMicMode {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void update(int lastEvent, int event, boolean isDynamic) {
        if (isDynamic) {
            MicController micController = new MicController(true);
            // Posting through the main-looper Handler delivers the command on the main thread even
            // when update is called from another thread.
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micController);
                }
            });
        }
    }
}
