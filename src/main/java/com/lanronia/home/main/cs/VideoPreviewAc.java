/*
 * Plays one local video full screen in a loop. onResume hands the path to the VideoView each time,
 * and onPrepared then seeks to the last saved position and starts playback. onPrepared also begins
 * a 200 ms poll that records the current position while playing, so coming back from the
 * background resumes near where it paused. release stops playback and the poll only once, and
 * finish, back and onDestroy all go through it; a playback error closes the screen.
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.home.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

public class VideoPreviewAc extends AbsActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.video_play)
    VideoView videoPlay;

    private String videoPath;
    /**
     * -1 means no position has been saved yet, so the first prepare starts from the beginning.
     */
    private int seekPosition = -1;
    /**
     * Set once by release and never cleared; it stops further polling and makes release run only
     * once.
     */
    private boolean released;
    private final Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (null == videoPlay || released) {
                    return;
                }
                // Every 200 ms while not released and playing, stores getCurrentPosition() in
                // seekPosition, which onPrepared seeks to after the next prepare.
                if (videoPlay.isPlaying()) {
                    seekPosition = videoPlay.getCurrentPosition();
                }
                schedulePoll();
            }
        }
    };

    private void release() {
        if (!released) {
            released = true;
            if (null != videoPlay) {
                videoPlay.stopPlayback();
            }
            // Dropping every pending message ends the poll chain, so handleMessage no longer
            // touches the view after playback stops.
            pollHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void start(Context ctx, String localPath) {
        // A null path opens nothing; otherwise the path travels under the same key that onCreate
        // reads.
        if (null == localPath) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("intent_ac_key_video_path_local", localPath);
        JumpUtil.jumpWithBundle(ctx, VideoPreviewAc.class, b);
    }

    private void schedulePoll() {
        // Removing any pending poll first keeps a single chain running, even though onPrepared
        // calls this again after each resume.
        pollHandler.removeMessages(100);
        int delay = 200;
        pollHandler.sendEmptyMessageDelayed(100, delay);
    }

    private void prepareVideo() {
        videoPlay.setVideoURI(Uri.parse(videoPath));
        videoPlay.setOnErrorListener(this);
        videoPlay.setOnPreparedListener(this);
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @OnClick(R.id.back)
    public void onClickBtnBack(View view) {
        // Disabling the button keeps a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("intent_ac_key_video_path_local");
        // The top offset scales with screen width at 61/750; for a 1080 px wide screen it is 1080
        // * 61 / 750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the screen just closes.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoPlay) {
            // The poll keeps running but stops updating seekPosition once the view is not playing,
            // so the last saved position survives until the next prepare.
            videoPlay.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (seekPosition != -1) {
            videoPlay.seekTo(seekPosition);
        }
        // Looping is set on the player itself, so the video restarts at the end instead of
        // completing.
        mp.setLooping(true);
        if (null != videoPlay) {
            videoPlay.start();
        }
        schedulePoll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preparing on every resume, not only in onCreate, reloads the video after the screen
        // returns from the background.
        prepareVideo();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_ac_video_preview;
    }
}
