/*
 * Supplies the four mode pages for this light's control screen and lets callers swap the color and
 * scene pages later. getMode1 to getMode4 build the default pages from the deviceModel,
 * deviceSubType and modeType held by the base class. After that, changeColorMode and
 * setScenesModeVersion replace the page at positions 1 and 2 through changePositionUiMode. A swap
 * happens only when the requested version differs from the class that is already installed.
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
import com.lanronia.dreamcolorlightv1.adjust.ui.MicUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.MusicUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.ScenesUiMode;
import com.lanronia.dreamcolorlightv1.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV2 extends AbsMode4UIV1 {
    ModeUiV2(AppCompatActivity activity, String machineModel, String skuType, int wifi) {
        super(activity, machineModel, skuType, wifi);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV2";
    }

    @Override
    protected IUiMode getMode1() {
        // Chooses the mic page when AbsMicFragmentV4.isMicModeByPhone reports mic mode for this
        // model and sub-type, and the music page otherwise.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel,deviceSubType)) {
            return new MicUiMode(deviceModel, deviceSubType);
        } else {
            return new MusicUiMode(deviceModel, deviceSubType);
        }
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
        return new DiyUiMode(deviceModel, modeType);
    }

    public void changeColorMode(int modeVersion) {
        // Reads the class at position 1 as a version: ColorUiMode is 0, ColorUiModeV1 is 1,
        // ColorUiModeV2 is 2 and anything else is -1. A swap happens only for requested versions 0
        // or 2. Example: with ColorUiMode installed and modeVersion 2, the check 0 != 2 holds, so
        // ColorUiModeV2 is installed. With modeVersion 1, newUiMode stays null and nothing
        // changes. An unrecognized page (-1) is never replaced.
        IUiMode currentUiMode = getPositionUiMode(1);
        int curColorUiModeVersion = getColorUiModeVersion(currentUiMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ModeUiV2", "changeColorMode() subModeColorVersion = " + modeVersion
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

    public void setScenesModeVersion(int sceneVersion) {
        // Unlike changeColorMode, this replaces whatever sits at position 2, including a page of
        // another type, whenever it is not the requested scenes class. Versions other than 0 and 1
        // are ignored.
        IUiMode currentUiMode = getPositionUiMode(2);
        if (sceneVersion == 0) {
            boolean isV0 = currentUiMode instanceof ScenesUiMode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ModeUiV2", "setScenesModeVersion() isV0 = " + isV0);
            }
            if (!isV0) {
                IUiMode newUiMode = new ScenesUiMode(deviceModel);
                changePositionUiMode(2, newUiMode);
            }
        } else if (sceneVersion == 1) {
            boolean isV1 = currentUiMode instanceof ScenesUiModeV1;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ModeUiV2", "setScenesModeVersion() isV1 = " + isV1);
            }
            if (!isV1) {
                IUiMode newUiMode = new ScenesUiModeV1(deviceModel);
                changePositionUiMode(2, newUiMode);
            }
        }
    }

    private int getColorUiModeVersion(IUiMode iUiMode) {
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
