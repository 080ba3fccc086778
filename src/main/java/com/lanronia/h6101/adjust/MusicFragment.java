/*
 * Music-mode screen that posts SubModeMusic changes on the default EventBus, wrapped in a Mode,
 * when the user picks an effect or a color. Sends work on copies, so musicSubMode changes only
 * through onModeSaved, which redraws through refreshState. The four effect arrays are parallel:
 * position i in descriptions, icons and values describes one effect.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV3;
import com.lanronia.h6101.R;
import com.lanronia.h6101.ble.Mode;
import com.lanronia.h6101.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV3 {

    /**
     * Holds the SubModeMusic defaults until onModeSaved replaces it.
     */
    SubModeMusic musicSubMode = new SubModeMusic();

    private void refreshState() {
        if (!isViewAlive()) {
            return;
        }
        selectEffect(musicSubMode.getMusicMode());
        boolean active = musicSubMode.isMusicActive();
        // The color picker shows only while the music sub-mode reports active, and only then is
        // its color applied.
        showColorLayout(active);
        if (active) {
            setSelectedColor(musicSubMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int index, int colorInt) {
        // Changes only the color and keeps the current effect.
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.setColor(colorInt);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchEffect(int effectValue) {
        SubModeMusic subModeMusic = musicSubMode.copy();
        // effectValue comes from getEffectValues, so the byte cast loses nothing.
        subModeMusic.setMusicMode((byte) effectValue);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTempInt) {

    }

    @Override
    protected int[] getEffectDescriptions() {
        return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIcons() {
        return new int[]{R.drawable.component_btn_effect_energic,R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
    }

    @Override
    protected int[] getEffectValues() {
        // Matches BleProtocol: energic 0, rhythm 3, spectrum 1, rolling 2, in the same order as
        // the descriptions and icons. For example, the second entry, rhythm, sends 3.
        return new int[] {0, 3,1,2};
    }

    @Override
    protected boolean isEffectActive(int value) {
        // The byte from getMusicMode widens to int, so 3 matches the rhythm entry.
        return musicSubMode.getMusicMode()==value;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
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
    public byte getMode() {
        // 1 matches BleProtocol.sub_mode_music.
        return 1;
    }

    @Override
    public int getModeCode() {
        // Integer math, multiply first: a 1080-pixel-wide screen gives 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }


    @Override
    protected void onModeSaved(ISubMode sm) {
        // Unchecked cast: an ISubMode of any other type throws ClassCastException.
        this.musicSubMode = (SubModeMusic) sm;
        refreshState();
    }
}
