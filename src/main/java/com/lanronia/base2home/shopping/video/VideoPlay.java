/*
 * Control overlay for a video: it inflates a layout, binds its views and mirrors an IVideoPlay's
 * status, progress and control visibility onto them. The constructor inflates and binds, and init
 * then copies the player's current state. The player's owner calls applyStatus, updateProgress and
 * showLoading as playback changes. Visible controls hide themselves after five seconds through a
 * main-thread message unless playback is paused or finished. Seek-bar events arrive through
 * onSeekBarProgressChange. release must run before the activity goes away, so the pending message
 * is cancelled and the views are unbound.
 */
package com.lanronia.base2home.shopping.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.ui.component.SeekBarV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.QuickClickUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;

public class VideoPlay implements SeekBarV1.SeeBarV1Listener {
    private static final String TAG = "VideoPlay";

    @BindView(R2.id.video_root_bg)
    View bgView;

    @BindView(R2.id.iv_controller)
    ImageView controller;

    @BindView(R2.id.tv_played_duration)
    TextView playedDuration;

    @BindView(R2.id.sb)
    SeekBarV1 seekBar;

    @BindView(R2.id.tv_duration)
    TextView duration;

    @BindView(R2.id.iv_close)
    ImageView close;

    @BindView(R2.id.pll_video_error_hint)
    PercentLinearLayout errorHint;

    @BindView(R2.id.video_loading)
    ProgressBar loading;

    @BindView(R2.id.pll_video_controller_container)
    PercentLinearLayout videoControllerContainer;
    private IVideoPlay videoPlayer;
    private View rootView;
    protected Activity activity;
    private QuickClickUtil quickClickUtil;
    private Unbinder unbinder;

    /**
     * Runs on the main looper so it can touch views. Message 1001 is the delayed hide of the
     * controls. It is removed whenever visibility changes, while dragging in landscape, and in
     * release.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                updateControllerVisibility(false);
            }
        }
    };

    /**
     * Inflates the layout without a parent; the caller attaches getRootView itself. The
     * per-view-id click tracker is built with 500 as its argument.
     */
    VideoPlay(Activity activity, @LayoutRes int layout, IVideoPlay videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        rootView = View.inflate(activity, layout, null);
        unbinder = ButterKnife.bind(this, rootView);
        quickClickUtil = new QuickClickUtil(500);
    }

    /**
     * Truncates to whole seconds, and anything under one second (including negative values) shows
     * as 00:00. Example: 125300 ms gives 125 s, m = 2, s = 5, so "02:05". Minutes are not capped
     * at 59, so 3725000 ms gives "62:05".
     */
    private String formatTime(int ms) {
        int currentSeconds = Math.max(0, ms / 1000);
        int m = currentSeconds / 60;
        int s = currentSeconds - m * 60;
        return (m < 10 ? "0" + m : "" + m) + ":" + (s < 10 ? "0" + s : "" + s);
    }

