/*
 * Turns the selected scene mode into a rhythm rule that carries a ready-to-send device write
 * message.
 */
package com.lanronia.bulblightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.bulblightv1.iot.CmdMode;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel model, AbsRhythmUI.OnSelectChangeListener onNormalEffectChangeListener) {
        super(activity, scenes, model, onNormalEffectChangeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected mode yields null, so this option adds no rule.
        if(getSelected()){
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:"+scenesValue+"---effectRes:"+scenesRes);
            }
            // Returns the preset rule itself when it already holds the same scene value, instead
            // of building a new message.
            if (rule != null&&rule.getScenesValue() == scenesValue) {
                return rule;
            }
            CmdMode cmdMode = new CmdMode(1,scenesValue);
            // A new message is stamped with the current time in milliseconds as a string and
            // addressed to the current topic.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(),cmdMode),scenesRes,scenesValue);
        }
        return null;
    }
}
