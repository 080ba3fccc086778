/*
 * Plays a vertical, page-at-a-time list of DIY videos chosen either by a numeric filter id or by a
 * search keyword. On creation the list is seeded from SquareM's cached lists and scrolled to the
 * requested video. A page selection moves the shared ListPlayer onto that page's holder, plays the
 * video through a VideoCacheM proxy URL and schedules a delayed preload of neighbours and further
 * pages. EventBus subscribers receive new pages and replace the list, reporting inserted ranges to
 * the adapter, or refresh counters on the current item. The requesting and reachedEnd flags gate
 * paging, released blocks callbacks after teardown, and paused with wasPlayingBeforePause carries
 * playback across onPause and onResume.
 */
package com.lanronia.home.main.square;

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
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.Comment;
import com.lanronia.base2light.ac.club.CommentDialog;
import com.lanronia.base2light.ac.club.EventDeleteVideo;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventGoods;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Goods;
import com.lanronia.base2light.ac.club.GoodsDialog;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.effect.DiyPlayAdapter;
import com.lanronia.home.R;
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
 * One instance serves as the layout manager's page listener, ListPlayer's detail listener, the
 * adapter's click listener and the pull-up listener, so all of those callbacks share the fields
 * below.
 */
public class DiyPlayAc extends AbsDialogWebAc implements VideoLayoutManager.OnViewPagerListener, OnDetailListener,
        DiyPlayAdapter.OnClickListener, PullUpView.PullUpListener {
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.loading_container)
    PercentRelativeLayout loading;
    @BindView(R.id.error_container)
    PercentRelativeLayout error;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.pull_up)
    PullUpView pullUpView;

    /**
     * Id of the video on screen, -1 when the intent lacks it; positions are always looked up again
     * from this id with indexOfVideo, so the list can be replaced without keeping stale indices.
     */
    private int currentVideoId;
    /**
     * Default is -1 when the intent has no filter id; used for loading and paging only when
     * filterKeyword is empty.
     */
    private int filterId;
    /**
     * A non-empty keyword puts loading, preloading and pull-up paging into search mode.
     */
    private String filterKeyword;
    private VideoLayoutManager layoutManager;
    private DiyPlayAdapter adapter;

    /**
     * Captured in onPause so onResume knows whether to resume playback or start the current video
     * again.
     */
    private boolean wasPlayingBeforePause;
    private boolean paused;
    /**
     * Reset on each new page so onVideoPrepare records a play only once per page.
     */
    private boolean prepared;

    /**
     * When true, the first page selection resumes the player as it already stands instead of
     * starting a new data source; it is then cleared.
     */
    private boolean playOnEntry;

    /**
     * Handed to the adapter by setItems in onCreate; every change here is followed by an adapter
     * notify call.
     */
    private final List<Video> videos = new ArrayList<>();
    /**
     * Taken from isLast in applyVideoList; while true, preloadAdjacent asks for no more pages. It
     * is reset on failure.
     */
    private boolean reachedEnd;
    /**
     * Ids of videos whose goods were requested while the loading dialog was shown; onEventGoods
     * opens the dialog only for ids found here.
     */
    private final HashSet<Integer> pendingGoodsIds = new HashSet<>();

    /**
     * Runs on the main looper, so preloadAdjacent reads the list on the same thread that the MAIN
     * subscribers change it on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 103: preload neighbouring videos and load more when near the end
            if (msg.what == 103) {
                preloadAdjacent();
            }
        }
    };
    /**
     * Set when a page request goes out from preloadAdjacent or pullUpLoad; every branch of
     * applyVideoList, including the one through onLoadFailed, clears it, so only one request runs
     * at a time.
     */
    private boolean requesting;
    /**
     * Set once by releasePlayer; the page and list callbacks return at once when it is set.
     */
    private boolean released = false;

    /**
     * Shows the error screen, stops the player and ends a pending pull-up; clearing reachedEnd and
     * requesting lets a later request go out again.
     */
    private void onLoadFailed() {
        reachedEnd = false;
        requesting = false;
        LogInfra.Log.e(TAG, "beFail");
        showState(1);
        ListPlayer.getInstance().stop();
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(false, false);
        }
    }

    /**
     * True only when the last item is the current page, the scroll extent plus offset reach the
     * full range, and the player is not seeking; for example with 10 items the current position
     * must be 9. dispatchTouchEvent uses this to decide if the pull-up view may take the gesture.
     */
    private boolean isAtBottom() {
        VideoLayoutManager lm = (VideoLayoutManager) rvDetail.getLayoutManager();
        if (lm == null) return false;
        boolean atBottom = rvDetail.computeVerticalScrollExtent() + rvDetail.computeVerticalScrollOffset() >= rvDetail.computeVerticalScrollRange();
        return lm.getCurrentPosition() == adapter.getItemCount() - 1 && atBottom && !ListPlayer.getInstance().isSeeking();
    }

    /**
     * Stops running cache threads and reposts message 103 with a 500 ms delay, dropping any
     * earlier one, so fast swipes trigger only one preload for the page the user stops on.
     */
    private void scheduleCachePreload() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 500);
    }

    /**
     * Guarded by released, so calls from both finish and onDestroy tear down only once. It
     * destroys the shared player, clears pending handler work and detaches the page listener so no
     * further page selections arrive.
     */
    private void releasePlayer() {
        if (!released) {
            SquareM.instance.ready = false;
            released = true;
            GoodsDialog.hideAll();
            CommentDialog.postHideEventForClass();
            ListPlayer.getInstance().pause();
            ListPlayer.getInstance().destroy();
            handler.removeCallbacksAndMessages(null);

            VideoLayoutManager vlm = this.layoutManager;
            if (vlm != null) vlm.setPageListener(null);
        }
    }

    /**
     * Linear search by id, returning -1 when the id is not in the list.
     */
    private int indexOfVideo(int videoId) {
        if (videos != null && !videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).videoId == videoId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when the current id is not in the list, so callers must check the result.
     */
    private Video getCurrentVideo() {
        int total = videos.size();
        int pos = indexOfVideo(currentVideoId);
        if (pos >= 0 && pos < total) {
            return videos.get(pos);
        }
        return null;
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * The bundle keys used here are read back in onCreate and in the load methods.
     */
    public static void openByFilterId(Context c, int filterId, int videoId, boolean playOnEntry) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_filter", filterId);
        bundle.putInt("intent_key_video_id", videoId);
        bundle.putBoolean("intent_key_go_play", playOnEntry);
        JumpUtil.jumpWithBundle(c, DiyPlayAc.class, bundle);
    }

    /**
     * A non-empty keyword makes onCreate take the search path instead of the filter id path.
     */
    public static void openByFilterKeyword(Context c, String filterKeyword, int videoId, boolean playOnEntry) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_filter_str", filterKeyword);
        bundle.putInt("intent_key_video_id", videoId);
        bundle.putBoolean("intent_key_go_play", playOnEntry);
        JumpUtil.jumpWithBundle(c, DiyPlayAc.class, bundle);
    }

    /**
     * The result comes back as EventDeleteVideo, whose handler hides this loading dialog.
     */
    private void deleteVideo(Video video) {
        showLoading();
        SquareM.instance.deleteVideo3(video.videoId);
    }

    /**
     * Seeds the list from SquareM's cached search results and jumps to the requested video; with
     * no cached results or no video id, the activity finishes.
     */
    private void loadByFilterKeyword(Intent intent) {
        playOnEntry = intent.getBooleanExtra("intent_key_go_play", false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "logic4ListSkip() videoId = " + currentVideoId);
        }
        List<Video> searchVideos = SquareM.instance.getSearchVideos();
        if (null != searchVideos && !searchVideos.isEmpty() && currentVideoId != -1) {
            videos.addAll(searchVideos);
            int playPos = indexOfVideo(currentVideoId);
            // An id that is missing is only logged, and the -1 is still passed on.
            if (playPos == -1) {
                LogInfra.Log.e(TAG, "playPos=-1");
            }
            rvDetail.scrollToPosition(playPos);
            showState(2);
        } else {
            finish();
        }
    }

    /**
     * Same as the keyword path, but seeds from the cached list for filterId.
     */
    private void loadByFilterId(Intent intent) {
        playOnEntry = intent.getBooleanExtra("intent_key_go_play", false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "logic4ListSkip() videoId = " + currentVideoId);
        }

        List<Video> videosByFilter = SquareM.instance.getVideosByFilter(filterId);
        if (null != videosByFilter && !videosByFilter.isEmpty() && currentVideoId != -1) {
            videos.addAll(videosByFilter);
            int playPos = indexOfVideo(currentVideoId);
            if (playPos == -1) {
                LogInfra.Log.e(TAG, "playPos=-1");
            }
            rvDetail.scrollToPosition(playPos);
            showState(2);
        } else {
            finish();
        }
    }

    /**
     * Asks for the next page when three or fewer items remain from the current one: with 10
     * videos, position 7 gives 10 - 7 = 3 and sends a request, while position 6 gives 4 and does
     * not. It then pre-caches the previous and next videos.
     */
    private void preloadAdjacent() {
        int pos = indexOfVideo(currentVideoId);
        List<String> endUrlList = new ArrayList<>();
        if (videos.size() - pos <= 3 && !reachedEnd && !requesting) {
            requesting = true;
            // The id of the last loaded video is the paging cursor, so the new page follows what
            // is already in the list.
            int lastVideoId = videos.get(videos.size() - 1).videoId;
            if (!TextUtils.isEmpty(filterKeyword)) {
                SquareM.instance.searchVideo(filterKeyword, lastVideoId);
            } else {
                SquareM.instance.loadMoreVideos(filterId, lastVideoId);
            }
        }
        // Only neighbours that exist are added; at either end of the list just one URL is cached.
        if (pos - 1 >= 0) {
            endUrlList.add(videos.get(pos - 1).videoUrl);
        }
        if (pos + 1 < videos.size()) {
            endUrlList.add(videos.get(pos + 1).videoUrl);
        }

        if (!endUrlList.isEmpty()) {
            VideoCacheM.getInstance().preCache(endUrlList);
        }
    }

    /**
     * The dialog is keyed by TAG so dismissLoading can hide this same dialog when a result event
     * arrives.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(DiyPlayAc.this,
                R.style.DialogDim, 60_000).setEventKey(TAG).show();
    }

    // 1: error, 2: content, 3: loading
    private void showState(int state) {
        // The content state leaves the delete and report icons alone; onPageSelected sets them for
        // each video.
        if (state == 3) {
            loading.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        } else if (state == 2) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * When hasMore is true, the whole list is replaced by filterVideos and the change is reported
     * as inserts around the current video. For example, with 10 old items and the current one at
     * 4, a new list of 25 with it at 9 gives addedBefore 5 and insertedAfter 25 - 10 - 5 = 10, so
     * inserts are reported at (0, 5) and (15, 10).
     */
    private void applyVideoList(List<Video> filterVideos, boolean hasMore, boolean isLast){
        if (hasMore) {
            int lastVideoId = currentVideoId;

            int oldPos = indexOfVideo(lastVideoId);
            int oldCount = videos.size();

            videos.clear();
            videos.addAll(filterVideos);
            if (videos.isEmpty()) {
                onLoadFailed();
            } else {
                int newPos = indexOfVideo(lastVideoId);
                int newCount = videos.size();

                int addedBefore = newPos - oldPos;
                int insertedAfter = newCount - oldCount - addedBefore;

                requesting = false;
                reachedEnd = isLast;

                // The current video was missing before and is present now, so the whole list is
                // refreshed and the view jumps to it.
                if (oldPos == -1 && newPos != -1) {
                    adapter.notifyDataSetChanged();
                    rvDetail.scrollToPosition(newPos);
                } else if (newPos == -1) {
                    LogInfra.Log.e(TAG, "curPos==-1");
                    adapter.notifyDataSetChanged();
                    rvDetail.scrollToPosition(0);
                    onPageSelected(false, 0);
                } else {
                    if (addedBefore > 0) {
                        adapter.notifyItemRangeInserted(0, addedBefore);
                    }
                    if (insertedAfter > 0) {
                        adapter.notifyItemRangeInserted(videos.size() - insertedAfter, insertedAfter);
                    }
                }

                // Ends a pending pull-up and, on the last page, tells the user no more videos
                // follow.
                if (pullUpView.isLoadingState()) {
                    pullUpView.postReset();
                    if (isLast) {
                        toast(R.string.app_video_at_last);
                    }
                }
                showState(2);
            }
        } else {
            // No new page arrived: an empty list shows the error screen; otherwise the current
            // list stays and a pending pull-up is reset with a network toast.
            if (videos == null || videos.isEmpty()) {
                onLoadFailed();
            } else {
                requesting = false;
                if (pullUpView.isLoadingState()) {
                    pullUpView.postReset();
                    toast(R.string.network_anomaly);
                }
            }
        }
    }

    /**
     * When handleTouchEvent returns 2 the event is not passed on to the activity's views, so the
     * pull-up gesture does not also scroll the pager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (2 == pullUpView.handleTouchEvent(isAtBottom(), ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Releases the shared player before the activity leaves, so playback and pending preloads stop
     * at once.
     */
    @Override
    public void finish() {
        releasePlayer();
        super.finish();
    }

    /**
     * Rapid repeat taps are dropped by ClickUtil.
     */
    @OnClick(R.id.btn_close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBackPressed();
    }

    /**
     * The dialog is sized to the screen width and the content view height. Its listener writes
     * comment counts back into the same Video object and refreshes the current item. Delete and
     * like actions go to SquareM with the comment positions.
     */
    @Override
    public void onClickComment(boolean showKeyboard, Video video, int pos) {
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        point.y = getContentViewHeight();
        CommentDialog commentDialog = CommentDialog.newInstanceWithInput(this, video.videoId, video.reply,
                showKeyboard, point, false, new CommentDialog.CommentListener() {
            @Override
            public void onCommentsChange(int commentTimes) {
                video.commentTimes = commentTimes;
                adapter.refreshCurrentItem();
            }

            @Override
            public void onRead(int commentTimes) {
                video.toReply(false);
                video.commentTimes = commentTimes;
                adapter.refreshCurrentItem();
            }
        });
        commentDialog.setOpListener(new CommentDialog.CommentOpListener() {
            @Override
            public void onDeleteComment(Comment comment, int comment_pos, int reply_pos) {
                SquareM.instance.deleteComment3(comment.id, comment_pos, reply_pos);
            }

            @Override
            public void onLikeComment(Comment comment, int comment_pos) {
                SquareM.instance.likeComment3(comment_pos, comment.id, comment.is2Like());
            }
        });
        commentDialog.show();
    }

    /**
     * Asks for confirmation first; the video is captured at the time of the click, so the deletion
     * targets it even if the page changes while the dialog is open.
     */
    @OnClick(R.id.iv_delete)
    public void onClickDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        Video video = getCurrentVideo();
        if (video != null) {
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.video_introduce_delete_video),
                    ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> deleteVideo(video));
        }
    }

    @Override
    public void onClickDiyApply(Video video, int pos) {
        SquareM.instance.applyDiyVideo(this, video);
    }

    @Override
    public void onClickDiySave(Video video, int pos) {
        SquareM.instance.saveToMyDiy3(this, video);
    }

    /**
     * Records the share count, builds the share content with the description as both title and
     * text, and when a channel is picked records that channel and reports the share to SquareM.
     */
    @Override
    public void onClickDiyShare(Video video, int pos) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_share", "times");
        String shareUrl = Constant.getDiyVideoShareUrl(video.videoId);
        ShareContentV1 model = new ShareContentV1(video.des, video.des, shareUrl, video.coverUrl);
        ShareDialogV1.createDialog(this, model, shareBean -> {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", shareBean.getRecordRes());
            SquareM.instance.recordVideoShare(video.videoId);
        }).show();
    }

    /**
     * Only logs the tap.
     */
    @OnClick({R.id.loading_container, R.id.tv_loading})
    public void onClickLoadingContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickLoadingContainer()");
        }
    }

    @OnClick(R.id.iv_report)
    public void onClickReport() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ReportDialog.create(this, currentVideoId, 2).show();
    }

    /**
     * Without a network it only shows a toast; with one it switches the screen to the loading
     * state.
     */
    @OnClick(R.id.btn_retry)
    public void onClickRetry() {
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        showState(3);
    }

    /**
     * Cached goods open the dialog at once; otherwise a loading dialog is shown and the id is
     * marked pending. A fresh goods request is sent in both cases, and onEventGoods shows the
     * dialog for pending ids.
     */
    @Override
    public void onClickShop(Video video, int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickShop() videoId = " + video.videoId);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_click", "" + video.videoId);
        List<Goods> goodsList = ClubM.instance.getGoodsByVideo(video.videoId);
        if (goodsList == null || goodsList.isEmpty()) {
            showLoading();
            pendingGoodsIds.add(video.videoId);
        } else {
            pendingGoodsIds.remove(video.videoId);
            GoodsDialog.create(this, video.videoId, goodsList).show();
        }
        ClubM.instance.requestRelatedGoods(video.videoId);
    }

    /**
     * Opens the source in a browser only when one is set.
     */
    @Override
    public void onClickSource(Video video, int pos) {
        if (video != null && !TextUtils.isEmpty(video.source)) {
            boolean jumpResult = BrowserUtil.jumpToBrowser(this, video.source);
            LogInfra.Log.i(TAG, "jumpToBrowser = " + jumpResult);
        }
    }

    /**
     * Sends the opposite of the current liked state, so each tap toggles the like.
     */
    @Override
    public void onClickThumb(Video video, int pos) {
        SquareM.instance.likeVideo3(false, video.videoId, !video.isVideoLiked());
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
        return R.layout.b2light_testing_club_detail;
    }

    /**
     * Reads the extras, marks SquareM ready and wires the layout manager, adapter and player
     * listener before loading, because loading scrolls the pager. The top margin is 61/750 of the
     * screen width, so 1080 px gives 87. The guide image is shown once, at 210/375 of the width,
     * so 1080 px gives 604.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        filterId = intent.getIntExtra("intent_key_filter", -1);
        filterKeyword = intent.getStringExtra("intent_key_filter_str");
        currentVideoId = intent.getIntExtra("intent_key_video_id", -1);
        SquareM.instance.ready = true;
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutManager = new VideoLayoutManager(this, OrientationHelper.VERTICAL, false);
        layoutManager.setPageListener(this);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new DiyPlayAdapter(rvDetail);
        adapter.setItems(videos);
        adapter.setClickListener(this);
        rvDetail.setAdapter(adapter);

        ListPlayer.getInstance().setDetailListener(this);
        pullUpView.setListener(this);

        if (!TextUtils.isEmpty(filterKeyword)){
            loadByFilterKeyword(intent);
        }else{
            loadByFilterId(intent);
        }

        if (!VideoGuideConfig.read().isShowed()) {
            int picWidth = AppUtil.getScreenWidth() * 210 / 375;
            PicsHintDialog.showWithImage(DiyPlayAc.this, R.mipmap.new_testingclub_pics_guide,
                    picWidth, picWidth, ResUtil.getString(R.string.app_video_scroll_hint));
            VideoGuideConfig.read().updateShow();
        }
    }

    /**
     * This is a no-op if finish has already released the player.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The loading dialog is hidden whatever the result. On success, a list with one or no items
     * finishes the activity; otherwise the item is removed and the same index, clamped to the new
     * end, is selected. For example, removing index 4 of 5 selects 3, and removing index 2 selects
     * 2, which now holds the next video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeleteVideo(EventDeleteVideo event) {
        int videoId = event.videoId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDeleteVideo() videoId = " + videoId + " ; result = " + result);
        }
        dismissLoading();
        if (result) {
            int i = indexOfVideo(videoId);
            if (i == -1) {
                return;
            }
            boolean onlyOne = videos.size() <= 1;
            if (onlyOne) {
                finish();
            } else {
                videos.remove(i);
                adapter.notifyDataSetChanged();
                if (videos.size() == 0) {
                    finish();
                } else {
                    int curPos =  i >= videos.size() ? videos.size() -1 : i;
                    onPageSelected(false, curPos);
                }
            }
        }
    }

    /**
     * Redraws the current item after a save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave event) {
        adapter.refreshCurrentItem();
    }

    /**
     * Passes filterAll as hasMore and filterSelected as isLast into applyVideoList, using the
     * cached search list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFilterVideo(EventSquareResult.EventFilterVideos event) {
        if (released || isFinishing()) return;
        LogInfra.Log.e(TAG, "onEventScrollVideo:" + event.toString());
        applyVideoList(SquareM.instance.getSearchVideos(), event.filterAll, event.filterSelected);
    }

    /**
     * goodsId is used as the video id. The loading dialog is hidden only for a pending request,
     * and the id is always removed so a late event cannot open a dialog later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoods(EventGoods event) {
        int videoId = event.goodsId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGoods() videoId = " + videoId + " ; result = " + result);
        }

        if (pendingGoodsIds.contains(videoId)) {
            if (result) {
                List<Goods> goodsList = ClubM.instance.getGoodsByVideo(videoId);
                if (goodsList != null && !goodsList.isEmpty()) {
                    GoodsDialog.create(DiyPlayAc.this, videoId, goodsList).show();
                }
            }
            dismissLoading();
        }
        pendingGoodsIds.remove(videoId);
    }

    /**
     * Applies the filter id list after a paging result; nothing is applied once the activity is
     * released or finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLightScrollVideo(EventSquareResult.EventMoreVideos event) {
        if (released || isFinishing()) return;
        LogInfra.Log.e(TAG, "onEventScrollVideo:" + event.toString());
        applyVideoList(SquareM.instance.getVideosByFilter(filterId), event.hasMore, event.isLast);
    }

    /**
     * Like, share and view counts live on the Video objects, so redrawing the current item is
     * enough.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike event) {
        adapter.refreshCurrentItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes event) {
        adapter.refreshCurrentItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes event) {
        adapter.refreshCurrentItem();
    }

    /**
     * Without useCache, selecting the video already playing is ignored. Otherwise it resets
     * prepared, schedules preloading, shows delete only for the user's own videos and report for
     * the rest, and moves the player to the new holder. currentVideoId changes only when a holder
     * is present.
     */
    @Override
    public void onPageSelected(boolean useCache, int pos) {
        if (released || isFinishing()) return;
        LogInfra.Log.e(TAG, "onPageSelected:" + pos);
        Video curPlay = videos.get(pos);
        if (!useCache) {
            if (curPlay.videoId == currentVideoId) return;
        }

        prepared = false;
        scheduleCachePreload();
        DiyPlayAdapter.TestingClubDetailHolder playHolder = adapter.getCurrentHolder();
        ivDelete.setVisibility(curPlay.isVideoOwn() ? View.VISIBLE : View.GONE);
        ivReport.setVisibility(curPlay.isVideoOwn() ? View.GONE : View.VISIBLE);

        ListPlayer listPlayer = ListPlayer.getInstance();
        listPlayer.pause();

        if (null != playHolder) {
            currentVideoId = curPlay.videoId;
            listPlayer.switchCover(this, false);
            listPlayer.attachContainer(playHolder.videoContainer);
            listPlayer.updateGroupValue("list_play", Boolean.FALSE);
            // On entry with playOnEntry, the existing playback is resumed and the play is recorded
            // right away, since no new prepare will follow.
            if (!playOnEntry) {
                String playUrl = VideoCacheM.getInstance().getProxyUrl(curPlay.videoUrl);
                DataSource dataSource = new DataSource(playUrl);
                listPlayer.play(dataSource);
            } else {
                onVideoPrepare();
                listPlayer.resume();
                playOnEntry = false;
            }
        }
    }

    /**
     * When the player's state is 6 nothing is done. Otherwise it records whether a video was
     * playing, pauses it if in a playback state or stops it, and clears the handler so no preload
     * runs while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (ListPlayer.getInstance().getState() == 6) return;

        wasPlayingBeforePause = ListPlayer.getInstance().isPlaying() && currentVideoId != -1;
        if (ListPlayer.getInstance().isInPlaybackState()) {
            LogInfra.Log.e(TAG, "onPause 1");
            ListPlayer.getInstance().pause();
        } else {
            LogInfra.Log.e(TAG, "onPause 2");
            ListPlayer.getInstance().stop();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reattaches the shared player to the current holder. After a pause it resumes if playback was
     * running, or else starts the current video again from its proxy URL; the first resume after
     * creation skips this because paused is still false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ListPlayer.getInstance().getState() == 6) return;
        if (currentVideoId == -1) return;

        SquareM.instance.ready = true;
        DiyPlayAdapter.TestingClubDetailHolder playHolder = adapter.getCurrentHolder();
        if (null != playHolder) {
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(playHolder.videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", Boolean.FALSE);
        }

        if (paused) {
            if (ListPlayer.getInstance().isInPlaybackState() && wasPlayingBeforePause) {
                LogInfra.Log.e(TAG, "onResume");
                ListPlayer.getInstance().resume();
            } else {
                int curPos = indexOfVideo(currentVideoId);
                if (curPos == -1) return;
                Video video = videos.get(indexOfVideo(currentVideoId));
                String playUrl = VideoCacheM.getInstance().getProxyUrl(video.videoUrl);
                DataSource dataSource = new DataSource(playUrl);
                ListPlayer.getInstance().play(dataSource);
            }
        }

        paused = false;
    }

    /**
     * Binds the shared player to this activity on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ListPlayer.getInstance().bindActivity(this);
    }

    /**
     * Records a play at most once per page and never when there is no current video.
     */
    @Override
    public void onVideoPrepare() {
        if (prepared) return;
        if (currentVideoId == -1) return;
        SquareM.instance.recordVideoPlay(false, currentVideoId);
        prepared = true;
    }

    /**
     * Hides the item details while the user is seeking.
     */
    @Override
    public void onVideoSeek(boolean seeking) {
        adapter.setDetailsHidden(seeking);
    }

    /**
     * Unlike preloadAdjacent, this uses currentVideoId as the paging cursor; the requesting flag
     * drops pulls while a request is pending.
     */
    @Override
    public void pullUpLoad() {
        if (requesting) return;
        requesting = true;
        if (!TextUtils.isEmpty(filterKeyword)) {
            SquareM.instance.searchVideo(filterKeyword, currentVideoId);
        } else {
            SquareM.instance.loadMoreVideos(filterId, currentVideoId);
        }
    }
}
