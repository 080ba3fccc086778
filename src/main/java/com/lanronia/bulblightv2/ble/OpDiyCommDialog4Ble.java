/*
 * Applies a DIY effect in two steps. Once the shared Ble is ready it sends a MultipleDiyController
 * over the multiple channel, and a successful EventMultipleDiy is followed by a mode write that
 * switches to that DIY index. The EventMode reply to that write, or a failed DIY reply, ends the
 * dialog; a successful end is counted in analytics according to diyType.
 */
package com.lanronia.bulblightv2.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol diyProtocol;
    private final int diyType;

    protected OpDiyCommDialog4Ble(Context context, String sku, String pactCode, @NonNull DiyProtocol diyProtocol, int diyType) {
        super(context, sku, pactCode);
        this.diyProtocol = diyProtocol;
        this.diyType = diyType;
    }

    /**
     * Shows a dialog that applies the given DIY protocol.
     */
    public static void showDialog(Context context, String sku, String pactCode, @NonNull DiyProtocol diyProtocol, int diyType) {
        OpDiyCommDialog4Ble dialog5Ble = new OpDiyCommDialog4Ble(context, sku, pactCode, diyProtocol,  diyType);
        dialog5Ble.show();
    }

    @Override
    protected void onBleReady() {
        // Step one: the DIY content goes out through startMultiController, not the
        // single-controller queue.
        MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(multipleDiyController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Ends step two: the mode reply's hasData becomes the result recorded before hiding.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }

    @Override
    public void hide() {
        // With result 1, diyType 101 logs only the video event, 102 logs both the video and theme
        // events, and any other type logs nothing.
        if(result==1){
            if(diyType==101||diyType==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if(diyType==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        // On success the reply is passed to the Ble, then step two writes SubModeNewDiy with the
        // returned index, for example 5, and the dialog waits for onEventMode.
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            Mode mode = new Mode();
            SubModeNewDiy subModeNewDiy = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            mode.subMode = subModeNewDiy;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure the queued controllers are dropped so no mode write follows, and the
            // dialog closes with the failed result.
            getBle().clearControllers();
            updateResult(result);
            hide();
        }
    }
}
