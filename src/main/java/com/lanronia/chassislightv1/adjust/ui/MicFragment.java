/*
 * Shows the microphone mode and sends its changes as Mode events on the EventBus. Each user action
 * starts from subMode.copy(), changes that result if needed, posts it and counts a mic_mode use.
 * The subMode field itself is reassigned only in onModeSaved, which redraws through refreshMic.
 * refreshMic shows the colour controls only for the dynamic mic type.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV2;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.SubModeMic;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class MicFragment extends AbsMicFragmentV2 {

    private SubModeMic subMode = new SubModeMic();

    /**
     * Sends the current state with no change; it is used after the dynamic or soft style has been
     * picked.
     */
    private void sendSubMode() {
        SubModeMic subModeMic = subMode.copy();
        AbsMode mode = new Mode();
        mode.subMode = subModeMic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    private void refreshMic() {
        // subMode can only be null if onModeSaved received null, because the cast lets null
        // through.
        if (null == subMode) {
            return;
        }
        if (isViewAlive()) {
            // For the dynamic type, the auto-colour switch reflects colorless and the colour
            // picker is visible only when colorless is false. The other type hides both.
            if (isDynamicMicType()) {
                updateAutoColorVisibility(true);
                setAutoColorSwitchImage(subMode.isColorless());
                setComponentColorVisible(!subMode.isColorless());
                setSelectedColor(subMode.getColor());
            } else {
                updateAutoColorVisibility(false);
                setComponentColorVisible(false);
            }
        }

    }

    @Override
    protected void sendColorCommand(int index, int color) {
        // Only the colour changes here; index is not used, unlike in the colour fragments, which
        // record it.
        SubModeMic subModeMic = subMode.copy();
        subModeMic.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = subModeMic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMic subModeMic = subMode.copy();
        // Inverts colorless on the copy, so true becomes false and false becomes true.
        subModeMic.setColorless(!subModeMic.isColorless());
        AbsMode mode = new Mode();
        mode.subMode = subModeMic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The mic label text is set before refreshMic runs.
        updateMusicDes(true, ResUtil.getString(R.string.b2light_mic_model_label));
        refreshMic();
    }

    @Override
    public void onClickDynamicSubMode() {
        // refreshMic and sendSubMode run only after super has handled the click.
        super.onClickDynamicSubMode();
        refreshMic();
        sendSubMode();
    }

    @Override
    public void onClickSoftSubMode() {
        super.onClickSoftSubMode();
        refreshMic();
        sendSubMode();
    }

    @Override
    public byte getMode() {
        return 0x05;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Throws ClassCastException for a sub-mode of any other type.
        this.subMode = (SubModeMic) subMode;
        refreshMic();
    }
}
