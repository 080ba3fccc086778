/*
 * Applies the first colour of a recommended colour effect to an H7024 light over Bluetooth. When
 * the base dialog reports the connection ready, it builds a colour mode with every ctlLight entry
 * set and starts an H7024ModeController. The mode reply that follows records the outcome with
 * updateResult and hides the dialog. Hiding while the base result is still 0 counts a failed apply
 * in analytics.
 */
package com.lanronia.h7024.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h7024.adjust.mode.H7024SubModeColor;
import com.lanronia.h7024.adjust.mode.Mode;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String device, String name, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, device, name);
        this.colorEffect = colorEffect;
    }

    public static void showColorDialog(Context context, String device, String name, @NonNull EffectData.ColorEffect colorEffect) {
        new OpColorCommDialog4Ble(context, device, name, colorEffect).show();
    }

    @Override
    public void hide() {
        // result is kept by the base dialog; hiding while it is 0, including closing before any
        // reply, records one failed apply.
        if (result==0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is used, and toRgbInts gives red, green and blue at indexes 0 to 2.
        int[] colors= UtilColor.toRgbInts(colorEffect.colorSet[0]);
        H7024SubModeColor subModegGradient = new H7024SubModeColor();
        // ctlLight is filled with true before setRgb, so no entry is left out of the colour.
        Arrays.fill(subModegGradient.ctlLight, true);
        subModegGradient.setRgb(UtilColor.rgbToArgb(colors[0], colors[1], colors[2]));
        AbsMode mode = new Mode();
        mode.subMode = subModegGradient;
        final H7024ModeController controller = new H7024ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return H7024Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The dialog closes on any mode reply, success or failure, after handing the event back
        // and storing the result.
        getBle().sendEvent(event);
        final boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
