/*
 * Plays one video URL full-screen and swaps a portrait or landscape control layer (VideoPlay) into
 * the container whenever the orientation flips. onCreate starts a background lookup of the video's
 * width and height, builds the first control layer, and points the VideoView at the URL. Playback
 * begins in tryStartPlayback only once both onPrepared and the lookup's message 102 have set their
 * flags, whichever arrives last. While playing, a main-thread handler polls position and duration
 * every 250 ms into fields the control layer reads back through getPlayPos and getCurrentStatus.
 * The gravity sensor requests orientations, and onConfigurationChanged rebuilds the layout only on
 * a real portrait/landscape flip.
 */
package com.lanronia.base2home.shopping.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;

/**
 * Full-screen video player that rebuilds its control layer on every orientation change. Playback
 * starts only after both the player is prepared and the video size lookup has finished.
 */
public class VideoPlayActivity extends AbsNetActivity implements IVideoPlay, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, GravitySensorManager.OnOrientationChange {
    /**
     * Filled by VideoPlayActivity_ViewBinding; changeOrientation keeps the container's first child
     * and removes the rest, so control layers added later never pile up.
     */
    @BindView(R2.id.video_play)
    LanroniaVideoView videoPlay;

    @BindView(R2.id.ac_container)
    PercentRelativeLayout container;

    /**
     * Current control layer, replaced and the old one released on each changeOrientation call; it
     * is null until the first call in onCreate, and updateStatus ignores everything before that.
     */
    private VideoPlay videoPlayUi;
    /**
     * Only stored for the control layer through setIsControlViewShow and getIsControlShow; nothing
     * else in this class reads it.
     */
    private boolean controlViewShow = false;
    private String videoUrl;
    /**
     * Set by changeOrientation and returned by shouldHideNavigationBar, so the navigation bar is
     * hidden only while the landscape layout is shown.
     */
    private boolean landscapeLayout;
    /**
     * Set on completion; play() then seeks to 0 before starting, and startPlay() resets
     * lastPlayPosition to -1 so tryStartPlayback does not seek to the end.
     */
    private boolean playFinished = false;
    /**
     * Set in onPause so onResume re-runs startPlay only after a real pause, not on the first
     * resume after onCreate.
     */
    private boolean paused = false;
    // 是否是横屏 , true = 横屏 , false = 竖屏
    private boolean landscapeState = false;
    // orientation 相关
    private int currentOrientation = 1;
    /**
     * Until the sensor first reports portrait, every sensor callback is ignored; after that,
     * changes are forwarded.
     */
    private boolean firstOrientation = true;

    private GravitySensorManager gravitySensorManager;

    /**
     * Last polled position in milliseconds, -1 when none yet. tryStartPlayback seeks here when it
     * is positive, which resumes after onPause, and onCompletion sets it to the duration so the
     * progress shows full.
     */
    private int lastPlayPosition = -1;
    private int videoDuration = -1;
    private IVideoStatus videoStatus = IVideoStatus.preparing;
    /**
     * Rotation-corrected size from retrieveVideoMetadata. Both -1 means unknown, and the layout
     * methods then fall back to default ratios. Written on a pool thread and read on the main
     * thread.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    /**
     * Bound to the main looper, so message 102 sent from the metadata thread still does its layout
     * work on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polls every 250 ms while playing. Loading is shown when the position has not
                // moved since the previous tick. The loop ends only when message 101 is removed in
                // pause(), onCompletion(), onError() or onPause().
                case 101: {
                    if (videoPlay == null) return;
                    // The old position is compared before being overwritten; equal values on two
                    // ticks, e.g. 5000 then 5000, mean playback stalled and loading is shown.
                    videoPlayUi.showLoading(lastPlayPosition == (videoPlay.getCurrentPosition()));
                    lastPlayPosition = videoPlay.getCurrentPosition();
                    videoDuration = videoPlay.getDuration();
                    if (null != videoPlayUi) {
                        videoPlayUi.updateProgress();
                    }
                    handler.sendEmptyMessageDelayed(101, 250);
                    break;
                }
                // Sent once by retrieveVideoMetadata, on success or failure; it rebuilds the
                // layout with the now-known size and starts playback if onPrepared has already
                // run.
                case 102: {
                    changeOrientation(landscapeState);
                    tryStartPlayback();
                    break;
                }
            }
        }
    };
    /**
     * Gate flags for tryStartPlayback: metadataReady is set by the lookup thread, prepared by
     * onPrepared.
     */
    private boolean metadataReady = false;
    private boolean prepared = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public boolean isLanscape() {
        return landscapeState;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return landscapeLayout;
    }

