/*
 * Applies a DIY template to the light, either as a cloud command or over Bluetooth. The template
 * is encoded into both command forms at construction, and getCommand picks one by useV1. Over
 * Bluetooth the template is always started as a V1 multi-packet controller. A successful transfer
 * event carries a scene id, which is then activated with a scenes mode controller, and the
 * following EventMode reply sets the result. hide logs success counts for selected theme ids.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private CmdPt cmdPt;
    private boolean useV1;
    private CmdPtReal cmdPtReal;
    private final int themeId;
    /**
     * The template is kept so onBleReady can send it directly as the multi-packet controller.
     */
    private AbsMultipleControllerV14DiyTemplate template;

    protected OpDiyCommDialog4BleIotV1(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull AbsMultipleControllerV14DiyTemplate template, boolean useV1, int themeId) {
        super(context, deviceName, address, sequenceId, sku, topic);
        this.template = template;
        this.useV1 = useV1;
        this.themeId = themeId;
        // Both encodings are built up front, and useV1 only affects which one getCommand returns,
        // not the Bluetooth path.
        this.cmdPt = CmdPt.getDiyTemplateCmdPt(template);
        this.cmdPtReal = CmdPtReal.getDiyTemplateCmdPt(template);
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull AbsMultipleControllerV14DiyTemplate template, boolean useV1, int themeId) {
        OpDiyCommDialog4BleIotV1 dialog = new OpDiyCommDialog4BleIotV1(context, deviceName, address, sequenceId, sku, topic, template, useV1, themeId);
        dialog.show();
    }

    @Override
    public void hide() {
        // Only a result of 1 logs success. themeId 102 bumps both counters and 101 only the first.
        if (result == 1) {
            if (themeId == 101 || themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The template itself serves as the controller, started with the V1 method whatever useV1
        // holds.
        getBle().startMultiControllerV1(template);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes eventDiyTemplate4NewScenes) {
        // hasData marks a successful transfer, and sceneId names the scene the device should
        // switch to next.
        boolean result = eventDiyTemplate4NewScenes.hasData();
        int scenesCode = eventDiyTemplate4NewScenes.sceneId;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            // The event is forwarded and then a scenes mode for the reported id is started. Its
            // reply arrives in onEventMode.
            getBle().sendMultipleEvent(eventDiyTemplate4NewScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // On failure, queued controllers are cleared before reporting so no scene switch is
            // attempted.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        // Only records the result and leaves closing the dialog to the base class.
        updateBleResult(result);
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return useV1 ? cmdPtReal : cmdPt;
    }
}
