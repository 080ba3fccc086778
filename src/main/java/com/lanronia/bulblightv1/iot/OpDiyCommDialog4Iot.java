/*
 * Dialog that sends a DIY effect to a device over IoT as a CmdModeDiy built once from the
 * DiyProtocol, with 2 as its only supported version. The source value only decides which success
 * events are counted on hide.
 */
package com.lanronia.bulblightv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.light.AbsOpCommDialog4Iot;

public class OpDiyCommDialog4Iot extends AbsOpCommDialog4Iot {
    private AbsCmd cmd;
    /**
     * Caller's origin code; only the values 101 and 102 are acted on.
     */
    private final int source;

    protected OpDiyCommDialog4Iot(Context context, String sku, String device, String hardVersion, @NonNull DiyProtocol diyProtocol, int source) {
        super(context, sku, device, hardVersion);
        this.source = source;
        this.cmd = new CmdModeDiy(diyProtocol);
    }


    public static void showDialog(Context context, String sku, String device, String hardVersion, @NonNull DiyProtocol diyProtocol, int source) {
        new OpDiyCommDialog4Iot(context, sku, device, hardVersion, diyProtocol, source).show();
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
        // Success is counted only when result is 1. Source 101 records the video event, and 102
        // records both the video and the theme event, so one apply from source 102 adds two
        // counts.
        if (result == 1) {
            if (source == 101 || source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "diy_video",
                        "apply_suc");
            }
            if (source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "theme_apply_diy",
                        "apply_success");
            }
        }
        super.hide();
    }
}
