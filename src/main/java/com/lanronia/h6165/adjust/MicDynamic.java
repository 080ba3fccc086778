/*
 * Mic mode that, on each update with a peak time, posts a MicController built with true on the
 * EventBus from the main thread. Level and peak are not used.
 */
package com.lanronia.h6165.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h6165.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDynamic implements IMicMode {
    private Handler handler;

    public MicDynamic() {
        // Bound to the main looper, so posts run on the main thread whatever thread calls update.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void update(int level, int peak, boolean hasPeakTime) {
        if (hasPeakTime) {
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    MicController controller = new MicController(true);
                    EventBus.getDefault().post(controller);
                }
            });
        }
    }

}
