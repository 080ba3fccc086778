/*
 * Dialog that sends a colour effect to a device over IoT. The command is built once from the
 * effect's first colour and handed to the base dialog through getCommand, with 2 as the only
 * supported version.
 */
package com.lanronia.bulblightv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.light.AbsOpCommDialog4Iot;

public class OpColorCommDialog4Iot extends AbsOpCommDialog4Iot {
    private final AbsCmd cmd;

    protected OpColorCommDialog4Iot(Context context, String sku, String device, String hardVersion, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, device, hardVersion);
        // Only colorSet[0] is used, so the set must hold at least one colour; later entries are
        // ignored.
        cmd = new CmdColor(colorEffect.colorSet[0]);
    }

    public static void showDialog(Context context, String sku, String device, String hardVersion, @NonNull EffectData.ColorEffect colorEffect) {
        new OpColorCommDialog4Iot(context, sku, device, hardVersion, colorEffect).show();
    }

    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }

    @Override
    protected Integer[] getSupportedVersions() {
        return new Integer[]{2};
    }

    @Override
    public void hide() {
        // When result is still 0 at hide time, a failed colour apply is counted before the base
        // class hides the dialog.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color",
                    "color_apply_failed");
        }
        super.hide();
    }
}
