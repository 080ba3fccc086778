/*
 * Dialog that applies a DIY effect in two steps: a multi-packet transfer of the packed protocol,
 * then a mode write selecting that DIY code. The EventMultipleDiy handler starts the mode write on
 * success or closes with failure. The EventMode handler closes the dialog with the mode write's
 * result, and themeType only decides which success analytics are recorded.
 */
package com.lanronia.h612526.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol protocol;
    private final int themeType;

    protected OpDiyCommDialog4Ble(Context context, String sku, String device, @NonNull DiyProtocol diyEffect, int themeType) {
        super(context, sku, device);
        this.protocol = diyEffect;
        this.themeType = themeType;
    }

    public static void showDialog(Context context, String sku, String device, @NonNull DiyProtocol diyEffect,int themeType) {
        new OpDiyCommDialog4Ble(context, sku, device, diyEffect,themeType).show();
    }

    @Override
    public void hide() {
        // Only result 1 is recorded. Themes 101 and 102 count a video DIY success, and 102 also
        // counts a theme success, so 102 records both.
        if (result == 1) {
            if(101 == themeType||102 == themeType)
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            if(102 == themeType)
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController controller = new MultipleDiyController(protocol);
        // Only the transfer starts here; the next step comes through onEventMultipleDiy.
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            // The transfer event goes back to the multi-packet queue before the mode write, which
            // uses the DIY code carried by the event.
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyValue());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // Clears the queued controllers, then reports failure and closes.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
