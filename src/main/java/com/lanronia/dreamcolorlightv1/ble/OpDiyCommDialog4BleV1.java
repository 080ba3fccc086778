/*
 * Dialog that applies a prepared DIY template in two stages. onBleReady hands the template to
 * startMultiControllerV1. A successful EventDiyTemplate4NewScenes reply starts a ModeController
 * that selects a scenes sub-mode, using the scene id from that reply. The EventMode reply to the
 * switch sets the result and closes the dialog. A failed transfer clears the queued controllers
 * and closes with failure, and successful closes record analytics for diyCode 101 and 102.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleV1 extends AbsOpCommDialog4Ble {


    /**
     * Built by the caller and passed to the Bluetooth layer as it is.
     */
    private final AbsMultipleControllerV14DiyTemplate template;
    private final int diyCode;

    protected OpDiyCommDialog4BleV1(Context context, String deviceName, String deviceAddress, @NonNull AbsMultipleControllerV14DiyTemplate template,int diyCode) {
        super(context, deviceName, deviceAddress);
        this.template = template;
        this.diyCode = diyCode;
    }

    public static void showDialog(Context context, String deviceName, String deviceAddress, @NonNull AbsMultipleControllerV14DiyTemplate template,int diyCode) {
        OpDiyCommDialog4BleV1 commDialog = new OpDiyCommDialog4BleV1(context, deviceName, deviceAddress, template,diyCode);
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
        getBle().startMultiControllerV1(this.template);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes multipleDiy) {
        boolean result = multipleDiy.hasData();
        // Read before the result check but used only when the transfer succeeded.
        int sceneId = multipleDiy.sceneId;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(multipleDiy);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            // The follow-up selects a scenes sub-mode, not a DIY sub-mode, keyed by the id the
            // device returned.
            scenes.setSceneCode(sceneId);
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Dropping the queued controllers stops later steps from running after the failure.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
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
}