    /**
     * Last content height seen in portrait, reused as the width in landscape; while it is 0,
     * display metrics are used instead.
     */
    private int savedSize = 0;

    @Override
    protected void updateContentHeight(int height) {
        super.updateContentHeight(height);
        if (!landscapeState)
            savedSize = height;

        changeOrientation(landscapeState);
    }

    /**
     * Rebuilds the whole control layer: picks the container size, inflates a new VideoPlay from
     * the portrait or landscape layout, releases the old one, drops every container child after
     * the first, resizes the video view, then adds the new root. In portrait with savedSize 0 on a
     * 1080x2340 display, w = 1080 and h = 2340.
     */
    private synchronized void changeOrientation(boolean isLandScape) {
        if (isActivityDestroyed()) return;

        LogInfra.Log.e(TAG, "changeOrientation:" + isLandScape);
        VideoPlay tempVideoPlayUi;

        // Set before the sizes are chosen, so computeVideoHeight and updateVideoLayout, called
        // later here, see the new orientation.
        landscapeState = isLandScape;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int w;
        int h;

        // Landscape takes the full display height and the saved portrait height as width, falling
        // back to the display width.
        if (isLandScape) {
            h = metrics.heightPixels;
            w = savedSize;
            if (w == 0) {
                w = metrics.widthPixels;
            }
        } else {
            h = savedSize;
            if (h == 0) {
                h = metrics.heightPixels;
            }
            w = metrics.widthPixels;
        }

        LogInfra.Log.e(TAG, "w:" + w + "-h:" + h);

        if (isLandScape) {
            landscapeLayout = true;
            tempVideoPlayUi = new VideoPlay(this, R.layout.activity_video_play_landscape, this);
        } else {
            landscapeLayout = false;
            tempVideoPlayUi = new VideoPlay(this, R.layout.activity_video_play_portrait, this);
        }

        if (null != videoPlayUi) {
            videoPlayUi.release();
        }

        int childCount = container.getChildCount();
        LogInfra.Log.w(TAG, "childCount = " + childCount);
        if (childCount > 1) {
            container.removeViews(1, childCount - 1);
        }
        setViewSize(container, w, h);
        updateVideoLayout();
        View contentView = tempVideoPlayUi.getRootView();
        container.addView(contentView, new PercentRelativeLayout.LayoutParams(w, h));
        videoPlayUi = tempVideoPlayUi;
        // Computed after the metadata fields may have been filled, and handed to the new layer's
        // init.
        int videoHeight = computeVideoHeight();
        videoPlayUi.init(videoHeight);
        // The top bar is 61/750 of the screen width with integer division, e.g. 1080 px gives
        // 65880 / 750 = 87 px.
        int height = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, height);
    }

    /**
     * In portrait this is screen width times the video's height/width ratio, or 211/375 when the
     * size is unknown. For a 1080 px screen and a 1920x1080 video that gives 1080 * 0.5625 = 607;
     * the fallback also gives 607. In landscape it returns the screen width.
     */
    private int computeVideoHeight() {
        int result;
        if (!landscapeState) {
            if (videoWidth == videoHeight && videoWidth == -1) {
                result = (int) (AppUtil.getScreenWidth() * 211.f / 375);
            } else {
                result = (int) (AppUtil.getScreenWidth() * (videoHeight * 1.f / videoWidth));
            }
        } else {
            result = AppUtil.getScreenWidth();
        }
        return result;
    }

    /**
     * Runs the blocking retriever off the main thread; the result comes back through message 102.
     */
    private void startMetadataLoad() {
        ThreadPoolUtil.getThreadPool().execute(this::retrieveVideoMetadata);
    }

    /**
     * 开启新的Activity
     *
     * @param context     上下文
     * @param url         播放链接
     * @param landScreen  是否显示横屏
     * @param skus        上报的信息
     */
    public static void launch(Context context, String url, boolean landScreen, String[] skus) {
        // onCreate reads these extras back under the same keys; the skus array is added only when
        // non-null, and onCreate reports nothing when it is absent.
        Bundle bundle = new Bundle();
        bundle.putString("ac_intent_video_url", url);
        if (skus != null){
            bundle.putStringArray("ac_intent_skus", skus);
        }
        bundle.putBoolean("ac_intent_is_landScreen", landScreen);
        JumpUtil.jump(context, VideoPlayActivity.class, bundle);
    }

    private void finishActivity() {
        PercentLinearLayout top = new PercentLinearLayout(this, null);
        finish();
    }

    @Override
    public VideoView getVideoView() {
        return null != videoPlay ? videoPlay : null;
    }

    /**
     * Forces portrait first when landscape, then finishes on the handler 200 ms later rather than
     * at once.
     */
    public void exitPlayer() {
        if (landscapeState) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        handler.postDelayed(this::finishActivity, 200);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the metadata lookup starts first, so its message 102 can arrive any time
        // after; changeOrientation must run before startPlay, because updateStatus ignores calls
        // while videoPlayUi is null.
        super.onCreate(savedInstanceState);
        // 获取跳转的视频
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("ac_intent_video_url");
        boolean isLandScreen = intent.getBooleanExtra("ac_intent_is_landScreen", false);
        // 初始化监听器
        gravitySensorManager = new GravitySensorManager(this);

        startMetadataLoad();
        // The first layout matches the current screen; the orientation requested next may trigger
        // onConfigurationChanged and a second rebuild.
        changeOrientation(isScreenLandscape());

        // Landscape is requested when the caller asked for it or the screen already is landscape;
        // otherwise portrait.
        setRequestedOrientation(isLandScreen || isScreenLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startPlay();

        if (null != intent.getStringArrayExtra("ac_intent_skus")){
            reportSkus(intent.getStringArrayExtra("ac_intent_skus"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        gravitySensorManager.pause();
        paused = true;
        pause();
        // Drops every queued message, not only the 101 poll that pause() already removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gravitySensorManager.resume();
        // startPlay sets the URI again, so playback restarts through onPrepared and
        // tryStartPlayback, which seeks back to lastPlayPosition.
        if (paused) startPlay();
    }

    @Override
    protected void onDestroy() {
        // The control layer is released and the handler cleared before the base teardown, so no
        // poll touches views afterwards.
        if (null != videoPlayUi) {
            videoPlayUi.release();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IVideoStatus getCurrentStatus() {
        return videoStatus;
    }

    @Override
    public boolean getIsControlShow() {
        return controlViewShow;
    }

    @Override
    public int[] getPlayPos() {
        // Returns {position, duration}, both -1 until the first poll.
        return new int[]{lastPlayPosition, videoDuration};
    }

    @Override
    public void pause() {
        // If the view throws, the exception is only logged, and the status and polling stay as
        // they were.
        try {
            videoPlay.pause();
            updateStatus(IVideoStatus.pause);
            if (handler.hasMessages(101)) {
                handler.removeMessages(101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        try {
            // After completion, playback restarts from 0; polling starts only when no poll is
            // queued, so repeated play calls never run two loops.
            if (playFinished) {
                playFinished = false;
                videoPlay.seekTo(0);
            }
            videoPlay.start();
            updateStatus(IVideoStatus.playing);
            if (!handler.hasMessages(101))
                handler.sendEmptyMessage(101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsControlViewShow(boolean isShow) {
        controlViewShow = isShow;
    }

    private void tryStartPlayback() {
        // Called from onPrepared and message 102, so whichever comes second actually starts
        // playback. It seeks only for a positive saved position, e.g. 42000 after onPause.
        if (!prepared || !metadataReady) return;
        LogInfra.Log.w(TAG, "readyToPlay");
        try {
            updateStatus(IVideoStatus.playing);
            if (lastPlayPosition > 0) {
                videoPlay.seekTo(lastPlayPosition);
            }
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogInfra.Log.e(TAG, "onPrepared----lastPlayPos:" + lastPlayPosition);
        prepared = true;
        tryStartPlayback();
    }

    private void reportSkus(String[] skus) {
        // Joins the codes with underscores, e.g. {"A","B"} becomes "A_B", and records them under
        // the "guide_video" event; a null or empty array records nothing.
        if (skus == null || skus.length == 0) {
            return;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < skus.length; i++) {
            s.append(skus[i]);
            if (i < skus.length - 1) {
                s.append("_");
            }
        }
        String string = s.toString();
        if (TextUtils.isEmpty(string)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku", string);
        AnalyticsRecorder.getInstance().recordMaps("guide_video",map);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogInfra.Log.i(TAG, "onInfo() what = " + what + " ; extra = " + extra);
        // Loading shows during buffering and hides once buffering ends or the first frame renders;
        // returning false marks the event as not handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                videoPlayUi.showLoading(false);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                videoPlayUi.showLoading(true);
                break;
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogInfra.Log.i(TAG, "onCompletion()");
        // Stops polling and sets the position to the last polled duration so the progress shows
        // complete; playFinished makes the next play() or startPlay() begin from the start.
        updateStatus(IVideoStatus.play_finish);
        if (handler.hasMessages(101)) {
            handler.removeMessages(101);
        }
        playFinished = true;
        lastPlayPosition = videoDuration;
        if (null != videoPlayUi) {
            videoPlayUi.updateProgress();
        }
    }

    private void stopVideo() {
        try {
            if (null != videoPlay) {
                videoPlay.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogInfra.Log.i(TAG, "onError() what = " + what + " ; extra = " + extra);
        updateStatus(IVideoStatus.play_error);
        handler.removeMessages(101);
        stopVideo();
        // Returning true means MediaPlayer does not go on to call onCompletion for this error;
        // playback and polling are stopped here instead.
        return true;
    }

    @Override
    public void onOrientationChange(int orientation) {
        LogInfra.Log.e(TAG, "onOrientationChange");

        // 首次回调时, 只有竖屏才开始响应
        if (firstOrientation) {
            // 不为 竖屏 , 直接返回
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != orientation) return;
            firstOrientation = false;
        }

        // Only requests a change; the layout rebuild happens when onConfigurationChanged follows.
        if (currentOrientation != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onBackPressed() {
        exitPlayer();
    }

    private void setViewSize(View v, int w, int h) {
        // Does nothing when the view or its layout params are missing.
        if (null == v) return;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (null == layoutParams) return;
        layoutParams.width = w;
        layoutParams.height = h;
        v.setLayoutParams(layoutParams);
    }

    private void updateStatus(IVideoStatus status) {
        // Until a control layer exists, the call is ignored, and the status field is left
        // unchanged too.
        if (null == videoPlayUi) return;
        videoStatus = status;
        videoPlayUi.applyStatus(status);
    }

    /**
     * Sizes the video view from the stored video size and centers it. In portrait it uses full
     * screen width and a height from the ratio or 211/375. In landscape the height is the screen
     * width and the width follows the ratio: a 1920x1080 video on a 1080 screen width gives 1920.
     * When the size is unknown, it uses savedSize or the screen height.
     */
    private void updateVideoLayout() {
        if (isFinishing() || isActivityDestroyed()) return;
        int h, w;
        if (!landscapeState) {
            if (videoWidth == videoHeight && videoWidth == -1) {
                h = (int) (AppUtil.getScreenWidth() * 211.0f / 375.0f);
                w = AppUtil.getScreenWidth();
            } else {
                h = (int) (AppUtil.getScreenWidth() * (videoHeight * 1.f / videoWidth));
                w = AppUtil.getScreenWidth();
            }
        } else {
            if (videoWidth == videoHeight && videoWidth == -1) {
                w = savedSize;
                if (w == 0) {
                    w = AppUtil.getScreenHeight();
                }
                h = AppUtil.getScreenWidth();
            } else {
                h = AppUtil.getScreenWidth();
                w = (int) (AppUtil.getScreenWidth() * (videoWidth * 1.f / videoHeight));
            }
        }
        if (null != videoPlay) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlay.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = w;
                layoutParams.height = h;
                // CENTER_IN_PARENT keeps the video centered within its parent.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoPlay.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isActivityDestroyed()) return;
        int orientation = newConfig.orientation;
        // Recorded for onOrientationChange's comparison before the early return below.
        currentOrientation = orientation;

        // true = 横屏 ; false = 竖屏
        boolean isLandscape = Configuration.ORIENTATION_LANDSCAPE == orientation;
        // 如果与当前的状态一致, 直接返回
        if (landscapeState == isLandscape) return;

        LogInfra.Log.e(TAG, "切换布局方向 到 orientation = " + orientation + "; orientation = " + (isLandscape ? "横屏" : "竖屏"));
        changeOrientation(isLandscape);
    }

    /**
     * Runs on a pool thread. A 90 or 270 rotation swaps the stored dimensions, e.g. 1920x1080
     * rotated 90 becomes 1080x1920. On any failure, both stay -1 and message 102 is still sent, so
     * the layout uses the default ratios.
     */
    private void retrieveVideoMetadata() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            String uri = videoUrl;
            mediaMetadataRetriever.setDataSource(uri, new HashMap<>());
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            final String videoWidthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            LogInfra.Log.w(TAG, "height:" + height + "---width:" + videoWidthStr + "---rotation：" + rotation);
            boolean needChange = "90".equals(rotation) || "270".equals(rotation);
            String realWidthStr = needChange ? height : videoWidthStr;
            String realHeightStr = needChange ? videoWidthStr : height;
            // parseInt throws on a missing value, so an absent dimension leads to the catch block
            // and the default ratios.
            videoWidth = Integer.parseInt(realWidthStr);
            videoHeight = Integer.parseInt(realHeightStr);
            metadataReady = true;
            handler.sendEmptyMessage(102);
        } catch (Exception e) {
            e.printStackTrace();
            videoHeight = -1;
            videoWidth = -1;
            metadataReady = true;
            handler.sendEmptyMessage(102);
        } finally {
            try {
                // Released in finally whether or not the lookup succeeded; a failure while
                // releasing is only logged.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void startPlay() {
        LogInfra.Log.e(TAG, "startPlay");
        paused = false;
        if (playFinished) lastPlayPosition = -1;
        playFinished = false;
        if (TextUtils.isEmpty(videoUrl) || !NetUtil.isNetworkAvailable(this)) {
            updateStatus(IVideoStatus.no_play);
        } else {
            videoPlay.setVideoURI(Uri.parse(videoUrl));
            videoPlay.setOnErrorListener(this);
            videoPlay.setOnCompletionListener(this);
            videoPlay.setOnPreparedListener(this);
            videoPlay.setOnInfoListener(this);
            updateStatus(IVideoStatus.preparing);
        }
    }
}
