/*
 * Lays out the rhythm effect editor as a vertical stack of rows inside a PercentRelativeLayout.
 * Each row gets a fixed id and is placed below the row before it. The switch, brightness and color
 * rows are always built. The scene-mode and DIY rows are added only when
 * Sku.isSoftVersionSupported accepts the device's wifiSoftVersion. Each row is registered in
 * rhythmUis in the same order as it is stacked, with this editor as its selection listener. A rule
 * passed in is then loaded into the one row that matches its type.
 */
package com.lanronia.h6159.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout rootView, DeviceModel deviceModel, Rule rule, OnConfirmListener listener){
        super.init(activity, rootView, deviceModel, rule, listener);
        int[] layoutIds = new int[]{100, 101, 102, 103, 104, 105, 106, 107};//随便设置在100开始的id值
        RhythmSwitchUI switchUI = new RhythmSwitchUI(activity, deviceModel, this);
        rhythmUis.add(switchUI);
        View view = switchUI.getRootView();
        view.setId(layoutIds[0]);
        // -1 is passed as the anchor for the first row because no row sits above it. Each later
        // row passes the previous row's id, so the ids must be set before the next addViewBelow
        // call.
        addViewBelow(rootView, view, -1,
                switchUI.getHeight(), switchUI.getWidth(), 0, 0);

        AbsRhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(activity, deviceModel, this);
        rhythmUis.add(brightnessUI);
        view = brightnessUI.getRootView();
        view.setId(layoutIds[1]);
        addViewBelow(rootView, view, layoutIds[0],
                brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 0);

        AbsRhythmColorUI colorUI = new RhythmColorUI(activity, deviceModel, this);
        rhythmUis.add(colorUI);
        view = colorUI.getRootView();
        view.setId(layoutIds[2]);
        addViewBelow(rootView, view, layoutIds[1],
                colorUI.getHeight(), colorUI.getWidth(), 0, 0);


        // Mode and DIY availability depends on wifiSoftVersion. The scene catalog choice below
        // depends on a different field, versionSoft.
        boolean supportOp = Sku.isSoftVersionSupported(deviceModel.getSku(), deviceModel.wifiSoftVersion);
        if (LogInfra.openLog()){
            LogInfra.Log.i("RhythmEffectUI","layout() supportWifiOpMode = " + supportOp);
        }
        AbsRhythmDiyUI diyUI = null;
        AbsRhythmModeUI modeUI = null;
        if (supportOp){//支持wifi操作模式
            AbsRhythmModeUI absRhythmModeUI ;
            // The predicate accepts every category, so this is the full V1 list the scene manager
            // supports for the device.
            List<CategoryV1> categoryV1s = ScenesM.instance.getSupportedCategoriesV1(deviceModel, category -> true);
            // The first constructor is used only when the scenes flag is exactly 1 and the V1 list
            // is non-empty. A flag of 1 with an empty V1 list falls through to the else branch.
            if (1 == Sku.getScenesVersionFlag(deviceModel.versionSoft) && categoryV1s != null && !categoryV1s.isEmpty()) {
                absRhythmModeUI = new RhythmModeUI(activity, deviceModel, this);
                ((RhythmModeUI) absRhythmModeUI).setCategories(categoryV1s);
            } else {
                int versionFlag = Sku.getScenesVersionFlag(deviceModel.versionSoft);
                List<Category> categories = ScenesM.instance.getSupportedCategories(deviceModel);
                // Example: a flag of 2 with a non-empty category list uses the category
                // constructor. A flag of 0, or an empty or null list, falls back to the single
                // RgbScenesV1 catalog.
                if (versionFlag > 0 && categories != null && !categories.isEmpty()) {
                    absRhythmModeUI = new RhythmModeUI(activity, categories, deviceModel, this);
                } else {
                    RgbScenesV1 category = RgbScenesV1.instance;
                    absRhythmModeUI = new RhythmModeUI(activity, category, deviceModel, this);
                }
            }
            modeUI = absRhythmModeUI;
            rhythmUis.add(modeUI);
            view = modeUI.getRootView();
            view.setId(layoutIds[3]);
            // The mode row is anchored below the color row, and the DIY row below it.
            addViewBelow(rootView, view, layoutIds[2],
                    modeUI.getHeight(), modeUI.getWidth(), 0, 0);

            diyUI = new RhythmDiyUI(activity, deviceModel, this);
            rhythmUis.add(diyUI);
            view = diyUI.getRootView();
            view.setId(layoutIds[4]);
            addViewBelow(rootView, view, layoutIds[3],
                    diyUI.getHeight(), diyUI.getWidth(), 0, 0);
        }

        // Only the first matching rule type is applied. A null rule leaves every row in its
        // default state.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            }
            else if (rule.isScenesRule()){
                // modeUI and diyUI stay null when the version check fails. A scenes or DIY rule on
                // such a device is then left unapplied, and no error is raised.
                if (modeUI != null) {
                    modeUI.setRule(rule);
                }
            }
            else if (rule.isDiyRule()) {
                if (diyUI != null) {
                    diyUI.setRule(rule);
                }
            }
        }
    }
}
