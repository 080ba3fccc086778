/*
 * Shows the microphone music mode. updateUi reads the saved auto-color flag, RGB value and
 * sensitivity through base-class getters and pushes them into the views. It runs after initViews
 * and again whenever a saved sub mode arrives.
 */
package com.lanronia.hollowlamp.adjust.mic;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.hollowlamp.ble.SubModeMusic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private SubModeMusic musicSubMode = new SubModeMusic();

    /**
     * 刷新麦克风模式界面
     */
    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean isAutoColor = isAutoColorEnabled();
        int savedRgbValue = getSavedRgbValue();

        setAutoColorSwitchIcon(isAutoColor);
        // With auto color on, the color picker is hidden and applySingleColor receives 0.
        // Otherwise the picker shows the saved RGB value, and that value is applied.
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(savedRgbValue);
        }
        applySingleColor(isAutoColor ? 0 : savedRgbValue);

        int levelSensitivity = getSavedSensitivity();
        setSensitivity(levelSensitivity);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + savedRgbValue + "----sensitivity:" + levelSensitivity);
        }
    }

    @Override
    public byte getMode() {
        return -91;
    }

    @Override
    public int getModeCode() {
        // The multiplication runs before the integer division. For example, a 1080-pixel-wide
        // screen gives 37 * 1080 / 750 = 39960 / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    protected void onMicConfigChanged() {

    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any sub mode that is not a SubModeMusic makes this cast throw. loadLocal runs before
        // updateUi redraws.
        musicSubMode = (SubModeMusic) subMode;
        musicSubMode.loadLocal();
        updateUi();
    }
}
