/*
 * Applies a DIY effect described by a DiyProtocol, either as a CmdPtReal over Wi-Fi or as a
 * multi-packet transfer over Bluetooth. useV1 chooses both the command builder and which
 * multi-controller runs. After the transfer, an EventMultipleDiy reply triggers a second step that
 * switches the device to the new DIY mode by its index. The EventMode reply to that switch
 * supplies the final result. hide records success counts for types 101 and 102.
 */
package com.lanronia.dreamcolorlightv2.iot;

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
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private DiyProtocol protocol;
    private boolean useV1;
    private final int type;

    private CmdPtReal cmd;

    protected OpDiyCommDialog4BleIot(Context context, String sku, String deviceName, String address, String deviceId, String topic,
                                     @NonNull DiyProtocol protocol, boolean useV1, int type) {
        super(context, sku, deviceName, address, deviceId, topic);
        this.protocol = protocol;
        this.useV1 = useV1;
        this.type = type;
        // Built once here from the same useV1 flag that onBleReady reads, so the Wi-Fi and
        // Bluetooth paths follow the same version choice.
        cmd = useV1 ? CmdPtReal.getDiyCmdPtV1(protocol) : CmdPtReal.getDiyCmdPt(protocol);
    }

    public static void showDialog(Context context, String sku, String deviceName, String address, String deviceId, String topic,
                                  @NonNull DiyProtocol protocol, boolean useV1, int type) {
        new OpDiyCommDialog4BleIot(context, sku, deviceName, address, deviceId, topic, protocol, useV1, type).show();
    }

    @Override
    public void hide() {
        if (result == 1) {
            // Type 101 records only the video apply count, type 102 records that and the theme
            // apply count, and other types record nothing.
            if (type == 101 || type == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (type == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (useV1) {
            MultipleDiyControllerV1 multipleDiyControllerV1 = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(multipleDiyControllerV1);
        } else {
            MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            getBle().startMultiController(multipleDiyController);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Only records the outcome; unlike the transfer handler it neither forwards the event to Ble
     * nor closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean b = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + b);
        }
        updateBleResult(b);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean b = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + b);
        }
        // On success the transfer event is forwarded first, then a ModeController switches to
        // SubModeNewDiy at the reported DIY index, and the reply to that switch arrives in
        // onEventMode. On failure queued controllers are cleared so no mode switch follows, and
        // failure is recorded.
        if (b) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            ModeController mc = new ModeController(mode);
            getBle().startControllers(mc);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
