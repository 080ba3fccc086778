/*
 * Applies a DIY effect in two steps. First a MultipleDiyController sends the DiyProtocol over the
 * multi-packet channel. On a successful EventMultipleDiy, a ModeController switches the lamp to
 * the returned DIY index, and the EventMode reply sets the result and hides the dialog. A failed
 * first step clears the controllers and closes with failure.
 */
package com.lanronia.hollowlamp.ble;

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
    private final DiyProtocol protocol;
    /**
     * Caller-supplied origin code. hide() records analytics for 101 and 102 only.
     */
    private final int source;

    protected OpDiyCommDialog4Ble(Context context, String sku, String device, @NonNull DiyProtocol protocol, int source) {
        super(context, sku, device);
        this.protocol = protocol;
        this.source = source;
    }

    public static void show(Context context, String sku, String device, @NonNull DiyProtocol protocol, int source) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, sku, device, protocol, source);
        dialog.show();
    }

    @Override
    public void hide() {
        // On success, 101 and 102 each count a diy_video success, and 102 also counts a theme
        // success, so 102 records two entries.
        if (this.result == 1) {
            if (source == 101 || source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Step one goes through startMultiController, not startControllers.
        MultipleDiyController multipleDiyController = new MultipleDiyController(this.protocol);
        getBle().startMultiController(multipleDiyController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Ends the second step; like the color dialog, it forwards the event, then sets the result and
     * hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + suc);
        }
        updateResult(suc);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + suc);
        }
        // The mode switch starts only after the DIY data succeeds, using the index carried by this
        // event.
        if (suc) {
            getBle().sendMultipleEvent(event);
            final AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // No mode switch on failure. Pending controllers are cleared before the result is set
            // to false and the dialog hides.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
