/*
 * Same four-tab layout as ModeUiV1, but built from the newer UI variants: MicUiModeV1 or
 * MusicUiModeV1, ColorUiModeV1, ScenesUiModeV1 and DiyUiMode. Only the color tab at position 1 can
 * be swapped after creation; there is no scenes switch here.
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
import com.lanronia.dreamcolorlightv1.adjust.ui.MicUiModeV1;
import com.lanronia.dreamcolorlightv1.adjust.ui.MusicUiModeV1;
import com.lanronia.dreamcolorlightv1.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV3 extends AbsMode4UIV1 {

    public ModeUiV3(AppCompatActivity act, String device, String sku, int goodsType) {
        super(act, device, sku, goodsType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV3";
    }

    @Override
    protected IUiMode getMode1() {
        // Chooses the phone-mic V1 UI when isMicModeByPhone is true for this deviceModel and
        // deviceSubType, otherwise the music V1 UI.
        return AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType) ? new MicUiModeV1(deviceModel, deviceSubType) : new MusicUiModeV1(deviceModel, deviceSubType);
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
        if (LogInfra.openLog()) {
            // Logs deviceSubType, labelled as device, under the "MicFragment" tag.
            LogInfra.Log.i("MicFragment", "ModeUiV3 device:"+deviceSubType);
        }
        return new DiyUiMode(deviceModel, modeType);
    }

    /**
     * Follows the same rules as changeColorMode. The initial tab here is ColorUiModeV1, version
     * 1. Only requests for 0 and 2 replace it.
     */
    public void changeColorMode(int subModeColorVersion) {
        // No request rebuilds ColorUiModeV1, so once the tab becomes version 0 or 2 it only moves
        // between those two. Example: starting at 1, request 2 installs ColorUiModeV2, and a later
        // request 1 leaves it there.
        IUiMode currentIUiMode = getPositionUiMode(1);
        int curColorUiModeVersion = getColorModeVersion(currentIUiMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion + " ; " +
                    "curColorUiModeVersion = " + curColorUiModeVersion);
        }
        // A value of -1 means position 1 holds no known color UI, so nothing is replaced.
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
     * Same mapping as in ModeUiV1: 0, 1 and 2 for the three color classes, and -1 for anything
     * else, null included.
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
