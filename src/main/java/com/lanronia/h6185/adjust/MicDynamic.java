/*
 * Dynamic mic mode callback. Only when auto color is checked, it queues onto the main looper the
 * posting of a MicController built with true. MicSoft does the same with false.
 */
package com.lanronia.h6185.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h6185.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDynamic implements IMicMode {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(int sensitivity, int autoColor, boolean autoColorChecked) {
        if (autoColorChecked) {
            // The controller is posted from the main thread through this handler, and the work
            // runs inside CaughtRunnable's runSafe.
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
