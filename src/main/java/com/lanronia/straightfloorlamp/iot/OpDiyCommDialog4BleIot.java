/*
 * Applies a DIY effect to the lamp in two BLE stages, or on the command path through a CmdPtReal
 * built from the same DiyProtocol. onBleReady starts a MultipleDiyControllerV1 with the protocol,
 * and its EventMultipleDiy result decides the next step. On success the event is passed to Ble and
 * a ModeController is started that switches to a SubModeNewDiy for the reported DIY index. Its
 * EventMode reply goes to updateBleResult. On failure Ble's controllers are cleared and false is
 * reported. hide logs success counts by diyType when result equals 1.
 */
package com.lanronia.straightfloorlamp.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final DiyProtocol diyProtocol;
    /**
     * diyType is read only in hide, to pick which success counts to log.
     */
    private final int diyType;
    private final CmdPtReal cmdPtReal;

    protected OpDiyCommDialog4BleIot(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull DiyProtocol diyProtocol
            , int diyType) {
        super(context, sku, name, device, ic, operateCode);
        this.diyProtocol = diyProtocol;
        this.diyType = diyType;
        cmdPtReal = CmdPtReal.getDiyCmdPt(diyProtocol);
    }

    public static void showDialog(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull DiyProtocol diyProtocol
            , int diyType) {
        OpDiyCommDialog4BleIot dialog = new OpDiyCommDialog4BleIot(context, sku, name, device, ic
                , operateCode
                , diyProtocol
                , diyType);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 1) {
            // 101 and 102 both count as diy_video, and 102 also counts as theme_apply_diy. A
            // successful 102 therefore logs two entries, 101 logs one, and any other type logs
            // none.
            if (diyType == 101
                    || diyType == 102
            ) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "diy_video",
                        "apply_suc");
            }
            if (diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "theme_apply_diy",
                        "apply_success");
            }

        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(diyProtocol);
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // This handler only reports the mode-switch reply; it does not pass the event to Ble and
        // does not hide.
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        updateBleResult(hasData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean hasData = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + hasData);
        }
        if (hasData) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            AbsMode mode = new Mode();
            // The sub-mode uses the index the device returned in the event, not a value read from
            // diyProtocol.
            mode.subMode = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On a failed first stage no mode switch is started; the Ble controllers are cleared
            // and false is reported.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPtReal;
    }
}
