/*
 * Builds the DIY rule for a rhythm scene from the picked effect, using Diy.getSupport() as its DIY
 * support. When selected, a stored rule whose DIY value equals effectId is returned as is.
 * Otherwise a CmdModeDiy built from getProtocol() is serialized for Iot's current topic and stored
 * in a new Rule with diyName and effectId. The result is null when unselected or when no protocol
 * is available.
 */
package com.lanronia.bulblightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.bulblightv1.adjust.Diy;
import com.lanronia.bulblightv1.iot.CmdModeDiy;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity context, DeviceModel model, OnSelectChangeListener onSelectChangeListener) {
        super(context, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // Reusing the stored rule keeps its earlier message and transaction while the effect
            // is unchanged.
            if (this.rule != null && this.rule.getDiyValue() == effectId) {
                return this.rule;
            }
            DiyProtocol protocol = getProtocol();
            if (protocol != null) {
                CmdModeDiy diy = new CmdModeDiy(protocol);
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), diy), diyName, effectId);
            }
        }
        return null;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }
}
