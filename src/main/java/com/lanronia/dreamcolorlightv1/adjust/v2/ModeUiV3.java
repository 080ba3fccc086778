/*
 * Same four-page layout as ModeUiV2, but the defaults are the V1 pages: MicUiModeV1 or
 * MusicUiModeV1, ColorUiModeV1, ScenesUiModeV1 and DiyUiMode. Only the color page at position 1
 * can be swapped later; this class has no scenes switch.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.ColorUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.ColorUiModeV1;
import com.lanronia.dreamcolorlightv1.adjust.ui.ColorUiModeV2;
import com.lanronia.dreamcolorlightv1.adjust.ui.DiyUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.MicUiModeV1;
import com.lanronia.dreamcolorlightv1.adjust.ui.MusicUiModeV1;
import com.lanronia.dreamcolorlightv1.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV3 extends AbsMode4UIV1 {
    public ModeUiV3(AppCompatActivity activity, String machineModel, String skuType, int wifi) {
        super(activity, machineModel, skuType, wifi);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV3";
    }

    @Override
    protected IUiMode getMode1() {
        // Mic or music is chosen by the same isMicModeByPhone test as in ModeUiV2, but with the V1
        // page classes.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
            return new MicUiModeV1(deviceModel, deviceSubType);
        } else {
            return new MusicUiModeV1(deviceModel, deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiModeV1(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiModeV1(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, modeType);
    }

    public void changeColorMode(int modeVersion) {
        // Example with ColorUiModeV1 installed (version 1): changeColorMode(0) sees 1 != 0 and
        // installs ColorUiMode. A later changeColorMode(1) finds version 0 but builds nothing,
        // because only 0 and 2 map to classes, so this method cannot bring back the V1 page.
        IUiMode currentUiMode = getPositionUiMode(1);
        int curColorUiModeVersion = getColorUiModeVersion(currentUiMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ModeUiV3", "changeColorMode() subModeColorVersion = " + modeVersion
                    + " ; curColorUiModeVersion = " + curColorUiModeVersion);
        }
        if (curColorUiModeVersion > -1 && curColorUiModeVersion != modeVersion) {
            IUiMode newUiMode = null;
            if (modeVersion == 0) {
                newUiMode = new ColorUiMode(deviceModel);
            } else if (modeVersion == 2) {
                newUiMode = new ColorUiModeV2(deviceModel);
            }
            if (newUiMode != null) {
                changePositionUiMode(1, newUiMode);
            }
        }
    }

    private int getColorUiModeVersion(IUiMode iUiMode) {
        // Maps the installed page class to 0, 1 or 2 and returns -1 for anything else, which
        // changeColorMode treats as a page it must not replace.
        int theVersion = -1;
        if (iUiMode instanceof ColorUiMode) {
            theVersion = 0;
        } else if (iUiMode instanceof ColorUiModeV1) {
            theVersion = 1;
        } else if (iUiMode instanceof ColorUiModeV2) {
            theVersion = 2;
        }
        return theVersion;
    }
}
