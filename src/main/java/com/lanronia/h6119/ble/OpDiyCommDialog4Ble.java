/*
 * Applies a DIY effect in two stages. Once BLE is ready, it writes the DiyProtocol packet through
 * MultipleDiyController. When EventMultipleDiy reports success, it switches the device mode to
 * SubModeNewDiy with the returned diyId. The later EventMode closes the dialog with its result,
 * while a failed DIY write clears the controllers and closes the dialog at once.
 */
package com.lanronia.h6119.ble;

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
    private final int themeId;

    protected OpDiyCommDialog4Ble(Context context, String sku, String device, @NonNull DiyProtocol protocol, int themeId) {
        super(context, sku, device);
        this.protocol = protocol;
        this.themeId = themeId;
    }

    public static void showDialog(Context context, String sku, String device, @NonNull DiyProtocol protocol, int themeId) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, sku, device, protocol, themeId);
        dialog.show();
    }

    @Override
    public void hide() {
        // Analytics are recorded only on success: theme 101 counts one diy_video apply, and theme
        // 102 counts both that and a theme_apply_diy success.
        if(result == 1){
            if(themeId == 101 || themeId  == 102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }

            if(themeId == 102){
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
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Any EventMode received here ends the dialog, with its hasData as the result.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        if (result) {
            // The DIY event is passed to Ble through sendMultipleEvent before the mode switch
            // starts.
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyId());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On a failed write the mode switch is never started; the controllers are cleared,
            // then the failure is recorded and the dialog hides.
            getBle().clearControllers();
            updateResult(result);
            hide();
        }
    }

}
