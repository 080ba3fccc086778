/*
 * Builds the rhythm-effect editor as a vertical stack of five panels (switch, brightness, color,
 * scene mode, DIY) inside the given root layout. Each panel is added to rhythmUis, given the next
 * id from a fixed list and placed below the panel with the previous id. The scene panel is built
 * from the device's supported scene categories when the support level and category list allow it,
 * and otherwise from the device's IScenes. When a rule is passed in, the panel matching its kind
 * is preloaded with its value.
 */
package com.lanronia.dreamcolorlightv1.scenes;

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
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity context, PercentRelativeLayout rootView, DeviceModel deviceModel, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(context, rootView, deviceModel, rule, onConfirmListener);
        // Each panel takes the next id in this list, so the panel after it can name it as the view
        // to sit below.
        int[] ids = {100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI switchUI = new RhythmSwitchUI(context, deviceModel, this);
        rhythmUis.add(switchUI);
        View uiRoot = switchUI.getRootView();
        uiRoot.setId(ids[0]);
        // The switch panel heads the chain, so it is given -1 instead of a sibling id as its
        // anchor.
        addViewBelow(rootView, uiRoot, -1, switchUI.getHeight(), switchUI.getWidth(), 0, 0);

        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(context, deviceModel, this);
        rhythmUis.add(brightnessUI);
        uiRoot = brightnessUI.getRootView();
        uiRoot.setId(ids[1]);
        // Each later panel anchors to the id set on the previous one; a panel whose id was not yet
        // set could not be placed below it.
        addViewBelow(rootView, uiRoot, ids[0], brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 0);
        RhythmColorUI colorUI = new RhythmColorUI(context, deviceModel, this);
        rhythmUis.add(colorUI);
        uiRoot = colorUI.getRootView();
        uiRoot.setId(ids[2]);
        addViewBelow(rootView, uiRoot, ids[1], colorUI.getHeight(), colorUI.getWidth(), 0, 0);

        AbsRhythmModeUI modeUI;
        // The support level comes from the device's sku, goods type, firmware versions and wifi
        // versions, with fixed 1 arguments.
        int support = Support.computeSupportLevel(1,
                deviceModel.getSku(),
                deviceModel.getGoodsType(),
                1, deviceModel.versionSoft, deviceModel.versionHard, deviceModel.wifiSoftVersion, deviceModel.wifiHardVersion);
        // A scene is kept only if Support accepts its first light effect's command version for
        // this device, so each scene is expected to carry at least one light effect.
        List<CategoryV1> cs = ScenesM.instance.getSupportedCategoriesV1(deviceModel, sceneV1 -> Support.isSceneEffectSupportedV2(
                1,
                sceneV1.sceneType,
                sceneV1.lightEffects.get(0).getCmdVersion(deviceModel.getSku()),
                deviceModel.getSku(),
                deviceModel.getGoodsType(),
                deviceModel.pactType,
                deviceModel.pactCode,
                deviceModel.versionSoft, deviceModel.versionHard, deviceModel.wifiSoftVersion));
        // Both a support level above zero and a non-empty category list are needed for the
        // category-based panel; for example support 0, or a null or empty list, takes the branch
        // that builds the panel from the device's IScenes.
        if (support > 0 && cs != null && !cs.isEmpty()) {
            modeUI = new RhythmModeUI(context, deviceModel, this);
            ((RhythmModeUI) modeUI).setCategories(cs);
        } else {
            IScenes iScenes = Support.getScenesForDevice(deviceModel);
            modeUI = new RhythmModeUI(context, iScenes, deviceModel, this);
        }
        rhythmUis.add(modeUI);
        uiRoot = modeUI.getRootView();
        uiRoot.setId(ids[3]);
        addViewBelow(rootView, uiRoot, ids[2], modeUI.getHeight(), modeUI.getWidth(), 0, 0);

        AbsRhythmDiyUI diyUI = new RhythmDiyUI(context, deviceModel, this);
        rhythmUis.add(diyUI);
        uiRoot = diyUI.getRootView();
        uiRoot.setId(ids[4]);
        addViewBelow(rootView, uiRoot, ids[3], diyUI.getHeight(), diyUI.getWidth(), 0, 0);

        // A null rule leaves every panel at its defaults; otherwise only the first matching kind,
        // checked in the order switch, brightness, color, scenes, DIY, is preloaded.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                // setRule is declared on AbsRhythmModeUI, so this works whichever constructor
                // built modeUI.
                modeUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                diyUI.setRule(rule);
            }
        }

    }
}
