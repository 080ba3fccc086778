/*
 * Dialog that uploads a graffiti DIY. onBleReady wraps the graffiti's code and serialized bytes in
 * a MultiDiyGraffitiController and starts it. A successful EventMultiNewDiyGraffiti reply starts a
 * ModeController that selects SubModeNewDiy with the graffiti id from that reply. The EventMode
 * reply to the switch sets the result and closes the dialog, recording analytics for diyCode 101
 * or 102 on success. A failed upload clears the queued controllers and sets the result to false.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleV2 extends AbsOpCommDialog4Ble {


    private final DiyGraffitiV2 graffiti;
    private final int diyCode;

    protected OpDiyCommDialog4BleV2(Context context, String deviceName, String deviceAddress, @NonNull DiyGraffitiV2 graffiti, int diyCode) {
        super(context, deviceName, deviceAddress);
        this.graffiti = graffiti;
        this.diyCode = diyCode;
    }

    public static void showDialog(Context context, String deviceName, String deviceAddress, @NonNull DiyGraffitiV2 graffiti, int diyCode) {
        OpDiyCommDialog4BleV2 commDialog = new OpDiyCommDialog4BleV2(context, deviceName, deviceAddress, graffiti,diyCode);
        commDialog.show();
    }

    @Override
    public void hide() {
        // 1 means success. diyCode 102 records both events, 101 only the first, and other codes
        // nothing.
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
        // The graffiti is serialized once, when the connection becomes ready, so later changes to
        // it are not sent.
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        boolean result = mode.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        // Any EventMode, successful or not, sets the result and closes the dialog.
        updateResult(result);
        hide();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti multipleDiyGraffiti) {
        boolean result = multipleDiyGraffiti.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(multipleDiyGraffiti);
            AbsMode mode = new Mode();
            // Uses the graffiti id returned in the reply, not the diyCode field.
            mode.subMode = new SubModeNewDiy(multipleDiyGraffiti.getGraffitiId());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Drops the queued controllers so no mode switch follows the failed upload.
            getBle().clearControllers();
            updateResult(false);
        }
    }

}
