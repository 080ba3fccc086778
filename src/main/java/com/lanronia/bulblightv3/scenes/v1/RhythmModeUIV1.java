/*
 * Scene-mode picker for the first rhythm editor, built from either a scene set or a category list.
 * getRule turns the selected scene into a rule: it reuses the existing rule when its scene value
 * matches, otherwise it wraps the scene code in a Mode, ModeController and CmdPtReal and writes
 * that into a message for the current topic. With nothing selected it returns null.
 */
package com.lanronia.bulblightv3.scenes.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUIV1 extends AbsRhythmModeUI {

    public RhythmModeUIV1(AppCompatActivity activity, IScenes scenes, DeviceModel model0, OnSelectChangeListener onSelectChangeListener) {
        super(activity, scenes, model0, onSelectChangeListener);
    }

    public RhythmModeUIV1(AppCompatActivity activity, List<Category> list, DeviceModel model0, OnSelectChangeListener onSelectChangeListener) {
        super(activity, list, model0, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog())
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            // Reuse is decided by scene value alone, so picking the same scene again keeps the
            // earlier rule and its message.
            if (null != rule && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            AbsMode mode0 = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.sceneCode = scenesValue;
            mode0.subMode = subMode;
            ModeController modeController = new ModeController(mode0);
            CmdPtReal cmdPtReal = new CmdPtReal(modeController);
            // The current time in milliseconds, as a string, is the message's first argument, so
            // each newly built rule gets a different value.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), scenesRes, scenesValue);
        }
        return null;
    }
}
