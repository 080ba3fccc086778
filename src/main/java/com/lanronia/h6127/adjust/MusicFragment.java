/*
 * Fragment for the music mode of SubModeMusic: it shows the current effect and colour. Each user
 * change is sent as a new Mode, posted on EventBus with a changed copy of the sub-mode, and is
 * counted as one use. The local subMode is replaced only when onModeSaved delivers a saved
 * sub-mode, which then redraws the UI.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV3;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV3 {
    /**
     * Starts as a fresh SubModeMusic until onModeSaved replaces it.
     */
    SubModeMusic subMode = new SubModeMusic();

    private void updateUi() {
        if (isViewAlive()) {
            selectEffect(subMode.getType());
            // The colour section is shown, and its colour selected, only when the sub-mode reports
            // a colour.
            boolean hasColor = subMode.hasColor();
            showColorLayout(hasColor);
            if (hasColor) {
                setSelectedColor(subMode.getColor());
            }
        }
    }

    @Override
    protected void sendColorCommand(int effect, int color) {
        // Edits a copy, so this.subMode stays as it was until onModeSaved supplies a new one.
        SubModeMusic subMode = this.subMode.copy();
        subMode.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int temp) {

    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void switchEffect(int effect) {
        SubModeMusic subMode = this.subMode.copy();
        // The int effect value is cast to a byte, so the values 0, 1, 2 and 3 from getEffectValues
        // pass unchanged.
        subMode.setType((byte) effect);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectDescriptions() {
        return new int[]{
                R.string.effect_energic_des,
                R.string.effect_rhythm_des,
                R.string.effect_spectrum_des,
                R.string.effect_rolling_des
        };
    }

    @Override
    protected int[] getEffectIcons() {
        return new int[]{
                R.drawable.component_btn_effect_energic,
                R.drawable.component_btn_effect_rhythm,
                R.drawable.component_btn_effect_spectrum,
                R.drawable.component_btn_effect_rolling
        };
    }

    @Override
    protected int[] getEffectValues() {
        // Aligned by index with the descriptions and icons above: energic 0, rhythm 3, spectrum 1,
        // rolling 2.
        return new int[]{0, 3, 1, 2};
    }

    @Override
    protected boolean isEffectActive(int effectValue) {
        // Compares the stored type with the int value; for example, type 3 marks the rhythm entry
        // active.
        return subMode.getType() == effectValue;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeMusic; any other ISubMode fails this cast with a ClassCastException.
        this.subMode = (SubModeMusic) subMode;
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0x01;
    }
}
