/*
 * Forwards music updates to the light for the dynamic mic style. Each update with isMusic set
 * posts a MicController(true) event from the main thread, while index and value are not used.
 */
package com.lanronia.chassislightv1.adjust.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.chassislightv1.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDynamic implements IMicMode {

    /**
     * Bound to the main looper, so the event is posted on the main thread whatever thread calls
     * update.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(int index, int value, boolean isMusic) {
        // Updates with isMusic false are dropped without posting anything.
        if (isMusic) {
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
