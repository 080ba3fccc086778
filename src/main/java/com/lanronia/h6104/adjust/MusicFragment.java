/*
 * Music mode panel that shows the current music sub-mode and turns taps into mode commands. Each
 * change is made on a copy of subMode, wrapped in a Mode and posted on the EventBus. subMode
 * itself is replaced only when onModeSaved delivers the saved mode, which then refreshes the
 * effect selection and the color layout.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV3;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV3 {
    /**
     * Last saved music state; it is a default SubModeMusic until onModeSaved supplies one.
     */
    SubModeMusic subMode = new SubModeMusic();


    private void syncModeState() {
        // Views may not exist yet; initViews calls this again once they do.
        if (!isViewAlive()){
            return;
        }
        selectEffect(subMode.getMode());
        boolean isColorMode = subMode.isColorMode();
        showColorLayout(isColorMode);
        if (isColorMode){
            setSelectedColor(subMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int value, int colorHex) {
        // Working on a copy keeps subMode unchanged, so the UI still reflects the last saved state
        // until onModeSaved replaces it.
        SubModeMusic musicMode = subMode.copy();
        musicMode.setColor(colorHex);
        AbsMode modeEvent = new Mode();
        modeEvent.subMode=musicMode;
        EventBus.getDefault().post(modeEvent);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void switchEffect(int musicType) {
        SubModeMusic musicMode = subMode.copy();
        musicMode.setMode((byte) musicType);
        AbsMode modeEvent = new Mode();
        modeEvent.subMode=musicMode;
        EventBus.getDefault().post(modeEvent);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected int[] getEffectDescriptions() {
        return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIcons() {
        return
        new int[]{R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
    }

    @Override
    protected int[] getEffectValues() {
        // Paired by index with the descriptions and icons: energic 0, rhythm 3, spectrum 1,
        // rolling 2, so the second button sends mode 3.
        return new int[]{
        0, 3, 1, 2
        };
    }

    @Override
    protected boolean isEffectActive(int effectValue) {
        return subMode.getMode()==effectValue;
    }

    @Override
    protected void initViews() {
        super.initViews();
        syncModeState();
    }

    @Override
    public byte getMode() {
        return 1;
    }

    @Override
    public int getModeCode() {
        // Scaled to screen width with integer arithmetic, e.g. a 1080 px wide screen gives 1080 *
        // 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode modeCmd) {
        // The cast throws ClassCastException if a sub-mode of another type is passed.
        subMode=(SubModeMusic)modeCmd;
        syncModeState();
    }

    @Override
    protected void onColorTemChanged(int value) {
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }
}