    /**
     * Final seek after a drag ends. Playback starts if it is not already running, and exceptions
     * from the VideoView are printed and swallowed. The controls are then shown again, which
     * rearms the five-second hide.
     */
    private void seekAndPlay(int dragProgress) {
        try {
            videoPlayer.getVideoView().seekTo(dragProgress);
            if (!videoPlayer.getVideoView().isPlaying()) {
                videoPlayer.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateControllerVisibility(true);
    }

    /**
     * Live seeking while dragging: each step updates the played label and seeks. Negative progress
     * is ignored. In landscape the pending hide is cancelled so the controls stay up during the
     * drag.
     */
    private void onSeekProgress(int progress) {
        if (playedDuration != null && progress >= 0) {
            playedDuration.setText(formatTime(progress));
            videoPlayer.getVideoView().seekTo(progress);
        }
        if (videoPlayer.isLanscape()) {
            handler.removeMessages(1001);
        }
    }

    /**
     * bgView's parent must be a PercentRelativeLayout, because its params are cast to that class.
     */
    private void setBgViewHeight(int heightPx) {
        PercentRelativeLayout.LayoutParams bgLayoutParams = (PercentRelativeLayout.LayoutParams) bgView.getLayoutParams();
        bgLayoutParams.height = heightPx;
        bgView.setLayoutParams(bgLayoutParams);
    }

    /**
     * Does nothing after release or once the activity is finishing or destroyed. The player's
     * control flag is updated first and any pending hide is always cancelled, so at most one hide
     * is ever queued.
     */
    private void updateControllerVisibility(boolean visible) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        LogInfra.Log.i(TAG, "updateBgView:" + visible);
        videoPlayer.setIsControlViewShow(visible);
        handler.removeMessages(1001);

        if (visible) {
            // The play/pause button appears only when both the error hint and the spinner exist
            // and are GONE. A null view counts as not hidden.
            boolean showController = (null != errorHint && errorHint.getVisibility() == View.GONE)
                    && (null != loading && loading.getVisibility() == View.GONE);
            controller.setVisibility(showController ? View.VISIBLE : View.GONE);
            close.setVisibility(View.VISIBLE);
            videoControllerContainer.setVisibility(View.VISIBLE);
            // While paused or finished, the controls stay until toggled rather than hiding after
            // 5000 ms.
            if (!IVideoPlay.IVideoStatus.pause.equals(videoPlayer.getCurrentStatus()) && !IVideoPlay.IVideoStatus.play_finish.equals(videoPlayer.getCurrentStatus())) {
                handler.sendEmptyMessageDelayed(1001, 5000);
            }
        } else {
            controller.setVisibility(View.GONE);
            // In portrait the close button stays visible even when the rest of the controls hide.
            if (videoPlayer.isLanscape()) {
                close.setVisibility(View.GONE);
            }
            videoControllerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * destroyed is set first, so any callback still in flight stops at isFinishedOrDestroyed.
     * Unbinding comes last, after the handler can no longer post a hide.
     */
    public void release() {
        quickClickUtil.clearClickRecord();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Copies the player's current status, progress and control visibility. The seek bar listener
     * is attached only afterwards, so these initial updates are not treated as user drags.
     */
    public void init(int videoViewHeight) {
        applyStatus(videoPlayer.getCurrentStatus());
        updateProgress();
        updateControllerVisibility(videoPlayer.getIsControlShow());
        seekBar.setListenerV1(this);
        setBgViewHeight(videoViewHeight);
    }

    public Activity getActivity() {
        return activity;
    }

    View getRootView() {
        return rootView;
    }

    private boolean destroyed;

    /**
     * A null activity counts as finished, so later view updates are skipped.
     */
    protected boolean isFinishedOrDestroyed() {
        return destroyed || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A click counts as rapid when the tracker refuses to record it for that view id.
     */
    protected boolean isRapidClick(int id) {
        return !quickClickUtil.clickRecord(id);
    }


    /**
     * Does nothing while the player has no VideoView. Seeking is enabled when the view can seek in
     * either direction.
     */
    void updateProgress() {
        if (videoPlayer.getVideoView() != null) {
            int[] pos = videoPlayer.getPlayPos();
            LogInfra.Log.e(TAG, "pos:" + Arrays.toString(pos));
            // A duration of zero or less, for example before preparation, leaves the previous max
            // and label in place.
            if (pos[1] > 0) {
                seekBar.setMax(pos[1]);
                duration.setText(formatTime(pos[1]));
            }
            boolean enable = videoPlayer.getVideoView().canSeekForward() || videoPlayer.getVideoView().canSeekBackward();
            seekBar.setEnabled(enable);
            // The user's drag position is not overwritten, and a position of 0 leaves the last
            // shown progress as is.
            if (!seekBar.isDragging() && pos[0] > 0) {
                playedDuration.setText(formatTime(pos[0]));
                seekBar.setProgress(pos[0]);
            }
        }
    }

    /**
     * The spinner and the play/pause button only swap visibility while the controls are marked as
     * shown. Otherwise only the spinner changes.
     */
    public void showLoading(boolean visible) {
        if (videoPlayer == null) {
            LogInfra.Log.i(TAG, "showLoading error");
            return;
        }
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            if (videoPlayer.getIsControlShow()) {
                controller.setVisibility(View.VISIBLE);
            }
        } else {
            if (videoPlayer.getIsControlShow()) {
                controller.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the controls on a background tap. Taps are ignored in the error and not-played
     * states, where the error hint takes the screen.
     */
    @OnClick(R2.id.video_root_bg)
    public void onBgcicked(View v) {
        if (isRapidClick(v.getId())) {
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        if (!IVideoPlay.IVideoStatus.play_error.equals(videoPlayer.getCurrentStatus())
                && !IVideoPlay.IVideoStatus.no_play.equals(videoPlayer.getCurrentStatus())) {
            updateControllerVisibility(!videoPlayer.getIsControlShow());
        }
    }

    @OnClick(R2.id.iv_close)
    public void onClickClose(View v) {
        if (isRapidClick(v.getId())) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * A retry starts only when the network is available. Otherwise the tap does nothing.
     */
    @OnClick(R2.id.pll_video_error_hint)
    public void onClickErrorHint(View v) {
        if (isRapidClick(v.getId())) {
            return;
        }
        if (NetUtil.isNetworkAvailable(activity)) {
            videoPlayer.startPlay();
        }
    }

    /**
     * Only requests the new orientation. The activity's configuration handling and the player's
     * isLanscape reflect the result afterwards.
     */
    @OnClick(R2.id.video_fullscreen)
    public void onClickFullscreen(View v) {
        if (isRapidClick(v.getId())) {
            return;
        }
        if (videoPlayer.isLanscape()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Chooses between pause and play from the VideoView's own isPlaying rather than the status
     * enum, then shows the controls so the hide timer restarts.
     */
    @OnClick(R2.id.iv_controller)
    public void onControllerClicked(View v) {
        if (isRapidClick(v.getId())) {
            return;
        }
        if (videoPlayer.getVideoView().isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.play();
        }
        updateControllerVisibility(true);
    }

    /**
     * State 1 is handled as a live drag step and state 2 as the final seek. Any other state is
     * ignored.
     */
    @Override
    public void onSeekBarProgressChange(int progress, int state) {
        switch (state) {
            case 1:
                onSeekProgress(progress);
                break;
            case 2:
                seekAndPlay(progress);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each status to overlay visibility and background. Not played and error show the hint on
     * a grey background with seeking disabled. Playing leaves the spinner and button visibility
     * untouched. Preparing shows only the spinner.
     */
    protected void applyStatus(IVideoPlay.IVideoStatus iVideoStatus) {
        switch (iVideoStatus) {
            case no_play:
            case play_error:
                errorHint.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
                controller.setVisibility(View.GONE);
                seekBar.setEnabled(false);
                videoPlayer.getVideoView().setBackgroundColor(ResUtil.getColor(R.color.FF646464));
                break;
            case pause:
                controller.setImageResource(R.mipmap.new_testingclub_video_btn_video_play_big);
                errorHint.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                videoPlayer.getVideoView().setBackgroundColor(ResUtil.getColor(R.color.transparent));
                break;
            case playing:
                controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
                errorHint.setVisibility(View.GONE);
                videoPlayer.getVideoView().setBackgroundColor(ResUtil.getColor(R.color.transparent));
                break;
            case preparing:
                controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
                controller.setVisibility(View.GONE);
                errorHint.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                seekBar.setEnabled(false);

                videoPlayer.getVideoView().setBackgroundColor(ResUtil.getColor(R.color.FF646464));
                break;
            // Refreshes progress so the bar reaches the end, then forces the controls visible. If
            // the player also reports play_finish, no auto-hide is queued.
            case play_finish:
                controller.setImageResource(R.mipmap.new_testingclub_video_btn_video_play_big);
                errorHint.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                updateProgress();
                updateControllerVisibility(true);
                break;
            default:
                break;
        }
    }
}
