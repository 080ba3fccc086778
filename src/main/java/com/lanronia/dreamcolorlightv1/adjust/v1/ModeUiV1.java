/*
 * Supplies the four mode tabs of the base class: a phone-mic or music UI, a color UI, a scenes UI
 * and a DIY UI. After creation, changeColorMode swaps the UI at position 1 and
 * setScenesModeVersion swaps the one at position 2. Each picks the class from a version number and
 * replaces the tab only when its current type differs.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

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

class ModeUiV1 extends AbsMode4UIV1 {

    ModeUiV1(AppCompatActivity act, String device, String sku, int goodsType) {
        super(act, device, sku, goodsType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    @Override
    protected IUiMode getMode1() {
        // Uses the phone-mic UI when isMicModeByPhone is true for this deviceModel and deviceSubType, otherwise
        // the music UI.
        return AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType) ? new MicUiMode(deviceModel, deviceSubType) : new MusicUiMode(deviceModel, deviceSubType);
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
        // Logs under the "MicFragment" tag, not getTAG(), with modeType labelled as goodsType.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "ModeUiV1 goodsType:" + modeType);
        }
        return new DiyUiMode(deviceModel, modeType);
    }

    /**
     * Reads the current version from position 1 and replaces that UI only when the request differs
     * and is 0 or 2. Example: with ColorUiMode (0) current, request 2 installs a new
     * ColorUiModeV2, while request 1 or 5 changes nothing, because no branch builds ColorUiModeV1.
     */
    public void changeColorMode(int subModeColorVersion) {
        IUiMode currentIUiMode = getPositionUiMode(1);
        int curColorUiModeVersion = getColorModeVersion(currentIUiMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion + " ; " +
                    "curColorUiModeVersion = " + curColorUiModeVersion);
        }
        // A value of -1 means position 1 holds none of the three color UIs, so it is left
        // untouched.
        if (curColorUiModeVersion <= -1) {
            return;
        }
        if (curColorUiModeVersion != subModeColorVersion) {
            if (subModeColorVersion == 0) {
                changePositionUiMode(1, new ColorUiMode(deviceModel));
            } else if (subModeColorVersion == 2) {
                changePositionUiMode(1, new ColorUiModeV2(deviceModel));
            }
        }
    }

    /**
     * 按场景版本切换场景模式UI
     */
    public void setScenesModeVersion(int sceneVersion) {
        // Only versions 0 and 1 are handled; any other value leaves position 2 as it is. The
        // instanceof checks avoid rebuilding a tab that already has the wanted type.
        IUiMode currentIUiMode = getPositionUiMode(2);
        if (sceneVersion == 0) {
            boolean isV0 = (currentIUiMode instanceof ScenesUiMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isV0);
            }
            if (!isV0) {
                changePositionUiMode(2, new ScenesUiMode(deviceModel));
            }
        } else if (sceneVersion == 1) {
            boolean isV1 = (currentIUiMode instanceof ScenesUiModeV1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isV1);
            }
            if (!isV1) {
                changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
            }
        }
    }

    /**
     * Maps ColorUiMode, ColorUiModeV1 and ColorUiModeV2 to 0, 1 and 2; any other object, or null,
     * gives -1.
     */
    private int getColorModeVersion(IUiMode currentIUiMode) {
        int curColorUiModeVersion = -1;
        if (currentIUiMode instanceof ColorUiMode) {
            curColorUiModeVersion = 0;
        } else if (currentIUiMode instanceof ColorUiModeV1) {
            curColorUiModeVersion = 1;
        } else if (currentIUiMode instanceof ColorUiModeV2) {
            curColorUiModeVersion = 2;
        }
        return curColorUiModeVersion;
    }
}
