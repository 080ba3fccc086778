/*
 * Sends a DIY effect to the light, either as a cloud command or over Bluetooth. Both cloud command
 * forms are built up front and getCommand picks one by useV1, while onBleReady starts the matching
 * multi-packet controller. When the transfer reports data, the DIY is activated with a mode
 * controller for the returned index, and the later EventMode reply sets the result. None of these
 * handlers closes the dialog itself.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    @Override
    public void hide() {
        // Success is logged only when result is 1 and themeId is 101 or 102. 102 is counted under
        // both labels, 101 only under the first.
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

    private DiyProtocol protocol;
    private CmdPt cmdPt;
    private boolean useV1;
    private CmdPtReal cmdPtReal;
    /**
     * Theme id, read only by hide to choose which success counters to bump.
     */
    private final int themeId;

    protected OpDiyCommDialog4BleIot(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull DiyProtocol protocol, boolean useV1, int themeId) {
        super(context, deviceName, address, sequenceId, sku, topic);
        this.protocol = protocol;
        this.useV1 = useV1;
        this.themeId = themeId;
        // Both command encodings are built whatever useV1 is, and getCommand later returns just
        // one of them.
        this.cmdPt = CmdPt.getDiyCmdPt(protocol);
        this.cmdPtReal = CmdPtReal.getDiyCmdPtV1(protocol);
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull DiyProtocol protocol, boolean useV1, int themeId) {
        OpDiyCommDialog4BleIot dialog = new OpDiyCommDialog4BleIot(context, deviceName, address, sequenceId, sku, topic, protocol, useV1, themeId);
        dialog.show();
    }

    @Override
    protected void onBleReady() {
        // useV1 chooses both the controller type and the base start method, matching the command
        // choice in getCommand.
        if (useV1) {
            MultipleDiyControllerV1 multiDiyController = new MultipleDiyControllerV1(this.protocol);
            getBle().startMultiControllerV1(multiDiyController);
        } else {
            MultipleDiyController multiDiyController = new MultipleDiyController(this.protocol);
            getBle().startMultiController(multiDiyController);
        }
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
        // Reply to the activating mode controller started in onEventMultipleDiy, which carries the
        // final result of the two-step flow.
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        // First step: the DIY data transfer is confirmed here. On success the event is forwarded
        // and a mode switch to the returned DIY index is sent.
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // After a failed transfer, any queued controllers are dropped so nothing more is sent,
            // and failure is reported.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        // Must agree with the branch taken in onBleReady so both paths carry the same encoding.
        return useV1 ? cmdPtReal : cmdPt;
    }
}
