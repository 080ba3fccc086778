/*
 * Progress dialog that applies a recommended color effect. Once BLE is ready, it writes a color
 * mode built from the effect's first color, and the resulting EventMode sets the result and closes
 * the dialog. On hide, a result of 0 is counted as a failed apply.
 */
package com.lanronia.h6129.ble;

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

    protected OpColorCommDialog4Ble(Context context, String name, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, name, device);
        this.effect = effect;
    }

    public static void showColorDialog(Context context, String name, String deviceName, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, name, deviceName, effect).show();
    }

    @Override
    public void hide() {
        // Counts an apply failure whenever result is 0 at the time the dialog closes.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is used; an empty colorSet throws ArrayIndexOutOfBoundsException.
        SubModeColor colorCommand = SubModeColor.ofColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = colorCommand;
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The event is forwarded to Ble first, then hasData decides success. updateResult must run
        // before hide so that hide sees the final result.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
