/*
 * Dialog that sends a DIY protocol to the light in two stages. onBleReady starts a multi-part DIY
 * transfer, using the V1 controller when newVersion is set. A successful EventMultipleDiy reply
 * then starts a ModeController that switches to a SubModeNewDiy built from the DIY index in that
 * reply. The EventMode reply to the switch sets the result and closes the dialog. A failed
 * transfer clears the queued controllers and closes with failure, and successful closes are
 * recorded in analytics according to diyCode.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {



    private final DiyProtocol protocol;
    private final boolean newVersion;
    /**
     * Only 101 and 102 affect analytics; 102 is counted under both events.
     */
    private final int diyCode;

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String deviceAddress, @NonNull DiyProtocol protocol, boolean newVersion,int diyCode) {
        super(context, deviceName, deviceAddress);
        this.protocol = protocol;
        this.newVersion = newVersion;
        this.diyCode = diyCode;
    }

    public static void showDialog(Context context, String deviceName, String deviceAddress, @NonNull DiyProtocol protocol, boolean newVersion,int diyCode) {
        OpDiyCommDialog4Ble commDialog = new OpDiyCommDialog4Ble(context, deviceName, deviceAddress, protocol,newVersion,diyCode);
        commDialog.show();
    }

    @Override
    public void hide() {
        // Here 1 means success. For example, diyCode 102 records both events, 101 records only the
        // first, and any other code records nothing.
        if (result == 1) {
            if(this.diyCode == 101 || this.diyCode == 102){
                AnalyticsRecorder.getInstance().recordTimes("use_count","diy_video","apply_suc");
            }
            if(this.diyCode == 102){
                AnalyticsRecorder.getInstance().recordTimes("use_count","theme_apply_diy","apply_success");
            }
        }


        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Selects the transfer path: MultipleDiyControllerV1 goes through startMultiControllerV1,
        // and the older controller through startMultiController.
        if(newVersion){
            MultipleDiyControllerV1 controllerV1 = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(controllerV1);
        }else{
            MultipleDiyController controller = new MultipleDiyController(protocol);
            getBle().startMultiController(controller);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // Forwards the reply first. Any EventMode, successful or not, ends the dialog with that
        // result.
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        boolean result = multipleDiy.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        // The mode switch is sent only after the transfer succeeded, using the index the device
        // reported back.
        if (result) {
            getBle().sendMultipleEvent(multipleDiy);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(multipleDiy.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Drops any controllers still queued so none runs after the failed transfer.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
