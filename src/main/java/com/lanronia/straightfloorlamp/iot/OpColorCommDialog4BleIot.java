/*
 * Applies the first color of a color effect to the lamp as one uniform color, either over BLE or
 * through the command returned by getCommand. The constructor prepares a CmdColorWc from that
 * color. onBleReady builds a Mode whose sub-mode is a uniform SubModeColor of the same color and
 * starts it on the shared Ble instance. Mode events arrive on the main thread in onEventMode,
 * which passes them to Ble and hands hasData to updateBleResult. hide logs a color_apply_failed
 * count when result equals 0.
 */
package com.lanronia.straightfloorlamp.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final CmdColorWc cmdColorWc;

    protected OpColorCommDialog4BleIot(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, name, device, ic, operateCode);
        this.colorEffect = colorEffect;
        // Only colorSet[0] is read, here and in onBleReady, so both paths send the same color. An
        // empty colorSet throws ArrayIndexOutOfBoundsException during construction.
        cmdColorWc = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);
    }

    public static void showDialog(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(context, sku, name, device, ic
                , operateCode
                , colorEffect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 is the only case logged; any other value closes the dialog without a
        // count.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color",
                    "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMode mode = new Mode();
        mode.subMode = SubModeColor.createUniform(colorEffect.colorSet[0]);
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Ble receives the event before its hasData is read, and this handler never calls hide
        // itself.
        getBle().sendEvent(eventMode);
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        updateBleResult(hasData);
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdColorWc;
    }
}
