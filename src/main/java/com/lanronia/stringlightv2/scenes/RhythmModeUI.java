/*
 * Scene-mode part of the rhythm panel. It turns the selected scene code into a Rule that carries a
 * ready-built IoT write message. Each of the three constructors gives the base class a different
 * scene source: its default, a fixed IScenes set, or a category list. getRule reuses the stored
 * rule when the scene has not changed. Otherwise it wraps the scene code in a Mode and picks the
 * command class from two device checks in Support. The first check is whether the version is
 * supported; the second is whether a scenes controller exists.
 */
package com.lanronia.stringlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.iot.CmdPt;
import com.lanronia.stringlightv2.iot.CmdPtReal;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {

    public RhythmModeUI(AppCompatActivity appCompatActivity, DeviceModel deviceModel, RhythmEffectUI effectUI) {
        super(appCompatActivity, deviceModel, effectUI);
    }

    public RhythmModeUI(AppCompatActivity appCompatActivity, IScenes scenes, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(appCompatActivity, scenes, deviceModel, listener);


    }

    public RhythmModeUI(AppCompatActivity appCompatActivity, List<Category> categories, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(appCompatActivity, categories, deviceModel, listener);
    }



    @Override
    public Rule getRule() {
        Rule rule;
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // Matching is by scene code only, so re-selecting the same scene returns the stored
            // rule unchanged instead of building a new message.
            if (this.rule != null && this.rule.getScenesValue() == scenesValue) {
                return this.rule;
            }
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesValue);
            mode.subMode = subModeScenes;

            // The support status, not the raw software version, is what gets passed on as the BLE
            // version for choosing a scenes controller.
            int bleVersionSoft = Support.getSupportStatus(deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
            int goodsType = deviceModel.getGoodsType();
            // bk chooses between the CmdPtReal and CmdPt families of commands.
            boolean bk = Support.isVersionSupported(deviceModel.getSku(), goodsType, deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getApplyRule() bk = " + bk);
            }
            // This can be null, and then a ModeController built directly from mode is used. That
            // gives four combinations in total: CmdPtReal or CmdPt, each with either a scenes
            // controller or a ModeController.
            AbsMultipleControllerV14Scenes scenesController = Support.getScenesController(deviceModel.getSku(), mode, bleVersionSoft);
            AbsCmd absCmd;
            if (bk) {
                if (scenesController != null) {
                    absCmd = CmdPtReal.getNewScenesCmdPtReal(scenesController);
                } else {
                    ModeController controller = new ModeController(mode);
                    absCmd = new CmdPtReal(controller);
                }
            } else {
                if (scenesController != null) {
                    absCmd = CmdPt.getNewScenesCmdPt(scenesController);
                } else {
                    AbsController controller = new ModeController(mode);
                    // In the plain fallback, the command is named "mode" and carries the
                    // controller's value.
                    absCmd = new CmdPt("mode", controller.getValue());
                }
            }
            // The message is keyed by the current time in milliseconds and addressed to the
            // current IoT topic. The rule also stores scenesRes and scenesValue, which the reuse
            // check above reads back.
            rule = Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), absCmd), scenesRes, scenesValue);

        } else {
            // An unselected mode UI contributes no rule.
            rule = null;
        }
        return rule;
    }

}
