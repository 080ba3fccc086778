/*
 * Rhythm panel for DIY effects. It draws its effect list from `Diy.getSupport()`, turns the
 * selected effect's protocol into a DIY `CmdPt` message, and returns it as a DIY `Rule`.
 */
package com.lanronia.pact_tvlightv4.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv4.adjust.Diy;
import com.lanronia.pact_tvlightv4.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity context, DeviceModel deviceModel,
            OnSelectChangeListener changeListener) {
        super(context, deviceModel, changeListener);
    }

    /**
     * Supplies the DIY effect data the base panel lists and resolves.
     */
    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * Returns null when unselected or when no protocol can be resolved for the chosen effect.
     */
    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + this.effectId + "---effectRes:" + diyName);
            }
            // When the restored rule already refers to the selected effect id, it is returned
            // unchanged, keeping its stored message instead of building a new one.
            if (this.rule != null && this.rule.getDiyValue() == this.effectId) {
                return this.rule;
            }
            // May be null, in which case the method falls through and yields no rule.
            final DiyProtocol protocol = getProtocol();
            if (null != protocol) {
                final CmdPt cmdPt = CmdPt.getDiyCmdPt(protocol);
                final String msg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                        Iot.INSTANCE.getCurrentTopic(),
                        cmdPt);
                return Rule.toDiyRule(msg, this.diyName, this.effectId);
            }

        }
        return null;
    }

}
