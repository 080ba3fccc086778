/*
 * Assembles the lamp's rhythm effect editor. It creates the switch, brightness, color, scene-mode
 * and DIY panels in that order, registers each in rhythmUis with itself as the selection listener,
 * and stacks their views vertically in the container. A saved rule passed in is routed to the one
 * panel whose type matches, so that panel opens with the rule's value.
 */
package com.lanronia.straightfloorlamp.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.straightfloorlamp.adjust.ui.ScenesV0;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(
            AppCompatActivity context,
            PercentRelativeLayout container, DeviceModel deviceModel,
            Rule rule, OnConfirmListener listener) {
        super.init(context, container, deviceModel, rule,listener);

        // Fixed view ids let each panel be laid out below the previous one by referring to its id.
        int[] ids = {100,101,102,103,104,105,106};

        RhythmSwitchUI switchUI = new RhythmSwitchUI(context,deviceModel,this);
        rhythmUis.add(switchUI);
        View root = switchUI.getRootView();
        root.setId(ids[0]);
        // The switch panel gets -1 as its anchor because no panel comes before it. Each later
        // panel is anchored to the id set just before it, so a root's id must be set before the
        // next addViewBelow call refers to it.
        addViewBelow(container,root,-1,switchUI.getWidth(),switchUI.getHeight(),0,0);


        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(context,deviceModel,this);
        rhythmUis.add(brightnessUI);
        root = brightnessUI.getRootView();
        root.setId(ids[1]);
        addViewBelow(container,root,ids[0],brightnessUI.getWidth(),brightnessUI.getHeight(),0,0);


        RhythmColorUI rhythmColorUI = new RhythmColorUI(context,deviceModel,this);
        rhythmUis.add(rhythmColorUI);
        root = rhythmColorUI.getRootView();
        root.setId(ids[2]);
        addViewBelow(container,root,ids[1],rhythmColorUI.getWidth(),rhythmColorUI.getHeight(),0,0);


        // Categories from ScenesM are used when the device has any; a null or empty list falls
        // back to the fixed ScenesV0 scene set.
        final List<Category> supportedCategories = ScenesM.INSTANCE.getSupportedCategories(deviceModel);
        AbsRhythmModeUI scenesUI;
        if (supportedCategories != null && !supportedCategories.isEmpty()) {
            scenesUI = new RhythmModeUI(context, supportedCategories, deviceModel, this);
        } else {
            IScenes support = ScenesV0.instance;
            scenesUI = new RhythmModeUI(context, support,deviceModel,this);
        }
        rhythmUis.add(scenesUI);
        root = scenesUI.getRootView();
        root.setId(ids[3]);
        addViewBelow(container,root,ids[2],scenesUI.getWidth(),scenesUI.getHeight(),0,0);

        AbsRhythmDiyUI diyUI = new RhythmDiyUI(context,deviceModel,this);
        rhythmUis.add(diyUI);
        root = diyUI.getRootView();
        root.setId(ids[4]);
        addViewBelow(container,root,ids[3],diyUI.getWidth(),diyUI.getHeight(),0,0);

        // Only the first matching rule type is applied, so one rule restores exactly one panel; a
        // null rule leaves every panel untouched.
        if(rule != null){
            if(rule.isSwitchRule()){
                switchUI.setSwitchState(rule.getSwitchValue());
            }else if(rule.isBrightnessRule()){
                brightnessUI.setBrightness(rule.getBrightnessValue());
            }else if(rule.isColorRule()){
                rhythmColorUI.setColor(rule.getColorValue());
            }else if(rule.isScenesRule()){
                scenesUI.setRule(rule);
            }else if(rule.isDiyRule()){
                diyUI.setRule(rule);
            }
        }
    }
}
