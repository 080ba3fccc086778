/*
 * Dialog that applies a shared scene effect. onBleReady parses the effect string into a multi-part
 * scenes controller, with the first argument to ScenesOp.parseScenes chosen by parseVersion, and
 * starts it. A successful EventMultiNewScenes reply then starts a ModeController that selects
 * SubModeScenes with the scene index from the reply. The EventMode answer sets the result and
 * closes the dialog. A failed transfer clears the queued controllers and ends with failure, which
 * hide records in analytics when the result is 0.
 */
package com.lanronia.dreamcolorlightv1.ble;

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

import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4Ble extends AbsOpCommDialog4Ble {



    private final EffectData.ShareEffect shareEffect;

    protected OpSceneCommDialog4Ble(Context context, String deviceName, String deviceAddress, @NonNull EffectData.ShareEffect shareEffect) {
        super(context, deviceName, deviceAddress);
        this.shareEffect = shareEffect;
    }

    public static void showDialog(Context context, String deviceName, String deviceAddress, @NonNull EffectData.ShareEffect shareEffect) {
        OpSceneCommDialog4Ble commDialog = new OpSceneCommDialog4Ble(context, deviceName, deviceAddress, shareEffect);
        commDialog.show();
    }

    @Override
    public void hide() {
        // result is inherited from the base; a value of 0 here is logged as a failed effect apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_effect","effect_apply_failed");
        }

        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Version 1 passes 199 to the parser and versions 2 and 3 pass 401; any other version
        // starts no controller.
        int parseVersion = shareEffect.parseVersion;
        String effect = shareEffect.effectStr;
        if(parseVersion == 1){
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199,effect);
            // When parsing returns null, nothing is sent and no result is set in this method.
            if(controller==null){
                return;
            }
            getBle().startMultiControllerV1(controller);
        }else if(parseVersion==2||parseVersion==3) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(401, effect);
            if (controller == null) {
                return;
            }
            getBle().startMultiControllerV1(controller);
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
    public void onEventMultipleNewScenes(EventMultiNewScenes multipleNewScenes) {
        boolean result = multipleNewScenes.hasData();
        // The index reported by the device becomes the scene code of the follow-up mode switch.
        int scenesCode = multipleNewScenes.sceneIndex;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result+" ; scenesCode = "+scenesCode);
        if (result) {
            // The multi-part result is forwarded before the mode switch is queued.
            getBle().sendMultipleEvent(multipleNewScenes);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(scenesCode);
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Dropping the queued controllers stops the mode switch from running after a failed
            // transfer.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
