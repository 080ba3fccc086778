/*
 * Dialog that applies a DIY effect over BLE and picks the protocol from the sku version. Older
 * firmware gets a SubModeOldDiy through a ModeController and finishes on EventMode. Newer firmware
 * first receives the DIY bytes through MultipleDiyController. On a successful EventMultipleDiy, a
 * ModeController switches the light to SubModeNewDiy with the same id, and the EventMode that
 * follows settles the result. A failed multi-packet step clears pending controllers and closes
 * with a failure.
 */
package com.lanronia.h6127.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h6127.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private DiyProtocol protocol;
    private String sku;
    /**
     * Only 101 and 102 change what hide records.
     */
    private final int themeId;

    protected OpDiyCommDialog4Ble(Context context, String type, String address,String sku,@NonNull DiyProtocol protocol,int themeId ) {
        super(context, type, address);
        this.protocol = protocol;
        this.sku = sku;
        this.themeId = themeId;
    }

    public static void showDialog(Context context, String type, String address,String sku,@NonNull DiyProtocol protocol,int themeId){
        new OpDiyCommDialog4Ble(context, type, address,sku,protocol,themeId).show();
    }

    @Override
    public void hide() {
        // On success, 101 and 102 both count as a DIY video apply, and 102 is also counted as a
        // theme apply.
        if (result == 1) {
            if(themeId==101 ||themeId==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if(themeId==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }

        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // A true result selects the older single-command path below.
        boolean oldVersion = Sku.isVersionBelow10120(sku);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleOping() oldVersion = " + oldVersion);
        }
        if (oldVersion) {
            SubModeOldDiy diy = new SubModeOldDiy(this.protocol);
            AbsMode m = new Mode();
            m.subMode = diy;
            ModeController controller = new ModeController(m);
            getBle().startControllers(controller);
        } else {
            // The MultipleDiyController constructor packs the protocol into effect code, speed,
            // brightness, flags, colors and extras.
            MultipleDiyController controller = new MultipleDiyController(this.protocol);
            getBle().startMultiController(controller);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // Ends both paths; for new firmware this follows the mode switch started in
        // onEventMultipleDiy.
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode m = new Mode();
            // The mode switch reuses the DIY id from the event, which for this controller is the
            // effect code.
            m.subMode = new SubModeNewDiy(event.getDiyId());
            ModeController controller = new ModeController(m);
            getBle().startControllers(controller);
        } else {
            // Clears queued controllers before reporting failure and closing.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
