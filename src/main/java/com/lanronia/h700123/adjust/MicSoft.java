/*
 * Whenever update reports a mode change, posts a MicController built with false to the default
 * EventBus. data and value are not used.
 */
package com.lanronia.h700123.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h700123.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicSoft implements IMicMode {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(int data, int value, boolean modeUpdated) {
        if (modeUpdated) {
            MicController controller = new MicController(false);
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
