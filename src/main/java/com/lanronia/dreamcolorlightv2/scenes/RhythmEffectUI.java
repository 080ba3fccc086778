/*
 * Assembles the rhythm effect editor for this light family. It stacks the switch, brightness,
 * colour, mode and DIY editors in that order, registers each in rhythmUis and places each below
 * the previous one by view id. It then restores a saved rule into the matching editor. The mode
 * editor receives either scene categories filtered by scene version, or a fixed scene set chosen
 * by the device's support flag.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity wrapperContext, PercentRelativeLayout wrapperLayout, DeviceModel deviceModel, Rule history, OnConfirmListener confirmListener) {
        super.init(wrapperContext, wrapperLayout, deviceModel, history, confirmListener);
        /**
         * 开关ui
         */
        int[] viewId = {100, 101, 102, 103, 104, 105, 106};
        //light switch ui
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(wrapperContext, deviceModel, this);
        rhythmUis.add(rhythmSwitchUI);
        View switchView = rhythmSwitchUI.getRootView();
        // Ids start at 100 and rise by one per editor; each view gets its id so the next editor
        // can name it as the view to sit below.
        switchView.setId(viewId[0]);
        // The first view passes -1 where later views pass the previous view's id, and every view
        // is sized by its own editor's height and width.
        addViewBelow(wrapperLayout, switchView, -1, rhythmSwitchUI.getHeight(), rhythmSwitchUI.getWidth() , 0, 0);

        /**
         * 亮度调节
         */
        RhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(wrapperContext, deviceModel, this);
        rhythmUis.add(rhythmBrightnessUI);
        View rhythmBrightnessView = rhythmBrightnessUI.getRootView();
        rhythmBrightnessView.setId(viewId[1]);
        addViewBelow(wrapperLayout, rhythmBrightnessView, viewId[0], rhythmBrightnessUI.getHeight(), rhythmBrightnessUI.getWidth() , 0, 0);

        /**
         * 颜色
         */
        RhythmColorUI rhythmColorUI = new RhythmColorUI(wrapperContext, deviceModel, this);
        rhythmUis.add(rhythmColorUI);
        View rhythmColorUIView = rhythmColorUI.getRootView();
        rhythmColorUIView.setId(viewId[2]);
        addViewBelow(wrapperLayout, rhythmColorUIView, viewId[1], rhythmColorUI.getHeight(), rhythmColorUI.getWidth() , 0, 0);

        /**
         * mode
         */
        int supportFlag = Support.getSupportFlag(deviceModel.getGoodsType(), deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
        // A category is kept when Support accepts its scene type and the command version of its
        // first light effect for this device. Each category therefore needs at least one light
        // effect, or get(0) throws.
        List<CategoryV1> supportCategories = ScenesM.instance.getSupportedCategoriesV1(deviceModel, category -> {
            return Support.isSceneVersionSupported(category.sceneType, category.lightEffects.get(0).getCmdVersion(deviceModel.getSku()), deviceModel.getSku(), deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode, deviceModel.versionSoft, deviceModel.versionHard);
        });
        AbsRhythmModeUI rhythmModeUI = null;
        // A positive support flag together with at least one accepted category gives the
        // category-driven mode editor. A zero or negative flag, a null list or an empty list falls
        // back to the fixed scene set for that flag.
        if (supportFlag > 0&&supportCategories!=null&&!supportCategories.isEmpty()) {
            rhythmModeUI = new RhythmModeUI(wrapperContext,deviceModel ,this );
            ((RhythmModeUI) rhythmModeUI).setCategories(supportCategories);
        } else {
            IScenes iScenes = Support.getScenes(supportFlag);
            rhythmModeUI = new RhythmModeUI(wrapperContext, iScenes,deviceModel ,this );
        }

        // The editors are registered in the same order as they appear on screen: switch,
        // brightness, colour, mode, DIY.
        rhythmUis.add(rhythmModeUI);
        View rhythmModeUIView = rhythmModeUI.getRootView();
        rhythmModeUIView.setId(viewId[3]);
        addViewBelow(wrapperLayout, rhythmModeUIView, viewId[2], rhythmModeUI.getHeight(), rhythmModeUI.getWidth() , 0, 0);

        /**
         * diy
         */
        RhythmDiyUI rhythmDiyUI = new RhythmDiyUI(wrapperContext, deviceModel, this);
        rhythmUis.add(rhythmDiyUI);
        View rhythmDiyUIView = rhythmDiyUI.getRootView();
        rhythmDiyUIView.setId(viewId[4]);
        addViewBelow(wrapperLayout, rhythmDiyUIView, viewId[3], rhythmDiyUI.getHeight(), rhythmDiyUI.getWidth() , 0, 0);

        // A saved rule restores only the first editor whose kind it matches, checked in the order
        // switch, brightness, colour, scenes, DIY; a rule of none of these kinds changes nothing.
        if (history != null) {
            if (history.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(history.getSwitchValue());
            }else if(history.isBrightnessRule()){
                rhythmBrightnessUI.setBrightness(history.getBrightnessValue());
            }else if(history.isColorRule()){
                rhythmColorUI.setColor(history.getColorValue());
            }else if(history.isScenesRule()){
                rhythmModeUI.setRule(history);
            }else if(history.isDiyRule()){
                ((AbsRhythmDiyUI) rhythmDiyUI).setRule(history);
            }
        }
    }
}
