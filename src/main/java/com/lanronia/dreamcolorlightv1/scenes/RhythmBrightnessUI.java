/*
 * Rhythm UI for brightness on this light. When the option is selected, getRule turns the chosen
 * brightness into an IoT CmdBrightness write message and wraps it in a brightness Rule. The
 * brightness value comes from the base class.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.dreamcolorlightv1.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {


    public RhythmBrightnessUI(AppCompatActivity mContext, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(mContext, deviceModel, onSelectChangeListener);

    }

    @Override
    public Rule getRule() {
        Rule rule = null;
        // When the option is not selected, the method returns null and no rule is built.
        if (getSelected()) {
            int progress;
            boolean isSupport = Support.isSceneControlSupported(deviceModel.getSku(), deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
            // Without scene control support the value is rescaled by
            // NumUtil.calculateProgress(254, 20, brightness); supported devices send it unchanged.
            // The same split is used by the brightness scene builders.
            if (!isSupport) {
                progress = NumUtil.calculateProgress(254, 20, brightness);
            } else {
                progress = brightness;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "percent:" + brightness + "---progress:" + progress);
            }
            CmdBrightness cmdBrightness = new CmdBrightness(progress);
            String writeMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            // The rule keeps the original brightness next to the message, while the message itself
            // carries the possibly rescaled progress.
            rule = Rule.toBrightnessRule(writeMsg, brightness);
        }
        return rule;
    }

}
