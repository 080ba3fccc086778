/*
 * Plays a vertically paged, full-screen list of videos taken from one of ClubM's feeds (1
 * homepage, 2 following, 3 search), with comments, sharing, goods, liking, deleting and reporting
 * for each video. onCreate reads the intent, copies the feed into videoList and binds it to the
 * adapter. VideoLayoutManager then calls onPageSelected, which sets currentVideoId, moves the
 * shared ListPlayer into the snapped item and starts playback. A debounced preload either
 * pre-caches neighbouring videos or asks ClubM for the next page. Each new page arrives as an
 * EventBus event and is routed through onVideoListUpdated. currentVideoId is the key that keeps
 * the visible page in place across list replacements, and releasePlayer runs once on either finish
 * or onDestroy.
 */
package com.lanronia.base2light.homepage;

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
import androidx.recyclerview.widget.OrientationHelper;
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
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.CommentDialog;
import com.lanronia.base2light.ac.club.EventDeleteVideo;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventFollowingVideo;
import com.lanronia.base2light.ac.club.EventGoods;
import com.lanronia.base2light.ac.club.EventHomePager;
import com.lanronia.base2light.ac.club.EventSearchVideo;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Goods;
import com.lanronia.base2light.ac.club.GoodsDialog;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.homepage.net.RequestHomepageVideo;
import com.lanronia.share.ShareBeanV1;
import com.lanronia.share.ShareDialogV1;
import com.lanronia.share.api.ShareContentV1;
import com.lanronia.ui.component.VideoLayoutManager;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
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
 * 个人页面播放详情
 */
public class HomepageVideoDetailAc extends AbsDialogWebAc implements VideoLayoutManager.OnViewPagerListener, OnDetailListener, HomepageVideoDetailAdapter.OnClickListener, PullUpView.PullUpListener {

    /**
     * Shown only in view state 3. The same view id is returned by getContentId as the content
     * container.
     */
    @BindView(R2.id.ac_container)
    PercentRelativeLayout loading;
    @BindView(R2.id.rv_detail)
    RecyclerView rvDetail;// 视频详情列表
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;// 删除
    @BindView(R2.id.iv_report)
    ImageView ivReport;// 举报
    @BindView(R2.id.error)
    PercentRelativeLayout error; // 网络异常布局
    @BindView(R2.id.pull_up_view)
    PullUpView pullUpView;

    /**
     * This same instance is handed to the adapter in onCreate, so every change here needs a
     * matching adapter notify call.
     */
    private final List<Video> videoList = new ArrayList<>();// 视频数据
    /**
     * Holds the ids of videos whose goods were not cached when clicked; onEventGoods opens the
     * dialog and closes the loading dialog only for ids in this set.
     */
    private final HashSet<Integer> pendingGoodsIds = new HashSet<>(); // 等待返回关联商品数据的视频集合

    private HomepageVideoDetailAdapter adapter; // 视频适配器
    private VideoLayoutManager layoutManager; // 视频滑动布局管理器

    /**
     * Reset on each new page selection, so the play count is recorded at most once per selected
     * video.
     */
    private boolean isPrepared; // 当前播放的视频是否已经准备好，以进行计数
    private boolean isLastPage; // 最后一页已经没有更多数据
    /**
     * Set true before each page request and cleared when a list update or error arrives, so only
     * one request is in flight at a time.
     */
    private boolean isLoading; // 是否正在加载中

    /**
     * The video is tracked by id rather than by position because the list is replaced whenever a
     * page arrives; the value is -1 when the intent carried no id.
     */
    private int currentVideoId; // 当前播放视频ID
    /**
     * Any value other than 1, 2 or 3 loads nothing, and loadFromIntent then finishes.
     */
    private int videoType; // 列表数据类型，为首页、关注或搜索

    /**
     * Read from the intent and used by the first onPageSelected only, which sets it back to false.
     */
    private boolean autoPlay; // 是否自动播放，默认不自动

    /**
     * Captured in onPause and read in onResume to choose between resuming the player and starting
     * the current video again.
     */
    private boolean wasPlayingOnPause;
    private boolean needResume;

