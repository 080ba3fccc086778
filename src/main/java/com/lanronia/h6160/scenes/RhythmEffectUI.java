/*
 * Lays out the rhythm effect editor as a vertical stack of option rows, then restores a saved rule
 * into the matching row. Each row is created with this as its listener, added to rhythmUis, given
 * a fixed view id and placed below the previous row by that id. Switch, brightness and color rows
 * are always added. Mode and DIY rows are added only when Sku.isH6160Above103 accepts the SKU and
 * WiFi software version.
 */
package com.lanronia.h6160.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity appCompatActivity, PercentRelativeLayout parent, DeviceModel deviceModel, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(appCompatActivity, parent, deviceModel, rule, onConfirmListener);
        // Seven ids are declared but only the first five are assigned. Each row is anchored to the
        // id of the row above, so a view's id must be set before the next addViewBelow call.
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmSwitchUI);
        View switchView = rhythmSwitchUI.getRootView();
        switchView.setId(ids[0]);
        // Passing -1 as the anchor puts the switch row at the top, with no row above it.
        addViewBelow(parent, switchView, -1, rhythmSwitchUI.getHeight(), rhythmSwitchUI.getWidth(), 0, 0);

        RhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmBrightnessUI);
        View brightnessView = rhythmBrightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(parent, brightnessView, switchView.getId(), rhythmBrightnessUI.getHeight(), rhythmBrightnessUI.getWidth(), 0, 0);

        RhythmColorUI rhythmColorUI = new RhythmColorUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmColorUI);
        View colorView = rhythmColorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(parent, colorView, brightnessView.getId(), rhythmColorUI.getHeight(), rhythmColorUI.getWidth(), 0, 0);
        boolean supportWifiOpMode = Sku.isH6160Above103(deviceModel.getSku(), deviceModel.wifiSoftVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("RhythmEffectUI", "layout() supportWifiOpMode = " + supportWifiOpMode);
        }
        RhythmModeUI rhythmModeUI = null;
        RhythmDiyUI rhythmDiyUI = null;
        if (supportWifiOpMode) {
            // The mode row uses the supported scene categories only when Sku.getScenesMode gives a
            // value above 0 and the list is non-null and non-empty. Otherwise it falls back to the
            // RgbScenesV1 scene set. For example, mode 0 with five categories still takes the
            // fallback.
            int wifiCmdMode = Sku.getScenesMode(deviceModel.getSku(), deviceModel.versionSoft);
            List<Category> categories = ScenesM.instance.getSupportedCategories(deviceModel);
            if (wifiCmdMode > 0 && categories != null && !categories.isEmpty()) {
                rhythmModeUI = new RhythmModeUI(appCompatActivity, categories, deviceModel, this);
            } else {
                RgbScenesV1 rgbScenesV1 = RgbScenesV1.instance;
                rhythmModeUI = new RhythmModeUI(appCompatActivity, rgbScenesV1, deviceModel, this);
            }
            rhythmUis.add(rhythmModeUI);
            View modeView = rhythmModeUI.getRootView();
            modeView.setId(ids[3]);
            addViewBelow(parent, modeView, colorView.getId(), rhythmModeUI.getHeight(), rhythmModeUI.getWidth(), 0, 0);

            rhythmDiyUI = new RhythmDiyUI(appCompatActivity, deviceModel, this);
            rhythmUis.add(rhythmDiyUI);
            View diyView = rhythmDiyUI.getRootView();
            diyView.setId(ids[4]);
            addViewBelow(parent, diyView, modeView.getId(), rhythmDiyUI.getHeight(), rhythmDiyUI.getWidth(), 0, 0);
        }
        // Only one row is restored, chosen by the rule's kind in this order. A scenes or DIY rule
        // is dropped when those rows were not created because the WiFi check failed.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                rhythmColorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                if (rhythmModeUI != null) {
                    rhythmModeUI.setRule(rule);
                }
            } else if (rule.isDiyRule()) {
                if (rhythmDiyUI != null) {
                    rhythmDiyUI.setRule(rule);
                }
            }
        }
    }

}
