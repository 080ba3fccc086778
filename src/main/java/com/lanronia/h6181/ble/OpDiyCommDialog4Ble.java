/*
 * Dialog that applies a DIY effect in two steps: the effect bytes go out through
 * MultipleDiyController, and on a successful EventMultipleDiy a ModeController switches the device
 * to the new-DIY sub-mode with the returned code. The EventMode that follows sets the result and
 * closes the dialog; a failed DIY event clears the controllers and closes with a failed result.
 */
package com.lanronia.h6181.ble;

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
    private final int sourceId;

    protected OpDiyCommDialog4Ble(Context context, String sku, String device, @NonNull DiyProtocol protocol, int id) {
        super(context, sku, device);
        this.protocol = protocol;
        this.sourceId = id;
    }

    public static void showDiyDialog(Context context, String sku, String device, @NonNull DiyProtocol protocol, int id) {
        new OpDiyCommDialog4Ble(context, sku, device, protocol, id).show();
    }

    @Override
    public void hide() {
        // On success, source id 101 or 102 counts a DIY video apply, and 102 also counts a theme
        // apply, so 102 records both.
        if (result == 1) {
            if (sourceId == 101 || sourceId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (sourceId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode ev) {
        getBle().sendEvent(ev);
        boolean result = ev.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        this.updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy ev) {
        boolean result = ev.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // The DIY event is forwarded to the BLE manager before the mode switch is started, and the
        // dialog stays open until that mode reply arrives.
        if (result) {
            AbsBle ble = getBle();
            ble.sendMultipleEvent(ev);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(ev.getDiyCode());
            ModeController modeController = new ModeController(mode);
            ble.startControllers(modeController);
        } else {
            // On failure the BLE manager's controllers are cleared before the failed result is
            // stored and the dialog hides.
            getBle().clearControllers();
            this.updateResult(false);
            hide();
        }
    }
}
