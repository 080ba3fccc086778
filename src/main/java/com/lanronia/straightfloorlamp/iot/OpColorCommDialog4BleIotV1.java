/*
 * Plays a color effect's full color list on the lamp as a sequence of gradual controllers, built
 * once in the constructor from colorSet and the fade flag. The same controllers feed both paths:
 * onBleReady starts them on the shared Ble instance, and their raw values are wrapped in a
 * CmdPtReal for getCommand. pendingCount tracks how many controller events are still expected.
 * onEventMode decrements it for each mode event, then reports the result and hides once the count
 * drops low enough or an event carries no data.
 */
package com.lanronia.straightfloorlamp.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final AbsSingleController[] controllers;
    int pendingCount;
    private CmdPtReal cmdPtReal;

    protected OpColorCommDialog4BleIotV1(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, name, device, ic, operateCode);
        controllers = SubModeColor.buildGradualControllers(colorEffect.colorSet, colorEffect.isFade());
        // When no controllers are built, construction stops here, leaving pendingCount at 0 and
        // cmdPtReal null, so getCommand returns null.
        if (null == controllers) return;
        pendingCount = controllers.length;
        List<byte[]> commands = new ArrayList<>();
        for (int i = 0, size = controllers.length; i < size; i++) {
            // Byte arrays are added in controller order, so the command list matches the BLE
            // sequence index for index.
            commands.add(controllers[i].getValue());
        }
        this.cmdPtReal = new CmdPtReal(commands);
    }

    public static void showDialog(Context context, String sku, String name, String device, String ic
            , String operateCode
            , @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4BleIotV1 dialog = new OpColorCommDialog4BleIotV1(context, sku, name, device, ic
                , operateCode
                , colorEffect);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color",
                    "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        Ble.instance.startControllers(controllers);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean hasData = eventMode.hasData();
        pendingCount--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData + "---size:" + pendingCount);
        }
        // The early return holds only while more than one event is pending. With 3 controllers,
        // the first event leaves 2 and returns, and the second leaves 1 and falls through to
        // report and hide. A single controller reports on its first event, and any event without
        // data reports false and hides at once.
        if (hasData && pendingCount > 1) return;
        updateBleResult(hasData);
        hide();
    }


    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPtReal;
    }
}
