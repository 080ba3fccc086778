/*
 * Music-mode panel built around a SubModeMusic that is replaced and redrawn on each saved mode.
 * Every user action (color, auto color, effect, sub-effect, sensitivity) copies it, changes the
 * copy, resolves its color, posts it in a new Mode on the EventBus and counts a use. The displayed
 * state changes only when the saved result comes back through onModeSaved.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV8;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV8 {

    /**
     * Segment switches are restored from the saved mode only on the first redraw, so later saves
     * leave the user's switch choices alone.
     */
    private boolean effectInitialized;
    private SubModeMusic subMode = new SubModeMusic();

    private void refreshMusicUi() {
        if (!isViewAlive()) {
            return;
        }

        // Brightness doubles as the value of the sensitivity slider.
        setSensitivityProgress(subMode.getBrightness());
        int mode = subMode.getMode();
        selectEffect(mode);
        updateAutoColorVisibility(true);

        // Explicit colors take priority and are drawn as backgrounds; when there are none, the
        // resolved single color is selected.
        int[] colors = subMode.getColors();
        if (null == colors || 0 >= colors.length) {
            updateSelectedColor(subMode.resolveColor());
        } else {
            setBackgroundColors(colors);
        }

        // 读取switch状态
        if (!effectInitialized) {
            restoreSwitchStates(subMode.getSegments());
            effectInitialized = true;
        }
        // Only effect 5 shows the power/soft selector, with power shown when reverse is set. In
        // both branches the color picker is shown only while auto color is off.
        if (mode == 5) {
            setSubModeVisible(true);
            updateSubModeSelection(subMode.getReverse() ? AbsMusicNoIcFragmentV6.Effect.power : AbsMusicNoIcFragmentV6.Effect.soft);
            boolean autoColor = subMode.getAutoColor();
            updateAutoColorSwitchIcon(autoColor);
            boolean showColor = !autoColor;
            setComponentColorVisible(showColor);
            if (showColor) setSelectedColor(subMode.resolveColor());
        } else {
            setSubModeVisible(false);
            boolean autoColor = subMode.getAutoColor();
            updateAutoColorSwitchIcon(autoColor);
            boolean showColor = !autoColor;
            setComponentColorVisible(showColor);
            if (showColor) setSelectedColor(subMode.resolveColor());
        }

        // 读取switch是否显示
        if (null != subMode.getColorFlags()) {
            updateSwitchStates(subMode.getColorFlags());
        }
    }

    @Override
    protected void sendColorCommand(int colorType, int color) {
        SubModeMusic copy = subMode.copy();
        // Sends the current switch states along with the new color.
        copy.setSegments(getSwitchStates());
        copy.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        // 记录music mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic copy = subMode.copy();
        copy.setSegments(getSwitchStates());
        // The switch states read just above are replaced with both flags true before sending.
        boolean autoColor = !copy.getAutoColor();
        copy.setAutoColor(autoColor);
        copy.setSegments(new boolean[]{true, true});
        copy.setColor(copy.resolveColor());
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        // 记录music mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int brightness) {

    }

    @Override
    protected void applyEffect(int id) {
        SubModeMusic copy = subMode.copy();
        // A new effect is always sent with both segment flags set.
        copy.setMode((byte) id);
        copy.setSegments(new boolean[]{true, true});
        copy.setColor(copy.resolveColor());
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        // 记录music mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(AbsMusicNoIcFragmentV6.Effect mode) {
        // Choosing the sub-effect already in force sends nothing: power matches reverse being
        // true, and soft matches it being false.
        if ((AbsMusicNoIcFragmentV6.Effect.power.equals(mode) && subMode.getReverse()) || (AbsMusicNoIcFragmentV6.Effect.soft.equals(mode) && !subMode.getReverse())) {
            return;
        }
        SubModeMusic copy = subMode.copy();
        copy.setReverse(AbsMusicNoIcFragmentV6.Effect.power.equals(mode));
        // Sub-effect and sensitivity changes are sent with both segment flags cleared.
        copy.setSegments(new boolean[]{false, false});
        copy.setColor(copy.resolveColor());
        AbsMode m = new Mode();
        m.subMode = copy;
        EventBus.getDefault().post(m);
        // 记录music mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectNameResIds() {
        return new int[]{R.string.b2light_scenes_lively, R.string.effect_rhythm_des, R.string.effect_hit_des, R.string.effect_jet_des};
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{R.drawable.component_btn_effect_colorful, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_crush, R.drawable.component_btn_effect_spray};
    }

    @Override
    protected int[] getEffectValues() {
        // Runs in parallel with the name and icon arrays: entry i is the value for button i. The
        // second button therefore sends 5, the value that shows the sub-effect selector.
        return new int[]{0, 5, 6, 7};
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
    protected boolean isEffectSelected(int expectedId) {
        // Compares against the stored mode cast to a byte, the same width that applyEffect writes.
        return expectedId == (byte) subMode.getMode();
    }

    @Override
    protected void onSensitivityChangeEnd(int value) {
        // An unchanged value sends nothing.
        if(value == subMode.getBrightness()){
            return;
        }
        SubModeMusic copy = subMode.copy();
        copy.setBrightness(value);
        copy.setSegments(new boolean[]{false, false});
        copy.setColor(copy.resolveColor());
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        // 记录music mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMusicUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The cast assumes the saved mode is a SubModeMusic; any other type throws
        // ClassCastException.
        subMode = (SubModeMusic) iSubMode;
        refreshMusicUi();
    }

    @Override
    public byte getMode() {
        // Matches the sub-mode type that MusicUiMode reports.
        return 12;
    }
}
