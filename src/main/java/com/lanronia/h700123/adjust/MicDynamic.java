/*
 * Whenever update reports a mode change, posts a MicController built with true to the default
 * EventBus. sensitivity and autoColor are not used.
 */
package com.lanronia.h700123.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h700123.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDynamic implements IMicMode {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(int sensitivity, int autoColor, boolean modeUpdated) {
        if (modeUpdated) {
            MicController controller = new MicController(true);
            // The main-looper Handler defers the post to the main thread even when update runs
            // elsewhere; nothing is posted synchronously.
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(controller);
                }
            });
        }
    }
}
