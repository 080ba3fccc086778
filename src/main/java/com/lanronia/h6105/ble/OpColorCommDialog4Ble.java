/*
 * Dialog that applies a recommended color effect over BLE. launch builds and shows it. Once BLE is
 * ready it wraps the effect's first color in a single-color mode and starts a ModeController. The
 * EventMode reply that follows sets the result and closes the dialog. Closing while the result is
 * 0 adds one to an analytics counter.
 */
package com.lanronia.h6105.ble;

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
    /**
     * Only colorSet[0] is read, so the array must hold at least one entry or onBleReady throws.
     */
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String device, String address,
                                    @NonNull EffectData.ColorEffect effect) {
        super(context, device, address);
        this.effect = effect;
    }

    public static void launch(Context context, String device, String address,
                              @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, device, address, effect).show();
    }

    @Override
    public void hide() {
        // result is the base dialog's field, set through updateResult. The counter is recorded
        // before the base hide runs.
        if (result == 0){
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // ofColor leaves the second color at 0 and the flag off.
        SubModeColor color = SubModeColor.ofColor(effect.colorSet[0]);
        AbsMode appMode = new Mode();
        appMode.subMode = color;
        ModeController controller = new ModeController(appMode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The event goes back to the Ble instance before the result is read from it.
        getBle().sendEvent(event);
        // hasData alone decides success, and the dialog hides on either outcome.
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + suc);
        }
        updateResult(suc);
        hide();
    }

}
