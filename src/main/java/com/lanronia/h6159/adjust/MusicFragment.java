/*
 * A music-mode page that shows either auto color or a chosen color, based on the saved
 * SubModeMusic. Each user action edits the result of copy() on the saved sub mode and posts it on
 * the default EventBus, wrapped in a Mode. It then counts the use. The held state is replaced only
 * when onModeSaved delivers a saved sub mode, which then redraws the page.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV4 {
    /**
     * Last saved music state, used both to draw the page and as the template for outgoing
     * commands; it starts as a default instance so the page can draw before anything is saved.
     */
    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast: a saved sub mode that is not a SubModeMusic throws ClassCastException
        // here.
        musicSubMode = (SubModeMusic) subMode;
        updateUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        if (isViewAlive()) {
            // The simple flag drives the auto-color switch. When it is set, the color layout is
            // hidden and no color is selected.
            boolean simple = musicSubMode.isSimple();
            setAutoColorSwitch(simple);
            showColorLayout(!simple);
            if (!simple) {
                setSelectedColor(musicSubMode.getColor());
            }
        }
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
    protected void sendColorCommand(int position, int color) {
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setColor(color);
        // Picking a color clears simple, which takes the page out of auto color.
        subMode.setSimple(false);

        Mode mode = new Mode();
        mode.subMode = subMode;

        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeMusic subMode = musicSubMode.copy();
        // Color temperature is turned off in hasColorTem; if a temperature does arrive, it is
        // stored as a plain color, and simple is cleared in the same way.
        subMode.setColor(colorTem);
        subMode.setSimple(false);

        Mode mode = new Mode();
        mode.subMode = subMode;

        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subMode = musicSubMode.copy();
        // Flips simple on the copy, based on the last saved state. Two taps made before a save
        // arrives therefore both post the same flipped value.
        subMode.setSimple(!subMode.isSimple());
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    public int getModeCode() {
        // Scales a fixed ratio by the screen width using integer division; for example, 1080 × 37
        // / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 3;
    }
}
