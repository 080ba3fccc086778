/*
 * Soft counterpart of MicDynamic. When update gets a true flag, it posts a MicController built
 * with false to EventBus via the main-thread Handler, so the written command ends with 0. A false
 * flag is ignored.
 */
package com.lanronia.h73101217.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.light.IMicMode;
import com.lanronia.h73101217.ble.MicController;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicSoft implements IMicMode {
    private Handler mainHandler =new Handler(Looper.getMainLooper());

    @Override
    public void update(int lastEvent, int event, boolean isSoft) {
        if (isSoft) {
            MicController micController = new MicController(false);
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micController);
                }
            });
        }
    }
}
