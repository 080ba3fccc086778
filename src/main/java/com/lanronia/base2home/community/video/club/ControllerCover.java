/*
 * Draws a playback controller over a video: a play indicator, a draggable progress bar and a
 * position/duration label. Timer ticks from the player move the bar unless the user is dragging
 * it. Drag start and end toggle seeking and notify other receivers, and the drag end also seeks
 * and resumes. Play-icon visibility is recomputed from ListPlayer's playing state and the loading
 * flag, which arrives through the group value "loading_show". Views exist only between
 * onReceiverBind() and onReceiverUnBind().
 */
package com.lanronia.base2home.community.video.club;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public class ControllerCover extends BaseCover implements LinearProgressSeekBarV1.ISeekBarListener, OnTimerUpdateListener {
    @BindView(R2.id.iv_play)
    ImageView ivPlay;
    @BindView(R2.id.seek_bar)
    LinearProgressSeekBarV1 seekBarV1;
    @BindView(R2.id.duration)
    TextView tvDuration;
    private Unbinder unbinder;
    /**
     * Mirrors the last "loading_show" group value. While it is true, taps on the content are
     * ignored and the play icon stays hidden.
     */
    private boolean loading;
    private IReceiverGroup.OnGroupValueUpdateListener groupValueListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "loading_show",
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("loading_show")) {
                // The value is cast straight to boolean, so the group must publish a Boolean under
                // this key.
                boolean loading = (boolean) value;
                ControllerCover.this.loading = loading;
                seekBarV1.setEnabled(!loading);
                // Dropping an in-progress drag when loading starts lets onTimerUpdate() apply timer updates
                // again, since it returns early while seeking.
                if (seeking && loading) {
                    seeking = false;
                }
                refreshPlayState();
            }
        }

    };
    /**
     * True from the first onProgressUser() until onProgressChangeEnd(), or until loading starts.
     * While true, the time label is shown and timer-driven progress is frozen.
     */
    private boolean seeking = false;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.app_video_cover_controller, null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        refreshPlayState();

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only event -99031 with int_data 4 or 3 refreshes the icon; every other player event is
        // ignored.
        if (eventCode == -99031) {
            int what = bundle.getInt("int_data");
            if (what == 4) {
                refreshPlayState();
            } else if (what == 3) {
                refreshPlayState();
            }
        }
    }

    @Override
    public void onReceiverEvent(int errorCode, Bundle bundle) {

    }


    private void seekTo(int percent) {
        // The pooled bundle carries the released bar position under int_data. That position is in
        // the bar's units, and updateSeekBar() sets the bar's max to the duration value from the
        // timer.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", percent);
        requestSeek(bundle);
        // Resume is requested right after the seek, so releasing the bar also restarts a paused
        // player.
        requestResume(null);
    }

    private void updateDurationText(int currentPosition, int duration) {
        // Builds "current/total" from formatDuration() of each value.
        StringBuilder sb = new StringBuilder();
        sb.append(VideoUtils.formatDuration(currentPosition));
        sb.append("/");
        sb.append(VideoUtils.formatDuration(duration));
        tvDuration.setText(sb.toString());
    }

    private void updateSeekBar(int currentPosition, int duration) {
        seekBarV1.setMax(duration);
        seekBarV1.setProgress(currentPosition);
    }

    private void refreshPlayState() {
        // ivPlay is null before onReceiverBind() binds views and after onReceiverUnBind() unbinds them. Callbacks arriving
        // outside that window must do nothing.
        if (ivPlay == null) {
            return;
        }
        // The label is visible only while dragging; otherwise the bar alone shows progress.
        if (seeking) {
            tvDuration.setVisibility(View.VISIBLE);
        } else {
            tvDuration.setVisibility(View.GONE);
        }
        boolean playing = ListPlayer.getInstance().isPlaying();
        // The play icon is visible only when the player is neither playing nor loading.
        ivPlay.setVisibility(playing || loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // seekBarV1 is null until ButterKnife fills it here, and both the seek listener and the
        // group callback touch it, so binding must come first.
        unbinder = ButterKnife.bind(this, getView());
        seekBarV1.setListener(this);
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
        // Unbinding follows listener removal. onReceiverUnBind() needs a prior onReceiverBind(), since unbinder is set only
        // there.
        unbinder.unbind();

    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // While dragging, timer ticks are dropped so they do not pull the bar away from the user's
        // finger.
        if (seeking) {
            return;
        }
        updateProgress(currentPosition, duration);
    }

    private void updateProgress(int currentPosition, int duration) {
        updateSeekBar(currentPosition, duration);
        updateDurationText(currentPosition, duration);
    }

    @OnClick(R2.id.content)
    public void onClickContent() {

        // Rapid repeat taps are dropped via ClickUtil, and taps during loading are ignored below.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (loading) {
            return;
        }
        boolean playing = ListPlayer.getInstance().isPlaying();
        if (playing) {
            requestPause(null);
        } else {
            requestResume(null);
        }
        // Sets the icon from the state before the toggle, then refreshPlayState() recomputes it
        // from the player's current state.
        ivPlay.setVisibility(playing ? View.VISIBLE : View.GONE);
        refreshPlayState();
    }


    @Override
    public void onProgressUser(int progress) {
        // Each user move sets seeking and sends receiver event -114. It then shows the time label
        // and previews the dragged position against the current max.
        seeking = true;
        notifyReceiverEvent(-114, null);
        refreshPlayState();
        updateProgress(progress, seekBarV1.getMax());
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        // Seeking is cleared before seekTo() and the refresh, so the label hides and timer ticks
        // again update the bar.
        seeking = false;
        notifyReceiverEvent(-115, null);
        seekTo(progress);
        refreshPlayState();

        updateProgress(progress, seekBarV1.getMax());
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }
}
