/*
 * Builds the four mode entries for the device screen and swaps three of them when the device
 * reports other capabilities. getMode1 to getMode4 supply the music, color, scenes and DIY
 * entries. setMusicModeVersion, setDreamColorSupport and setScenesModeVersion read positions 0, 1
 * and 2 and replace an entry only when its class differs from the wanted one, so repeated calls
 * change nothing. The rgbVersion flag records the music choice, so getMode1 builds the matching
 * variant.
 */
package com.lanronia.h6160.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.h6160.adjust.v1.ColorUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUi extends AbsMode4UIV1 {
    /**
     * Read by getMode1 to choose the RGB music variants. It changes only when setMusicModeVersion
     * swaps position 0.
     */
    private boolean rgbVersion = false;

    public ModeUi(AppCompatActivity parentActivity, String sku, String devName) {
        super(parentActivity, null, sku, devName);
    }

    @Override
    protected IUiMode getMode1() {
        // Only "H6160" gets a choice between plain and RGB variants and between the
        // phone-microphone entry and the music entry; any other model gets MusicUiModeV1.
        if ("H6160".equals(deviceModel)) {
            if (rgbVersion) {
                // When isMicModeByPhone holds, the phone-microphone entry is used; otherwise the
                // music entry of the same variant is used.
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    return new MicUiModeRgb(deviceModel, deviceSubType);
                } else {
                    return new MusicUiModeV1Rgb(deviceModel, deviceSubType);
                }
            } else {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    return new MicUiMode(deviceModel, deviceSubType);
                } else {
                    return new MusicUiMode(deviceModel, deviceSubType);
                }
            }
        }else{
            return new MusicUiModeV1(deviceModel, deviceSubType);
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
        // The DIY entry is created with position 0.
        return new DiyUiMode(deviceModel, 0);
    }

    /**
     * Switches position 0 between the plain and RGB music entries. Example: rgb true with
     * MusicUiMode at position 0 installs MusicUiModeV1Rgb (or MicUiModeRgb when the phone mic is
     * used) and sets rgbVersion. With MusicUiModeV1 there, as for other models, nothing changes
     * and rgbVersion stays false.
     */
    public void setMusicModeVersion(boolean rgb) {
        if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setMusicModeVersion() newH6160Version = " + rgb);
        IUiMode uiMode = getPositionUiMode(0);
        if (rgb) {
            boolean isOld = uiMode instanceof MusicUiMode || uiMode instanceof MicUiMode;
            if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setMusicModeVersion() isCurOld = " + isOld);
            if (isOld) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiModeRgb(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiModeV1Rgb(deviceModel, deviceSubType));
                }
                rgbVersion = true;
            }
        } else {
            // Swaps back only when position 0 holds MusicUiModeV1Rgb or MicUiModeRgb.
            boolean isNewH6160 = uiMode instanceof MusicUiModeV1Rgb || uiMode instanceof MicUiModeRgb;
            if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setMusicModeVersion() isCurNew = " + isNewH6160);
            if (isNewH6160) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiMode(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiMode(deviceModel, deviceSubType));
                }
                rgbVersion = false;
            }
        }
    }

    /**
     * Ensures position 2 holds the scenes entry for version 0, 1 or 2; any other version leaves
     * the position unchanged.
     */
    public void setScenesModeVersion(int version) {
        IUiMode mode = getPositionUiMode(2);
        if (version == 0) {
            boolean isScenesModeV0 = mode instanceof ScenesUiMode;
            if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isScenesModeV0);
            if (!isScenesModeV0) {
                changePositionUiMode(2, new ScenesUiMode(deviceModel));
            }
        } else if (version == 1) {
            boolean isScenesModeV1 = mode instanceof ScenesUiModeV1;
            if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isScenesModeV1);
            if (!isScenesModeV1) {
                changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
            }
        } else if (version == 2) {
            boolean isScenesModeV2 = mode instanceof ScenesUiModeV2;
            if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV2 = " + isScenesModeV2);
            if (!isScenesModeV2) {
                changePositionUiMode(2, new ScenesUiModeV2(deviceModel));
            }
        }
    }

    /**
     * Position 1 gets ColorUiModeV1 when the new color support is reported and ColorUiMode
     * otherwise; the entry is replaced only if its class differs.
     */
    public void setDreamColorSupport(boolean supportNewDreamColor) {
        IUiMode mode = getPositionUiMode(1);
        boolean isNewDreamColor = mode instanceof ColorUiModeV1;
        boolean isOldDreamColor = mode instanceof ColorUiMode;
        if (LogInfra.openLog()) LogInfra.Log.i(getTAG(), "setSupportNewDreamColor() supportNewDreamColor = " + supportNewDreamColor + " ; isNewDreamColor = " + isNewDreamColor + " ; isOldDreamColor = " + isOldDreamColor);
        if (supportNewDreamColor) {
            if (!isNewDreamColor) {
                changePositionUiMode(1, new ColorUiModeV1(deviceModel));
            }
        } else {
            if (!isOldDreamColor) {
                changePositionUiMode(1, new ColorUiMode(deviceModel));
            }
        }
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
