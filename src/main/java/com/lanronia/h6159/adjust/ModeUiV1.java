/*
 * Supplies this light's four tab entries, which are music, color, scenes and DIY, and swaps the
 * music and scenes entries when the device reports other versions. For music, two choices are
 * combined: the new-versus-old flag, and whether the phone microphone is used. That gives four
 * possible entries. The version setters check the entry already in the slot and replace it only
 * when its type differs. This avoids needless rebuilds when the same version is reported again.
 */
package com.lanronia.h6159.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV1 extends AbsMode4UIV1 {
    /**
     * Chooses which music tab getMode1 builds. It is kept in step with setSupportNewMusicMode.
     */
    private boolean newMusicMode = false;

    public ModeUiV1(AppCompatActivity activity, String sku, String deviceSubType, int newDiyVersion) {
        super(activity, sku, deviceSubType, newDiyVersion);
    }

    @Override
    protected IUiMode getMode1() {
        // Four-way choice. With the new flag set, the phone-mic case gives MicUiModeV1 and any
        // other case gives MusicUiModeV1. With the flag cleared, the same split gives MicUiMode or
        // MusicUiMode.
        if (newMusicMode) {
            if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                return new MicUiModeV1(deviceModel, deviceSubType);
            }
            return new MusicUiModeV1(deviceModel, deviceSubType);
        }
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
            return new MicUiMode(deviceModel, deviceSubType);
        }
        return new MusicUiMode(deviceModel, deviceSubType);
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
        // Passes the base class modeType as the DIY mode index.
        return new DiyUiMode(deviceModel, modeType);
    }

    /**
     * Slot 2 holds the scenes entry: version 0 ensures a ScenesUiMode and version 1 a
     * ScenesUiModeV1. Any other version leaves the slot unchanged.
     */
    public void setScenesModeVersion(int sceneModeVersion) {
        IUiMode mode = getPositionUiMode(2);
        if (sceneModeVersion == 0) {
            boolean isV0ScenesMode = mode instanceof ScenesUiMode;
            if (LogInfra.openLog())
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isV0ScenesMode);
            if (!isV0ScenesMode) {
                changePositionUiMode(2, new ScenesUiMode(deviceModel));
            }
        } else if (sceneModeVersion == 1) {
            boolean isV1ScenesMode = mode instanceof ScenesUiModeV1;
            if (LogInfra.openLog())
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isV1ScenesMode);
            if (!isV1ScenesMode) {
                changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
            }
        }
    }


    /**
     * Slot 0 holds the music entry. Version 1 ensures a new-style entry, and any other value
     * ensures an old-style one. Within each style, the phone-mic check picks the Mic or the Music
     * variant. The flag is updated only when a swap happens, so getMode1 then rebuilds the same
     * style.
     */
    public void setSupportNewMusicMode(int newMusicVersion) {
        IUiMode mode = getPositionUiMode(0);
        // Both styles are checked, because the slot may hold either style, with or without the
        // phone microphone.
        boolean isNewMusicMode = (mode instanceof MusicUiModeV1) || (mode instanceof MicUiModeV1);
        boolean isMusicMode = (mode instanceof MusicUiMode) || (mode instanceof MicUiMode);
        if (LogInfra.openLog())
            LogInfra.Log.i(getTAG(), "setSupportNewMusicMode() newMusicVersion = " + newMusicVersion
                    + " ; isNewMusicMode = " + isNewMusicMode
                    + " ; isOldMusicMode = " + isMusicMode);
        if (newMusicVersion == 1) {
            if (!isNewMusicMode) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiModeV1(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiModeV1(deviceModel, deviceSubType));
                }
                newMusicMode = true;
            }
        } else {
            if (!isMusicMode) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiMode(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiMode(deviceModel, deviceSubType));
                }
                newMusicMode = false;
            }
        }
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }
}
