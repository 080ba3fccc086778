/*
 * Plays a deal's video full screen with a seek bar and tap-to-show controls, and shows the deal's
 * title, prices, shop button and code panel when a Deal is passed in. onCreate reads the intent
 * extras, points the VideoView at the URL and binds the deal views. After that, player callbacks,
 * taps and lifecycle events all go through setUiType, which swaps the views and posts messages to
 * messageHandler: 101 ticks progress every 250 ms, 102 stops the ticks, 103 slides the controls
 * away and 100 ends the tap lock. Requesting a code sends a network call tagged with a
 * transaction, and the answer comes back as a DealsCodeResponse on the event bus.
 */
package com.lanronia.home.main.deals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.EventKey;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.event.AudioPlayEvent;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.net.DealsCodeRequest;
import com.lanronia.base2home.main.tab.net.DealsCodeResponse;
import com.lanronia.base2home.main.user.Deal;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.lanronia.ui.component.SeekBarV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own seek-bar listener and its own error, completion, prepared and info
 * listener; startPlay registers it with the VideoView.
 */
public class DealsVideoAc extends AbsNetActivity implements SeekBarV1.SeeBarV1Listener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    @BindView(R.id.code_container)
    View code_container;
    @BindView(R.id.code_apply)
    TextView code_apply;
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(R.id.error_hint)
    View errorHint;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.video_controller_container)
    View controllerContainer;
    @BindView(R.id.controller)
    ImageView controller;
    @BindView(R.id.video_play_container)
    View playContainer;
    @BindView(R.id.video_play)
    VideoView video;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.played_duration)
    TextView playedDuration;
    @BindView(R.id.seek_bar)
    SeekBarV1 seekBar;
    @BindView(R.id.deals_des)
    TextView dealsDes; //标题
    @BindView(R.id.deals_price1)
    TextView deals_price1; //折扣价
    @BindView(R.id.deals_price2)
    TextView deals_price2; //原价
    @BindView(R.id.shopping_cart)
    View shoppingCart; //购物车
    @BindView(R.id.deals_code)
    TextView deals_code; //code码
    @BindView(R.id.code_copy)
    ImageView code_copy; //拷贝按钮
    @BindView(R.id.deals_available)
    TextView deals_available; //code剩余数量
    /**
     * Null when no Deal extra was passed. bindDealsInfo then hides the title, code and cart views,
     * and reportPlayTimes records the new-arrivals parameter instead of the deal one.
     */
    private Deal deal;
    /**
     * How far the controls slide down to hide. hideControllerImmediately and showController set
     * this translation, and a translationY above 0 is the "hidden" test used elsewhere.
     */
    private int controllerOffsetY;
    /**
     * Set by the play_finish state and cleared by the preparing state. While set,
     * startOrResumeVideo only shows the controls instead of restarting.
     */
    private boolean playFinished;
    /**
     * Set only in onPause, so onResume resumes playback only after a real pause. The first
     * onResume after onCreate does nothing, because startPlay already began playback.
     */
    private boolean resumePending;
    private String videoUrl;
    /**
     * Milliseconds to seek back to on resume. It is updated by progress ticks and drags, set to -1
     * by the error states and set to the full duration on completion.
     */
    private int lastPlayPosition;
    /**
     * True only between onPrepared and the next completion or error. It decides whether
     * startOrResumeVideo can seek and play or must wait in the preparing state.
     */
    private boolean videoPrepared;
    /**
     * Blocks taps for 400 ms while the 300 ms show or hide animations run; message 100 clears it.
     */
    private boolean controlsBusy;
    private String marketName;
    private int videoId; //视频ID
    /**
     * lastPlayingPosition, stallCount and preparingCount are the detectStall counters. They only
     * build up across back-to-back progress ticks in the preparing state.
     */
    private int lastPlayingPosition;
    private int stallCount;
    private int preparingCount;
    /**
     * Set by releasePlayer and cleared when the player is prepared or completes. It makes a
     * resumed start wait in the preparing state, and it stops audio events from touching a stopped
     * player.
     */
    private boolean released;


    /**
     * Runs on the main looper, so every message-driven UI change happens on the UI thread. The
     * finished check drops messages that arrive after the activity has gone.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isFinishedOrDestroyed()) return;
            if (msg.what == 100) {
                controlsBusy = false;
            } else if (msg.what == 101) {
                updateProgress();
            } else if (msg.what == 102) {
                cancelProgressUpdates();
            } else if (msg.what == 103) {
                hideControllerImmediately();
            }
        }
    };

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_deals_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Intent pramsIntent = getIntent();
        marketName = pramsIntent.getStringExtra("intent_ac_key_market_name");
        videoUrl = pramsIntent.getStringExtra("intent_ac_key_play_video_url");
        videoId = pramsIntent.getIntExtra("intent_ac_key_play_video_id", -1);
        deal = (Deal) pramsIntent.getSerializableExtra(Deal.class.getName());
        // Scales a fixed offset to the screen width. For example, a 1080 px width gives (int)(1080
        // * 46 / 375) = 132 px.
        controllerOffsetY = (int) (AppUtil.getScreenWidth() * 46f / 375);
        seekBar.setListenerV1(this); //进度条监听
        //开始播放
        this.startPlay();
        //绑定信息
        this.bindDealsInfo();
        //视频播放次数
        this.reportPlayTimes((deal != null));
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }


    /**
     * A tap on the background retries playback when the error hint is showing. Otherwise it
     * toggles the controls, and it is ignored during a fast repeat tap or a running animation.
     */
    @OnClick({R.id.bg_view})
    public void onClickBgView(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        if (controlsBusy) {
            return;
        }

        boolean errorViewVisible = (errorHint.getVisibility() == View.VISIBLE);
        if (errorViewVisible) {
            startPlay();
            return;
        }

        // A positive translationY means the controls are slid away, so a tap shows them; otherwise
        // it hides them.
        final boolean controlsHidden = controllerContainer.getTranslationY() > 0;
        showController(controlsHidden);
    }


    /**
     * Copies the deal's current code. bindDealsInfo only makes the copy icon visible when the deal
     * already has a non-empty code.
     */
    @OnClick({2131296837})
    public void code_copy() {
        this.copyCode(this.deal.getCode());
    }


    /**
     * Asks the server for a code. It stops if the tap repeats too fast, if ensureSavvyUser returns
     * false, or if the available count is exactly 0.
     */
    @OnClick({2131296835})
    public void code_apply(View view) {
        if (isFastClick(view.getId())) return;
        if (!SavvyUserManager.instance.ensureSavvyUser(this)) return;
        if (this.deal.getAvailable() == 0) {
            ToastUtil.getInstance().toast(R.string.app_code_apply_fail);
            return;
        }
        LoadingDialog load = LoadingDialog.createWithStyle(this, R.style.DialogDim);
        load.show();
        int dealId = this.deal.getEntityId();
        // The new transaction id lets onDealsCodeResponse ignore answers to other requests. The
        // loading dialog is closed there or in onErrorResponse.
        DealsCodeRequest request = new DealsCodeRequest(this.transactions.createTransaction(), dealId, this.deal.getFromType());
        Cache.get(ITabNet.class).getRealCode(dealId).enqueue(new Network.IHCallBack<>(request));
        // The apply event is recorded as soon as the request is queued, whatever the server later
        // answers.
        this.reportCodeApply();

    }

    /**
     * A non-empty code is saved to the deal and the views are rebound, so the panel switches from
     * the apply button to the code and copy icon. The code is then copied and a CodeApplyEvent is
     * posted with the request's from-type and deal id. A missing or empty code shows the failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealsCodeResponse(DealsCodeResponse response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        LoadingDialog.hideLoading();
        DealsCodeResponse.DealsCodeResponseData data = response.data;
        if (data != null && !TextUtils.isEmpty(data.code)) {
            String code = response.data.code;
            this.deal.setCode(code);
            // Adjusts the deal's available count through availableCodeSub before the rebind.
            this.deal.availableCodeSub();
            this.bindDealsInfo();
            this.copyCode(code);
            DealsCodeRequest request = response.getRequest();
            CodeApplyEvent.post(request.getFromType(), code, request.getDealId());
            return;
        }
        ToastUtil.getInstance().toast(R.string.app_code_apply_fail);
    }


    /**
     * A missing clipboard service or any exception from it shows the copy-failure toast instead of
     * crashing.
     */
    private void copyCode(String code) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", code);
                clipboard.setPrimaryClip(clip);
                showToast(R.string.copy_code_suc);
            } else {
                showToast(R.string.copy_code_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.copy_code_fail);
        }
    }

    /**
     * Opens the deal's redirect URL in a browser after the same tap and user checks as code_apply.
     * The jump is recorded only when jumpToBrowser reports success.
     */
    @OnClick(R.id.shopping_cart)
    public void onClickShoppingCart(View view) {
        if (this.isFastClick(view.getId())) return;
        if (!SavvyUserManager.instance.ensureSavvyUser(this)) return;

        boolean success = BrowserUtil.jumpToBrowser(this, this.deal.getSkipInfo().getRedirectUrl());
        LogInfra.Log.i(TAG, "jumpToBrowser = " + success);
        if (success) {
            this.reportDealsJump();
        }
    }

    /**
     * Play/pause button. While its image is faded out (alpha below 1), a tap acts like a
     * background tap and reveals the controls first.
     */
    @OnClick({2131296938})
    public void onClickVideoControllerView(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        if (controlsBusy) {
            return;
        }

        final float ctrAlpha = controller.getAlpha();
        if (ctrAlpha < 1) {
            onClickBgView(bgView);
            return;
        }
        try {
            final boolean playing = video.isPlaying();
            LogInfra.Log.i(TAG, "finished = " + playFinished + " ; isPlaying = " + playing + " ; video.cachePercent = " + video.getBufferPercentage());
            if (playing) {
                video.pause();
            } else {
                video.start();
            }
            // Pausing gives pause. Starting after completion gives preparing, which also clears
            // playFinished. Any other start gives playing.
            setUiType(playing ? UiType.pause : playFinished ? UiType.preparing : UiType.playing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.close})
    public void onClickClose(View view) {
        // Disabling the button stops a second tap from calling finish again during the exit.
        view.setEnabled(false);
        finish();
    }

    /**
     * Pauses the video while another audio source reports it is playing, and resumes when it
     * stops. It is ignored after completion or release.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayEvent(AudioPlayEvent event) {
        if (playFinished || released) return;
        if (event.getPlaying()) {
            doPause2();
        } else {
            doPlay2();
        }
    }


    /**
     * 调整俩者关系
     */
    private void adjustVideoSize() {
        // Stretches the video to the container width when the video is narrower, keeping its
        // aspect ratio. For example, 640x360 in a 1080 px container gives (int)(360 * 1080 / 640 +
        // 0.5) = 608 px high. That height is stored on the container as a height percent of about
        // 0.563 and applied to the VideoView directly.
        int videoWidth = video.getWidth();
        int videoHeight = video.getHeight();
        int screenWidth = playContainer.getWidth();

        if (videoWidth + 1 <= screenWidth) {
            int videoHeight2 = (int) ((1f * videoHeight * screenWidth / videoWidth) + 0.5f);
            PercentRelativeLayout.LayoutParams playLp = (PercentRelativeLayout.LayoutParams) playContainer.getLayoutParams();
            if (playLp != null) {
                playLp.getPercentLayoutInfo().heightPercent.percent = (1f * videoHeight2) / screenWidth;
            }
            ViewGroup.LayoutParams videoLp = video.getLayoutParams();
            if (videoLp != null) {
                videoLp.height = videoHeight2;
                videoLp.width = screenWidth;
                video.setLayoutParams(videoLp);
            }
        }
    }

    /**
     * 设置布局
     */
    private void bindDealsInfo() {
        // Fills the deal panel. Each text view is hidden when its text is empty.
        boolean nullDev = (this.deal == null);
        if (nullDev) {
            this.dealsDes.setVisibility(View.GONE);
            this.code_container.setVisibility(View.GONE);
            this.shoppingCart.setVisibility(View.GONE);
        } else { //提供数据了,
            String content = this.deal.getTitle();  //标题
            this.dealsDes.setText(content);
            this.dealsDes.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            content = this.deal.getPriceDiscount(); //折扣价
            this.deals_price1.setText(content);
            this.deals_price1.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            content = this.deal.getPrice(); //原价
            this.deals_price2.setText(content);
            this.deals_price2.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // Draws the original price with a strike-through.
            this.deals_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The cart button is shown only when the skip info's isAmazonUrl check returns true.
            boolean isAmazonUrl = (this.deal.getSkipInfo()).isAmazonUrl();
            this.shoppingCart.setVisibility(isAmazonUrl ? View.VISIBLE : View.GONE);
            // A deal without a code shows the remaining count with the apply button. A deal with a
            // code shows the code with the copy icon. Deals that need no code hide both buttons
            // and leave the count and code views as they are.
            if (this.deal.needGetCode()) {
                if (TextUtils.isEmpty(this.deal.getCode())) {
                    StrUtil.setColoredText(this.deals_available,
                            new String[]{ResUtil.getString(R.string.app_code_surplus), String.valueOf(this.deal.getAvailable())},
                            new int[]{ResUtil.getColor(R.color.font_style_103_4_textColor), ResUtil.getColor(R.color.font_style_103_5_textColor)});
                    this.code_copy.setVisibility(View.GONE);
                    this.code_apply.setVisibility(View.VISIBLE);
                    this.deals_available.setVisibility(View.VISIBLE);
                    this.deals_code.setVisibility(View.GONE);
                } else {
                    StrUtil.setColoredText(this.deals_code,
                            new String[]{ResUtil.getString(R.string.app_code_flag), this.deal.getCode()},
                            new int[]{ResUtil.getColor(R.color.font_style_103_4_textColor), ResUtil.getColor(R.color.font_style_103_7_textColor)});
                    this.code_copy.setVisibility(View.VISIBLE);
                    this.code_apply.setVisibility(View.GONE);
                    this.deals_available.setVisibility(View.GONE);
                    this.deals_code.setVisibility(View.VISIBLE);
                }
            } else { //不要code
                this.code_apply.setVisibility(View.GONE);
                this.code_copy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换播放界面状态
     */
    private void setUiType(UiType uiType) {
        // Central state switch. Each state sets the views, the controller icon and the handler
        // messages together, so new states should be added here rather than spread around. After
        // the activity is finishing nothing changes, not even the stored uiType.
        LogInfra.Log.i(TAG, "uiType = " + uiType);

        if (isFinishedOrDestroyed()) { //没有依附界面,不要操作
            return;
        }
        this.uiType = uiType;

        // Both no-URL and player errors clear the finished flag and the resume position, stop the
        // ticks and show the error hint. A background tap will then call startPlay again.
        if (UiType.no_play.equals(uiType) || UiType.play_error.equals(uiType)) { //如果错误
            this.playFinished = false;
            this.lastPlayPosition = -1;
            messageHandler.sendEmptyMessage(102);
            setBackgroundDark(true);
            errorHint.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
            hideControllerImmediately();
            return;
        }

        // Pausing cancels the pending auto-hide so the controls stay up, and it stops the progress
        // ticks.
        if (UiType.pause.equals(uiType)) { //暂停
            messageHandler.removeMessages(103); //停止隐藏控制条
            controller.setImageResource(R.mipmap.new_testingclub_video_btn_video_play_big);
            messageHandler.sendEmptyMessage(102);
            setBackgroundDark(false);
            errorHint.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        } else if (UiType.playing.equals(uiType)) { //在播放中
            messageHandler.sendEmptyMessageDelayed(103, 5000);
            controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
            messageHandler.sendEmptyMessage(101);
            errorHint.setVisibility(View.GONE);
        } else if (UiType.preparing.equals(uiType)) { //准备中
            playFinished = false;
            controller.setImageResource(R.mipmap.new_deals_details_btn_video_pause_big);
            messageHandler.sendEmptyMessage(101);
            setBackgroundDark(true);
            errorHint.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            hideControllerImmediately();
        } else if (UiType.play_finish.equals(uiType)) { //play completed 播放完成
            messageHandler.sendEmptyMessage(102);
            controller.setImageResource(R.mipmap.new_testingclub_video_btn_video_play_big);
            playFinished = true;
            setBackgroundDark(false);
            errorHint.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            int videoDuration = this.video.getDuration();
            this.seekBar.setProgress(videoDuration);
            this.playedDuration.setText(formatTime(this.video.getDuration()));
            lastPlayPosition = videoDuration;
            showControllerImmediately();
        }
    }

    /**
     * The states setUiType can switch to; the current one is kept in uiType.
     */
    private enum UiType {
        no_play, preparing, playing, play_finish, play_error, pause;
    }

    /**
     * Starts dark to match the preparing state. detectStall only counts progress while the
     * background is dark.
     */
    private boolean bgDark = true;

    private void setBackgroundDark(boolean dark) {
        int bg = dark ? R.color.FF646464 : R.color.transparent;
        if (bgView != null) {
            bgView.setBackgroundResource(bg);
        }
        bgDark = dark;
    }


    /**
     * Buffering hides the play button by alpha only; the controls container stays where it is.
     */
    private void showLoading() {
        if (this.isFinishedOrDestroyed()) return;
        this.loading.setVisibility(View.VISIBLE);
        this.controller.setAlpha(0f);
    }

    /**
     * Restores the button only if the controls are not slid away, and picks the pause or play icon
     * from whether the player is running.
     */
    private void hideLoading() {
        if (this.isFinishedOrDestroyed()) return;
        this.setBackgroundDark(false);
        this.loading.setVisibility(View.GONE);
        boolean playing = this.video.isPlaying();
        boolean controlsHidden = this.controllerContainer.getTranslationY() > 0; //控制条是否隐藏
        this.controller.setAlpha(controlsHidden ? 0f : 1f);
        this.controller.setImageResource(playing ? R.mipmap.new_deals_details_btn_video_pause_big : R.mipmap.new_testingclub_video_btn_video_play_big);
    }

    /**
     * Called from onStop, finish, onDestroy and onError. The flag is set even if stopPlayback
     * throws.
     */
    private void releasePlayer() {
        try {
            if (this.video != null) {
                this.video.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        released = true;
    }

    /**
     * The played count is keyed by market name. It uses the deal parameter when a Deal was passed
     * in, otherwise the new-arrivals one.
     */
    private void reportPlayTimes(boolean dealsOrNew) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("video_play_times", dealsOrNew ? ParamFixedValue.dealParam(videoId) : ParamFixedValue.newArrivalsParam(videoId));
        AnalyticsRecorder.getInstance().recordMaps(EventKey.stationEventKey(marketName), maps);
    }

    private void startPlay() {
        // With a null or empty URL the no_play state shows the error hint, so a background tap
        // just returns here.
        boolean nullUrl = !TextUtils.isEmpty(this.videoUrl);
        if (!nullUrl) {
            setUiType(UiType.no_play);
            return;
        }
        // VideoView prepares in the background and calls onPrepared; the listeners must be set
        // before that happens.
        video.setVideoPath(videoUrl);
        video.setOnErrorListener(this);
        video.setOnCompletionListener(this);
        video.setOnPreparedListener(this);
        video.setOnInfoListener(this);
        setUiType(UiType.preparing);
    }


    /**
     * Records two entries under the market key: the deal id for this jump, and a shared counter
     * tag.
     */
    private void reportDealsJump() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("video_deals_jump", this.deal.getEntityId());
        String key = EventKey.stationEventKey(this.marketName);
        AnalyticsRecorder.getInstance().recordMaps(key, maps);
        HashMap<String, Object> countMap = new HashMap<>();
        countMap.put("deals_count", "sum_jump");
        AnalyticsRecorder.getInstance().recordMaps(key, countMap);
    }


    /**
     * Same two-entry pattern as reportDealsJump, with the code-apply keys.
     */
    private void reportCodeApply() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("video_code_apply", this.deal.getEntityId());
        String key = EventKey.stationEventKey(this.marketName);
        AnalyticsRecorder.getInstance().recordMaps(key, maps);
        HashMap<String, Object> countMap = new HashMap<>();
        countMap.put("deals_count", "sum_code");
        AnalyticsRecorder.getInstance().recordMaps(key, countMap);
    }


    /**
     * Pauses and switches to the pause state, then shows the controls at once unless the error or
     * loading view is visible.
     */
    private void pausePlayback() {
        try {
            this.video.pause();
            this.setUiType(UiType.pause);
            if (this.errorHint.getVisibility() == View.VISIBLE)
                return; // error interface is visible
            if (this.loading.getVisibility() == View.VISIBLE) return; // loading interface is visible
            this.showControllerImmediately(); //显示控制条
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the player is actually running, so repeated audio events don't re-enter the
     * pause state.
     */
    private void doPause2() {
        if (this.isFinishedOrDestroyed()) return;
        LogInfra.Log.i(TAG, "doPause()");
        if (this.video.isPlaying()) {
            this.pausePlayback();
        }
    }

    /**
     * Acts only when the player is stopped.
     */
    private void doPlay2() {
        if (this.isFinishedOrDestroyed()) return;
        LogInfra.Log.i(TAG, "doPlay()");
        if (!this.video.isPlaying()) {
            this.startOrResumeVideo();
        }
    }

    /**
     * Shared by onResume and audio events to restart playback.
     */
    private void startOrResumeVideo() {
        try {
            LogInfra.Log.i(TAG, "videoPlay() finished = " + playFinished);
            // A finished video is not restarted here; only the controls come back over a dark
            // background.
            if (playFinished) {
                showControllerImmediately();
                setBackgroundDark(true);
                return;
            }
            // A prepared player seeks back to the last position and plays. If it was released
            // meanwhile, for example by onStop, it waits in the preparing state instead.
            if (videoPrepared) {
                LogInfra.Log.i(TAG, "videoPlay() lastPlayPos = " + lastPlayPosition);
                if (lastPlayPosition > 0) {
                    video.seekTo(lastPlayPosition);
                }
                video.start();
                setUiType(released ? UiType.preparing : UiType.playing);
            } else {
                // Not prepared yet: start marks the intent to play, and onPrepared starts it when
                // ready.
                video.start();
                setUiType(UiType.preparing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last state applied by setUiType; detectStall reads it.
     */
    private UiType uiType;

    /**
     * Shows the controls without animation and cancels any pending auto-hide, so they stay until
     * something schedules message 103 again.
     */
    private void showControllerImmediately() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        controller.setAlpha(1f);
        controllerContainer.setTranslationY(0);
        messageHandler.removeMessages(103);
    }

    /**
     * Hides without animation and leaves pending messages untouched.
     */
    private void hideControllerImmediately() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        controller.setAlpha(0f);
        controllerContainer.setTranslationY(controllerOffsetY);
    }


    /**
     * Animated toggle used by background taps. The 400 ms unlock in message 100 is posted after
     * the 300 ms animations, so taps during the animation are ignored.
     */
    private void showController(boolean show) {
        controlsBusy = true;

        if (show) {
            // The button image is not faded in while the loading view is up, so the spinner and
            // the play button don't overlap.
            final boolean showControllerAlpha = !(loading.getVisibility() == View.VISIBLE);
            if (showControllerAlpha) {
                controller.animate().alpha(1f).setDuration(300).start();
            }
            controllerContainer.animate().translationY(0).setDuration(300).start();
            messageHandler.sendEmptyMessageDelayed(103, 5000);
        } else {
            controller.animate().alpha(0f).setDuration(300).start();
            controllerContainer.animate().translationY(controllerOffsetY).setDuration(300).start();
        }

        messageHandler.sendEmptyMessageDelayed(100, 400);
    }


    /**
     * Action 1 goes to onProgressUser and action 2 to onProgressChangeEnd; any other action is
     * ignored.
     */
    @Override
    public void onSeekBarProgressChange(int progress, int action) {
        switch (action) {
            case 1: {
                onProgressUser(progress);
                break;
            }
            case 2: {
                onProgressChangeEnd(progress);
                break;
            }
        }
    }

    /**
     * Seeks to where the drag ended and starts the player if it was stopped, which also clears the
     * finished flag. The controls then auto-hide after 5 s.
     */
    private void onProgressChangeEnd(int progress) {
        if (isFinishedOrDestroyed()) {
            return;
        }

        try {
            video.seekTo(progress);
            if (!video.isPlaying()) {
                video.start();
                playFinished = false;
                setUiType(UiType.playing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 5秒后自动让controller消失
        messageHandler.sendEmptyMessageDelayed(103, 5000);
    }

    /**
     * Seeks live during a drag and keeps the label in step. A negative progress skips the seek but
     * is still stored as the resume position.
     */
    private void onProgressUser(int progress) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (playedDuration != null && progress >= 0) {
            playedDuration.setText(formatTime(progress));
            video.seekTo(progress);
        }

        lastPlayPosition = progress;

        messageHandler.removeMessages(103); // 不能让controller消失
    }

    /**
     * The flag tells onResume to restart playback only after this pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumePending = true;
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            startOrResumeVideo();
        }
    }

    /**
     * The player is stopped here, so a later resume must wait for onPrepared again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Stops the player and clears every message right away, so no tick or hide runs during the
     * exit.
     */
    @Override
    public void finish() {
        super.finish();
        releasePlayer();
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        messageHandler.removeCallbacksAndMessages(null); // remove all messages
        super.onDestroy();
    }

    /**
     * Closes the loading dialog opened by code_apply when the request fails.
     */
    @Override
    protected void onErrorResponse(ErrorResponse error) {
        LoadingDialog.hideLoading();
        super.onErrorResponse(error);
    }

    /**
     * Marks the player unprepared, shows the error state and stops playback.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogInfra.Log.i(TAG, "fail() what = " + what + " ; extra = " + extra);
        videoPrepared = false;
        setUiType(UiType.play_error);
        releasePlayer();
        // Returning true tells MediaPlayer the error is handled, so the completion listener is not
        // called afterwards.
        return true;
    }

    /**
     * Completion also clears released, so a later start from the finished state goes through the
     * prepared path.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogInfra.Log.i(TAG, "onCompletion()");
        setUiType(UiType.play_finish);
        videoPrepared = false;
        released = false;
    }

    /**
     * First preparation: stores the duration in the label and seek bar, enables seeking only when
     * the stream allows it, sizes the view and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogInfra.Log.i(TAG, "onPrepared() finished = " + playFinished);
        try {
            // Replay after completion: seeks to the stored position, or to the duration when that
            // is 0 or less, starts, and skips the first-time setup.
            if (this.playFinished) {
                int position = this.lastPlayPosition;
                if (position <= 0) {
                    position = video.getDuration();
                }
                video.seekTo(position);
                // 重播
                video.start();
                playFinished = false;
                return;
            }

            videoPrepared = true;
            released = false;

            adjustVideoSize();
            setUiType(UiType.playing);

            int videoDuration = video.getDuration();

            duration.setText(formatTime(videoDuration));

            seekBar.setMax(video.getDuration());
            final boolean seekable = video.canSeekForward() || video.canSeekBackward();
            seekBar.setEnabled(seekable);

            // play
            video.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffering start hides the play button behind the spinner. Buffering end or the first
     * rendered frame removes the spinner. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogInfra.Log.i(TAG, "onInfo() what = " + what + " ; extra = " + extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            this.showLoading();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.hideLoading();
        }
        return false;
    }

    /**
     * Stops the progress loop by dropping the queued tick.
     */
    private void cancelProgressUpdates() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        messageHandler.removeMessages(101); // stop progress updates
    }

    /**
     * Each tick queues the next one before reading the position, so the loop keeps running during
     * a drag or a failed read until message 102 removes it.
     */
    private void updateProgress() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        messageHandler.sendEmptyMessageDelayed(101, 250); // update progress per 250ms
        int currentPosition = -1;
        try {
            currentPosition = video.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While dragging, the bar and label belong to onProgressUser.
        if (seekBar.isDragging()) {
            return;
        }
        if (currentPosition > 0) {
            lastPlayPosition = currentPosition;
            playedDuration.setText(formatTime(currentPosition));
            seekBar.setProgress(currentPosition);
            detectStall(currentPosition);
        }
    }

    /**
     * Moves out of the preparing state when the video is clearly advancing even though no
     * buffering-end or render event arrived. Every tick outside preparing, or with a light
     * background or a stopped player, resets both counters in finally.
     */
    private void detectStall(int currentPosition) {
        boolean reset = true;

        try {
            if (!UiType.preparing.equals(uiType)) {
                return;
            }

            preparingCount++;

            if (bgDark && video.isPlaying()) {
                reset = false;

                LogInfra.Log.w(TAG, "lastPlayingPos = " + lastPlayingPosition + " ; currentPosition = " + currentPosition);

                // stallCount goes up when the position has moved since the last tick. For example,
                // ticks at 200, 450 and 700 ms after a stored 0 bring both counts to 3.
                if (lastPlayingPosition != currentPosition) {
                    stallCount++;
                }

                lastPlayingPosition = currentPosition;
            }

            // After three moving ticks in a row, the loading view is cleared and the playing state
            // begins.
            if (preparingCount >= 3 && stallCount >= 3) { //这里只要是3次马上显示
                preparingCount = 0;
                stallCount = 0;

                loading.setVisibility(View.GONE);
                setBackgroundDark(false);
                setUiType(UiType.playing);
            } else if (preparingCount > 12) {
                reset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reset) {
                stallCount = 0;
                preparingCount = 0;
            }
        }
    }

    /**
     * Turns milliseconds into mm:ss, with negatives clamped to 00:00. Minutes are not wrapped into
     * hours: 125400 gives 02:05 and 3725000 gives 62:05.
     */
    private String formatTime(int timeMillis) {
        if (timeMillis < 0) {
            timeMillis = 0;
        }

        int timeSeconds = timeMillis / 1000;
        int minute = timeSeconds / 60;
        int seconds = timeSeconds - minute * 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(seconds);
    }

    /**
     * Adds a leading zero below 10, so 5 becomes "05" and 12 stays "12".
     */
    private String padTwoDigits(int number) {
        if (number < 10)
            return "0" + number;
        return String.valueOf(number);
    }

}
