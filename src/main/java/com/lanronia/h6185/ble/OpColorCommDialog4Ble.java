/*
 * Dialog that applies a recommended color effect over BLE. Once the connection is ready, it writes
 * a color mode built from the effect's first color. When a mode event arrives, it records the
 * result and closes. On hide, the result field set through updateResult decides whether a
 * failed-apply analytics count is recorded. EventBus delivers handlers in order on the main
 * thread.
 */
package com.lanronia.h6185.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String modelName, String bleAddress, @NonNull EffectData.ColorEffect effect) {
        super(context, modelName, bleAddress);
        this.effect=effect;
    }

    public static void showDialog(Context context, String modelName, String bleAddress, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, modelName, bleAddress, effect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is counted as a failed color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // colorSet must hold at least one entry; only colorSet[0] is sent, as a plain color with
        // special off.
        SubModeColor subMode = SubModeColor.fromColor(effect.colorSet[0]);
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        ModeController controller = new ModeController(absMode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Forwards the event to the Ble instance first. hasData then decides success, and the
        // dialog closes.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if(LogInfra.openLog()) LogInfra.Log.i(TAG,"onEventMode() result = "+result);
        updateResult(result);
        hide();
    }
}
