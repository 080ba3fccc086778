/*
 * Video sub-mode screen with two section buttons, part and whole, and a sensitivity seek bar.
 * applyMode stores the device's VideoMode and redraws once the views exist. Each user action
 * copies that mode, changes one field and sends the copy through ModeModel, showing a loading
 * state only if the send succeeded. The stored mode itself is replaced only by the next applyMode
 * call.
 */
package com.solritor.lightbelt.adjust.submode.video;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.mode.submode.VideoMode;

public class H6104VideoFragment extends BaseModeFragment implements ISeekBar.ISeekBarListener {

    @BindView(R.id.mvl_model_color_part_icon)
    ImageView videoPowerColorPart;
    @BindView(R.id.mvl_model_color_whole_icon)
    ImageView videoPowerColorWhole;

    @BindView(R.id.sensitivity_seek_bar)
    ISeekBar sensitivitySeekBar;

    /**
     * Last mode passed to applyMode, null until then. The handlers send copies rather than editing
     * it.
     */
    private VideoMode videoMode;

    @Override
    protected void applyMode(SubMode subMode) {
        videoMode = (VideoMode) subMode;
        // The refresh is skipped until the views are initialized; initViews then draws the stored
        // mode.
        if (isInitialized()) {
            refreshViews();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshViews();

        // A range of 0 to 99 matches both clamp helpers.
        sensitivitySeekBar.setMax(99);
        sensitivitySeekBar.setListener(this);
    }

    private void refreshViews() {
        // initViews may run before any mode arrives; the views then keep their layout defaults.
        if (videoMode == null) return;
        int[] iconResIds = getIconResources();
        videoPowerColorPart.setImageResource(iconResIds[0]);
        videoPowerColorWhole.setImageResource(iconResIds[1]);

        // Device speed is forced into 0..99, so 120 shows as 99 and -5 as 0.
        int speed = clampProgress(videoMode.speed);
        sensitivitySeekBar.setProgress(speed);
    }

    private int clampProgress(int progress) {
        return Math.min(Math.max(0, progress), 99);
    }

    private int clampSensitivity(int progress) {
        // Applies the same 0..99 bound to outgoing values, so the device never gets a speed above
        // the seek bar maximum.
        return Math.min(99, Math.max(0, progress));
    }


    private int[] getIconResources() {

        // return [0]视频部分图标资源 , [1]视频全彩图标
        int[] icons = new int[2];
        // Exactly one of the two icons uses the pressed image, which marks the active section.
        if (videoMode.isPart()) {
            icons[0] = R.mipmap.lightbelt_light_btn_video_part_press;
            icons[1] = R.mipmap.lightbelt_light_btn_video_all;
        } else {
            icons[0] = R.mipmap.lightbelt_light_btn_video_part;
            icons[1] = R.mipmap.lightbelt_light_btn_video_all_press;
        }

        return icons;
    }

    @OnClick(R.id.mvl_model_color_part_icon)
    public void onClickVideoColorPart(View view) {
        // quickClickManager filters repeated taps on the same view id.
        if (!quickClickManager.isValidClick(view.getId())) return;
        Log.w(tag, "onClickVideoColorPart()");
        boolean isVideoColorPartType = videoMode.isPart();
        Log.w(tag, "isVideoColorPartType = " + isVideoColorPartType);
        // Part is already active, so no command is sent.
        if (isVideoColorPartType) {
            return;
        }
        // A copy is edited so the stored mode still matches the device until applyMode brings the
        // new state.
        VideoMode model = videoMode.duplicate();
        model.section = VideoMode.VideoSection.part;

        // Loading is shown only when send reports success.
        if (ModeModel.send(model)) {
            showLoading();
        }
    }

    @OnClick(R.id.mvl_model_color_whole_icon)
    public void onClickVideoColorWhole(View view) {
        if (!quickClickManager.isValidClick(view.getId())) return;
        Log.w(tag, "onClickVideoColorWhole()");
        boolean videoColorWhole = videoMode.isWhole();
        Log.w(tag, "onClickVideoColorWhole = " + videoColorWhole);
        // Same pattern as onClickVideoColorPart: no command is sent when whole is already active.
        if (videoColorWhole) {
            return;
        }

        VideoMode model = videoMode.duplicate();
        model.section = VideoMode.VideoSection.whole;
        if (ModeModel.send(model)) {
            showLoading();
        }
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.video;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_video_6104_layout;
    }

    @Override
    public void onProgressChangeEnd(ISeekBar seekBar, int progress) {
        VideoMode model = videoMode.duplicate();
        model.type = VideoMode.VideoType.dynamic;
        model.speed = clampSensitivity(progress);
        if (ModeModel.send(model)) {
            showLoading();
        }
    }
}
