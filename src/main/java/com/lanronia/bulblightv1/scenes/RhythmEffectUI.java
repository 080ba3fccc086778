/*
 * Builds the rhythm effect panel for this bulb. Five option views (switch, brightness, color,
 * scene mode and DIY) are each created with this panel as their listener, added to the inherited
 * rhythmUis list, given a fixed id and stacked one below another in the percent layout. A supplied
 * rule then presets the one option that matches its type.
 */
package com.lanronia.bulblightv1.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.bulblightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {


    @Override
    public void init(AppCompatActivity activity,PercentRelativeLayout main, DeviceModel model,
                     Rule rule, OnConfirmListener onConfirmListener) {
        super.init(activity,main, model, rule, onConfirmListener);
        int baseId = 100;
        // Post-increment fills the array with 100 through 106, so ids[i] is 100 + i. Fixed ids are
        // needed because each later addViewBelow call anchors its view to the id of the view
        // above.
        int[] ids = new int[]{baseId++, baseId++, baseId++, baseId++, baseId++, baseId++, baseId++};
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(activity,model, this);
        rhythmUis.add(rhythmSwitchUI);
        View switchView = rhythmSwitchUI.getRootView();
        switchView.setId(ids[0]);
        // The first view passes -1 where every later view passes the previous view's id, which
        // fixes the top-to-bottom order: switch, brightness, color, mode, DIY.
        addViewBelow(main,switchView, -1,rhythmSwitchUI.getWidth(),rhythmSwitchUI.getHeight(),0,0);

        RhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(activity,model, this);
        rhythmUis.add(rhythmBrightnessUI);
        View brightnessView = rhythmBrightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(main,brightnessView, switchView.getId(),rhythmBrightnessUI.getWidth(),rhythmBrightnessUI.getHeight(),0,0);

        RhythmColorUI rhythmColorUI = new RhythmColorUI(activity,model, this);
        rhythmUis.add(rhythmColorUI);
        View colorView = rhythmColorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(main,colorView, brightnessView.getId(),rhythmColorUI.getWidth(),rhythmColorUI.getHeight(),0,0);

        IScenes iScenes = Support.getScenesFor(0);
        RhythmModeUI rhythmModeUI = new RhythmModeUI(activity,iScenes, model, this);
        rhythmUis.add(rhythmModeUI);
        View modeView = rhythmModeUI.getRootView();
        modeView.setId(ids[3]);
        // The value is computed multiply-first in integer math so it scales with screen width. On
        // a 750-pixel-wide screen, 5*750/375 gives 10, whereas 5/375 alone would truncate to 0.
        addViewBelow(main,modeView, colorView.getId(),rhythmModeUI.getWidth(),rhythmModeUI.getHeight(), 5* AppUtil.getScreenWidth()/375,0);

        RhythmDiyUI rhythmDiyUI = new RhythmDiyUI(activity,model, this);
        rhythmUis.add(rhythmDiyUI);
        View diyView = rhythmDiyUI.getRootView();
        diyView.setId(ids[4]);
        addViewBelow(main,diyView, modeView.getId(),rhythmDiyUI.getWidth(),rhythmDiyUI.getHeight(),0,0);

        // A null rule leaves every option at its default. Otherwise only the first type check that
        // matches presets its option, so a rule is restored into exactly one view.
        if(rule != null) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                rhythmColorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                rhythmModeUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                rhythmDiyUI.setRule(rule);
            }
        }
    }


}
