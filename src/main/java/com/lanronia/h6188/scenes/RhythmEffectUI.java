/*
 * Builds the H6188 rhythm effect editor by stacking five option rows in a PercentRelativeLayout:
 * switch, brightness, color, scene mode and DIY. Each row is registered in rhythmUis, given a
 * fixed view id and anchored below the previous row's id, with this screen as the listener for
 * selection changes. When an existing rule is passed in, its value is loaded into the one row that
 * matches its type.
 */
package com.lanronia.h6188.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.h6188.sku.Sku;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity context, PercentRelativeLayout parent, DeviceModel device, Rule rule, OnConfirmListener confirmListener) {
        super.init(context, parent,device,rule,confirmListener);
        // The ids must be distinct within parent, because each later row uses the previous row's
        // id as its anchor. Giving two rows the same id breaks the stacking.
        int[] ids = new int[]{100,101,102,103,104,105,106};

        RhythmSwitchUI switchUI = new RhythmSwitchUI(context,device,this);
        rhythmUis.add(switchUI);
        View rootView = switchUI.getRootView();
        rootView.setId(ids[0]);
        // -1: the first view is not placed below another one
        addViewBelow(parent,rootView,-1,switchUI.getHeight(),switchUI.getWidth(),0,0);

        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(context,device, this);
        rhythmUis.add(brightnessUI);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(parent,brightnessView,rootView.getId(),brightnessUI.getHeight(),brightnessUI.getWidth(),0,0);

        RhythmColorUI colorUI = new RhythmColorUI(context,device, this);
        rhythmUis.add(colorUI);
        View colorView = colorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(parent,colorView,brightnessView.getId(),colorUI.getHeight(),colorUI.getWidth(),0,0);

        // The scenes list for the mode row comes from Sku.getScenes with the argument 0.
        IScenes iScenes = Sku.getScenes(0);
        RhythmModeUI modeUI = new RhythmModeUI(context,iScenes,device,this);
        rhythmUis.add(modeUI);
        View modeView = modeUI.getRootView();
        modeView.setId(ids[3]);
        addViewBelow(parent,modeView,colorView.getId(),modeUI.getHeight(),modeUI.getWidth(),0,0);

        RhythmDiyUI diyUI = new RhythmDiyUI(context,device, this);
        rhythmUis.add(diyUI);
        View divView = diyUI.getRootView();
        divView.setId(ids[4]);
        addViewBelow(parent,divView,modeView.getId(),diyUI.getHeight(),diyUI.getWidth(),0,0);


        // The checks run in this order and stop at the first match, so at most one row is
        // preloaded. A rule of none of these types leaves every row at its default.
        if(rule!=null){
            if(rule.isSwitchRule()){
                switchUI.setSwitchState(rule.getSwitchValue());
            }else if(rule.isBrightnessRule()){
                brightnessUI.setBrightness(rule.getBrightnessValue());
            }else if(rule.isColorRule()){
                colorUI.setColor(rule.getColorValue());
            }else if(rule.isScenesRule()){
                modeUI.setRule(rule);
            }else if(rule.isDiyRule()){
                diyUI.setRule(rule);
            }
        }
    }

}
