/*
 * Music-mode panel that draws from the current SubModeMusic and sends each change as a whole Mode
 * object over EventBus. subMode starts empty and is replaced by the sub-mode the base class
 * reports as saved, after which the effect row and the optional color are redrawn. Effect and
 * color changes edit a copy, so the held subMode changes only through onModeSaved.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV3;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV3 {
    /**
     * Placeholder until onModeSaved delivers the saved sub-mode; that value must be a SubModeMusic
     * or the cast there fails.
     */
    SubModeMusic subMode = new SubModeMusic();

    private void refreshUi() {
        if (!isViewAlive()) return;
        selectEffect(subMode.getMusicMode());
        // update color UI
        boolean hasColor = subMode.hasColor();
        showColorLayout(hasColor);
        if (hasColor) {
            int color = subMode.getColor();
            setSelectedColor(color);
        }
    }

    @Override
    protected void sendColorCommand(int index, int color) {
        // Works on a copy, so the shown state stays as it was until the saved mode comes back;
        // index is not used.
        SubModeMusic newSubMode = subMode.copy();
        newSubMode.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = newSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchEffect(int effect) {
        SubModeMusic newSubMode = subMode.copy();
        // effect is one of the getEffectValues codes, narrowed to a byte.
        newSubMode.setMusicMode((byte) effect);
        AbsMode mode = new Mode();
        mode.subMode = newSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }


    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected int[] getEffectDescriptions() {
        // Descriptions, icons and values are matched by position, so these three arrays must keep
        // the same order and a length of four.
        return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIcons() {
        return new int[]{R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
    }


    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onColorTemChanged(int colorTem) {

    }

    @Override
    protected int[] getEffectValues() {
        // Codes sent for each button in order; e.g. the second button (rhythm) sends 3 and the
        // third (spectrum) sends 1.
        return new int[]{0, 3, 1, 2};
    }

    @Override
    protected boolean isEffectActive(int value) {
        // Compares the stored byte with the int after widening; all codes are below 128, so sign
        // extension does not matter.
        return subMode.getMusicMode() == value;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.subMode = (SubModeMusic) subMode;
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 0x01;
    }
}
