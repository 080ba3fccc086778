/*
 * Shows a scrollable list of short videos under a row of category tabs, with autoplay in place, a
 * pull-up gesture to load more, sort and search buttons, and ad headers. Data comes from the
 * shared ClubM singleton: loadVideos asks it for pages, and the EventClubList reply re-enters
 * through onEventClubList, which calls updateVideoData to copy the cached list into the adapter
 * and choose a page state. Playback goes through the ListPlayer singleton, so each lifecycle path
 * (onResume, onStop, pauseStep, resumeStep) rebinds or pauses it. A main-looper handler debounces
 * preloading and delays one padding fix. The flags loadingMore and reachedEnd tie the paging calls
 * together.
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.SubTitle;
import com.lanronia.base2home.community.SubTitleAdapter;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.community.reply.TestClubUnReadEvent;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnListPlayListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.custom.SimpleItemDecoration2;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.Ad;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.EventClubList;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventTabChange;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.SkipInfo;
import com.lanronia.base2light.ac.club.SubClub;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.search.CommunitySearchAc;
import com.lanronia.home.R;
import com.lanronia.ui.dialog.MediaChooseDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tk.mediapicker.ui.activity.VideoRecorderActivity;
import com.tk.mediapicker.utils.PhotoUtils;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 视频帖子页面
public class FragmentTestingClub extends AbsCommunitySubFragment implements TestingClubListAdapter.OnVideoListListener, OnListPlayListener {
    @BindView(R.id.tab_list)
    RecyclerView tabList;
    @BindView(R.id.iv_post_video)
    ImageView ivPostVideo;
    @BindView(R.id.rl_search)
    PercentRelativeLayout rlSearch;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.pull_up)
    PullUpView pullUpView;
    @BindView(R.id.tv_no_video_hint)
    TextView tvNoVideo;
    @BindView(R.id.ll_empty)
    PercentLinearLayout llEmpty;
    @BindView(R.id.app_bar_search)
    AppBarLayout appBarSearch;

    /**
     * Adapter for the horizontal tab row; it is handed the subTitles list below and is notified
     * after that list is rebuilt.
     */
    private SubTitleAdapter subTitleAdapter;
    /**
     * Rebuilt in place from ClubM's sub clubs, so the adapter keeps the same list reference.
     */
    private final List<SubTitle> subTitles = new ArrayList<>();
    /**
     * Type of the selected tab. It keys every ClubM request and cache lookup, and onEventClubList
     * drops replies whose type differs from it.
     */
    private String currentSubId = "0";
    /**
     * View state chosen by setViewState. It starts at 2 (failure view), so the first restoreState
     * takes the full reload branch.
     */
    private int pageState = 2;
    /**
     * Local copy of ClubM's cached videos for currentSubId. The video adapter holds this same
     * list, so it is cleared and refilled, never replaced.
     */
    private final List<Video> videos = new ArrayList<>();
    private TestingClubListAdapter videoListAdapter;
    private LinearLayoutManager videoLayoutManager;
    private LinearLayoutManager tabLayoutManager;
    /**
     * Set while a page request is in flight, so scrolling and pull-up don't send duplicates. It is
     * cleared only when a matching EventClubList arrives.
     */
    private boolean loadingMore;
    /**
     * Set in onStop when a video was playing, so onResume restarts it only in that case.
     */
    private boolean resumePlayPending;
    /**
     * Mirrors the noMoreData flag of the last list reply and stops preloadVideos from asking for
     * further pages.
     */
    private boolean reachedEnd;

    private static final int MSG_PRELOAD_VIDEO = 103;
    private static final int MSG_ADJUST_PADDING = 104;
    /**
     * Runs on the main looper so queued work can touch views. pausePlayback, stopPlayback and
     * onDestroy clear every pending message of both kinds at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PRELOAD_VIDEO:
                    preloadVideos();
                    break;
                case MSG_ADJUST_PADDING:
                    adjustPaddingBySearch();
                    break;
            }
        }
    };

    /**
     * Both callers and paging use a cursor taken from the last cached video (its id, hotScore and
     * collect times), or -1 for each field on a refresh or when the cache is empty. Every caller
     * passes currentSubId as type. Results arrive later as EventClubList, not as a return value.
     */
    private void loadVideos(boolean refresh, String type) {
        if (refresh) {
            // On refresh, the app bar is expanded without animation and the list jumps to the top
            // before any playback stops, so the new first page is shown from its start.
            appBarSearch.setExpanded(true, false);
            rvVideo.scrollToPosition(0);
            stopPlayback();
        }
        List<Video> videos = ClubM.instance.getVideosByType(type);
        if (videos == null || videos.isEmpty()) {
            // Nothing is cached for this type yet, so the loading view is shown and the first page
            // is requested whatever refresh says.
            setViewState(4);
            ClubM.instance.requestClubList(
                    currentSubId,
                    -1,
                    -1,
                    -1
            );
        } else {
            if (refresh) {
                // On refresh with a warm cache, the cached data is shown at once while the new
                // request runs.
                updateVideoData();
            }
            ClubM.instance.requestClubList(
                    currentSubId,
                    refresh ? -1 : videos.get(videos.size() - 1).videoId,
                    refresh ? -1 : videos.get(videos.size() - 1).hotScore,
                    refresh ? -1 : videos.get(videos.size() - 1).getCollectTimes()
            );
        }
    }

    private void refreshVideos() {
        loadVideos(true, currentSubId);
    }

    /**
     * Entry point for the pull-up gesture. Calls made while a page is already loading are dropped.
     */
    private void loadMoreVideos() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        loadVideos(false, currentSubId);
    }

    /**
     * Runs 500 ms after scrolling settles or a play starts. It first asks for the next page when 3
     * or fewer items lie past the last visible one. It then pre-caches nearby video URLs. Example:
     * 10 videos with position 7 last visible gives 10 - 7 = 3 remaining, so the next page is
     * requested using video 9 as the cursor.
     */
    private void preloadVideos() {
        if (videoLayoutManager == null) {
            return;
        }
        if (this.videos.isEmpty()) {
            return;
        }

        int lastVisiblePosition = videoLayoutManager.findLastVisibleItemPosition();
        // Clamped because the layout manager's position can run past the last index of videos (for
        // example when a header row is counted).
        lastVisiblePosition = Math.min(lastVisiblePosition, videos.size() - 1);
        int itemCount = videos.size();

        int remainingItems = itemCount - lastVisiblePosition;
        final int PRELOAD_TRIGGER_COUNT = 3;

        if (remainingItems <= PRELOAD_TRIGGER_COUNT && !loadingMore && !reachedEnd) {
            loadingMore = true;
            int lastIndex = itemCount - 1;
            int nextPage = videos.get(lastIndex).videoId;
            int hitScore = videos.get(lastIndex).hotScore;
            int collectTimes = videos.get(lastIndex).getCollectTimes();
            ClubM.instance.requestClubList(currentSubId, nextPage, hitScore, collectTimes);
        }

        List<String> urls = new ArrayList<>();
        int playingVideoId = videoListAdapter.getPlayingVideoId();
        // When nothing is playing, only the last visible video is cached, and the method returns
        // early.
        if (playingVideoId == -1 && lastVisiblePosition != -1) {
            urls.add(videos.get(lastVisiblePosition).videoUrl);
            VideoCacheM.getInstance().preCache(urls);
            return;
        }

        int playingVideoPosition = indexOfVideo(playingVideoId);
        if (playingVideoPosition < 0) {
            return;
        }

        // With a video playing, the ones just above and below it are cached, which are the likely
        // next plays. Example: playing index 4 caches indexes 3 and 5. Index 0 caches only index
        // 1.
        int prevPosition = playingVideoPosition - 1;
        if (prevPosition >= 0) {
            urls.add(videos.get(prevPosition).videoUrl);
        }

        int nextPosition = playingVideoPosition + 1;
        if (nextPosition <= videos.size() - 1) {
            urls.add(videos.get(nextPosition).videoUrl);
        }

        if (!urls.isEmpty()) {
            VideoCacheM.getInstance().preCache(urls);
        }
    }

    /**
     * Debounces preloading. Caching still in progress is stopped and any queued preload is
     * dropped, so only the last call within 500 ms runs.
     */
    private void schedulePreload() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(MSG_PRELOAD_VIDEO);
        handler.sendEmptyMessageDelayed(MSG_PRELOAD_VIDEO, 500);
    }

    /**
     * When ClubM.keepPlaying is set, the video keeps playing and no resume is owed. Otherwise the
     * player is paused and the adapter forgets the playing item. Either way, pending handler work
     * is cancelled.
     */
    private void pausePlayback() {
        if (ClubM.instance.keepPlaying) {
            resumePlayPending = false;
        } else {
            ListPlayer.getInstance().pause();
            videoListAdapter.resetPlaying();
        }
        ClubM.instance.showOrderHint(false);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike pausePlayback, this ignores keepPlaying and always pauses. It is used before a
     * refresh and when an author icon is tapped.
     */
    private void stopPlayback() {
        videoListAdapter.resetPlaying();
        ListPlayer.getInstance().pause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from resumeStep. ClubM.lastChooseSubId is a one-shot handoff: it is read into
     * currentSubId and then cleared, so it applies once. Only a handoff to sub id "3" forces a
     * refresh in the branch chain below.
     */
    private void restoreState() {
        if (!isViewAlive()) {
            return;
        }
        boolean reloadFromHot = false;
        if (!TextUtils.isEmpty(ClubM.instance.lastChooseSubId)) {
            currentSubId = ClubM.instance.lastChooseSubId;
            reloadFromHot = "3".equals(currentSubId);
            ClubM.instance.lastChooseSubId = "";
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "resume() lastChooseSubId = " + currentSubId);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The player is a shared singleton, so it is rebound to this activity and listener in
            // case another screen used it in between.
            ListPlayer.getInstance().bindActivity(activity);
            ListPlayer.getInstance().setListPlayListener(this);
            ListPlayer.getInstance().switchCover(getActivity(), true);
            ListPlayer.getInstance().updateGroupValue("list_play", true);
        }
        // Branches: an empty or failed page reloads from scratch; sub id "2" fetches the next
        // page; a handoff to "3" refreshes; anything else only redraws from cache.
        if (pageState == 2 || pageState == 1) {
            setViewState(4);
            loadVideos(true, currentSubId);
        } else if ("2".equals(currentSubId)) {
            loadVideos(false, currentSubId);
        } else if (reloadFromHot && "3".equals(currentSubId)) {
            loadVideos(true, currentSubId);
        } else {
            updateVideoData();
        }
    }

    /**
     * True only when the list is scrolled to its end and the tab isn't a hot type. Example: range
     * 3000, extent 1000 and offset 2000 give 3000 >= 3000, so pull-up is allowed.
     */
    public boolean canLoadMore() {
        if (!isViewAlive()) {
            return false;
        }
        if (ClubM.instance.isHotType(currentSubId)) {
            return false;
        }
        if (rvVideo == null) {
            return false;
        }
        return rvVideo.computeVerticalScrollExtent() + rvVideo.computeVerticalScrollOffset() >= rvVideo.computeVerticalScrollRange();
    }

    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        if (!isViewReady() || isDestroyedState() || pullUpView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // The pull-up view sees every touch, but is allowed to start loading only at the bottom of
        // a non-empty list.
        boolean allowLoadMore = canLoadMore() && !videos.isEmpty();
        return pullUpView.handleTouchEvent(allowLoadMore, ev);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Same one-shot handoff as in restoreState, consumed at first view creation.
        if (!TextUtils.isEmpty(ClubM.instance.lastChooseSubId)) {
            currentSubId = ClubM.instance.lastChooseSubId;
            ClubM.instance.lastChooseSubId = "";
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Keeps the screen on while this fragment's activity shows videos.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ListPlayer.getInstance().bindActivity(activity);
            ListPlayer.getInstance().setListPlayListener(this);
        }
        subTitleAdapter = new SubTitleAdapter();
        subTitleAdapter.setItems(subTitles);
        subTitleAdapter.setClickItemCallback(this::onSubTitleClick);

        int screenWidth = AppUtil.getScreenWidth();
        // Spacings scale from a 375-unit-wide design. On a 1080 px screen, 14 * 1080 / 375 = 40 px
        // between tabs and 15 * 1080 / 375 = 43 px at the edges, after integer truncation.
        int spacing = screenWidth * 14 / 375;
        int edgeSpacing = screenWidth * 15 / 375;
        SimpleItemDecoration2 decoration = new SimpleItemDecoration2(0, 0, 0, spacing, true, edgeSpacing, spacing, 0, 0);
        tabLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.addItemDecoration(decoration);
        tabList.setAdapter(subTitleAdapter);
        tabList.setLayoutManager(tabLayoutManager);

        videoLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvVideo.setLayoutManager(videoLayoutManager);
        // Adds a gap above each video card, 5/375 of the screen width (14 px at 1080 px wide). The
        // header row at position 0 gets none. It reads videoListAdapter at layout time, so it
        // depends on that field being set before the list first lays out.
        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int screenWidth = AppUtil.getScreenWidth();
                int itemAdapterPosition = parent.getChildAdapterPosition(view);
                if (videoListAdapter.isHaveHeaderView() && itemAdapterPosition == 0) {
                    return;
                }
                outRect.top = screenWidth * 5 / 375;
            }
        });

        videoListAdapter = new TestingClubListAdapter(rvVideo);
        videoListAdapter.setListener(this);
        videoListAdapter.setItems(videos);
        rvVideo.setAdapter(videoListAdapter);
        netFailFreshView.setListener(this::refreshVideos);
        pullUpView.setListener(this::loadMoreVideos);

        // Preloading waits for scrolling to stop. Visibility is checked on every scroll step so a
        // video scrolled away stops at once.
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    schedulePreload();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkPlayingVisibility(dy);
            }
        });

        // When lastStep is 1 and the view is alive, the first load happens here. A tab flag event
        // is posted and replies of type 2 are marked read.
        if (lastStep == 1 && isViewAlive()) {
            loadVideos(true, currentSubId);
            TabFlagEvent.postTabFlagEvent(2, false);
            ReplyNetManager.shared.markReadByType(2);
        }
        // Delayed so the search bar has likely been laid out. If it hasn't, its height reads as 0
        // and adjustPaddingBySearch applies zero padding.
        handler.sendEmptyMessageDelayed(MSG_ADJUST_PADDING, 500);
    }

    private void onSubTitleClick(int position, SubTitle subTitle, View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        selectSubTitle(position, subTitle);
    }

    /**
     * Tapping the selected tab only re-centres it. Any other tab switches currentSubId, marks the
     * tab, hides the order hint and refreshes the list.
     */
    private void selectSubTitle(int position, SubTitle subTitle) {
        if (isDestroyedState()) {
            return;
        }
        if (subTitle.selected) {
            scrollTabTo(position);
        } else {
            scrollTabTo(position);
            currentSubId = subTitle.getType();
            subTitleAdapter.selectTitle(currentSubId);
            ClubM.instance.showOrderHint(false);
            loadVideos(true, currentSubId);
        }
    }

    private void scrollTabTo(int position) {
        int totalCount = tabLayoutManager.getItemCount();
        if (position < 0 || position >= totalCount) {
            return;
        }
        View item = tabLayoutManager.findViewByPosition(position);
        if (item == null) {
            return;
        }
        // 将选中的tab滚动到屏幕中间
        int offsetX = (int) item.getX();
        int screenWidth = AppUtil.getScreenWidth();
        // Example: screen 1080 px, item at x = 700 with width 200 gives 700 - (880 / 2) = 260, so
        // the row scrolls 260 px and the item's left edge ends at 440.
        int offsetWidth = (offsetX - ((screenWidth - item.getWidth()) / 2));
        tabList.smoothScrollBy(offsetWidth, 0);
    }

    /**
     * Does nothing if the item is already visible. Otherwise it jumps the item to the top edge
     * without animation.
     */
    public void scrollVideoTo(int position) {
        if (videoListAdapter.isItemVisible(position)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvVideo.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * The player is paused when the playing card has no visible height left and the list really
     * moved (dy not 0). Layout passes report dy 0, so they never stop playback.
     */
    private void checkPlayingVisibility(int dy) {
        int playingVideoId = videoListAdapter.getPlayingVideoId();
        int playingVideoPosition = videoListAdapter.findPositionByVideoId(playingVideoId);
        if (playingVideoPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int itemVisibleRectHeight = videoListAdapter.getVisibleHeight(playingVideoPosition);
        if (playingVideoPosition >= 0 && itemVisibleRectHeight <= 0 && dy != 0) {
            LogInfra.Log.e(logTag, "onScrollStateChanged stop itemVisibleRectHeight = " + itemVisibleRectHeight);
            ListPlayer.getInstance().pause();
            // The adapter reset is posted to run after the current scroll callback, not inside it.
            rvVideo.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    videoListAdapter.resetPlaying();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Only a page stuck in the failure state (2) retries when the network returns. Loaded
        // pages ignore network changes.
        if (pageState == 2) {
            boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onNetChangeEvent() networkAvailable = " + networkAvailable);
            }
            if (networkAvailable) {
                loadVideos(true, currentSubId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        if (!event.getSuccess()) {
            return;
        }
        if (isViewAlive()) {
            LogInfra.Log.e(logTag, "onLogoutResultEvent");
            loadVideos(true, currentSubId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen ends any keep-playing request made when leaving it.
        ClubM.instance.keepPlaying = false;
        LogInfra.Log.e(logTag, "onResume");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ListPlayer.getInstance().bindActivity(activity);
            ListPlayer.getInstance().setListPlayListener(this);
            ListPlayer.getInstance().switchCover(getActivity(), true);
            ListPlayer.getInstance().updateGroupValue("list_play", true);
        }
        // Resumes only when the player still holds a source, the adapter still has a playing item,
        // and onStop saw the video playing.
        if (ListPlayer.getInstance().isInPlaybackState() && videoListAdapter.getPlayingVideoId() != -1 && resumePlayPending) {
            resumePlayPending = false;
            ListPlayer.getInstance().resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogInfra.Log.e(logTag, "onStop");
        if (!isViewAlive()) {
            return;
        }
        // Recorded before pausing, so isPlaying still reflects the state at stop time.
        resumePlayPending = videoListAdapter.getPlayingVideoId() != -1 && ListPlayer.getInstance().isPlaying();
        // With keepPlaying, the player keeps running while the list forgets its playing item.
        // Otherwise it pauses and the item stays marked, ready for onResume.
        if (ClubM.instance.keepPlaying) {
            videoListAdapter.resetPlaying();
        } else {
            ListPlayer.getInstance().pause();
        }
    }

    @Override
    public void onDestroy() {
        // The player is a singleton shared with other screens, and this fragment tears it down
        // when it is destroyed.
        ListPlayer.getInstance().destroy();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_sub_fragment_testing_club;
    }

    @OnClick(R.id.iv_post_video)
    public void onClickPostVideo() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Posting needs a signed-in user. ensureSavvyUser returning false stops here.
        if (!SavvyUserManager.instance.ensureSavvyUser(getContext())) {
            return;
        }

        MediaChooseDialog.showFromFragment(getContext(), new MediaChooseDialog.MediaListener() {
            @Override
            public void toAlbum() {
                PhotoUtils.openAlbumFromFragment(FragmentTestingClub.this);
            }

            @Override
            public void toRecordVideo() {
                VideoRecorderActivity.launch(getContext(), 60000, 5000, true);
            }
        }, this);
    }

    @OnClick(R.id.iv_sort)
    public void onClickSort() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Flips between 1 and 0. Any value other than 1 becomes 1. The list then refreshes under
        // the new order.
        int sort = ClubM.instance.getSortOrder();
        sort = sort == 1 ? 0 : 1;
        ClubM.instance.setSortOrder(sort);
        loadVideos(true, currentSubId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventClubList(EventClubList event) {
        LogInfra.Log.w(logTag, "onEventClubList");
        final String type = event.type;
        // Replies for a tab that is no longer selected are dropped. In that case loadingMore stays
        // set until a matching reply arrives.
        if (!currentSubId.equals(type)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数据更新，type已经切换或切换了排序，不处理");
            }
            return;
        }
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(event.result, event.isRefresh);
        }
        // Any matching reply, success or failure, ends the in-flight request and updates the
        // end-of-list flag.
        loadingMore = false;
        reachedEnd = event.noMoreData;
        if (pullUpView.isLoadingState() && event.isRefresh) {
            pullUpView.postReset();
            showToastRes(R.string.app_video_at_last);
        }
        updateVideoData();
    }

    /**
     * Rebuilds the tab list from ClubM, marking the tab whose type equals currentSubId. Null or
     * empty club data leaves the existing tabs unchanged.
     */
    private void updateSubTitles() {
        List<SubClub> clubs = ClubM.instance.getSubClubs();
        if (clubs == null || clubs.isEmpty()) {
            return;
        }
        subTitles.clear();
        for (SubClub s : clubs) {
            SubTitle subTitle = new SubTitle(s.type, s.title, s.reply == 1);
            subTitle.selected = !TextUtils.isEmpty(s.type) && s.type.equals(currentSubId);
            subTitles.add(subTitle);
        }
        subTitleAdapter.notifyDataSetChanged();
    }

    /**
     * States: 4 shows loading and hides the post button, empty hint and sort; 1 shows the empty
     * hint; 3 shows content with sort enabled; 2 shows the failure view. Other values only store
     * the number.
     */
    private void setViewState(int pageState) {
        this.pageState = pageState;
        if (pageState == 4) {
            netFailFreshView.showLoading();
            ivPostVideo.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            updateSortVisibility(false, false);
        } else if (pageState == 1) {
            netFailFreshView.hide();
            ivPostVideo.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
            updateSortVisibility(true, false);
        } else if (pageState == 3) {
            netFailFreshView.hide();
            ivPostVideo.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            updateSortVisibility(true, true);
        } else if (pageState == 2) {
            netFailFreshView.showFailure();
            ivPostVideo.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            updateSortVisibility(true, false);
        }
    }

    /**
     * Sort is hidden for hot-type tabs or when hasSortStatus is false. When shown but disabled, it
     * is dimmed to 30% alpha. The icon goes through the skin manager so it follows the current
     * skin.
     */
    private void updateSortVisibility(boolean hasSortStatus, boolean enable) {
        ivSort.setEnabled(enable);
        ivSort.setAlpha(enable ? 1.0f : 0.3f);
        ivSort.setVisibility(ClubM.instance.isHotType(currentSubId) || !hasSortStatus ? View.GONE : View.VISIBLE);
        boolean sortNew = ClubM.instance.getSortOrder() == 0;
        int resId = sortNew ? R.mipmap.new_testingclub_btn_sort_time : R.mipmap.new_testingclub_btn_sort_hot;
        String resName = sortNew ? "new_testingclub_btn_sort_time" : "new_testingclub_btn_sort_hot";
        SkinM.getInstance().applyImageTag(ivSort, resId, resName);
    }

    /**
     * Copies the tabs, header ads and cached videos into the adapters, then picks the page state.
     * When the playing video is found in both the old and new lists, only the inserted rows are
     * announced, so the playing card's view and player are kept; otherwise playing is reset.
     */
    private void updateVideoData() {
        LogInfra.Log.w(logTag, "updateVideoData");
        updateSubTitles();
        List<SubClub> clubs = ClubM.instance.getSubClubs();
        if (clubs != null && !clubs.isEmpty()) {
            subTitles.clear();
            for (SubClub s : clubs) {
                SubTitle subTitle = new SubTitle(s.type, s.title, s.reply == 1);
                subTitle.selected = !TextUtils.isEmpty(s.type) && s.type.equals(currentSubId);
                subTitles.add(subTitle);
            }
            subTitleAdapter.notifyDataSetChanged();
        }
        videoListAdapter.setTabType(currentSubId);
        List<Ad> ads = ClubM.instance.getAds(currentSubId);
        boolean hasAds = ads != null && !ads.isEmpty();
        Ads adsModel = new Ads();
        adsModel.setAds(ads);
        videoListAdapter.setHeaderAds(adsModel);
        List<Video> newVideos = ClubM.instance.getVideosByType(currentSubId);
        boolean hasNewVideos = newVideos != null && !newVideos.isEmpty();
        int previousPlayingVideoId = videoListAdapter.getPlayingVideoId();
        int oldIndex = indexOfVideo(previousPlayingVideoId);
        int oldSize = videos.size();
        videos.clear();
        if (hasNewVideos) {
            videos.addAll(newVideos);
        }
        // Looks up the same playing id again, now in the refilled list.
        int newIndex = indexOfVideo(videoListAdapter.getPlayingVideoId());
        int newSize = videos.size();
        if (oldIndex == -1 || oldSize == 0 || newIndex == -1 || newSize == 0) {
            videoListAdapter.resetPlaying();
        } else {
            // Example: 5 old videos with the playing one at index 2, and 9 new ones with it at
            // index 4. Then 2 rows were added above it, and 9 - 5 - 2 = 2 at the end. With a
            // header, inserts are announced at 1 (count 2) and at 1 + 9 - 2 = 8 (count 2).
            int startIndex = newIndex - oldIndex;
            int endIndex = newSize - oldSize - startIndex;
            if (startIndex > 0) {
                int headerCount = videoListAdapter.isHaveHeaderView() ? 1 : 0;
                videoListAdapter.notifyItemRangeInserted(headerCount, startIndex);
            }
            if (endIndex > 0) {
                int headerCount = videoListAdapter.isHaveHeaderView() ? 1 : 0;
                videoListAdapter.notifyItemRangeInserted(headerCount + videos.size() - endIndex, endIndex);
            }
        }
        // Ads alone count as content (state 3). With neither ads nor videos, the network decides
        // between the empty state (1) and the failure state (2).
        if (!hasNewVideos && !hasAds) {
            if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                setViewState(1);
            } else {
                setViewState(2);
            }
        } else {
            setViewState(3);
        }
    }

    /**
     * Linear search over videos by id. It returns -1 when no video has that id.
     */
    public int indexOfVideo(int videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).videoId == videoId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void playItem(TestingClubListAdapter.TestingClubHolder holder, Video item, int position) {
        if (isDestroyedState()) {
            return;
        }
        if (holder == null) {
            return;
        }
        schedulePreload();
        ListPlayer.getInstance().switchCover(getActivity(), true);
        ListPlayer.getInstance().attachContainer(holder.videoContainer);
        ListPlayer.getInstance().updateGroupValue("list_play", true);
        ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(item.videoUrl)));
        scrollVideoTo(position);
    }

    /**
     * A playback error stops the player, clears the playing item and shows an error toast.
     */
    @Override
    public void onError() {
        ListPlayer.getInstance().stop();
        videoListAdapter.resetPlaying();
        showToast(ResUtil.getString(R.string.app_testing_club_play_error));
    }

    /**
     * Counts a play once the player is ready, and only if a card is still marked as playing.
     */
    @Override
    public void onPrepared() {
        if (videoListAdapter.getPlayingVideoId() != -1) {
            int videoId = videoListAdapter.getPlayingVideoId();
            ClubM.instance.recordVideoPlayTimes(true, videoId);
        }
    }

    @Override
    public void onComplete() {
        ListPlayer.getInstance().stop();
        videoListAdapter.resetPlaying();
    }

    @Override
    public void onClickAd(Ad ad) {
        if (isDestroyedState()) {
            return;
        }
        SkipInfo skipInfo = ad.skipInfo;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_banner_click", "" + ad.adId);
        if ("browser".equals(skipInfo.skipWay)) {
            boolean jumpToBrowser = BrowserUtil.jumpToBrowser(getContext(), skipInfo.redirectUrl);
            if (LogInfra.openLog() && !jumpToBrowser) {
                LogInfra.Log.e(logTag, "jump2Evaluation jumpToBrowser = false ,url链接配置错误 url = " + skipInfo.redirectUrl);
            }
            if (jumpToBrowser) {
                ListPlayer.getInstance().pause();
                videoListAdapter.resetPlaying();
            }
        } else if ("webview".equals(skipInfo.skipWay)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", skipInfo.redirectUrl);
            bundle.putString("title", skipInfo.title);
            JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
            ListPlayer.getInstance().pause();
            videoListAdapter.resetPlaying();
        }
    }

    @Override
    public void onClickVideo(Video video, int position) {
        // Tells the detail screen whether the tapped card is the one playing, by comparing adapter
        // positions.
        int playingVideoPosition = videoListAdapter.findPositionByVideoId(videoListAdapter.getPlayingVideoId());
        boolean isPlaying = playingVideoPosition == position;
        TestingClubDetailAc.startFromList(getContext(), video.videoId, video.hotScore, video.getCollectTimes(), currentSubId, isPlaying);
    }

    @Override
    public void onClickDiySave(Video video, int position) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ClubM.instance.saveToMyDiy(context, video);
    }

    @Override
    public void onClickDiyApply(Video video, int position) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ClubM.instance.applyDiyEffect(context, video);
    }

    @Override
    public void onClickIcon(Video video, int position) {
        stopPlayback();
    }

    /**
     * Toggles the like: it sends the opposite of the video's current liked flag.
     */
    @Override
    public void toThumb(Video video, int position) {
        ClubM.instance.likeVideo(true, video.videoId, !video.isVideoLiked());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTabChange(EventTabChange event) {
        final String tabName = event.tabName;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(logTag, "onEventTabChange:" + tabName);
        }
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        if (!subTitles.isEmpty()) {
            for (int i = 0; i < subTitles.size(); i++) {
                SubTitle subTitle = subTitles.get(i);
                if (subTitle.getType().equals(tabName)) {
                    selectSubTitle(i, subTitle);
                    break;
                }
            }
        }
    }

    @Override
    public void pauseStep() {
        super.pauseStep();
        if (!isViewAlive()) {
            return;
        }
        LogInfra.Log.e(logTag, "stepPause");
        pausePlayback();
    }

    @Override
    public void resumeStep() {
        super.resumeStep();
        ClubM.instance.keepPlaying = false;
        LogInfra.Log.e(logTag, "stepResume");
        restoreState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        // Re-applying the current state re-skins the sort icon, and updateVideoData redraws the
        // tabs and list.
        setViewState(pageState);
        updateVideoData();
    }

    @Override
    public void jump2Detail() {
        int playingVideoId = videoListAdapter.getPlayingVideoId();
        int playingVideoPosition = videoListAdapter.findPositionByVideoId(playingVideoId);
        if (videoListAdapter.isHaveHeaderView()) {
            playingVideoPosition--;
        }
        if (playingVideoPosition >= 0) {
            TestingClubDetailAc.startFromList(getContext(), videos.get(playingVideoPosition).videoId, videos.get(playingVideoPosition).hotScore, videos.get(playingVideoPosition).getCollectTimes(), currentSubId, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave event) {
        // Each of these events asks the adapter to redraw the item matching the event's value.
        videoListAdapter.refreshVideoItem(event.diyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes event) {
        videoListAdapter.refreshVideoItem(event.viewTimes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes event) {
        videoListAdapter.refreshVideoItem(event.shareTimes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike event) {
        videoListAdapter.refreshVideoItem(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTestingClubUnReadEvent(TestClubUnReadEvent event) {
        boolean reply = event.unread;
        boolean updateUploadsReply = ClubM.instance.changeReply(reply);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventTestingClubReply() reply = " + reply + " ; updateUploadsReply = " + updateUploadsReply);
        }
        if (updateUploadsReply) {
            updateSubTitles();
        }
    }

    /**
     * Keeps the list's end and the pull-up view clear of the search bar. Example: a 120 px bar
     * gives 180 px bottom padding and a 120 px bottom margin.
     */
    void adjustPaddingBySearch() {
        int h = 0;
        if (rlSearch != null) {
            h = rlSearch.getHeight();
        }
        if (rvVideo != null) {
            rvVideo.setPadding(rvVideo.getPaddingLeft(), rvVideo.getPaddingTop(), rvVideo.getPaddingRight(), h * 3 / 2);
        }

        if (pullUpView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pullUpView.getLayoutParams();
            lp.bottomMargin = h;
            pullUpView.setLayoutParams(lp);
        }
    }

    @OnClick(R.id.iv_search)
    public void onSearchSort() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        CommunitySearchAc.start(getContext(), CommunitySearchAc.SearchType.Creations);
    }
}
