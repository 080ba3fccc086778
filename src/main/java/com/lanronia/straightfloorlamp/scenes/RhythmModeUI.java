/*
 * Rhythm panel for scene modes, built either from a fixed scene set or from category lists. When
 * selected, getRule reuses a matching saved rule, or else wraps the selected scene code in a Mode
 * and turns it into an IoT write message for the current topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.lanronia.straightfloorlamp.iot.CmdPtReal;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(
            AppCompatActivity context,
            IScenes scenes,
            DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(context, scenes, deviceModel, listener);
    }

    public RhythmModeUI(
            AppCompatActivity context,
            List<Category> categories,
            DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(context, categories, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // An edited rule whose scene value still matches is returned as is, keeping its stored
            // message and timestamp.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesValue);
            mode.subMode = subModeScenes;
            // Support may supply a scene controller for this SKU. When it returns null, the scene
            // goes through the plain ModeController instead, and either path produces a CmdPtReal
            // for the write message.
            AbsMultipleControllerV14Scenes controller = Support.getSceneController(deviceModel.getSku(),mode);
            CmdPtReal cmdPt;
            if(controller != null){
                cmdPt = CmdPtReal.getNewScenesCmdPtReal(controller);
            }else{
                cmdPt = new CmdPtReal(new ModeController(mode));
            }
            // The rule keeps the write message together with scenesRes and the scene code, which
            // let the mode panel show the saved choice again.
            return Rule.toScenesRule(
                    Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt), scenesRes, scenesValue);
        }
        return null;
    }

}
