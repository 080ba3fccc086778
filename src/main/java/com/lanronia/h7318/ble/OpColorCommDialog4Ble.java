/*
 * Dialog that applies a recommended color effect to one device over BLE. When the base reports BLE
 * ready, onBleReady writes a Mode whose color sub-mode comes from the effect's first color. The
 * EventMode reply is passed to the Ble, sets the result and closes the dialog. hide records an
 * analytics failure whenever the result is still 0.
 */
package com.lanronia.h7318.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h7318.adjust.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect effect;
    protected OpColorCommDialog4Ble(Context context,String address,String name,@NonNull EffectData.ColorEffect effect) {
        super(context,address,name);
        this.effect =effect;
    }

    /**
     * The constructor is protected, so dialogs are opened through this method.
     */
    public static void showColorDialog(Context context,String address,String name,@NonNull EffectData.ColorEffect effect){
         new OpColorCommDialog4Ble(context,address,name,effect).show();
    }

    @Override
    public void hide() {
        // Any close while result is 0 counts as a failed apply, including a close before any reply
        // arrives.
        if (result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is applied, so an empty colorSet throws here.
        SubModeColor colorMode=SubModeColor.fromColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = colorMode;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean valid = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + valid);
        }
        updateResult(valid);
        hide();
    }
}
