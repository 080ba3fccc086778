/*
 * Shows a compact controller for list playback: a bottom seek bar, a play/pause icon and the time
 * remaining. Each timer tick from the player redraws all three, with the icon chosen from
 * ListPlayer's playing state. The whole cover view is hidden on detach, on any error event, and
 * when the group value "complete_show" becomes true. It is shown again on player event -99031 with
 * int_data 4 or 3. Tapping the content area only forwards receiver event -113, while tapping the
 * icon toggles pause and resume.
 */
package com.lanronia.base2home.community.video.club;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public class ControllerCoverForList extends BaseCover implements OnTimerUpdateListener {
    @BindView(R2.id.cover_bottom_seek_bar)
    SeekBar seekBar;
    @BindView(R2.id.iv_play)
    ImageView ivPlay;
    @BindView(R2.id.tv_left_time)
    TextView tvLeftTime;
    private Unbinder unbinder;

    private IReceiverGroup.OnGroupValueUpdateListener groupValueListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                boolean completeShow = (boolean) value;
                // Only a true value hides the cover. A false value leaves visibility unchanged, so
                // the cover reappears only after a qualifying player event.
                if (completeShow) {
                    setControllerVisible(false);
                }
            }
        }

    };

    public ControllerCoverForList(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, com.lanronia.base2home.R.layout.app_video_cover_controller_4_list, null);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Because of this, a reattached cover stays hidden until a qualifying player event shows
        // it.
        setControllerVisible(false);

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every event reaching onErrorEvent() hides the controller, whatever its code.
        setControllerVisible(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == -99031) {
            int what = bundle.getInt("int_data");
            if (what == 4) {
                setControllerVisible(true);
            } else if (what == 3) {
                setControllerVisible(true);
            }
        }
    }

    @Override
    public void onReceiverEvent(int errorCode, Bundle bundle) {

    }


    private void updateSeekBar(int currentPosition, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // Clears the SeekBar's default padding so the track reaches the edges of the view.
        seekBar.setPadding(0, 0, 0, 0);
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
        // Requires a prior onReceiverBind(), since unbinder is set only there, and a second unbind
        // throws.
        unbinder.unbind();
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // No drag state is checked here, so every tick overwrites the bar, the text and the icon.
        updateProgress(currentPosition, duration);
    }

    private void updateProgress(int currentPosition, int duration) {
        updateSeekBar(currentPosition, duration);
        updateLeftTime(currentPosition, duration);
        boolean playing = ListPlayer.getInstance().isPlaying();
        // The icon reflects the player state at the tick, so after a tap it changes on the next
        // timer update rather than at once.
        ivPlay.setImageResource(playing?com.lanronia.base2home.R.mipmap.new_testingclub_btn_pause_mini: com.lanronia.base2home.R.mipmap.new_testingclub_btn_play_mini);
    }


    private void updateLeftTime(int currentPosition, int duration) {
        // Example: a duration of 60000 and a position of 15000 give 45000 to formatDuration(), in
        // whatever units the timer reports.
        int leftTime = duration - currentPosition;
        tvLeftTime.setText(VideoUtils.formatDuration(leftTime));
    }

    private void setControllerVisible(boolean visible) {
        // Toggles the whole inflated cover, not just the controls.
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.content)
    public void onClickContent() {

        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The tap changes nothing in this cover; it only sends receiver event -113 to the group.
        notifyReceiverEvent(-113, null);
    }

    @OnClick(R2.id.iv_play)
    public void onClickController() {

        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Reads the live player state to decide between pause and resume.
        boolean playing = ListPlayer.getInstance().isPlaying();
        if (playing) {
            requestPause(null);
        } else {
            requestResume(null);
        }
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }
}
