/*
 * Progress dialog that applies a DIY effect over BLE in two steps. First, onBleReady sends the DIY
 * protocol through the multiple channel. A successful EventMultipleDiy reply then switches the
 * device to a new-DIY mode at the index the reply returns, and the EventMode reply after that ends
 * the dialog. A failed first step clears controllers and closes at once with result false.
 */
package com.lanronia.h6102.ble;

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
    /**
     * Only 101 and 102 have an effect in hide; any other value records nothing.
     */
    private final int diyType;

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String deviceSku, @NonNull DiyProtocol protocol,int diyType) {
        super(context, deviceName, deviceSku);
        diyProtocol = protocol;
        this.diyType=diyType;
    }

    public static void show(Context context, String deviceName, String deviceSku, @NonNull DiyProtocol protocol,int diyType) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, deviceName, deviceSku, protocol,diyType);
        dialog.show();
    }
    @Override
    public void hide() {
        // Records success analytics only. 101 records the video event, and 102 records both the
        // video event and the theme event.
        if(result==1){
            if(diyType==101 || diyType==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if(diyType==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController controller = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Ends the second step: the mode reply is passed to the connection, and its hasData
        // becomes the final result.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // The mode switch starts only after the DIY data was accepted, and it uses the index that
        // reply carries.
        if (result) {
            AbsBle ble = getBle();
            ble.sendMultipleEvent(eventMultipleDiy);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            ble.startControllers(modeController);
        } else {
            // Controllers are cleared before the failed result is stored and the dialog closes.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
