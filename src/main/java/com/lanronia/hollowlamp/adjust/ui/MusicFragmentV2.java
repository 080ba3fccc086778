/*
 * Music-mode screen for the V2 music sub-mode. Every user action (color, auto color, soft or power
 * level, sensitivity) edits the object returned by `copy()` of the stored `subMode`, wraps it in a
 * new `Mode` and posts it on the default EventBus. The stored field changes only when
 * `onModeSaved` hands back a saved sub-mode. That call then redraws the controls through
 * `syncFromMode`, as `initViews` also does.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeMusicV2;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV2 extends AbsMusicNoIcFragmentV1 {
    /**
     * Last saved state and the base that every outgoing change starts from. It is replaced only in
     * `onModeSaved`, so edits made between saves all start from the same values.
     */
    private SubModeMusicV2 subMode = new SubModeMusicV2();

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    public byte getMode() {
        return 15;
    }

    @Override
    protected void sendColorCommand(int tem, int rgb) {
        // The `tem` argument plays no part in the command. Picking a color also forces auto color
        // off in the same posted change, so the device gets a fixed color.
        SubModeMusicV2 subMode = this.subMode.copy();
        subMode.setColor(rgb);
        subMode.setAutoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    protected void onColorTemChanged(int rgb) {
        // Same result as a manual color pick: the chosen rgb is sent with auto color turned off.
        SubModeMusicV2 subMode = this.subMode.copy();
        subMode.setColor(rgb);
        subMode.setAutoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    protected void switchAutoColor() {
        // Toggles from the stored field, not from the last posted value. With auto=false and two
        // taps before any save, both posts carry auto=true.
        SubModeMusicV2 subMode = this.subMode.copy();
        boolean autoColor = subMode.isAutoColor();
        subMode.setAutoColor(!autoColor);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    protected void setSubMode(Effect effect) {
        // `soft` maps to level 0 and any other value, null included, to level 1. `syncFromMode`
        // reads level 1 back as `power` and anything else as `soft`.
        int type = Effect.soft.equals(effect) ? 0 : 1;
        // Selecting the level already saved posts nothing.
        if (subMode.getLevel() == type) {
            return;
        }
        SubModeMusicV2 subMode = this.subMode.copy();
        subMode.setLevel(type);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    protected void onSensitivityChanged(int progress) {
        SubModeMusicV2 subMode = this.subMode.copy();
        subMode.setSensitivity(progress);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base setup so the controls show the field's state. That state may have
        // been replaced by `onModeSaved` while the view was not alive and syncing was skipped.
        syncFromMode();
    }

    // Size scaled to 37/750 of the screen width
    @Override
    public int getModeCode() {
        // With a screen width of 1080, 1080 * 37 = 39960, and integer division by 750 gives 53
        // (53.28 is truncated).
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Throws ClassCastException if the saved sub-mode is not a `SubModeMusicV2`.
        subMode = (SubModeMusicV2) iSubMode;
        syncFromMode();
    }

    private void syncFromMode() {
        // Without a live view there are no widgets to update. The field is still current, so the
        // next `initViews` catches up.
        if (!isViewAlive()) {
            return;
        }
        boolean auto = subMode.isAutoColor();
        setAutoColorSwitchOn(auto);
        int sensitivity = subMode.getSensitivity();
        setSensitivity(sensitivity);
        Effect effect = subMode.getLevel() == 1 ? Effect.power : Effect.soft;
        setSubModeSelection(effect);
        // In auto mode the color picker is hidden and the stored color is not pushed to it.
        // Otherwise the picker is shown with the saved color selected.
        if (auto) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(subMode.getColor());
        }
    }
}
