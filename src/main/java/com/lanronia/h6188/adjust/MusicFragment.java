/*
 * Music-mode panel that mirrors a saved music sub-mode into its widgets and turns each user change
 * into a new Mode posted on EventBus. Every change handler copies the saved sub-mode, edits only
 * the copy, posts it inside a Mode and records one music_mode use. The subMode field therefore
 * changes only when onModeSaved hands in a new one, and refreshState then redraws from it.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV2;
import com.lanronia.h6188.ble.BleProtocol;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV2 {
    /**
     * Default instance until onModeSaved replaces it; the handlers treat it as read-only and edit
     * copies.
     */
    private SubModeMusic subMode =new SubModeMusic();

    private void refreshState(){
        // Without a live view there are no widgets to set, so nothing is drawn.
        if(!isViewAlive()){
            return;
        }
        boolean isWhite =subMode.isWhiteMode();
        setAutoSwitchOn(isWhite);
        setColorLayoutVisible(!isWhite);
        setSensitivity(subMode.getBrightness());
        // In white mode the color row is hidden, so the selected color is left as it is.
        if(!isWhite){
            setSelectedColor(subMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int position, int color) {
        SubModeMusic temp =subMode.copy();
        temp.setColor(color);
        // Choosing a color always leaves white mode.
        temp.setWhiteMode(false);
        AbsMode absMode=new Mode();
        absMode.subMode=temp;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");

    }

    @Override
    protected void onColorTemChanged(int color) {
        SubModeMusic temp =subMode.copy();
        temp.setColor(color);
        temp.setWhiteMode(false);
        AbsMode absMode=new Mode();
        absMode.subMode=temp;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");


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
    protected void onAutoSwitch() {
        SubModeMusic temp =subMode.copy();
        // Flips white mode from the last saved state, not from what the switch currently shows.
        temp.setWhiteMode(!temp.isWhiteMode());
        AbsMode absMode=new Mode();
        absMode.subMode=temp;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");


    }

    @Override
    protected void onSensitivityChangeEnd(int sensitivity) {
        SubModeMusic temp =subMode.copy();
        temp.setBrightness(sensitivity);
        AbsMode absMode=new Mode();
        absMode.subMode=temp;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");

    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    public int getModeCode() {
        // Scales 37 units of a 750-wide design to the screen; a 1080-pixel width gives 37*1080/750
        // = 53, and multiplying first keeps integer division from losing the value.
        return 37* AppUtil.getScreenWidth()/750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast expects a SubModeMusic; any other type throws ClassCastException.
        this.subMode=(SubModeMusic)subMode;
        refreshState();
    }
}
