/*
 * Video sub-mode screen with two pairs of exclusive choices: type (dynamic through the power
 * button, gentle through the soft button) and section (part or whole). applyMode stores the
 * device's VideoMode and redraws once the views exist. Each button copies that mode, changes one
 * field and sends the copy through ModeModel, showing loading only on a successful send.
 * refreshViews shows the section through pressed icons and the type through the container
 * background.
 */
package com.solritor.lightbelt.adjust.submode.video;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.mode.submode.VideoMode;

public class VideoFragment extends BaseModeFragment {

    @BindView(R.id.mvl_model_color_part_icon)
    ImageView videoPowerColorPart;
    @BindView(R.id.mvl_model_color_whole_icon)
    ImageView videoPowerColorWhole;

    /**
     * The current type is shown by this view's background, not by an image.
     */
    @BindView(R.id.mvl_model_color_icon_container)
    View videoModelColorIconContainer;

    /**
     * Last mode from applyMode, null until the first call. The click handlers never edit it.
     */
    private VideoMode videoMode;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_video_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Draws any mode that arrived before the views were ready, since applyMode skipped the
        // refresh then.
        refreshViews();
    }

    @Override
    public void applyMode(SubMode subMode) {
        videoMode = (VideoMode) subMode;
        if (isInitialized()) {
            refreshViews();
        }
    }

    @OnClick(R.id.mvl_model_power_icon)
    public void onClickVideoModelPower(View view) {
        // Ignores taps that quickClickManager treats as repeats of a recent click on the same
        // view.
        if (!quickClickManager.isValidClick(view.getId())) return;
        Log.w(tag, "onClickVideoModelPower()");
        boolean videoModelPower = videoMode.isDynamic();
        Log.w(tag, "isVideoPowerType = " + videoModelPower);
        // Dynamic is already active, so nothing is sent.
        if (videoModelPower) {
            return;
        }
        // The copy keeps the section and other fields and changes only the type.
        VideoMode model = videoMode.duplicate();
        model.type = VideoMode.VideoType.dynamic;

        // Loading appears only when the send succeeds.
        if (ModeModel.send(model)) {
            showLoading();
        }
    }

    @OnClick(R.id.mvl_model_color_part_icon)
    public void onClickVideoColorPart(View view) {
        if (!quickClickManager.isValidClick(view.getId())) return;
        Log.w(tag, "onClickVideoColorPart()");
        boolean isVideoColorPartType = videoMode.isPart();
        Log.w(tag, "isVideoColorPartType = " + isVideoColorPartType);
        if (isVideoColorPartType) {
            return;
        }
        VideoMode model = videoMode.duplicate();
        model.section = VideoMode.VideoSection.part;

        if (ModeModel.send(model)) {
            showLoading();
        }
    }

    @OnClick(R.id.mvl_model_soft_icon)
    public void onClickVideoModelSoft(View view) {
        if (!quickClickManager.isValidClick(view.getId())) return;
        Log.w(tag, "onClickVideoModelSoft()");
        boolean isVideoSoftType = videoMode.isGentle();
        Log.w(tag, "isVideoSoftType = " + isVideoSoftType);
        // Mirrors the power handler for the gentle type.
        if (isVideoSoftType) {
            return;
        }

        VideoMode model = videoMode.duplicate();
        model.type = VideoMode.VideoType.gentle;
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
        if (videoColorWhole) {
            return;
        }

        VideoMode model = videoMode.duplicate();
        model.section = VideoMode.VideoSection.whole;
        if (ModeModel.send(model)) {
            showLoading();
        }
    }

    private void refreshViews() {
        // Guards against initViews running before applyMode has stored a mode.
        if (videoMode == null) return;
        int[] iconResIds = getIconResources();
        videoPowerColorPart.setImageResource(iconResIds[0]);
        videoPowerColorWhole.setImageResource(iconResIds[1]);
        // Index 2 is a background resource for the container, unlike 0 and 1, which are image
        // sources.
        videoModelColorIconContainer.setBackgroundResource(iconResIds[2]);
    }

    private int[] getIconResources() {

        // return [0]视频部分图标资源 , [1]视频全彩图标
        int[] icons = new int[3];
        // The pressed image marks the active section; the other button shows its plain image.
        if (videoMode.isPart()) {
            icons[0] = R.mipmap.lightbelt_light_btn_video_part_press;
            icons[1] = R.mipmap.lightbelt_light_btn_video_all;
        } else {
            icons[0] = R.mipmap.lightbelt_light_btn_video_part;
            icons[1] = R.mipmap.lightbelt_light_btn_video_all_press;
        }

        // return [2]视频模式图标资源
        icons[2] = videoMode.isDynamic() ? R.mipmap.lightbelt_light_btn_video_power : R.mipmap.lightbelt_light_btn_video_soft;

        return icons;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.video;
    }
}
