/*
 * Applies a DIY effect in two steps. First comes a multi-packet DIY write; if it succeeds, a mode
 * write follows that switches the device to that DIY code. EventMultipleDiy moves the flow from
 * the first step to the second, and EventMode ends it by recording the result and closing. kind
 * only selects which success analytics are recorded on hide.
 */
package com.lanronia.h6185.ble;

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
    private final int kind;

    protected OpDiyCommDialog4Ble(Context context, String modelName, String bleAddress, @NonNull DiyProtocol protocol,int kind) {
        super(context, modelName, bleAddress);
        this.protocol = protocol;
        this.kind=kind;
    }

    public static void showDialog(Context context, String modelName, String bleAddress, @NonNull DiyProtocol protocol,int kind) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, modelName, bleAddress, protocol,kind);
        dialog.show();
    }

    @Override
    public void hide() {
        // Kinds 101 and 102 both count a video DIY success, and 102 also counts a theme apply, so
        // kind 102 records two events.
        if(result==1){
            if(kind==101||kind==102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if(kind==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Step one: serialize the protocol and start the multi-packet write, whose outcome arrives
        // as EventMultipleDiy.
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Ends the flow after the DIY mode write: hasData sets the result and the dialog closes.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if(LogInfra.openLog()) LogInfra.Log.i(TAG,"onEventMode() result = "+result);
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if(LogInfra.openLog()) LogInfra.Log.i(TAG,"onEventMultipleDiy() result = "+result);
        // Step two on success: forward the event, then write a DIY mode carrying the returned
        // code. Its EventMode reply reaches onEventMode.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // On failure, pending controllers are cleared and the dialog closes as failed without
            // sending the mode.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
