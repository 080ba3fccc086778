/*
 * Applies a graffiti DIY effect in two steps. Once connected, it sends a multi-packet transfer of
 * the graffiti bytes under their DIY code. A successful transfer reply leads to a mode write that
 * selects the new DIY sub-mode with the returned graffiti id. The mode reply sets the result and
 * closes the dialog. On a successful close, diyCode decides which usage counts are recorded.
 */
package com.lanronia.chassislightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleV1 extends AbsOpCommDialog4Ble {
    private final DiyGraffitiV2 diyGraffiti;
    /**
     * Read only in hide. Codes 101 and 102 count as DIY video, and 102 also counts as a theme.
     */
    private final int diyCode;

    protected OpDiyCommDialog4BleV1(Context context, String bleName, String device, @NonNull DiyGraffitiV2 diyGraffiti, int diyCode) {
        super(context, bleName, device);
        this.diyGraffiti = diyGraffiti;
        this.diyCode = diyCode;
    }

    public static void showDialog(Context context, String bleName, String device, @NonNull DiyGraffitiV2 diyGraffiti, int diyCode) {
        OpDiyCommDialog4BleV1 dialog = new OpDiyCommDialog4BleV1(context, bleName, device, diyGraffiti, diyCode);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 1) {
            if (diyCode == 101 || diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");//使用DIY视频的个数
            }
            if (diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");//主题个数
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The controller gets the code the graffiti object reports, not the diyCode field, which
        // serves only the analytics.
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(diyGraffiti.getDiyCode(),diyGraffiti.toBytes());
        // Uses the V1 multi-controller path; its result comes back as EventMultiNewDiyGraffiti.
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateResult(success);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti event) {
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + success);
        }
        if (success) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            // The sub-mode uses the graffiti id from the device's reply.
            mode.subMode = new SubModeNewDiy(event.getGraffitiId());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // A failed transfer never reaches the mode step; queued controllers are cleared and
            // the result is set to failure.
            getBle().clearControllers();
            updateResult(false);
        }
    }

}
