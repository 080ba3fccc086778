/*
 * Runs a full-screen vertical video pager: each page shows one video from the shared videos list,
 * and the snapped page is played through the ListPlayer singleton. There are two entry modes. Type
 * 102 copies an already cached list for a play type. Type 101 asks ClubM for videos on both sides
 * of a starting id. Results come back through @Subscribe handlers, which rebuild the list and tell
 * the adapter what was inserted. Page selection updates the current video fields and posts a
 * delayed message 103 that loads more pages and pre-caches the neighbours. Pull views at the first
 * and last item trigger explicit loads. release() tears down the player and the cached scroll list
 * once, from finish() or onDestroy().
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.club.VideoGuideConfig;
import com.lanronia.base2home.community.post.ReportDialog;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnDetailListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.CommentDialog;
import com.lanronia.base2light.ac.club.EventDeleteVideo;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventGoods;
import com.lanronia.base2light.ac.club.EventScrollVideo;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Goods;
import com.lanronia.base2light.ac.club.GoodsDialog;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.R;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.share.ShareDialogV1;
import com.lanronia.share.api.ShareContentV1;
import com.lanronia.ui.component.VideoLayoutManager;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.kk.taurus.playerbase.entity.DataSource;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implemented listeners connect the page changes, the player callbacks, the adapter item
 * buttons and the two pull gestures back into this activity.
 */
