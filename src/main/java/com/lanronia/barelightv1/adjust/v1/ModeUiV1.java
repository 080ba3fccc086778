/*
 * Supplies the four mode panels for the adjust screen and swaps the color and scenes panels when a
 * different version is requested. The base class asks getMode1 to getMode4 for the starting
 * panels. Later, setColorMode and setScenesModeVersion read the panel now held at a position with
 * getPositionUiMode. They replace it through changePositionUiMode only when it is not already the
 * requested version, so repeated calls with the same version leave the panel alone.
 */
package com.lanronia.barelightv1.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.barelightv1.adjust.ui.ColorUIMode;
import com.lanronia.barelightv1.adjust.ui.ColorUIModeV2;
import com.lanronia.barelightv1.adjust.ui.DiyUiMode;
import com.lanronia.barelightv1.adjust.ui.MicUiMode;
import com.lanronia.barelightv1.adjust.ui.MusicUiMode;
import com.lanronia.barelightv1.adjust.ui.ScenesUiMode;
import com.lanronia.barelightv1.adjust.ui.ScenesUiModeV1;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV1 extends AbsMode4UIV1 {
    private static final String TAG = "ModeUiV1";

    ModeUiV1(AppCompatActivity context, IArguments arguments, String sku, String device, int modeType) {
        super(context, arguments, sku, device, modeType);
        // Stored here so getMode4 can hand it to DiyUiMode.
        this.modeType = modeType;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected IUiMode getMode1() {
        // The phone check on deviceModel and deviceSubType decides whether the first panel is the
        // microphone panel or the music panel.
        boolean isMic = AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType);
        if (isMic) {
            return new MicUiMode(deviceModel, deviceSubType);
        }
        return new MusicUiMode(deviceModel, deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUIMode(arguments, deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, modeType);
    }

    /**
     * Maps the held panel class to a version number: 0 for ColorUIMode, 2 for ColorUIModeV2, and
     * -1 for anything else.
     */
    private int getColorVersion(IUiMode modeUi) {
        if (modeUi instanceof ColorUIMode) {
            return 0;
        } else if (modeUi instanceof ColorUIModeV2) {
            return 2;
        }
        return -1;
    }

    public void setColorMode(int subModeColorVersion) {
        int curColorUiModeVersion = getColorVersion(getPositionUiMode(1));
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion + " ; curColorUiModeVersion = " + curColorUiModeVersion);
        }
        // If position 1 holds neither color panel, nothing is replaced. For example, if it holds
        // ColorUIMode (0) and the request is 2, ColorUIModeV2 is installed, while a second request
        // for 2 returns here.
        if (curColorUiModeVersion <= -1 || curColorUiModeVersion == subModeColorVersion) {
            return;
        }
        // Versions other than 0 and 2 fall through both branches and change nothing.
        if (subModeColorVersion == 0) {
            changePositionUiMode(1, new ColorUIMode(arguments, deviceModel));
        } else if (subModeColorVersion == 2) {
            changePositionUiMode(1, new ColorUIModeV2(arguments, deviceModel));
        }
    }

    public void setScenesModeVersion(int modeVersion) {
        // Unlike setColorMode, this replaces position 2 even when it holds no scenes panel at all,
        // and versions other than 0 and 1 are ignored.
        IUiMode modeUi = getPositionUiMode(2);
        if (modeVersion == 0) {
            boolean b = modeUi instanceof ScenesUiMode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setScenesModeVersion() isV0 = " + b);
            }
            if (b) {
                return;
            }
            changePositionUiMode(2, new ScenesUiMode(deviceModel));
        } else if (modeVersion == 1) {
            boolean b = modeUi instanceof ScenesUiModeV1;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setScenesModeVersion() isV1 = " + b);
            }
            if (b) {
                return;
            }
            changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
        }
    }
}
