/*
 * Rhythm-scene brightness option. When selected, it turns the chosen brightness into an IoT
 * brightness message and wraps it as a brightness Rule. The number sent depends on whether Support
 * accepts the device's version, matching the split in the scene brightness builders, while the
 * Rule always keeps the unconverted brightness.
 */
package com.lanronia.stringlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.stringlightv2.iot.CmdBrightness;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity act, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(act, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            // Computed before the version check; only the fallback branch sends it, while the log
            // shows both numbers.
            int progress = NumUtil.calculateProgress(254, 20, brightness);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "percent:" + brightness + "---" + "progress:" + progress);
            }
            int goodsType = deviceModel.getGoodsType();
            int pactType = deviceModel.pactType;
            int pactCode = deviceModel.pactCode;
            CmdBrightness cmd;
            if (Support.isVersionSupported(deviceModel.getSku(), goodsType, pactType, pactCode)) {
                cmd = new CmdBrightness(brightness);
            } else {
                cmd = new CmdBrightness(progress);
            }

            // The second argument stays the raw brightness whichever value was sent, and the
            // message gets a fresh time-based id and the current global topic.
            return Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), brightness);
        }
        // An unselected option yields no rule.
        return null;
    }


}
