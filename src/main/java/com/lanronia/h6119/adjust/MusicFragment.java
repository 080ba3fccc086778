/*
 * Drives the music mode screen from a SubModeMusic snapshot. Each user action copies the snapshot,
 * changes one field, wraps the copy in a Mode, posts it on the default EventBus and records a
 * music_mode use count. The snapshot itself is only replaced in onModeSaved, which then redraws
 * the controls through refreshMusicUi; initViews redraws as well, so the controls match the
 * snapshot whichever arrives first.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicFragmentV2;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicFragmentV2 {
    /**
     * Starts as a default instance so refreshMusicUi has data before any save arrives.
     */
    SubModeMusic musicSubMode = new SubModeMusic();
    @Override
    protected void sendColorCommand(int position, int color) {
        // Copying leaves musicSubMode untouched, so the screen keeps showing the old color until
        // onModeSaved replaces the snapshot.
        SubModeMusic copy = musicSubMode.copy();
        copy.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }
    @Override
    protected void onColorTemChanged(int colorTem) {

    }
    @Override
    protected boolean hasColorTem() {
        return false;
    }
    @Override
    protected void toggleAutoColor() {
        SubModeMusic copy = musicSubMode.copy();
        // Toggles relative to the snapshot, so two taps before a save arrives both send the same
        // value.
        copy.setAutoColor(!copy.isAutoColor());
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }
    @Override
    protected boolean isCameraVisible() {
        return false;
    }
    @Override
    protected void switchEffect(int type) {
        SubModeMusic copy = musicSubMode.copy();
        copy.setMode((byte) type);
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void switchSubMode(boolean isSubMode1) {
        // Rhythm 0 is the first sub mode; asking for the sub mode already in the snapshot sends
        // nothing.
        boolean isMusicSub1 = musicSubMode.getRhythm() == 0;
        if (isMusicSub1 == isSubMode1) {
            return;
        }
        SubModeMusic copy = musicSubMode.copy();
        copy.setRhythm(isSubMode1 ? 0 : 1);
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected int[] getEffectDescIds() {
        // These ids line up by index with getEffectIconIds and getEffectValues, so index 2 pairs
        // the rolling text and icon with effect 2.
        return new int[]{R.string.effect_energic_des,R.string.effect_rhythm_des,R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIconIds() {
        return new int[]{R.drawable.component_btn_effect_energic,
                R.drawable.component_btn_effect_rhythm,
                R.drawable.component_btn_effect_rolling};
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{0,1,2};
    }

    private void refreshMusicUi() {
        if (isViewAlive()) {
            setSensitivity(musicSubMode.getLevel());

            int mode = musicSubMode.getMode();
            updateEffectSelection(mode);
            // Effect 2 hides the sub-effect row and shows the auto-color switch, and shows the
            // color picker only while auto color is off, e.g. autoColor false shows the picker
            // with getColor selected.
            if (mode == 2) {
                setSubEffectVisible(false);
                setAutoColorVisible(true);
                boolean autoColor = musicSubMode.isAutoColor();
                setAutoColorSwitchOn(autoColor);
                boolean isComponentColorSelect = !autoColor;
                setComponentColorVisible(isComponentColorSelect);
                if (isComponentColorSelect) {
                    setSelectedColor(musicSubMode.getColor());
                }
            } else if (mode == 1) {
                setSubEffectVisible(true);
                int rhythm = musicSubMode.getRhythm();
                // Compares rhythm with BleUtil.unsignedByte of a zero byte, in line with
                // switchSubMode, which writes 0 for the first sub mode.
                boolean contains = BleUtil.unsignedByte((byte) 0) == rhythm;
                updateSubModeSelection(contains);
                setAutoColorVisible(false);
                setComponentColorVisible(false);
            } else {
                // Any other effect, such as 0, hides all three optional rows.
                setSubEffectVisible(false);
                setAutoColorVisible(false);
                setComponentColorVisible(false);
            }

        }
    }

    @Override
    protected void onSensitivityChanged(int progress) {
        int level = musicSubMode.getLevel();
        // An unchanged level sends nothing, so a slider reporting the same value posts no command.
        if (progress == level) {
            return;
        }
        SubModeMusic copy = musicSubMode.copy();
        copy.setLevel(progress);
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected boolean isEffectSelected(int tag) {
        return musicSubMode.getMode() == tag;
    }

    @Override
    public int getModeCode() {
        // Width-scaled with integer division: 20*1080/375 = 57 on a 1080 px wide screen.
        return 20 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    public byte getMode() {
        return 12;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast requires a SubModeMusic; any other ISubMode throws ClassCastException.
        musicSubMode = (SubModeMusic) subMode;
        refreshMusicUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMusicUi();
    }
}
