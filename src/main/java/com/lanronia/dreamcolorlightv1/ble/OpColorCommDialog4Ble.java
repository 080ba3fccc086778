/*
 * Dialog that applies a color effect over Bluetooth once the connection is ready. A single color
 * becomes one ModeController carrying a color sub-mode. Several colors become a batch of single
 * controllers: the V2 helper builds them with brightness when either version flag is set, and the
 * older helper builds them otherwise. Each EventMode reply lowers pendingCount, and a failed reply
 * or a low enough count records the result and closes the dialog. hide counts a result of 0 in
 * analytics as a failed apply.
 */
package com.lanronia.dreamcolorlightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {

    /**
     * Counts the controllers still awaited. It is set only in the multi-color branch, so for a
     * single color it goes from 0 to -1 on the first reply, which ends the dialog.
     */
    int pendingCount=0;

    private final EffectData.ColorEffect colorEffect;
    private final boolean newVersion;
    private final boolean newVersion3;

    protected OpColorCommDialog4Ble(Context context, String deviceName, String deviceAddress, @NonNull EffectData.ColorEffect colorEffect, boolean newVersion,
                                    boolean newVersion3) {
        super(context, deviceName, deviceAddress);
        this.colorEffect = colorEffect;
        this.newVersion = newVersion;
        this.newVersion3 = newVersion3;
    }

    public static void showDialog(Context context, String deviceName, String deviceAddress, @NonNull EffectData.ColorEffect colorEffect, boolean newVersion,
                                  boolean newVersion3) {
        OpColorCommDialog4Ble commDialog = new OpColorCommDialog4Ble(context, deviceName, deviceAddress, colorEffect, newVersion, newVersion3);
        commDialog.show();
    }

    @Override
    public void hide() {
        // result is inherited from the base; a value of 0 here is logged as a failed color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (colorEffect.isSingleColor()) {
            AbsMode mode = new Mode();
            // Either version flag selects the V2 single-color encoding; only colorSet[0] is sent.
            mode.subMode = (newVersion||newVersion3) ? SubModeColorV2.ofSingleColorV2(colorEffect.colorSet[0]) : SubModeColor.ofSingleColor(colorEffect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
          AbsSingleController[] controllers = newVersion||newVersion3
                    ? SubModeColorV2.buildControllersWithBrightness(colorEffect.colorSet,colorEffect.brightnessSet, colorEffect.isFade())
                    : SubModeColor.createControllers(colorEffect.colorSet, colorEffect.isFade());
            // A null batch from the helper counts as an immediate failure, and nothing is sent.
            if (controllers == null) {
                updateResult(false);
            } else {
                // Set before the controllers start, so replies that follow find the full count.
                pendingCount=controllers.length;
                getBle().startControllers(controllers);
            }
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // Each reply is forwarded to the Bluetooth layer before it is counted.
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        // Worked example: three controllers set the count to 3. The first success leaves 2 and the
        // dialog stays open; the second leaves 1, which meets the condition below and closes with
        // success.
        pendingCount--;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result+"---size:"+pendingCount);
            // Any failed reply ends the dialog at once with failure, however many replies are
            // still pending.
            if (!result||pendingCount<=1) {
                updateResult(result);
                hide();
            }
    }
}