public class TestingClubDetailAc extends AbsDialogWebAc implements VideoLayoutManager.OnViewPagerListener,
        OnDetailListener, TestingClubDetailAdapter.OnClickListener, PullUpView.PullUpListener, PullDownView.PullDownListener {
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.error_container)
    PercentRelativeLayout error;
    @BindView(R.id.loading_container)
    PercentRelativeLayout loading;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.pull_down)
    PullDownView pullDownView;
    @BindView(R.id.pull_up)
    PullUpView pullUpView;
    private VideoLayoutManager layoutManager;
    /**
     * Captured in onPause and read in onResume to decide between resuming the paused player and
     * starting the current video again.
     */
    private boolean wasPlaying;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume restarts playback only after
     * a real pause and not on the first resume after onCreate.
     */
    private boolean paused;

    /**
     * 当前总集合
     */
    private final List<Video> videos = new ArrayList<>();
    private TestingClubDetailAdapter adapter;
    /**
     * 详情入口：101 连滑；102 列表跳转
     */
    private int detailType = -1;
    /**
     * Makes the play count be recorded at most once per selected page; onPageSelected resets it
     * and onVideoPrepare sets it.
     */
    private boolean prepareReported;
    /**
     * 当前展示视频id
     */
    private int videoId;
    /**
     * 当前展示视频热度值
     */
    private int videoHot;
    /**
     * 当前展示视频收藏数
     */
    private int videoCollectTimes;
    /**
     * 播放类型
     */
    private String playType;
    /**
     * Comes from the list entry; when set, the first selected page resumes the player instead of
     * giving it a new source, and it is then cleared.
     */
    private boolean goPlay;
    /**
     * 询问商品列表的都有哪些videoId
     */
    private final HashSet<Integer> pendingGoodsVideoIds = new HashSet<>();
    /**
     * 是否需要返回主界面
     */
    private boolean needToMain = true;
    /**
     * Set once an end of the list is known to be reached; loadAdjacent stops requesting in that
     * direction.
     */
    private boolean noPrevious;
    private boolean noNext;
    /**
     * In-flight guards for each direction, so a second request is not sent while one is pending;
     * they are cleared by the matching scroll event or by a failure.
     */
    private boolean loadingNext;
    private boolean loadingPrevious;

    /**
     * Runs on the main looper, so loadAdjacent always touches the list and adapter on the UI
     * thread; message 103 is the debounced preload posted by scheduleCacheLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 103) {
                loadAdjacent();
            }
        }
    };

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_testing_club_detail;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 means the extra was never put, so the activity was not started through startFromList
        // or buildScrollBundle and finishes at once.
        int logicType = intent.getIntExtra("intent_key_detail_logic_type", -1);
        videoId = intent.getIntExtra("intent_key_video_id", -1);
        videoHot = intent.getIntExtra("intent_key_video_hot", 0);
        videoCollectTimes = intent.getIntExtra("intent_key_video_collectTimes", 0);
        playType = intent.getStringExtra("intent_key_play_type");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onCreate() detailType = " + logicType);
        }
        if (logicType == -1) {
            finish();
            return;
        }
        // The refreshing flag is set here and again in onResume, and it is cleared only in
        // release().
        ClubM.instance.refreshing = true;
        // The top offset is 61/750 of the screen width; for example, a width of 1080 gives 65880 /
        // 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() *61 /750);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        detailType = logicType;
        // The layout manager snaps one item per page and reports each snap to onPageSelected
        // through the page listener.
        layoutManager = new VideoLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setPageListener(this);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new TestingClubDetailAdapter(rvDetail);
        // The adapter holds the same list object as videos, so every clear, addAll or remove here
        // changes its data directly and must be followed by a notify call.
        adapter.setItems(videos);
        adapter.setClickListener(this);
        rvDetail.setAdapter(adapter);
        // Makes the player report prepare and seek back to onVideoPrepare and onVideoSeek.
        ListPlayer.getInstance().setDetailListener(this);
        pullUpView.setListener(this);
        pullDownView.setListener(this);
        pullDownView.setSucHint(ResUtil.getString(R.string.app_video_at_first));
        // Mode 101 starts empty behind a loading screen and requests both directions around
        // videoId; mode 102 fills the list synchronously from ClubM.
        if(detailType == 101){
            restoreFromScroll(intent);
        }else if(detailType == 102){
            restoreFromList(intent);
        }
        // The scroll guide is shown only until the config records it as shown; its image side is
        // 210/375 of the screen width, for example 1080 * 210 / 375 = 604 px.
        if(!VideoGuideConfig.read().isShowed()){
            int width = AppUtil.getScreenWidth() * 210 / 375;
            PicsHintDialog.showWithImage(this,R.mipmap.new_testingclub_pics_guide,width,width,ResUtil.getString(R.string.app_video_scroll_hint));
            VideoGuideConfig.read().updateShow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both pull views receive every event before the list does, so each can follow a gesture
        // even when the other ends up consuming it.
        int pullDownRet = pullDownView.handleTouch(canPullDown(),ev);
        int pullUpRet = pullUpView.handleTouchEvent(canPullUp(),ev);
        // 2: the touch was consumed by a pull view
        if (2 == pullDownRet || 2 == pullUpRet) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // release() is guarded by the released flag, so the second call from onDestroy after
        // finish() does nothing.
        release();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the optional jump to the main tab runs before finish() and there
        // is no second finish.
        returnToMainTab();
        finish();
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onClickComment(boolean fromDetailInsert, Video video, int position) {
        // The comment dialog uses the screen width and the content view height rather than the
        // full screen height.
        Point size = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        int topHeight = getContentViewHeight();
        size.y = topHeight;
        CommentDialog.newInstance(this, video.videoId, video.reply, fromDetailInsert, size, new CommentDialog.CommentListener() {
            @Override
            public void onCommentsChange(int total) {
                // The callbacks change the Video object in place, which is the same instance held
                // in the list, and then redraw only the snapped item.
                video.commentTimes = total;
                adapter.refreshSnapItem();
            }

            @Override
            public void onRead(int total) {
                video.toReply(false);
                video.commentTimes = total;
                adapter.refreshSnapItem();
            }
        }).show();
    }

    @OnClick(R.id.iv_delete)
    public void onClickDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // currentVideo() is null when videoId is no longer in the list, and in that case no
        // confirmation is shown.
        Video video = currentVideo();
        if (video != null) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.video_introduce_delete_video),
                    ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                    () -> deleteVideo(video));
        }
    }

    @Override
    public void onClickDiyApply(Video video, int position) {
        ClubM.instance.applyDiyEffect(this, video);
    }

    @Override
    public void onClickDiySave(Video video, int position) {
        ClubM.instance.saveToMyDiy(this, video);
    }

    @OnClick(R.id.iv_report)
    public void onClickReport() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The report uses the videoId field, which onPageSelected keeps in step with the visible
        // page once its holder exists.
        ReportDialog.create(this, videoId, 2).show();
    }

    @OnClick(R.id.retry_container)
    public void onClickRetry() {
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        // Retry switches to the loading screen and requests both directions around the last known
        // video, as the first scroll-mode load does.
        showState(1);
        requestVideos(2);
    }

    @Override
    public void onClickShare(Video video, int position) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_share", "times");
        String shareUrl = Constant.getDiyVideoShareUrl(video.videoId);
        ShareContentV1 shareContent = new ShareContentV1(video.des, video.des, shareUrl, video.coverUrl);
        ShareDialogV1.createDialog(this, shareContent, (type) -> {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", type.getRecordRes());
            ClubM.instance.recordVideoShareTimes(video.videoId);
        }).show();
    }

    @Override
    public void onClickShop(Video video, int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickShop() videoId = " + video.videoId);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_click", "" + video.videoId);
        // When no goods are cached yet, the id is remembered and a blocking loading dialog is
        // shown; onEventGoods opens the goods dialog when the reply for that id arrives.
        List<Goods> goods = ClubM.instance.getGoodsByVideo(video.videoId);
        if (goods == null || goods.isEmpty()) {
            showLoading();
            pendingGoodsVideoIds.add(video.videoId);
        } else {
            // Dropping the id stops a later goods event from opening a second dialog on top of the
            // one shown here.
            pendingGoodsVideoIds.remove(video.videoId);
            GoodsDialog.create(this, video.videoId, goods).show();
        }
        // The request is sent in both branches, so cached goods are refreshed even after they have
        // been shown.
        ClubM.instance.requestRelatedGoods(video.videoId);
    }

    @Override
    public void onClickSource(Video video, int position) {
        if (video == null || TextUtils.isEmpty(video.source)) {
            return;
        }
        // The browser jump result is only logged; nothing is shown when it fails.
        boolean jumpResult = BrowserUtil.jumpToBrowser(this, video.source);
        LogInfra.Log.i(TAG, "jumpToBrowser = "+jumpResult);
    }

    @Override
    public void onClickThumb(Video video, int position) {
        // Sends the opposite of the current like state, so one tap toggles the like; the count is
        // redrawn later by onEventVideoLike.
        ClubM.instance.likeVideo(false, video.videoId, !video.isVideoLiked());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeleteVideo(EventDeleteVideo event) {
        int vId = event.videoId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDeleteVideo() videoId = " + vId + " ; result = " + result);
        }
        // The loading dialog from deleteVideo is closed whether the delete succeeded or not.
        dismissLoading();
        if (result) {
            int index = indexOfVideo(vId);
            if (index == -1) {
                return;
            }
            // Deleting the only remaining video closes the page instead of leaving an empty pager.
            if (videos.size() <= 1) {
                finish();
            } else {
                videos.remove(index);
                adapter.notifyDataSetChanged();
                if (videos.size() == 0) {
                    finish();
                    return;
                }
                // Selects the item that moved into the removed slot, or the new last item if the
                // removed one was last; for example, with 3 videos and index 2 deleted, size
                // becomes 2 and page 1 is selected. The deleted id differs from every remaining
                // one, so onPageSelected does not skip.
                int page = index >= videos.size() ? videos.size() - 1 : index;
                onPageSelected(false, page);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave event) {
        adapter.refreshSnapItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoods(EventGoods event) {
        int vId = event.goodsId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGoods() videoId = " + vId + " ; result = " + result);
        }
        // Only a request started by onClickShop opens a dialog and closes the loading dialog; the
        // id is removed in every case.
        if (pendingGoodsVideoIds.contains(vId)) {
            if (result) {
                List<Goods> goods = ClubM.instance.getGoodsByVideo(vId);
                if (goods != null && !goods.isEmpty()) {
                    GoodsDialog.create(this, vId, goods).show();
                }
            }
            dismissLoading();
        }
        pendingGoodsVideoIds.remove(vId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScrollVideo(EventScrollVideo event) {
        // A scroll reply can arrive after release() or during finishing; it is ignored so the
        // torn-down player is not touched again.
        if(released || isFinishing()) return;
        LogInfra.Log.e(TAG,"onEventScrollVideo:"+event.toString());
        List<Video> items = null;
        if (event.result) {
            // The old position and size are saved before the list is rebuilt, so the number of
            // items added before and after the current video can be worked out.
            int curPos = indexOfVideo(videoId);
            int total = videos.size();
            videos.clear();
            if (102 == detailType) {
                items = ClubM.instance.getVideosByType(playType);
            } else if (101 == detailType) {
                items = ClubM.instance.getScrollVideos();
            }
            // A null list for the current mode ends the page; an empty one shows the error state.
            if(items == null){
                finish();
                return;
            }
            videos.addAll(items);
            if(videos.isEmpty()){
                onLoadFailed();
                return;
            }
            int newCurPos = indexOfVideo(videoId);
            int newTotal = videos.size();
            // Example: with 10 old items and the current one at 4, a new list of 16 with it at 7
            // gives scrollOffset 3 inserted at the front and scrollTotal (16 - 10) - 3 = 3
            // inserted at the end, that is ranges (0,3) and (13,3).
            int scrollOffset = (newCurPos - curPos);
            int scrollTotal = ((newTotal - total) - scrollOffset);
            int type = event.scrollType;
            // 1: previous page; 0: next page; 2: both
            if(type == 1 || type==2){
                if(type == 1) loadingPrevious = false;
                // The start counts as reached when the server position is 0 or the play type is
                // "2"; the end uses event.total in the same way below.
                noPrevious = event.position==0||"2".equals(playType);
            }
            if(type == 0 || type==2){
                if(type == 0) loadingNext = false;
                noNext = event.total==0||"2".equals(playType);
            }
            // The current video was absent before but is present now, as on the first load of
            // scroll mode, so the whole list is redrawn and the pager jumps to it.
            if(curPos == -1 && newCurPos != -1){
                adapter.notifyDataSetChanged();
                rvDetail.scrollToPosition(newCurPos);
            }else if (newCurPos == -1) {
                LogInfra.Log.e(TAG,"curPos==-1");
                adapter.notifyDataSetChanged();
                rvDetail.scrollToPosition(0);
                onPageSelected(false,0);
            } else {
                // Only the normal case uses range inserts, so the item under the player keeps its
                // view and playback is not disturbed.
                if (scrollOffset > 0) {
                    adapter.notifyItemRangeInserted(0, scrollOffset);
                }
                if (scrollTotal > 0) {
                    adapter.notifyItemRangeInserted(videos.size() - scrollTotal, scrollTotal);
                }
            }
            // Any pull gesture in progress is ended; the pull-up view also tells the user when no
            // more data exists.
            if(pullUpView.isLoadingState()){
                pullUpView.postReset();
                if(event.noMoreData){
                    toast(R.string.app_video_at_last);
                }
            }
            if(pullDownView.isRefreshing()){
                if(event.noMoreData){
                    pullDownView.finishRefresh(true);
                }else{
                    pullDownView.scheduleReset();
                }
            }
            showState(2);
        } else {
            // A failure with nothing loaded shows the error screen; otherwise the content stays,
            // both in-flight flags are cleared and any active pull view is reset with a network
            // toast.
            if (videos == null || videos.isEmpty()) {
                onLoadFailed();
            } else {
                loadingPrevious = false;
                loadingNext = false;
                if (pullDownView.isRefreshing()) {
                    pullDownView.scheduleReset();
                    toast(R.string.network_anomaly);
                }
                if(pullUpView.isLoadingState()){
                    pullUpView.postReset();
                    toast(R.string.network_anomaly);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike event) {
        adapter.refreshSnapItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes event) {
        adapter.refreshSnapItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes event) {
        adapter.refreshSnapItem();
    }

    @Override
    public void onPageSelected(boolean initial, int position) {
        if(released || isFinishing()) return;
        LogInfra.Log.e(TAG,"onPageSelected:"+position);
        // position must be a valid index into videos; callers pass indexes from the pager or clamp
        // them as in onEventDeleteVideo.
        Video video = videos.get(position);
        // Re-selecting the page that already shows the current video does nothing unless initial is set,
        // so playback is not restarted.
        if (!initial && video.videoId == videoId) {
            return;
        }
        // Each real page change allows one new play count and restarts the 500 ms preload timer.
        prepareReported = false;
        scheduleCacheLoad();
        TestingClubDetailAdapter.TestingClubDetailHolder holder = adapter.getSnapViewHolder();
        // The delete button is shown only for the user's own videos and the report button only for
        // other people's.
        ivDelete.setVisibility(video.isVideoOwn() ? View.VISIBLE : View.GONE);
        ivReport.setVisibility(!video.isVideoOwn() ? View.VISIBLE : View.GONE);
        ListPlayer.getInstance().pause();
        // Without a snapped holder the player has no container, so videoId is left unchanged and
        // nothing starts.
        if (holder != null) {
            videoId = video.videoId;
            videoHot = video.hotScore;
            videoCollectTimes = video.getCollectTimes();
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(holder.videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", false);
            // In the go-play case the play count is recorded directly and the player is resumed;
            // the flag is cleared so every later page gets a new source.
            if (!goPlay) {
                // The URL is passed through the cache proxy so that playback can use what preCache
                // has loaded.
                ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
            } else {
                onVideoPrepare();
                ListPlayer.getInstance().resume();
                goPlay = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // When the player reports state 6, pause handling is skipped entirely; onResume makes the
        // same check.
        if(ListPlayer.getInstance().getState() == 6) {
            return;
        }
        // Counts as playing only when a video has been selected, so a later onResume does not
        // resume without one.
        wasPlaying = ListPlayer.getInstance().isPlaying() && videoId != -1;
        // A player in a playback state is paused so it can be resumed; otherwise it is stopped,
        // and onResume plays the video again from its URL.
        if (ListPlayer.getInstance().isInPlaybackState()) {
            LogInfra.Log.e(TAG,"onPause 1");
            ListPlayer.getInstance().pause();
        } else {
            LogInfra.Log.e(TAG,"onPause 2");
            ListPlayer.getInstance().stop();
        }
        // Cancels any pending preload so nothing is fetched while the page is in the background.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ListPlayer.getInstance().getState() == 6) {
            return;
        }
        if (videoId == -1) {
            return;
        }
        ClubM.instance.refreshing = true;
        // ListPlayer is a shared instance, so it is attached to the snapped holder again before
        // playback continues.
        TestingClubDetailAdapter.TestingClubDetailHolder holder = adapter.getSnapViewHolder();
        if (holder != null) {
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(holder.videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", false);
        }
        if (paused) {
            if (ListPlayer.getInstance().isInPlaybackState() && wasPlaying) {
                LogInfra.Log.e(TAG,"onResume");
                ListPlayer.getInstance().resume();
            }else {
                // If the current video has dropped out of the list, nothing is played.
                if(indexOfVideo(videoId) == -1){
                    return;
                }
                Video video = videos.get(indexOfVideo(videoId));
                ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
            }
        }
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ListPlayer.getInstance().bindActivity(this);
    }

    @Override
    public void onVideoPrepare() {
        // Records one play per selected page, and only after a video has been chosen.
        if (!prepareReported && videoId != -1) {
            ClubM.instance.recordVideoPlayTimes(false, videoId);
            prepareReported = true;
        }
    }

    @Override
    public void onVideoSeek(boolean seeking) {
        // While the user seeks, the overlay details are hidden, and they are shown again when
        // seeking ends.
        adapter.hideDetails(seeking);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void pullDownFresh() {
        // A pull-down while an earlier-pages request is pending is ignored, so only one request
        // runs in each direction.
        if(loadingPrevious) return;
        loadingPrevious = true;
        requestVideos(1);
    }

    @Override
    public void pullUpLoad() {
        if(loadingNext) return;
        loadingNext = true;
        requestVideos(0);
    }

    private boolean canPullDown() {
        // Hot play types never page, so both pull gestures are disabled for them.
        if(ClubM.instance.isHotType(playType)) return false;
        VideoLayoutManager lm = (VideoLayoutManager) rvDetail.getLayoutManager();
        if(lm == null) return false;
        int firstPosition = lm.getCurrentPosition();
        // Pull-down is allowed only on the first item scrolled fully to the top, while no pull-up
        // load is running and the player is not seeking.
        return firstPosition==0&&!pullUpView.isLoadingState()&&isAtTop()&&!ListPlayer.getInstance().isSeeking();
    }

    private boolean canPullUp(){
        if(ClubM.instance.isHotType(playType)) return false;
        VideoLayoutManager lm = (VideoLayoutManager) rvDetail.getLayoutManager();
        if(lm == null) return false;
        int lastPosition = lm.getCurrentPosition();
        // At the bottom when the visible extent plus the scroll offset reaches the total range,
        // which means the last page is fully shown.
        boolean isBottom = rvDetail.computeVerticalScrollExtent() + rvDetail.computeVerticalScrollOffset()
                >= rvDetail.computeVerticalScrollRange();
        return lastPosition==adapter.getItemCount()-1&&!pullDownView.isRefreshing()&&isBottom&&!ListPlayer.getInstance().isSeeking();
    }

    /**
     * Resets both end flags and both in-flight flags, so a retry can load in either direction
     * again.
     */
    private void onLoadFailed() {
        noPrevious = false;
        noNext = false;
        loadingPrevious = false;
        loadingNext = false;
        LogInfra.Log.e(TAG, "beFail");
        showState(3);
        ListPlayer.getInstance().stop();
        if(pullUpView.isLoadingState()){
            pullUpView.onLoadFinished(false,false);
        }
        if(pullDownView.isRefreshing()){
            pullDownView.finishRefresh(false);
        }
    }

    /**
     * Debounce: each call cancels the running cache threads and any pending 103, then posts a new
     * one, so fast flipping triggers only one load 500 ms after the last page.
     */
    private void scheduleCacheLoad() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 500);
    }

    private void returnToMainTab() {
        // Only scroll-mode entries return to the main tab, and only when the caller asked for it.
        if (101 != detailType || !needToMain) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "destroy() changeTab");
        }
        // The play type is stored on ClubM before the jump, so the main tab can open on the same
        // category.
        ClubM.instance.clubType = playType;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_main_tab_by_push", "comm_evaluation");
        bundle.putInt("intent_ac_key_main_tab_from", 2);
        PushUtil.jumpToPage(MainTabActivity.class, bundle, true);
    }

    private boolean released = false;

    /**
     * Runs at most once: it hides the dialogs, destroys the shared player, clears the cached
     * scroll videos and detaches the page listener, so later snaps do not reach this activity.
     */
    private void release() {
        if(released) return;
        ClubM.instance.refreshing = false;
        released = true;
        GoodsDialog.hideAll();
        CommentDialog.postHideEventForClass();
        ListPlayer.getInstance().pause();
        ListPlayer.getInstance().destroy();
        ClubM.instance.clearScrollVideos();
        handler.removeCallbacksAndMessages(null);
        if(layoutManager != null){
            layoutManager.setPageListener(null);
        }
    }

    /**
     * Linear search that returns the first index with a matching id, or -1 when the list is empty
     * or has no match.
     */
    private int indexOfVideo(int videoId) {
        if (videos != null && !videos.isEmpty()) {
            for (int x = 0; x < videos.size(); x++) {
                if (videos.get(x).videoId == videoId) {
                    return x;
                }
            }
        }
        return -1;
    }

    private Video currentVideo() {
        int vSize = videos.size();
        int index = indexOfVideo(videoId);
        if (index < 0 || index >= vSize) {
            return null;
        }
        return videos.get(index);
    }

    private void dismissLoading() {
        // The key matches the one set in showLoading, so only this page's loading dialog is
        // hidden.
        LoadingDialog.hideByKey("TestingClubDetailAc");
    }

    /**
     * Without a play type the page could not find its list, so nothing is started.
     */
    public static void startFromList(Context context, int videoId, int hotScore, int collectTimes, String playType, boolean isGoPlay) {
        if(TextUtils.isEmpty(playType)) return;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_detail_logic_type", 102);
        bundle.putInt("intent_key_video_id", videoId);
        bundle.putInt("intent_key_video_hot", hotScore);
        bundle.putInt("intent_key_video_collectTimes", collectTimes);
        bundle.putString("intent_key_play_type", playType);
        bundle.putBoolean("intent_key_go_play", isGoPlay);
        JumpUtil.jumpWithBundle(context, TestingClubDetailAc.class, bundle);
    }

    /**
     * 跳转 视频详情页--连续滑动
     */
    public static void startFromScroll(Context context, int videoId, int hotScore, int collectTimes, String playType, boolean needToMain) {
        if(TextUtils.isEmpty(playType)) return;
        if(videoId == -1) return;
        JumpUtil.jumpWithBundle(context, TestingClubDetailAc.class, buildScrollBundle(videoId, hotScore, collectTimes, playType, needToMain));
    }

    /**
     * Public so callers can start the activity with their own flags; the bundle has no go_play
     * key, so scroll mode always gives the player a new source.
     */
    public static Bundle buildScrollBundle(int videoId, int hotScore, int collectTimes, String playType, boolean needToMain) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_detail_logic_type", 101);
        bundle.putString("intent_key_play_type", playType);
        bundle.putInt("intent_key_video_id", videoId);
        bundle.putInt("intent_key_video_collectTimes", collectTimes);
        bundle.putBoolean("intent_key_need_to_main", needToMain);
        bundle.putInt("intent_key_video_hot", hotScore);
        return bundle;
    }

    private void deleteVideo(Video video) {
        showLoading();
        ClubM.instance.deleteVideo(video.videoId);
    }

    /**
     * One paging request at most per call, and next comes first; for example, with 10 videos and
     * the current one at index 7, 10 - 7 = 3 ≤ 3 requests items after the last one. At index 2 the
     * request is for items before the first one.
     */
    private void loadAdjacent() {
        int videoIndex = indexOfVideo(videoId);
        List<String> urls = new ArrayList<>();
        if (videos.size() - videoIndex <= 3 && !noNext && !loadingNext) {
            loadingNext = true;
            int id = videos.get(videos.size() - 1).videoId;
            int hotScore = videos.get(videos.size() - 1).hotScore;
            int collectTimes = videos.get(videos.size() - 1).getCollectTimes();
            ClubM.instance.scrollVideos(playType,id,hotScore,collectTimes,0,detailType);
        } else if (videoIndex <= 3 && !noPrevious && !loadingPrevious) {
            loadingPrevious = true;
            int id = videos.get(0).videoId;
            int hotScore = videos.get(0).hotScore;
            int collectTimes = videos.get(0).getCollectTimes();
            ClubM.instance.scrollVideos(playType,id,hotScore,collectTimes,1,detailType);
        }
        // The direct neighbours of the current video are pre-cached, so the next swipe in either
        // direction can start quickly.
        int prevIndex = videoIndex - 1;
        if (prevIndex >= 0) {
            urls.add(videos.get(prevIndex).videoUrl);
        }
        int nextIndex = videoIndex + 1;
        if (nextIndex < videos.size()) {
            urls.add(videos.get(nextIndex).videoUrl);
        }
        if (!urls.isEmpty()) {
            VideoCacheM.getInstance().preCache(urls);
        }
    }

    /**
     * scrollType 0 loads later items, 1 earlier items and 2 both, always around the current
     * video's id, hot score and collect count.
     */
    private void requestVideos(int scrollType){
        ClubM.instance.scrollVideos(playType,videoId,videoHot,videoCollectTimes,scrollType,detailType);
    }

    private void restoreFromScroll(Intent intent) {
        // A missing need_to_main extra defaults to true, so back press returns to the main tab.
        needToMain = intent.getBooleanExtra("intent_key_need_to_main", true);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "logic4ScrollRange() videoId = " + videoId + " ; type = " + playType);
        }
        if (videoId == -1) {
            finish();
            return;
        }
        showState(1);
        requestVideos(2);
    }

    private void restoreFromList(Intent intent) {
        goPlay = intent.getBooleanExtra("intent_key_go_play", false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "logic4ListSkip() videoId = " + videoId + " ; type = " + playType);
        }
        List<Video> prevVideos = ClubM.instance.getVideosByType(playType);
        if (prevVideos == null || prevVideos.isEmpty() || videoId == -1) {
            finish();
            return;
        }
        // For hot play types both ends are marked reached at once, so list mode never pages for
        // them.
        noPrevious = ClubM.instance.isHotType(playType);
        noNext = ClubM.instance.isHotType(playType);
        videos.addAll(prevVideos);
        int playPos = indexOfVideo(videoId);
        if (playPos == -1) {
            LogInfra.Log.e(TAG, "playPos=-1");
        }
        rvDetail.scrollToPosition(playPos);
        showState(2);
    }

    private void showLoading() {
        // Tagged with the same key that dismissLoading uses; it is shown while a delete or a goods
        // request is pending.
        LoadingDialog.createWithStyleAndDelay(this,R.style.DialogDim,60000)
                .setEventKey("TestingClubDetailAc")
                .show();
    }

    /**
     * 1: loading; 2: content; 3: error
     */
    private void showState(int state){
        // State 1 is loading, 2 content and 3 error; state 2 leaves the delete and report buttons
        // as onPageSelected last set them.
        if(state == 1){
            loading.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        }else if(state == 2){
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.VISIBLE);
        }else if(state == 3){
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        }
    }

    // swallows clicks on the loading views
    @OnClick({R.id.loading_container, R.id.tv_pg_tip})
    public void onClickLoadingContainer() {

    }

    /**
     * Content that fits without scrolling, where range equals extent, always counts as being at
     * the top.
     */
    public boolean isAtTop() {
        int extent = rvDetail.computeVerticalScrollExtent();
        int range = rvDetail.computeVerticalScrollRange();
        int offset = (range - extent);
        if(offset == 0) return true;
        return rvDetail.computeVerticalScrollOffset() == 0;
    }
}
