/*
 * Dialog that applies a DIY effect over IoT: the constructor builds one CmdDiy from the protocol,
 * getCommand returns it, and themeId only selects which success events hide records.
 */
package com.lanronia.h608689.iot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.light.AbsOpCommDialog4Iot;

public class OpDiyCommDialog4Iot extends AbsOpCommDialog4Iot {
    private final AbsCmd cmd;
    private final int themeId;

    protected OpDiyCommDialog4Iot(Context context, String sku, String device, String topic,
                                  @NonNull DiyProtocol protocol, int themeId) {
        super(context, sku, device, topic);
        this.cmd = new CmdDiy(protocol);
        this.themeId = themeId;
    }

    @Override
    protected Integer[] getSupportedVersions() {
        // Lists version 1 as the only supported version.
        return new Integer[]{1};
    }

    public static void showDiyDialog(Context context, String sku, String device, String topic,
                                     @NonNull DiyProtocol protocol, int themeId) {
        new OpDiyCommDialog4Iot(context, sku, device, topic, protocol, themeId).show();
    }

    @Override
    public void hide() {
        // On result 1, theme 101 records one DIY video success, theme 102 records that plus a
        // theme apply success, and other themes record nothing.
        if (result == 1) {
            if (themeId == 101 || themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
