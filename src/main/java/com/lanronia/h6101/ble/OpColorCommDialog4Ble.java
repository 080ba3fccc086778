/*
 * Dialog that applies a recommended color effect over BLE. Once the link is ready, it starts a
 * ModeController for the first color of the effect. The first EventMode it receives is forwarded
 * to the Ble, turned into a result and closes the dialog. A result of 0 on hide counts as a failed
 * apply in analytics.
 */
package com.lanronia.h6101.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull  EffectData.ColorEffect colorEffect) {
        super(context, sku, device);
        this.colorEffect = colorEffect;
    }
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
    public static void showDialog(Context context, String sku, String device, @NonNull  EffectData.ColorEffect colorEffect){
        OpColorCommDialog4Ble dialog4Ble=new OpColorCommDialog4Ble(context,sku,device,colorEffect);
        dialog4Ble.show();
    }

    @Override
    public void hide() {
        if(result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // colorSet must hold at least one entry; only the first is sent, as a plain, non-special
        // color.
        SubModeColor subModeColor=SubModeColor.fromColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        // The outcome is whether the event carries data; the event is forwarded to the Ble before
        // that check.
        boolean result = event.hasData();
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        this.hide();
    }
}
