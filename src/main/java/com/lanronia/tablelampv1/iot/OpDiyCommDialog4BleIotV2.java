/*
 * Applies a DIY template effect to the lamp from a dialog and reports whether it took. The
 * constructor builds a command from the template, and the base class gets it through getCommand.
 * Once BLE is ready, the template is sent as a multi-controller. An EventMultiNewDiyGraffiti reply
 * with data is forwarded, and then a mode controller selects the template id as the scene code. A
 * reply without data clears the controllers and reports failure. EventMode replies only pass their
 * outcome to updateBleResult. When the dialog hides after a success, applyType decides which
 * analytics counters are bumped.
 */
package com.lanronia.tablelampv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV2 extends AbsOpCommDialog4BleIot {
    private final AbsMultipleControllerV14DiyTemplate template;
    /**
     * Caller-supplied type that only matters for analytics in hide: 101 and 102 are counted there,
     * and any other value, such as 103, records nothing.
     */
    private final int applyType;
    private final CmdPtReal cmdPt;

    protected OpDiyCommDialog4BleIotV2(Context context, String address, String bleName, String topic,
                                       String sku, String deviceId, @NonNull AbsMultipleControllerV14DiyTemplate template, int applyType) {
        super(context, address, bleName, topic, sku, deviceId);
        this.template = template;
        this.applyType = applyType;
        // Built once from the same template that onBleReady sends, so the command and the BLE path
        // describe the same effect.
        this.cmdPt = CmdPtReal.getDiyTemplateCmdPt(template);
    }

    public static void launch(Context context, String address, String bleName, String topic, String sku,
                              String deviceId, @NonNull AbsMultipleControllerV14DiyTemplate template, int applyType) {
        new OpDiyCommDialog4BleIotV2(context, address, bleName, topic, sku, deviceId, template, applyType).show();
    }

    @Override
    public void hide() {
        // result is a base-class field, and 1 is taken as success here; with applyType 102 both
        // counters are recorded, with 101 only the diy_video one.
        if (result == 1) {
            if (applyType == 101 || applyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (applyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        // Analytics are recorded before the base hide runs, while result still holds the outcome.
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Replies to this start arrive later as EventBus events handled below.
        getBle().startMultiControllerV1(template);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        //返回值true代表成功
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        // Unlike the scene dialogs, this handler neither forwards the event nor hides the dialog;
        // it only reports the outcome.
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti mult) {
        boolean result = mult.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        }
        if (result) {
            // The multi-controller event is forwarded first, and then the device is switched into
            // scene mode with sceneCode set to the template id.
            getBle().sendMultipleEvent(mult);
            AbsMode modeFormat = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = template.getTemplateId();
            modeFormat.subMode = subModeScenes;
            ModeController modeController = new ModeController(
                    modeFormat
            );
            getBle().startControllers(modeController);
        } else {
            // Pending controllers are dropped so that no mode switch is sent after a failed
            // template write.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
