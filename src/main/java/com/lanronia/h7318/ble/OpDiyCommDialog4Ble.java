/*
 * Dialog that applies a DIY effect in two stages. onBleReady sends the DiyProtocol with a
 * MultipleDiyController on the multi channel. A valid EventMultipleDiy then starts a
 * ModeController that switches the device to SubModeNewDiy with the same code; an invalid one
 * clears the controllers and closes. The EventMode reply to that mode write settles the result and
 * hides the dialog, which records analytics for some theme codes.
 */
package com.lanronia.h7318.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol protocol;
    /**
     * Used only to choose which analytics counters hide() records.
     */
    private final int themeCode;
    protected OpDiyCommDialog4Ble(Context context,String address,String name,@NonNull DiyProtocol protocol,  int themeCode) {
        super(context,address,name);
        this.protocol = protocol;
        this.themeCode =themeCode;
    }

    public static void showDiyDialog(Context context,String address,String name,@NonNull DiyProtocol protocol,int themeCode){
        new OpDiyCommDialog4Ble(context,address,name,protocol,themeCode).show();
    }

    @Override
    public void hide() {
        // Only result 1 is counted; codes 101 and 102 both count under diy_video, and 102 also
        // under theme_apply_diy, so a 102 apply records two events.
        if (result==1){
            if ((themeCode== 101 || themeCode== 102) ){
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (themeCode == 102){
                //diy 应用个数事件
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        DiyProtocol diyProtocol = this.protocol;
        MultipleDiyController modeController = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean valid = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + valid);
        }
        updateResult(valid);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean valid = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + valid);
        }
        if (valid) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Clears the Ble's controllers before marking failure and closing.
            AbsBle ble = getBle();
            ble.clearControllers();
            updateResult(false);
            hide();
        }
    }
}
