/*
 * Music-mode panel that shows and edits a SubModeMusic snapshot. Every user action copies the
 * snapshot, changes the copy, wraps it in a Mode and posts it on EventBus, then records a usage
 * count. The field itself changes only in onModeSaved, which then re-renders through refreshUi.
 * The UI therefore shows the last saved state, not the last posted one.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {

    /**
     * Starts as a default SubModeMusic, so the refreshUi call in initViews has something to render
     * before any saved mode arrives.
     */
    private SubModeMusic musicSubMode = new SubModeMusic();
    private void refreshUi() {
        // onModeSaved may run with no live view; the field still updates, and the next initViews
        // renders it.
        if(!isViewAlive()){
            return;
        }
        boolean isAutoColor = musicSubMode.getNoColor();
        setAutoColorSwitchOn(isAutoColor);
        setSensitivity(musicSubMode.getBrightness());
        // musicMode 0 shows power; any other value shows soft.
        setSubModeSelection(musicSubMode.getMusicMode()==0? Effect.power:Effect.soft);
        // Auto colour on hides the colour picker; off shows it with the stored colour selected.
        if (isAutoColor) {
            setComponentColorVisible(false);
        }else {
            setComponentColorVisible(true);
            setSelectedColor(musicSubMode.getColor());
        }
    }

    @Override
    public byte getMode() {
        // 14 matches MusicUiMode.getSubModeType.
        return 14;
    }

    @Override
    protected void sendColorCommand(int colorHotValue, int colorPressValue) {
        // Works on a copy so the field keeps the last saved state until onModeSaved replaces it.
        SubModeMusic sub = musicSubMode.copy();
        sub.setColor(colorPressValue);
        // Choosing a colour also turns auto colour off.
        sub.setNoColor(false);
        Mode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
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
    protected void onColorTemChanged(int color) {
        SubModeMusic sub = musicSubMode.copy();
        sub.setColor(color);
        sub.setNoColor(false);
        Mode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic sub =  musicSubMode.copy();
        // Toggles relative to the last saved state, not to any copy posted earlier.
        sub.setNoColor(!sub.getNoColor());
        Mode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void setSubMode(Effect effect) {
        // soft maps to 1 and every other effect to 0, the inverse of the mapping in refreshUi.
        int type = Effect.soft.equals(effect)?1:0;
        // Selecting the already-saved type posts nothing and records no usage.
        if (musicSubMode.getMusicMode() == type) {
            return;
        }
        SubModeMusic sub = musicSubMode.copy();
        sub.setMusicMode(type);
        Mode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        SubModeMusic sub = musicSubMode.copy();
        // Sensitivity is carried in the brightness field; refreshUi reads it back from there.
        sub.setBrightness(sensitivity);
        Mode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    // 37 units of a 750-wide design, scaled to the screen width
    @Override
    public int getModeCode() {
        // With integer division, a 1080-wide screen gives 1080*37/750 = 53.
        return AppUtil.getScreenWidth()*37/750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException if the saved sub-mode is not a SubModeMusic.
        musicSubMode = (SubModeMusic) subMode;
        refreshUi();
    }
}
