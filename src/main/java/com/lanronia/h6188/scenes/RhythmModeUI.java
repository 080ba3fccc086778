/*
 * Scene-mode row of the rhythm effect screen. getRule either reuses the rule it was given, or
 * encodes the selected scene code as a mode payload, wraps those bytes in a "mode" CmdPt and
 * returns them as a scenes rule inside an IoT write message.
 */
package com.lanronia.h6188.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.SubModeScenes;
import com.lanronia.h6188.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI{

    public RhythmModeUI(AppCompatActivity context, IScenes iScenes, DeviceModel device, OnSelectChangeListener onSelectChangeListener) {
        super(context, iScenes,device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        Rule rule = null;
        if(getSelected()){
            if (LogInfra.openLog())LogInfra.Log.w(AbsRhythmUI.TAG,"code:"+scenesValue+"---effectRes:"+scenesRes);
            // When the stored rule already has the same scene value, it is returned as is, so
            // saving an unchanged choice again keeps the original message.
            if(this.rule!=null&&this.rule.getScenesValue()==scenesValue){
                rule = this.rule;
            }else {
                // The same Mode and ModeController encoding used by the Bluetooth builders
                // produces the bytes here. The IoT command then carries them under the name
                // "mode".
                AbsMode mode = new Mode();
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scenesValue);
                mode.subMode = subModeScenes;
                AbsController controller = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode",controller.getValue());
                // scenesRes and scenesValue travel with the rule, so a later setRule can restore
                // the selection and the reuse check above can match it.
                rule = Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt), scenesRes,scenesValue);
            }
        }
        return rule;
    }

}
