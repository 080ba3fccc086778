/*
 * Defines four mode tabs built for deviceModel: microphone, colour, scenes and DIY. The colour tab
 * can be swapped between two UI versions: changeColorMode checks which colour UI sits at position
 * 1 and replaces it only when a different known version is requested.
 */
package com.lanronia.chassislightv1.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.chassislightv1.adjust.ui.ColorUiMode;
import com.lanronia.chassislightv1.adjust.ui.ColorUiModeV2;
import com.lanronia.chassislightv1.adjust.ui.DiyUiMode;
import com.lanronia.chassislightv1.adjust.ui.MicUiMode;
import com.lanronia.chassislightv1.adjust.ui.ScenesUiMode;
import com.solritor.base2app.infra.LogInfra;

public class ModeUiV1 extends AbsMode4UIV1 {

    ModeUiV1(AppCompatActivity activity, String sku, int modeType) {
        super(activity, sku, modeType);
        // modeType is stored again after the base constructor; getMode4 passes it to DiyUiMode.
        this.modeType = modeType;
    }

    @Override
    protected IUiMode getMode1() {
        return new MicUiMode(deviceModel);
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
        return new DiyUiMode(deviceModel,modeType);
    }


    public void changeColorMode(int subModeColorVersion) {
        int curColorUiModeVersion = colorVersionOf(getPositionUiMode(1));
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion + " ; curColorUiModeVersion = " + curColorUiModeVersion);
        }
        // Returns without change when position 1 holds no colour UI, or already holds the
        // requested version, e.g. ColorUiModeV2 there with version 2 requested.
        if (curColorUiModeVersion <= -1 || curColorUiModeVersion == subModeColorVersion) {
            return;
        }
        // Only versions 0 and 2 swap the UI; any other value leaves position 1 as it is. For
        // example, ColorUiMode there with 2 requested becomes ColorUiModeV2.
        if (subModeColorVersion == 0) {
            IUiMode uiMode = new ColorUiMode(deviceModel);
            changePositionUiMode(1, uiMode);
        } else if (subModeColorVersion == 2) {
            IUiMode uiMode = new ColorUiModeV2(deviceModel);
            changePositionUiMode(1, uiMode);
        }
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    /**
     * Returns -1 for any other UI mode, which makes changeColorMode return without a change.
     */
    private int colorVersionOf(IUiMode uiMode) {
        if (uiMode instanceof ColorUiMode) {
            return 0;
        } else if (uiMode instanceof ColorUiModeV2) {
            return 2;
        }
        return -1;
    }
}
