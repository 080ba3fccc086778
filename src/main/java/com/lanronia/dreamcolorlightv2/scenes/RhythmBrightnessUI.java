/*
 * Rhythm rule editor for brightness. When the item is selected, getRule turns the chosen percent
 * into an IoT brightness write message and stores it in a brightness rule together with the
 * percent; when it is not selected, it gives no rule.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv2.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity ctx, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener l) {
        super(ctx, deviceModel, l);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            int goodsType = deviceModel.getGoodsType();
            int pactType = deviceModel.pactType;
            int pactCode = deviceModel.pactCode;
            // Uses the same sku, goods type, pact type and pact code check as the IoT brightness
            // scene builder, so both send equal values for one device.
            boolean isNew = Support.isSupportedModel(deviceModel.getSku(), goodsType, pactType, pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getApplyRule() bk = " + isNew + " ; percent = " + brightness);
            }
            CmdBrightness cmdBrightness;
            if (isNew) {
                cmdBrightness = new CmdBrightness(brightness);
            } else {
                // older models expect the percent mapped into 20..254
                int realBrightness = NumberUtil.stepToValue(254, 20, brightness);
                cmdBrightness = new CmdBrightness(realBrightness);
            }
            String writeMsg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            // The rule keeps the unmapped percent, so an old model's rule stores, say, 50 while
            // its message carries the mapped value.
            return Rule.toBrightnessRule(writeMsg, brightness);
        }
        // Callers receive null whenever this editor is not selected.
        return null;
    }
}