    /**
     * Runs on the main thread; message 103 triggers preloadAdjacent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 103) {
                preloadAdjacent();
            }
        }
    };

    /**
     * Set by releasePlayer; event handlers and onPageSelected check it so nothing touches views or
     * the player after teardown.
     */
    private boolean isDestroyed = false; // 页面是否销毁

    /**
     * Clears both paging flags so that a retry or preload can request again, switches to the error
     * layout, stops playback and closes the pull-up spinner if it is running.
     */
    private void showErrorState() {
        isLoading = false;
        isLastPage = false;
        LogInfra.Log.e(TAG, "beFail");

        setViewState(1);

        ListPlayer.getInstance().stop();

        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(false, false);
        }
    }

    /**
     * True only when the current page is the adapter's last item, the list is scrolled to the
     * bottom (extent + offset >= range) and the player is not seeking; only then may the pull-up
     * view take the gesture.
     */
    private boolean isLastVideoVisible() {
        VideoLayoutManager layoutManager = (VideoLayoutManager) rvDetail.getLayoutManager();
        if (layoutManager == null) return false;
        boolean isRvBottom = rvDetail.computeVerticalScrollExtent() + rvDetail.computeVerticalScrollOffset() >= rvDetail.computeVerticalScrollRange();
        return layoutManager.getCurrentPosition() == (adapter.getItemCount() - 1) && isRvBottom && !ListPlayer.getInstance().isSeeking();
    }

    /**
     * Removing any pending 103 before posting a new one debounces fast swipes: only the page still
     * selected 500 ms later triggers a preload.
     */
    private void scheduleCachePreload() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 500);
    }

    /**
     * Both finish and onDestroy call this, so the isDestroyed guard makes it run once.
     */
    private void releasePlayer() {
        if (isDestroyed) return;
        ClubM.instance.refreshing = false;
        isDestroyed = true;
        GoodsDialog.hideAll();
        CommentDialog.postHideEvent("HomepageVideoDetailAc");
        ListPlayer.getInstance().stop();
        // The shared player is destroyed only when ActivityMgr finds no other instance of this
        // activity; otherwise it is only stopped, so the other instance keeps its player.
        if (ActivityMgr.getInstance().findActivityExcludingLast(HomepageVideoDetailAc.class) == null) {
            ListPlayer.getInstance().destroy();
            ClubM.instance.refreshing = false;
        }
        // Clearing pending messages and the page listener stops preload and page callbacks from
        // arriving after teardown.
        handler.removeCallbacksAndMessages(null);
        if (layoutManager != null) {
            layoutManager.setPageListener(null);
        }
    }

    /**
     * Linear search by id; returns -1 for an empty list or an id that is not present.
     */
    private int indexOfVideo(int videoId) {
        if (videoList == null || videoList.isEmpty()) return -1;
        for (int i = 0; i < videoList.size(); i++) {
            Video video = videoList.get(i);
            if (video.videoId == videoId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when currentVideoId is no longer in the list, so callers must check.
     */
    private Video getCurrentVideo() {
        int videoContentSize = videoList.size();
        int pos = indexOfVideo(currentVideoId);
        if (pos >= 0 && pos < videoContentSize) {
            return videoList.get(pos);
        }
        return null;
    }

    private void dismissLoading() {
        // The key must match the one set in showLoading, or the dialog stays open.
        LoadingDialog.hideByKey("TestingClubDetailAc");
    }

    /**
     * 启动视频详情页
     */
    public static void launch(Context context, int videoId, boolean goPlay, int videoType) {
        // These extra keys must match the ones read in onCreate and loadFromIntent; goPlay becomes
        // autoPlay.
        Bundle b = new Bundle();
        b.putInt("intent_key_video_id", videoId);
        b.putBoolean("intent_key_go_play", goPlay);
        b.putInt("intent_key_video_type", videoType);
        JumpUtil.jumpWithBundle(context, HomepageVideoDetailAc.class, b);
    }

    // 删除视频
    private void deleteVideo(Video video) {
        // The loading dialog stays up until onEventDeleteVideo reports the result.
        showLoading();
        ClubM.instance.deleteVideo(video.videoId);
    }

    // 解析数据列表
    private void loadFromIntent(Intent intent) {
        // Copies a snapshot of the chosen ClubM feed; later pages replace it in
        // onVideoListUpdated.
        autoPlay = intent.getBooleanExtra("intent_key_go_play", false);
        videoType = intent.getIntExtra("intent_key_video_type", 0);
        List<Video> videoData = new ArrayList<>();
        switch (videoType) {
            case 2: // 关注
                videoData = ClubM.instance.getFollowingVideos2();
                break;
            case 1: // 首页
                videoData = ClubM.instance.getHomepageVideos2();
                break;
            case 3: // 搜索
                videoData = ClubM.instance.getSearchVideos();
                break;
        }
        // With no feed data or no starting id there is nothing to play, so the page closes.
        if (videoData == null || videoData.isEmpty() || currentVideoId == -1) {
            finish();
            return;
        }
        videoList.addAll(videoData);
        int playPos = indexOfVideo(currentVideoId);
        if (playPos == -1) {
            LogInfra.Log.e(TAG, "playPos=-1");
        }
        // Scrolls to the starting video's index; for example, an id at index 4 opens the pager on
        // the fifth item.
        rvDetail.scrollToPosition(playPos);
        setViewState(2);
    }

    /**
     * Has two jobs: it asks for the next page near the end of the list, then pre-caches the videos
     * on either side of the current one.
     */
    private void preloadAdjacent() {
        int playPos = indexOfVideo(currentVideoId);
        List<String> list = new ArrayList<>();
        int remain = videoList.size() - playPos;
        // remain counts the items from the current one to the end; with 10 videos and playPos 7,
        // remain is 3 and a request is sent. isLoading blocks repeats until the result arrives.
        if (remain <= 3 && !isLastPage && !isLoading) {
            isLoading = true;
            // The last loaded video's id is the paging cursor for every feed type.
            int videoId = videoList.get(videoList.size() - 1).videoId;
            switch (videoType) {
                case 2:
                    ClubM.instance.requestFollowingVideos(videoId);
                    break;
                case 1:
                    ClubM.instance.requestHomepageVideos(videoId);
                    break;
                case 3:
                    ClubM.instance.searchAgain(videoId);
                    break;
            }
        }
        // Bounds checks skip the previous video at index 0 and the next video at the end of the
        // list.
        int prev = playPos - 1;
        if (prev >= 0) {
            list.add(videoList.get(prev).videoUrl);
        }
        int next = playPos + 1;
        if (next < videoList.size()) {
            list.add(videoList.get(next).videoUrl);
        }
        if (!list.isEmpty()) {
            VideoCacheM.getInstance().preCache(list);
        }
    }

    private void showLoading() {
        // Uses the same event key that dismissLoading hides.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000).setEventKey("TestingClubDetailAc").show();
    }

    // 设置界面状态：1 异常，2 显示，3 加载中
    private void setViewState(int viewState) {
        // State 2 leaves the delete and report icons alone, because onPageSelected sets them from
        // the current video's ownership.
        if (viewState == 3) {
            loading.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        } else if (viewState == 2) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.VISIBLE);
        } else if (viewState == 1) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When pullUpView returns 2 it has taken the gesture, so the event is consumed here and
        // the list does not scroll.
        int handleResult = pullUpView.handleTouchEvent(isLastVideoVisible(), ev);
        if (2 == handleResult) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Releasing before super.finish stops playback at once instead of waiting for onDestroy.
        releasePlayer();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Schedules a preload, then pauses the shared player before moving its view into the snapped
     * holder's container. Attaching is skipped when no holder is snapped yet.
     */
    void attachPlayer() {
        scheduleCachePreload();
        ListPlayer.getInstance().pause();
        if (adapter != null && adapter.getSnapHolder() != null) {
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(adapter.getSnapHolder().videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", Boolean.FALSE);
        }
    }

    /**
     * Shared by all three feed events. It replaces the list, then keeps the current video on
     * screen by comparing its index before and after the replacement.
     */
    void onVideoListUpdated(EventHomePager event, List<Video> updatedList) {
        LogInfra.Log.e(TAG, "onEventScrollVideo:" + event.toString());
        if (event.isShow) {
            int oldPos = indexOfVideo(currentVideoId);
            int oldSize = videoList.size();
            videoList.clear();
            // A null list from ClubM closes the page; an empty one shows the error layout instead.
            if (updatedList == null) {
                finish();
                return;
            } else {
                videoList.addAll(updatedList);
            }
            if (videoList.isEmpty()) {
                showErrorState();
                return;
            }
            int newPos = indexOfVideo(currentVideoId);
            int newSize = this.videoList.size();
            // For example, old index 2 of 5 and new index 4 of 9 give insertUpSize 2 and
            // insertBottomSize 9 - 5 - 2 = 2. The inserts are then notified at 0..1 and at 7..8.
            int insertUpSize = newPos - oldPos;
            int insertBottomSize = newSize - oldSize - insertUpSize;
            isLoading = false;
            // Once isLastPage is true, preloadAdjacent stops asking for more pages.
            isLastPage = event.tabIndex == 0;
            // If the current video has just appeared, the list is rebound and jumps to it. If it
            // is gone, the list falls back to the first item and selects it by hand. Otherwise
            // only the ranges that were inserted are notified.
            if (oldPos == -1 && newPos != -1) {
                adapter.notifyDataSetChanged();
                rvDetail.scrollToPosition(newPos);
            } else if (newPos == -1) {
                LogInfra.Log.e(TAG, "curPos==-1");
                adapter.notifyDataSetChanged();
                rvDetail.scrollToPosition(0);
                onPageSelected(false, 0);
            } else {
                if (insertUpSize > 0) {
                    adapter.notifyItemRangeInserted(0, insertUpSize);
                }
                if (insertBottomSize > 0) {
                    adapter.notifyItemRangeInserted(videoList.size() - insertBottomSize, insertBottomSize);
                }
            }
            // After a pull-up load the spinner is reset; a refresh event also shows the at-last
            // toast.
            if (pullUpView.isLoadingState()) {
                pullUpView.postReset();
                if (event.isRefresh) {
                    toast(R.string.app_video_at_last);
                }
            }
            setViewState(2);
        } else {
            if (videoList == null || videoList.isEmpty()) {
                showErrorState();
            } else {
                isLoading = false;
                if (pullUpView.isLoadingState()) {
                    pullUpView.postReset();
                    toast(R.string.network_anomaly);
                }
            }
        }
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
    public void onBackPressed() {
        finish();
    }

    @OnClick(R2.id.btn_close)
    public void onClickClose() {
        // Rapid taps are ignored so a double tap does not run finish twice.
        if (ClickUtil.instance.isRapidClick()) return;
        onBackPressed();
    }

    @Override
    public void onClickComment(boolean toComment, Video video, int pos) {
        // The comment dialog is sized to the screen width and the content view height.
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        point.y = getContentViewHeight();
        // Both callbacks write the new count into the video object and then redraw the snapped
        // holder.
        CommentDialog.newInstance(this, video.videoId, video.reply, toComment, point, new CommentDialog.CommentListener() {
            @Override
            public void onCommentsChange(int count) {
                video.commentTimes = count;
                adapter.refreshSnapHolderInfo();
            }

            @Override
            public void onRead(int count) {
                video.toReply(false);
                video.commentTimes = count;
                adapter.refreshSnapHolderInfo();
            }
        }).setEventKey("HomepageVideoDetailAc").show();
    }

    @OnClick(R2.id.iv_delete)
    public void onClickDelete() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The video is captured at tap time, so confirming deletes that video even if the page
        // changes while the dialog is open.
        Video curVideo = getCurrentVideo();
        if (curVideo != null) {
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.video_introduce_delete_video),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.confirm),
                    () -> deleteVideo(curVideo));
        }
    }

    @Override
    public void onClickDiyApply(Video video, int pos) {
        ClubM.instance.applyDiyEffect(this, video);
    }

    @Override
    public void onClickDiySave(Video video, int pos) {
        ClubM.instance.saveToMyDiy(this, video);
    }

    @Override
    public void onClickDiyShare(Video video, int pos) {
        String deeplink = Constant.getDiyVideoShareUrl(video.videoId);
        String title = video.des;
        // The description is used as both title and text; the deeplink is built from the video id.
        ShareContentV1 shareContentV1 = new ShareContentV1(title, title, deeplink, video.coverUrl);
        ShareDialogV1.create(this, shareContentV1, new ShareDialogV1.ShareResultListener() {
            @Override
            public void shareResult(ShareBeanV1 bean) {
                // A completed share records the channel and reports the share to ClubM for this
                // video.
                AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", bean.getRecordRes());
                ClubM.instance.recordVideoShareTimes(video.videoId);
            }
        }).show();
    }

    @Override
    public void onClickHeader(Video video, int pos) {
        // Following and search feeds open the author's homepage; every other type closes this page
        // instead.
        if (videoType == 2 || videoType == 3) {
            Base2homeConfig config = Base2homeConfig.getConfig();
            User user = video.user;
            config.jump2HomePageAc(this, user.identity, user.identityType);
        } else {
            finish();
        }
    }

    @OnClick({R2.id.ac_container, R2.id.error})
    public void onClickLoadingContainer() {
        // Binding click handlers on these layouts only logs; the layouts become clickable and take
        // taps made on them.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickLoadingContainer()");
        }
    }

    @OnClick(R2.id.iv_report)
    public void onClickReport() {
        if (ClickUtil.instance.isRapidClick()) return;
        ReportDialog.create(this, currentVideoId, 2).show();
    }

    @OnClick(R2.id.error_retry)
    public void onClickRetry() {
        // Without a network only a toast is shown. Otherwise the loading state is shown and the
        // first page is requested with cursor -1; the result arrives through the feed events.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        setViewState(3);
        switch (videoType) {
            case 2:
                ClubM.instance.requestFollowingVideos(-1);
                break;
            case 1:
                ClubM.instance.requestHomepageVideos(-1);
                break;
            case 3:
                ClubM.instance.searchAgain(-1);
                break;
        }
    }

    @Override
    public void onClickShop(Video video, int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickShop() videoId = " + video.videoId);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_click", "" + video.videoId);
        // 做一层缓存：记录弹出商品的视频ID；
        List<Goods> list = ClubM.instance.getGoodsByVideo(video.videoId);
        // With no cached goods, the loading dialog is shown and the id is marked pending so
        // onEventGoods opens the dialog later. Cached goods are shown at once. The request is sent
        // in both cases.
        if (list == null || list.isEmpty()) {
            showLoading();
            pendingGoodsIds.add(video.videoId);
        } else {
            pendingGoodsIds.remove(video.videoId);
            GoodsDialog.create(this, video.videoId, list).show();
        }
        ClubM.instance.requestRelatedGoods(video.videoId);
    }

    @Override
    public void onClickSource(Video video, int pos) {
        // Opens the source only when it is non-empty; the result is only logged.
        if (video != null && !TextUtils.isEmpty(video.source)) {
            boolean result = BrowserUtil.jumpToBrowser(this, video.source);
            LogInfra.Log.i(TAG, "jumpToBrowser = " + result);
        }
    }

    @Override
    public void onClickThumb(Video video, int pos) {
        // Asks ClubM for the opposite of the current like state; the view is redrawn by
        // onEventVideoLike.
        ClubM.instance.likeVideo(false, video.videoId, !video.isVideoLiked());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        currentVideoId = intent.getIntExtra("intent_key_video_id", -1);
        // Scaled from a 750-wide design: a 1080 px screen gives 1080 * 61 / 750 = 87 after integer
        // division.
        int topHintIconSize = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, topHintIconSize);
        // Keeps the screen awake during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layoutManager = new VideoLayoutManager(this, OrientationHelper.VERTICAL, false);
        layoutManager.setPageListener(this);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new HomepageVideoDetailAdapter(rvDetail);
        adapter.setItems(videoList);
        adapter.setClickListener(this);
        rvDetail.setAdapter(adapter);

        pullUpView.setListener(this);
        // Runs after the adapter is attached so that the scroll to the starting video takes
        // effect.
        loadFromIntent(intent);
        // The swipe guide is shown once; its image is 210/375 of the screen width, for example 604
        // px on a 1080 px screen.
        if (!VideoGuideConfig.read().isShowed()) {
            final int width = AppUtil.getScreenWidth();
            int w = width * 210 / 375;
            PicsHintDialog.showWithImage(HomepageVideoDetailAc.this, R.mipmap.new_testingclub_pics_guide, w, w, ResUtil.getString(R.string.app_video_scroll_hint));
            VideoGuideConfig.read().updateShow();
        }
    }

    @Override
    protected void onDestroy() {
        // Does nothing if finish has already released the player.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Errors that arrive after teardown, and errors for RequestHomepageVideo, change nothing
        // here.
        if (isDestroyed || isFinishing()) return;
        if (errorResponse.request instanceof RequestHomepageVideo) {
            return;
        }
        if (videoList == null || videoList.isEmpty()) {
            showErrorState();
        } else {
            isLoading = false;
            if (pullUpView.isLoadingState()) {
                pullUpView.postReset();
                toast(R.string.network_anomaly);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeleteVideo(EventDeleteVideo event) {
        int videoId = event.videoId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDeleteVideo() videoId = " + videoId + " ; result = " + result);
        }
        // The loading dialog is closed whether or not the delete worked.
        dismissLoading();
        if (result) {
            int curPos = indexOfVideo(videoId);
            if (curPos == -1) return;
            // Deleting the only video closes the page instead of leaving an empty pager.
            boolean emptyList = videoList.size() <= 1;
            if (emptyList) {
                finish();
            } else {
                videoList.remove(curPos);
                adapter.notifyDataSetChanged();
                if (videoList.size() == 0) {
                    finish();
                } else {
                    // Keeps the same index, or moves to the new last item when the end was
                    // removed: size 5 with index 4 deleted gives newPos 3.
                    int newPos = curPos >= videoList.size() ? videoList.size() - 1 : curPos;
                    onPageSelected(false, newPos);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave event) {
        adapter.refreshSnapHolderInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventFollowing(EventFollowingVideo event) {
        if (isDestroyed || isFinishing()) return;
        // Only the matching feed type reacts; the event is turned into an EventHomePager so
        // onVideoListUpdated can handle it.
        if (videoType != 2) return;
        onVideoListUpdated(new EventHomePager(event.result, event.noMoreData, event.count, event.page), ClubM.instance.getFollowingVideos2());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoods(EventGoods event) {
        // The event's goodsId field carries the video id here.
        int videoId = event.goodsId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGoods() videoId = " + videoId + " ; result = " + result);
        }
        // 确认后再移除缓存
        if (pendingGoodsIds.contains(videoId)) {
            // 如果成功返回，再弹出关联商品
            if (result) {
                List<Goods> list = ClubM.instance.getGoodsByVideo(videoId);
                if (list != null && !list.isEmpty()) {
                    GoodsDialog.create(this, videoId, list).show();
                }
            }
            dismissLoading();
        }
        // The id leaves the pending set whatever the result, so a later click starts the flow
        // again.
        pendingGoodsIds.remove(videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHomePager(EventHomePager event) {
        if (isDestroyed || isFinishing()) return;
        if (videoType != 1) return;
        onVideoListUpdated(event, ClubM.instance.getHomepageVideos2());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSearch(EventSearchVideo event) {
        if (isDestroyed || isFinishing()) return;
        if (videoType != 3) return;
        // Search events carry no count, so 0 is passed.
        onVideoListUpdated(new EventHomePager(event.result, event.noMoreData, 0, event.page), ClubM.instance.getSearchVideos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike event) {
        // Like, share and view events only redraw the snapped holder's counters.
        adapter.refreshSnapHolderInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes event) {
        adapter.refreshSnapHolderInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes event) {
        adapter.refreshSnapHolderInfo();
    }

    @Override
    public void onPageSelected(boolean firstSelect, int position) {
        // Re-selecting the current video is ignored unless it is the first selection.
        if (isDestroyed || isFinishing()) return;
        LogInfra.Log.e(TAG, "onPageSelected:" + position);
        Video video = videoList.get(position);
        if (!firstSelect && video.videoId == currentVideoId) return;
        isPrepared = false;
        // Owners see the delete icon and everyone else sees the report icon.
        ivDelete.setVisibility(video.isVideoOwn() ? View.VISIBLE : View.GONE);
        ivReport.setVisibility(video.isVideoOwn() ? View.GONE : View.VISIBLE);
        currentVideoId = video.videoId;
        attachPlayer();
        // Normally the video plays from the cache proxy URL. When autoPlay is set, the play is
        // counted at once and the player resumes what it already holds.
        if (!autoPlay) {
            ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
        } else {
            onVideoPrepare();
            ListPlayer.getInstance().resume();
            autoPlay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needResume = true;
        // When the player reports state 6 nothing else happens, and onResume returns early on the
        // same state.
        if (ListPlayer.getInstance().getState() == 6) {
            return;
        }
        // The pause is recorded as a playing one only if the player was playing a valid video.
        wasPlayingOnPause = ListPlayer.getInstance().isPlaying() && currentVideoId != -1;
        boolean inPlaybackState = ListPlayer.getInstance().isInPlaybackState();
        // The player is paused when it is in a playback state and stopped otherwise, which decides
        // what onResume can resume.
        if (inPlaybackState) {
            LogInfra.Log.e(TAG, "onPause 1");
            ListPlayer.getInstance().pause();
        } else {
            LogInfra.Log.e(TAG, "onPause 2");
            ListPlayer.getInstance().stop();
        }
        // Drops any pending preload while the page is in the background.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ListPlayer.getInstance().getState() == 6) {
            return;
        }
        if (currentVideoId == -1) return;
        // needResume is true only after onPause, so the first onResume does not start a second
        // play.
        if (needResume) {
            if (ListPlayer.getInstance().isInPlaybackState() && wasPlayingOnPause) {
                LogInfra.Log.e(TAG, "onResume");
                ListPlayer.getInstance().resume();
            } else {
                // When the player cannot simply resume, the current video starts again from its
                // proxy URL, unless it has left the list.
                int pos = indexOfVideo(currentVideoId);
                if (pos == -1) return;
                Video curVideo = videoList.get(indexOfVideo(currentVideoId));
                ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(curVideo.videoUrl)));
            }
        }
        needResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here lets the player's prepare and seek callbacks reach this activity, even when
        // another instance used the player in between.
        ListPlayer.getInstance().bindActivity(this);
        ListPlayer.getInstance().setDetailListener(this);
        ClubM.instance.refreshing = true;
        if (currentVideoId == -1) return;
        // Puts the player back into the snapped holder when the page becomes visible again.
        attachPlayer();
    }

    @Override
    public void onVideoPrepare() {
        // Only the first prepare of a selected video records a play.
        if (isPrepared) return;
        if (currentVideoId != -1) {
            ClubM.instance.recordVideoPlayTimes(false, currentVideoId);
            isPrepared = true;
        }
    }

    @Override
    public void onVideoSeek(boolean isSeek) {
        // Hides the video details while the user seeks.
        adapter.setDetailsHidden(isSeek);
    }

    @Override
    public void pullUpLoad() {
        // Uses the same isLoading gate as preloadAdjacent, so a pull-up during a preload request
        // sends nothing.
        if (isLoading) return;
        isLoading = true;
        switch (videoType) {
            case 2:
                // The last video's id is the paging cursor; the result arrives through the feed
                // events.
                ClubM.instance.requestFollowingVideos(videoList.get(videoList.size() - 1).videoId);
                break;
            case 1:
                ClubM.instance.requestHomepageVideos(videoList.get(videoList.size() - 1).videoId);
                break;
            case 3:
                ClubM.instance.searchAgain(videoList.get(videoList.size() - 1).videoId);
                break;
        }
    }
}
