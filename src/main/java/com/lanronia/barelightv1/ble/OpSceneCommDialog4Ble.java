/*
 * Applies a shared scene effect to the light and closes the dialog once the device has confirmed
 * it. onBleReady parses the effect string into a scenes transfer, choosing the parser argument by
 * the effect's parse version, and starts it on the shared Ble instance. A successful
 * EventMultiNewScenes answer is forwarded and followed by a scenes mode command for the reported
 * scene index. The EventMode reply to that command sets the result and hides the dialog, and hide
 * logs analytics when the result is 0.
 */
package com.lanronia.barelightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ShareEffect effect;

    protected OpSceneCommDialog4Ble(Context context, String model, String erv, @NonNull EffectData.ShareEffect effect) {
        super(context, model, erv);
        this.effect = effect;
    }

    public static void launch(Context context, String model, String erv, @NonNull EffectData.ShareEffect effect) {
        new OpSceneCommDialog4Ble(context, model, erv, effect).show();
    }

    @Override
    public void hide() {
        // Failure is logged only for a result of 0 when hiding.
        if (0 == result) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Version 1 parses with 199, and versions 2 and 3 parse with 401. Any other version, or a
        // null parse result, starts no transfer from here.
        int version = effect.parseVersion;
        String effectStr = effect.effectStr;
        if (version == 1) {
            AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, effectStr);
            if (null != scenes) {
                getBle().startMultiControllerV1(scenes);
            }
        } else if (version == 2 || version == 3) {
            AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(401, effectStr);
            if (null != scenes) {
                getBle().startMultiControllerV1(scenes);
            }
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event is forwarded back to the Ble instance before hasData is read as the final
        // outcome.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        // The scene index reported by the device becomes the scene of the follow-up mode command.
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            // A failed transfer drops queued controllers, then marks the dialog failed and hides
            // it.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
