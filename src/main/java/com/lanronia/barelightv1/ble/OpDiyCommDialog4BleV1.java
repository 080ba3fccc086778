/*
 * Applies a DIY template to the light and closes the dialog once the device confirms. onBleReady
 * passes the prepared template to startMultiControllerV1, and the device answers with an
 * EventDiyTemplate4NewScenes carrying a scene id. On success that answer is forwarded and a scenes
 * mode command for the same id is started. The EventMode answer to that command sets the result
 * and hides the dialog. A failed stage ends the dialog with a false result.
 */
package com.lanronia.barelightv1.ble;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleV1 extends AbsOpCommDialog4Ble {
    private final AbsMultipleControllerV14DiyTemplate template;
    private final int code;

    protected OpDiyCommDialog4BleV1(Context context, String model, String device, @NonNull AbsMultipleControllerV14DiyTemplate template, int code) {
        super(context, model, device);
        this.template = template;
        this.code = code;
    }

    public static void launch(Context context, String model, String device, @NonNull AbsMultipleControllerV14DiyTemplate template, int code) {
        new OpDiyCommDialog4BleV1(context, model, device, template, code).show();
    }

    @Override
    public void hide() {
        // Analytics on hide depend on code and run only when result is 1. Codes 101 and 102 log
        // the DIY apply, and 102 also logs the theme apply.
        if (1 == result) {
            if (code == 101 || code == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (code == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The template is started as given; this class does not build or change it.
        getBle().startMultiControllerV1(template);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes eventDtns) {
        boolean result = eventDtns.hasData();
        // The scene id that the follow-up scenes mode selects comes from the device's answer, not
        // from anything chosen here.
        int scenesCode = eventDtns.sceneId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(eventDtns);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Final stage: the Ble instance gets the event back, and hasData becomes the dialog
        // result.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
