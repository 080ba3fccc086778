/*
 * Shows a vertically paged list of videos for one video id and plays the selected page through the
 * shared ListPlayer singleton. onCreate reads the id, wires the layout manager and adapter to the
 * videos list, and asks ClubM for the preview. EventVideoPreview then fills the list and selects
 * page 0, and onPageSelected attaches the player to that page's holder and plays it. Other
 * EventBus subscribers reload the list after likes, saves, shares and view counts, and finish the
 * goods and apply-effect flows tracked by pendingGoodsIds and awaitingSquareResult.
 * releaseResources tears everything down once, from finish or onDestroy.
 */
package com.lanronia.base2light.homepage;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.post.ReportDialog;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnDetailListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.CommentDialog;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventGoods;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoPreview;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Goods;
import com.lanronia.base2light.ac.club.GoodsDialog;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.effect.ConnectDialog;
import com.lanronia.base2light.ac.effect.DiyPlayAdapter;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.ble.BleController;
import com.lanronia.share.ShareDialogV1;
import com.lanronia.share.api.ShareContentV1;
import com.lanronia.ui.component.VideoLayoutManager;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.kk.taurus.playerbase.entity.DataSource;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPreviewAc extends AbsDialogWebAc implements
        VideoLayoutManager.OnViewPagerListener,
        OnDetailListener, DiyPlayAdapter.OnClickListener {
    /**
     * Bundle key that launch writes and onCreate reads; a missing value reads back as -1.
     */
    private static final String intent_key_video_id = "intent_key_video_id";
    /**
     * These fields are assigned by VideoPreviewAc_ViewBinding, which looks each view up by its
     * R.id name.
     */
    @BindView(6677)
    RecyclerView rvDetail;
    @BindView(6312)
    PercentRelativeLayout loading;
    @BindView(5812)
    PercentRelativeLayout error;
    @BindView(5814)
    PercentRelativeLayout noExist;
    @BindView(6133)
    ImageView ivReport;

    private DiyPlayAdapter adapter;
    private VideoLayoutManager layoutManager;
    /**
     * Starts as the launched id and is replaced in onPageSelected by the selected page's video id;
     * onResume and onVideoPrepare do nothing while it is -1.
     */
    private int videoId;
    /**
     * Reset on each page selection so onVideoPrepare records a play only once per selected video.
     */
    private boolean prepared;
    /**
     * Set in onPause so that onResume restarts or resumes playback only after a real pause, not on
     * the first resume after onCreate.
     */
    private boolean paused;
    /**
     * Set by onClickDiyApply so effect results triggered elsewhere are ignored; it stays set while
     * the result code is 6 and is cleared by any other code.
     */
    private boolean awaitingSquareResult;
    /**
     * Snapshot taken in onPause of whether playback was running, used by onResume to choose
     * between resume and a fresh play.
     */
    private boolean resumePlaying;
    /**
     * Event handlers refill this same list in place from ClubM, then ask the adapter to redraw.
     */
    private final List<Video> videos = new ArrayList<>();
    /**
     * Video ids whose goods were requested while none were cached; onEventGoods opens the goods
     * dialog only for these.
     */
    private final HashSet<Integer> pendingGoodsIds = new HashSet<>();
    /**
     * Guards releaseResources so teardown runs once, and makes late events and page callbacks
     * return early.
     */
    private boolean finished = false;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Called when the preview request fails; stops the shared player so nothing keeps playing
     * behind the error view.
     */
    private void handleFail() {
        LogInfra.Log.e(TAG, "beFail");
        ListPlayer.getInstance().stop();
    }

    /**
     * Runs from both finish and onDestroy; the second call returns at once. It clears the
     * refreshing flag set in onCreate and onResume, closes goods and comment dialogs, destroys the
     * shared player and detaches the page listener.
     */
    private void releaseResources() {
        if (finished) {
            return;
        }
        ClubM.instance.refreshing = false;
        finished = true;
        GoodsDialog.hideAll();
        CommentDialog.postHideEventForClass();
        ListPlayer.getInstance().pause();
        ListPlayer.getInstance().destroy();
        ClubM.instance.clearScrollVideos();
        // layoutManager is still null when onCreate finishes early for a missing id.
        if (null != layoutManager) {
            layoutManager.setPageListener(null);
        }
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    /**
     * Linear search of the loaded list; returns -1 when the list is empty or holds no video with
     * that id.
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
     * Hides only the loading dialog created by showLoading, which uses the same key.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey("VideoPreviewAc");
    }

    public static void launch(Context context, int videoId) {
        Bundle bundle = new Bundle();
        bundle.putInt(intent_key_video_id, videoId);
        JumpUtil.jumpWithBundle(context, VideoPreviewAc.class, bundle);
    }

    /**
     * Attaching a click listener makes both overlays clickable, so taps on them are consumed here
     * and do nothing.
     */
    @OnClick({R.id.loading_container, R.id.error_container})
    public void onClickLoadingContainer() {
    }

    @OnClick(R.id.iv_back)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBackPressed();
    }

    @OnClick(R.id.iv_report)
    public void onClickReport() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // videoId holds the id of the page last selected, not necessarily the launched one.
        ReportDialog.create(this, videoId, 2).show();
    }

    @OnClick(R.id.retry)
    public void onClickRetry() {
        // Retry is refused with a toast while offline; otherwise it shows the loading state again
        // and re-requests the preview.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        skipToListVideo();
    }

    @Override
    public void onClickComment(boolean bCommentList, Video video, int position) {
        // CommentDialog gets the screen width and, instead of the screen height, the height of
        // this activity's content view.
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        point.y = getContentViewHeight();
        CommentDialog.newInstance(this, video.videoId, video.reply, bCommentList, point, new CommentDialog.CommentListener() {
            @Override
            public void onRead(int totalNum) {
                // Both callbacks write the new comment total into the Video object and redraw only
                // the current page.
                video.toReply(false);
                video.commentTimes = totalNum;
                adapter.refreshCurrentItem();
            }

            @Override
            public void onCommentsChange(int totalNum) {
                video.commentTimes = totalNum;
                adapter.refreshCurrentItem();
            }
        }).show();
    }


    /**
     * The goodsId in the event is compared with video ids, the same values onClickShop adds and
     * passes to requestRelatedGoods. Example: shop tapped on video 42 with nothing cached adds 42
     * and shows loading; EventGoods(42, success) opens the dialog if ClubM now has goods, hides
     * loading either way, and removes 42. Events for ids not pending change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoods(EventGoods goods) {
        int videoId = goods.goodsId;
        boolean success = goods.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGoods() videoId = " + videoId + " ; result = " + success);
        }
        if (this.pendingGoodsIds.contains(videoId)) {
            if (success) {
                List<Goods> list = ClubM.instance.getGoodsByVideo(videoId);
                if (list != null && !list.isEmpty()) {
                    GoodsDialog.create(this, videoId, list).show();
                }
            }
            dismissLoading();
        }
        this.pendingGoodsIds.remove(videoId);
    }

    @Override
    public void onClickSource(Video video, int position) {
        if (video != null && !TextUtils.isEmpty(video.source)) {
            boolean result = BrowserUtil.jumpToBrowser(this, video.source);
            LogInfra.Log.i(TAG, "jumpToBrowser = " + result);
        }
    }

    @Override
    public void onClickDiySave(Video video, int position) {
        ClubM.instance.saveToMyDiy(this, video);
    }

    @Override
    public void onClickThumb(Video video, int position) {
        ClubM.instance.likeVideo(false, video.videoId, !video.isVideoLiked());
    }

    /**
     * Cached goods are shown at once and the id is dropped from pendingGoodsIds, so the reply to
     * the request below does not open a second dialog. Without a cache, loading is shown and the
     * dialog waits for EventGoods. Goods are re-requested in both cases.
     */
    @Override
    public void onClickShop(Video video, int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickShop() videoId = " + video.videoId);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_click", video.videoId + "");
        List<Goods> goodsList = ClubM.instance.getGoodsByVideo(video.videoId);
        if (goodsList == null || goodsList.isEmpty()) {
            showLoading();
            this.pendingGoodsIds.add(video.videoId);
        } else {
            this.pendingGoodsIds.remove(video.videoId);
            GoodsDialog.create(this, video.videoId, goodsList).show();
        }
        ClubM.instance.requestRelatedGoods(video.videoId);
    }

    @Override
    public void onClickDiyApply(Video video, int position) {
        // The outcome arrives later as EventEffectSquareOpResult, handled only while this flag is
        // set.
        awaitingSquareResult = true;
        ClubM.instance.applyDiyEffect(this, video);
    }

    @Override
    public void onClickDiyShare(Video video, int position) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_share", "times");
        String shareUrl = Constant.getDiyVideoShareUrl(video.videoId);
        ShareContentV1 shareContent = new ShareContentV1(video.des, video.des, shareUrl, video.coverUrl);
        // The share count is recorded only in the callback, after the user picks a share channel.
        ShareDialogV1.createDialog(this, shareContent, shareType -> {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", shareType.getRecordRes());
            ClubM.instance.recordVideoShareTimes(video.videoId);
        }).show();
    }


    /**
     * This handler and the three like it reload the whole list from ClubM but redraw only the
     * current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave eventDiySave) {
        videos.clear();
        videos.addAll(ClubM.instance.getPreviewVideos());
        adapter.refreshCurrentItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike videoLike) {
        videos.clear();
        videos.addAll(ClubM.instance.getPreviewVideos());
        adapter.refreshCurrentItem();
    }


    /**
     * Runs on the main thread, unlike the ordered handlers. On success the list is replaced, the
     * view jumps to position 0 and onPageSelected is called directly so the first video starts
     * without waiting for a scroll. On failure the player stops and the no-longer-exists view is
     * shown for a limit error, the error view otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoPreview(EventVideoPreview eventVideoPreview) {
        if (finished || isFinishing()) {
            return;
        }
        if (eventVideoPreview.success) {
            videos.clear();
            videos.addAll(ClubM.instance.getPreviewVideos());
            adapter.notifyDataSetChanged();
            rvDetail.scrollToPosition(0);
            onPageSelected(true, 0);
            setViewState(2);
        } else {
            handleFail();
            setViewState(eventVideoPreview.isLimitError() ? 4 : 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes eventVideoShareTimes) {
        videos.clear();
        videos.addAll(ClubM.instance.getPreviewVideos());
        adapter.refreshCurrentItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes eventVideoViewTimes) {
        videos.clear();
        videos.addAll(ClubM.instance.getPreviewVideos());
        adapter.refreshCurrentItem();
    }

    /**
     * Code 0 shows a hint dialog, 2 and 3 show toasts, 1 opens a connect dialog that posts
     * EventTryConnectDevice(false), and 5 asks for confirmation before showConnectDialog. Code 6
     * shows loading and returns with the flag still set, so the next result is still handled;
     * every other code, including unlisted ones, clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEffectSquareOpResult(EventEffectSquareOpResult eventApplyEffectResult) {
        if (!awaitingSquareResult) {
            return;
        }
        int result = eventApplyEffectResult.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventEffectSquareOpResult() result = " + result);
        }
        if (result == 0) {
            dismissLoading();
            HintDialog1.create(this, ResUtil.getString(R.string.b2light_square_no_support), ResUtil.getString(R.string.hint_done_got_it)).show();

        } else if (result == 2) {
            dismissLoading();
            ToastUtil.getInstance().toast(R.string.b2light_diy_apply_suc);
        } else if (result == 3) {
            dismissLoading();
            ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);
        } else if (result == 1) {
            dismissLoading();
            ConnectDialog.show(this, new ConnectDialog.OnCliCkListener() {
                @Override
                public void onClickConnect() {
                    EventTryConnectDevice.post(false);
                }

                @Override
                public void onClickClose() {

                }
            });
        } else if (result == 5) {
            dismissLoading();
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.ble_control_hint_des), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> {
                showConnectDialog();
            });
        } else if (result == 6) {
            showLoading();
            return;
        }
        awaitingSquareResult = false;
    }

    /**
     * With Bluetooth off only a toast is shown; otherwise ConnectDialog opens in its connecting
     * state and its connect button posts EventTryConnectDevice(true).
     */
    private void showConnectDialog() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.main_operation_fail_ble_not_open);
        } else {
            ConnectDialog.show(this, new ConnectDialog.OnCliCkListener() {
                @Override
                public void onClickConnect() {
                    EventTryConnectDevice.post(true);
                }

                @Override
                public void onClickClose() {

                }
            }, ConnectDialog.UIStatus.connecting);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_diy_video_preview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getIntExtra(intent_key_video_id, -1);
        // Calling finish here runs releaseResources before layoutManager or adapter exist.
        if (videoId == -1) {
            finish();
            return;
        }
        ClubM.instance.refreshing = true;
        // Top margin scales with screen width; for a width of 1080 it is 1080 * 61 / 750 = 87
        // after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutManager = new VideoLayoutManager(this, OrientationHelper.VERTICAL, false);
        layoutManager.setPageListener(this);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new DiyPlayAdapter(rvDetail);
        adapter.setItems(videos);
        adapter.setClickListener(this);
        rvDetail.setAdapter(adapter);
        // Registers this activity for onVideoPrepare and onVideoSeek from the shared player.
        ListPlayer.getInstance().setDetailListener(this);

        skipToListVideo();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void skipToListVideo() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "logic4ListSkip() videoId = " + videoId);
        }
        // The loading state also hides the report icon until a page is selected.
        setViewState(3);
        ClubM.instance.requestPreviewVideo(videoId);
    }

    private void showLoading() {
        // Tagged with the key that dismissLoading uses to close it.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L)
                .setEventKey("VideoPreviewAc")
                .show();
    }

    /**
     * 1: error, 2: content, 3: loading, 4: video no longer exists
     */
    private void setViewState(int state) {
        if (state == 3) {
            loading.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noExist.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
        } else if (state == 2) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.VISIBLE);
            noExist.setVisibility(View.GONE);
        } else if (state == 1) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            rvDetail.setVisibility(View.GONE);
            noExist.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
        } else if (state == 4) {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            rvDetail.setVisibility(View.GONE);
            noExist.setVisibility(View.VISIBLE);
            ivReport.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when bottom is true and the list is non-empty. The report icon is hidden for the
     * user's own videos and prepared is reset. Playback is paused first; only if a current holder
     * exists does videoId switch to the new video and the player attach to that holder and play
     * the cached proxy URL. Without a holder the player stays paused.
     */
    @Override
    public void onPageSelected(boolean bottom, int index) {
        if (finished || isFinishing()) {
            return;
        }
        if (!bottom) {
            return;
        }
        if (videos == null || videos.isEmpty()) {
            return;
        }
        LogInfra.Log.e(TAG, "onPageSelected:" + index);
        Video item = videos.get(index);
        ivReport.setVisibility(item.isVideoOwn() ? View.GONE : View.VISIBLE);
        prepared = false;
        DiyPlayAdapter.TestingClubDetailHolder currentHolder = adapter.getCurrentHolder();
        ListPlayer.getInstance().pause();
        if (currentHolder != null) {
            videoId = item.videoId;
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(currentHolder.videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", false);
            ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(item.videoUrl)));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // For player state 6 nothing is saved or changed; onResume skips state 6 too.
        if (ListPlayer.getInstance().getState() == 6) {
            return;
        }
        // Remembered so onResume can continue playback instead of starting over; with no video id
        // it is always false.
        resumePlaying = ListPlayer.getInstance().isPlaying() && videoId != -1;
        // Players in a playback state are paused so they can resume; others are stopped.
        if (ListPlayer.getInstance().isInPlaybackState()) {
            ListPlayer.getInstance().pause();
        } else {
            ListPlayer.getInstance().stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ListPlayer.getInstance().getState() == 6) {
            return;
        }
        if (videoId == -1) {
            return;
        }
        ClubM.instance.refreshing = true;
        // The player is attached to the current page's container again before any playback
        // restarts.
        DiyPlayAdapter.TestingClubDetailHolder currentHolder = adapter.getCurrentHolder();
        if (currentHolder != null) {
            ListPlayer.getInstance().switchCover(this, false);
            ListPlayer.getInstance().attachContainer(currentHolder.videoContainer);
            ListPlayer.getInstance().updateGroupValue("list_play", false);
        }
        // Only after onPause: resume if playback was running and the player still allows it,
        // otherwise play the current video again through its proxy URL. If videoId is no longer in
        // the list, it returns before paused is cleared.
        if (paused) {
            if (ListPlayer.getInstance().isInPlaybackState() && resumePlaying) {
                LogInfra.Log.e(TAG, "onResume");
                ListPlayer.getInstance().resume();
            } else {
                int index = indexOfVideo(videoId);
                if (index == -1) {
                    return;
                }
                Video currentVideo = videos.get(indexOfVideo(videoId));
                ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(currentVideo.videoUrl)));
            }
        }
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the shared player to this activity on each start.
        ListPlayer.getInstance().bindActivity(this);
    }

    @Override
    public void onVideoPrepare() {
        // Records at most one play per selected video, since prepared is reset only in
        // onPageSelected.
        if (!prepared && this.videoId != -1) {
            ClubM.instance.recordVideoPlayTimes(false, this.videoId);
            prepared = true;
        }
    }

    @Override
    public void onVideoSeek(boolean bPause) {
        // The adapter hides the video details while bPause is true and shows them again when it is
        // false.
        adapter.setDetailsHidden(bPause);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }
}
