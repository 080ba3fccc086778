/*
 * Dialog that applies a recommended color effect over IoT: the constructor turns the first entry
 * of the effect's color set into a CmdColor, which getCommand returns. showColorDialog builds and
 * shows it in one call.
 */
package com.lanronia.h608689.iot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.light.AbsOpCommDialog4Iot;

public class OpColorCommDialog4Iot extends AbsOpCommDialog4Iot {
    private final CmdColor colorCmd;

    protected OpColorCommDialog4Iot(Context context, String sku, String device, String topic,
                                    @NonNull EffectData.ColorEffect effectData) {
        super(context, sku, device, topic);
        // Only colorSet[0] is used, read as red, green and blue at indices 0 to 2; an empty set
        // throws ArrayIndexOutOfBoundsException.
        int[] rgb = UtilColor.toRgbInts(effectData.colorSet[0]);
        CmdColor cmdColor = new CmdColor();
        cmdColor.r = rgb[0];
        cmdColor.g = rgb[1];
        cmdColor.b = rgb[2];
        colorCmd = cmdColor;
    }

    @Override
    protected Integer[] getSupportedVersions() {
        // Lists version 1 as the only supported version.
        return new Integer[]{1};
    }

    public static void showColorDialog(Context context, String sku, String device, String topic,
                                       @NonNull EffectData.ColorEffect effectData) {
        new OpColorCommDialog4Iot(context, sku, device, topic, effectData).show();
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is recorded as a failed color apply before the base hide
        // runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected AbsCmd getCommand() {
        return colorCmd;
    }
}
