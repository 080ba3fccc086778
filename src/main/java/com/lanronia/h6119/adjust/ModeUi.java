/*
 * Fills the four mode slots with music, color, scenes and DIY type 0, all built from deviceModel,
 * and lets the color slot swap between ColorUiMode and ColorUiModeV2.
 */
package com.lanronia.h6119.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }

    @Override
    protected IUiMode getMode1() {
        return new MusicUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    private int getColorVariant(IUiMode uiMode) {
        if (uiMode instanceof ColorUiMode) {
            return 0;
        } else if (uiMode instanceof ColorUiModeV2) {
            return 2;
        }
        return -1;
    }

    public void switchColorVariant(int variant) {
        // Position 1 is checked; if it holds neither color class, or already holds the requested
        // one, nothing changes.
        int currentVariant = getColorVariant(getPositionUiMode(1));
        if (currentVariant <= -1 || currentVariant == variant) {
            return;
        }
        // Only 0 and 2 map to a class: variant 2 while position 1 holds ColorUiMode replaces it
        // with a new ColorUiModeV2, and variant 1 changes nothing.
        if (variant == 0) {
            changePositionUiMode(1, new ColorUiMode(deviceModel));
        } else if (variant == 2) {
            changePositionUiMode(1, new ColorUiModeV2(deviceModel));
        }
    }
}
