/*
 * Applies a graffiti-style DIY to the light, either as a single cloud command or over Bluetooth.
 * The constructor encodes the graffiti into a CmdPt. onBleReady sends its diy code and byte form
 * through a V1 multi-packet controller. When the transfer reports data, the graffiti id from the
 * event is activated as a DIY mode, and that mode's EventMode reply sets the result. hide logs
 * success counts for theme ids 101 and 102.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV2 extends AbsOpCommDialog4BleIot {
    @Override
    public void hide() {
        // Counters are bumped only on a result of 1. themeId 102 adds to both labels and 101 only
        // to the first.
        if (result == 1) {
            if (themeId == 101 || themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes( "use_count","theme_apply_diy","apply_success");
            }
        }
        super.hide();
    }

    /**
     * Read only by hide to choose which success counters to bump.
     */
    private int themeId;
    private final DiyGraffitiV2 graffiti;
    private final CmdPt cmdPt;

    protected OpDiyCommDialog4BleIotV2(Context context, String deviceName, String address, String sequenceId, String sku, String topic,
                                       @NonNull DiyGraffitiV2 graffiti, int themeId) {
        super(context, deviceName, address, sequenceId, sku, topic);
        this.graffiti = graffiti;
        this.themeId = themeId;
        // Only one cloud encoding exists here, so getCommand has no version switch.
        this.cmdPt = CmdPt.getDiyCmdPt4DiyGraffiti(graffiti);
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic,
                                  @NonNull DiyGraffitiV2 graffiti, int themeId) {
        OpDiyCommDialog4BleIotV2 dialog = new OpDiyCommDialog4BleIotV2(context, deviceName, address, sequenceId, sku, topic, graffiti, themeId);
        dialog.show();
    }

    @Override
    protected void onBleReady() {
        // The controller takes the diy code and the serialised bytes separately, both read from
        // the same graffiti.
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti eventMultiNewDiyGraffiti) {
        // A transfer without data stops the flow. With data, the device is then told to switch to
        // the graffiti it now holds.
        boolean result = eventMultiNewDiyGraffiti.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewDiyGraffiti);
            AbsMode absMode = new Mode();
            // The graffiti id from the device's reply, not the local object, selects the DIY mode
            // to activate.
            absMode.subMode = new SubModeNewDiy(eventMultiNewDiyGraffiti.getGraffitiId());
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // Clears queued controllers and reports failure without closing the dialog.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
