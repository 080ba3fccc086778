/*
 * Music-mode fragment that shows whether the music color is automatic or fixed, and posts edited
 * SubModeMusic copies on the default EventBus. As in the color fragment, musicMode changes only in
 * onModeSaved, which then redraws.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6113.ble.Mode;
import com.lanronia.h6113.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV4  {

    /**
     * 音乐模式
     */
    private SubModeMusic musicMode = new SubModeMusic();


    private void refreshMusic() {
        if (!isViewAlive()) return;
        // Colorless means automatic color: the switch is on, the color picker is hidden and no
        // selected color is set.
        boolean isAutoColor = musicMode.isColorless();
        setAutoColorSwitch(isAutoColor);
        showColorLayout(!isAutoColor);
        if (!isAutoColor) {
            setSelectedColor(musicMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int position, int selectedColor) {
        // Picking a color also turns automatic color off; sendColorCommand and onColorTemChanged
        // send the same change.
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setColor(selectedColor);
        subModeMusic.setColorless(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int selectedColor) {
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setColor(selectedColor);
        subModeMusic.setColorless(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subModeMusic = musicMode.copy();
        // Flips the saved setting on a copy. Until onModeSaved arrives, repeated taps all flip the
        // same saved value, not the last value sent.
        subModeMusic.setColorless(!subModeMusic.isColorless());
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMusic();
    }

    @Override
    public byte getMode() {
        // Type 3, matching MusicUiMode.getSubModeType.
        return 3;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeMusic; another type makes the cast throw ClassCastException.
        this.musicMode = (SubModeMusic) subMode;
        refreshMusic();
    }
}
