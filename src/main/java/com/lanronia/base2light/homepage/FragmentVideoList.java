/*
 * Shows a vertical list of videos for one of three feeds (homepage, following or search), chosen
 * by the fragment argument, and plays one item at a time inline through the shared ListPlayer
 * singleton. Page requests go to ClubM through loadPage. Results come back as EventBus events;
 * each handler copies ClubM's list for its feed into the local videos list and notifies the
 * adapter through applyListChanges. viewState decides whether the loading, failure, empty or list
 * view is shown. When scrolling settles or an item starts playing, a delayed message pre-caches
 * neighbouring videos and asks for the next page near the end of the list.
 */
package com.lanronia.base2light.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnListPlayListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventFollowingVideo;
import com.lanronia.base2light.ac.club.EventHomePager;
import com.lanronia.base2light.ac.club.EventSearchVideo;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.club.net.RequestLikeVideo;
import com.lanronia.base2light.ac.club.net.ResponseLikeVideo;
import com.lanronia.base2light.following.OnFragmentScrollListener;
import com.lanronia.base2light.search.RequestSearchVideo;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.kk.taurus.playerbase.entity.DataSource;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's item callbacks and ListPlayer's play callbacks, so both the list and
 * the player report back to this fragment.
 */
@SuppressLint("NonConstantResourceId")
public class FragmentVideoList extends BaseLoadMoreFragment implements homepageVideoListAdapter.OnVideoListListener, OnListPlayListener {
    /**
     * These view fields are assigned by FragmentVideoList_ViewBinding and set back to null on
     * unbind, which is why rvVideo and pullUpView are null-checked in some methods.
     */
    @BindView(R2.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R2.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R2.id.pull_up)
    PullUpView pullUpView;
    @BindView(R2.id.rlContainer)
    PercentRelativeLayout rlContainer;
    @BindView(R2.id.ll_empty)
    PercentLinearLayout llEmpty;
    @BindView(R2.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R2.id.iv_empty_search)
    ImageView ivEmptySearch;
    @BindView(R2.id.tv_no_video_hint)
    TextView tvNoVideo;
    private homepageVideoListAdapter adapter;
    /**
     * Read from the arguments in initViews. loadPage does nothing while it is still null.
     */
    private RequestType requestType;
    /**
     * The keyword from the last loadSearchPage call, reused by loadPage when the search feed asks
     * for later pages.
     */
    private String searchKeyword;
    private OnFragmentScrollListener scrollListener;
    /**
     * The state values that setViewState maps to views. STATE_FRESH_SEARCH shows the loading
     * indicator.
     */
    private static final int STATE_NULL = 0x01;
    private static final int STATE_FAIL = 0x02;
    private static final int STATE_SUC = 0x03;
    private static final int STATE_FRESH_SEARCH = 0x04;
    private static final int MSG_PRELOAD = 0x67;
    /**
     * Starts at STATE_FAIL, so a network change event triggers a refresh even before any page has
     * loaded.
     */
    private int viewState = STATE_FAIL;

    private LinearLayoutManager layoutManager;
    /**
     * Only changed in place with clear and addAll, never reassigned, so the reference given to
     * adapter.setItems stays the one the adapter is notified about.
     */
    private final List<Video> videos = new ArrayList<>();

    /**
     * Copied from the no-more-data flag of the latest page event. It stops preloadNearbyVideos
     * from asking for further pages.
     */
    private boolean reachedEnd;
    /**
     * Set in onStop when an item was playing, and used up once by onResume to resume the player.
     */
    private boolean resumePlayback;
    /**
     * Set by onReselect on an empty list so that the next onResume does not reload the list;
     * onResume then clears it.
     */
    private boolean skipNextResumeLoad;
    /**
     * Prevents repeated automatic next-page requests. It is cleared whenever a page event for this
     * feed arrives.
     */
    private boolean loadingMore;

    /**
     * Bound to the main looper, so the preload runs on the UI thread where the adapter and layout
     * manager are read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PRELOAD) {
                preloadNearbyVideos();
            }
        }
    };

    /**
     * On tab reselect, jumps to the top and, if online, requests the first page (-1). An empty
     * list shows the loading view first.
     */
    @Override
    public void onReselect() {
        if (rvVideo == null || !isViewAlive()){
            return;
        }
        rvVideo.scrollToPosition(0);
        if (!NetUtil.isNetworkAvailable(getContext())){
            return;
        }
        if (videos.isEmpty()){
            skipNextResumeLoad = true;
            setViewState(STATE_FRESH_SEARCH);
        }
        loadPage(-1);
    }

    /**
     * Brings the item to the top edge (offset 0), unless the adapter reports it is already
     * visible.
     */
    public void scrollToPosition(int position) {
        if (adapter.isItemVisible(position)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) rvVideo.getLayoutManager();
        if (lm == null) {
            return;
        }
        lm.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Shows loading and requests the first page. loadSearchPage ignores the call unless this
     * fragment is the search feed.
     */
    public void onSearch(String keyword) {
        setViewState(STATE_FRESH_SEARCH);
        loadSearchPage(keyword, -1);
    }

    public void setScrollListener(OnFragmentScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public enum RequestType {
        homepage,
        following,
        search,
    }

    /**
     * The type is stored as a serializable argument so it survives fragment recreation. initViews
     * reads it back.
     */
    public static FragmentVideoList newInstance(RequestType requestType) {
        FragmentVideoList fragment = new FragmentVideoList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestType", requestType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Re-reads ClubM's cached list for this feed without making a network request.
     */
    public void refreshList() {
        reloadVideoList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_fragment_homepage_video;
    }


    /**
     * Lets the pull-up view handle the touch. The load-more gesture is allowed only when scrolled
     * to the bottom with a non-empty list. Returns 0 when there is no live view.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        if (!isViewAlive() || !isViewAlive() || pullUpView == null){
            return 0;
        }
        boolean isEnableLoadMore = isAtBottom() && !videos.isEmpty();
        return pullUpView.handleTouchEvent(isEnableLoadMore, ev);
    }

    /**
     * Keeps the screen on and makes this fragment the player's listener. requestType is read
     * before setupRecyclerView so the decoration and later loads can use it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ListPlayer.getInstance().bindActivity(activity);
            ListPlayer.getInstance().setListPlayListener(this);
        }
        pullUpView.setListener(() -> loadMore());
        netFailFreshView.setListener(() -> refresh());
        if (getArguments() != null) {
            requestType = (RequestType) getArguments().getSerializable("requestType");
        }
        setupRecyclerView();
        if (isViewAlive()) {
            TabFlagEvent.postTabFlagEvent(2, false);
            ReplyNetManager.shared.markReadByType(2);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvVideo.setLayoutManager(layoutManager);
        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The top gap is scaled from a 375-wide layout. On a 1080 px screen the search
                // feed gets 1080*3/375 = 8 px and the other feeds 1080*5/375 = 14 px. A header at
                // position 0 gets no gap.
                int screenWidth = AppUtil.getScreenWidth();
                int position = parent.getChildAdapterPosition(view);
                if (adapter.isHaveHeaderView() && position == 0) {
                    return;
                }
                outRect.top = screenWidth * (requestType == RequestType.search ? 3 : 5) / 375;
            }
        });
        adapter = new homepageVideoListAdapter(rvVideo);
        adapter.setListener(this);
        adapter.setItems(videos);
        rvVideo.setAdapter(adapter);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("recyclerView scroll ", "dx=" + dx + "dy=" + dy);
                // A positive dy means the content moved upward, which is forwarded as onScrollUp.
                if (dy > 0 && scrollListener != null) {
                    scrollListener.onScrollUp();
                }
                pauseIfScrolledOut(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Preloading waits until scrolling stops, so a fling does not start caching for
                // every item it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    schedulePreload();
                }
            }
        });
    }

    private void loadMore() {
        requestVideos(false);
    }

    private void refresh() {
        requestVideos(true);
    }

    /**
     * For the empty state, the icon and hint text depend on the feed type. The search feed shows
     * its own icon.
     */
    private void setViewState(int state) {
        this.viewState = state;
        if (viewState == STATE_FRESH_SEARCH) {
            netFailFreshView.showLoading();
            llEmpty.setVisibility(View.GONE);
        } else if (viewState == STATE_NULL) {
            netFailFreshView.hide();
            llEmpty.setVisibility(View.VISIBLE);
            switch (requestType) {
                case following:
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmptySearch.setVisibility(View.GONE);
                    tvNoVideo.setText(R.string.my_following_no_topic);
                    break;
                case homepage:
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmptySearch.setVisibility(View.GONE);
                    tvNoVideo.setText(R.string.app_no_video_hint_other);
                    break;
                case search:
                    ivEmpty.setVisibility(View.GONE);
                    ivEmptySearch.setVisibility(View.VISIBLE);
                    tvNoVideo.setText(ResUtil.getString(R.string.app_search_empty));
                    break;
                default:
                    break;
            }
        } else if (viewState == STATE_SUC) {
            netFailFreshView.hide();
            llEmpty.setVisibility(View.GONE);
        } else if (viewState == STATE_FAIL) {
            netFailFreshView.showFailure();
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Records the playing index and the list size before the contents are replaced, so
     * applyListChanges can work out how many items were added on each side of the playing one.
     */
    private void reloadVideoList() {
        int oldPlayingIndex = indexOfVideo(adapter.getPlayingVideoId());
        int oldSize = videos.size();
        switch (requestType) {
            case following:
                videos.clear();
                videos.addAll(ClubM.instance.getFollowingVideos2());
                break;
            case homepage:
                videos.clear();
                videos.addAll(ClubM.instance.getHomepageVideos2());
                break;
            case search:
                videos.clear();
                videos.addAll(ClubM.instance.getSearchVideos());
                break;
            default:
                break;
        }
        applyListChanges(oldPlayingIndex, oldSize);
    }

    /**
     * Example: old list [A,B,C] with B playing at 1, new list [X,A,B,C,Y] with B at 2. insertAt =
     * 1 and insertEnd = 5-3-1 = 1, so one insert is notified at the front and one at index 4, and
     * B's view stays in place.
     */
    private void applyListChanges(int oldPlayingIndex, int oldSize) {
        int newPlayingIndex = indexOfVideo(adapter.getPlayingVideoId());
        int newSize = videos.size();
        // When either list is empty or the playing video is missing from either list, the playing
        // marker is cleared and everything is redrawn.
        if (oldPlayingIndex == -1 || oldSize == 0 || newPlayingIndex == -1 || newSize == 0) {
            adapter.resetPlaying();
            adapter.notifyDataSetChanged();
        } else {
            // keep the playing item in place: notify only the items added before and after it
            int insertAt = newPlayingIndex - oldPlayingIndex;
            int insertEnd = newSize - oldSize - insertAt;
            if (insertAt > 0) {
                adapter.notifyItemRangeInserted(adapter.isHaveHeaderView() ? 1 : 0, insertAt);
            }
            if (insertEnd > 0) {
                adapter.notifyItemRangeInserted(videos.size() - insertEnd, insertEnd);
            }
        }
        // An empty list shows the empty view when online and the failure view when offline.
        if (videos.isEmpty()) {
            if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                setViewState(STATE_NULL);
            } else {
                setViewState(STATE_FAIL);
            }
        } else {
            setViewState(STATE_SUC);
        }
    }

    /**
     * Pauses once the playing item's visible height reaches zero during a real scroll.
     */
    private void pauseIfScrolledOut(int dy) {
        int playingVideoId = adapter.getPlayingVideoId();
        int playingVideoIndex = adapter.findPositionByVideoId(playingVideoId);
        if (playingVideoIndex == -1) {
            return;
        }

        int visibleHeight = adapter.getVisibleVideoHeight(playingVideoIndex);
        if (playingVideoIndex >= 0 && visibleHeight <= 0 && dy != 0) {
            LogInfra.Log.e("FragmentVideoList", "onScrollStateChanged stop itemVisibleRectHeight = " + visibleHeight);
            ListPlayer.getInstance().pause();
            // The marker reset is posted, so it runs after this onScrolled callback rather than
            // while the RecyclerView is scrolling.
            rvVideo.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    adapter.resetPlaying();
                }
            });
        }
    }

    /**
     * Stops running cache threads and replaces any pending preload message, so calls within 500 ms
     * collapse into a single preload.
     */
    private void schedulePreload() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(MSG_PRELOAD);
        handler.sendEmptyMessageDelayed(MSG_PRELOAD, 500);
    }

    /**
     * Example: with 10 videos and last visible index 7, remain is 10-7 = 3, which triggers a
     * request for the page after the last video's id.
     */
    private void preloadNearbyVideos() {
        if (layoutManager == null) {
            return;
        }
        if (videos.isEmpty()){
            return;
        }

        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Clamped so the index never goes past the end of videos.
        lastVisible = Math.min(lastVisible, videos.size() - 1);
        int totalItems = videos.size();
        int remain = totalItems - lastVisible;
        // load the next page when close to the end of the list
        if (remain <= 3 && !loadingMore && !reachedEnd) {
            loadingMore = true;
            int lastVideoId = videos.get(totalItems - 1).videoId;
            loadPage(lastVideoId);
        }
        List<String> urls = new ArrayList<>();

        int playingVideoId = adapter.getPlayingVideoId();
        // With nothing playing, only the last visible video is cached. Otherwise the videos just
        // before and after the playing one are cached.
        if (playingVideoId == -1 && lastVisible != -1){
            urls.add(videos.get(lastVisible).videoUrl);
            VideoCacheM.getInstance().preCache(urls);
            return;
        }
        // cache the videos next to the one playing
        int playIndex = adapter.findPositionByVideoId(playingVideoId);
        if (playIndex >= 0){
            if (playIndex - 1 >= 0) {
                urls.add(videos.get(playIndex - 1).videoUrl);
            }

            if (playIndex + 1 <= videos.size() - 1) {
                urls.add(videos.get(playIndex + 1).videoUrl);
            }

            if (!urls.isEmpty()) {
                VideoCacheM.getInstance().preCache(urls);
            }
        }
    }

    /**
     * Also drops every pending handler message, which cancels a scheduled preload.
     */
    private void stopPlayback() {
        adapter.resetPlaying();
        ListPlayer.getInstance().pause();
        handler.removeCallbacksAndMessages(null);
    }

    private void requestVideos(boolean isRefresh) {
        if (isRefresh) {
            // A refresh jumps to the top and stops playback before the first page is requested.
            rvVideo.scrollToPosition(0);
            stopPlayback();
            loadPage(-1);
        } else {
            loadPage(videos.size());
        }
    }

    /**
     * -1 means the first page. Any other value is replaced by the last video's id when the list is
     * non-empty, so loadMore's size argument (say 20, with a last id of 812) is sent as 812.
     */
    public void loadPage(int videoNo) {
        if (-1 != videoNo && videos.size() > 0) {
            videoNo = videos.get(videos.size() - 1).videoId;
        }
        if (requestType == null) {
            return;
        }
        switch (requestType) {
            case following:
                ClubM.instance.requestFollowingVideos(videoNo);
                break;
            case homepage:
                ClubM.instance.requestHomepageVideos(videoNo);
                break;
            case search:
                loadSearchPage(searchKeyword, videoNo);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the keyword so that later pages of the same search reuse it.
     */
    private void loadSearchPage(String keyword, int videoNo) {
        if (requestType != RequestType.search) {
            return;
        }
        this.searchKeyword = keyword;
        ClubM.instance.searchVideos(videoNo, keyword);
    }

    /**
     * Only the following and search feeds open the author's home page.
     */
    @Override
    public void onClickUserIcon(Video video, int position) {
        switch (requestType) {
            case following:
            case search:
                Base2homeConfig.getConfig().jump2HomePageAc(getActivity(), video.user.identity, video.user.identityType);
                break;
            default:
                break;
        }
    }

    /**
     * The detail type is 1 for homepage, 2 for following and 3 for search. The third argument
     * tells the detail screen whether the clicked item is the one playing.
     */
    @Override
    public void onClickVideo(Video video, int position) {
        int playingPosition = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
        int type = 0;
        switch (requestType) {
            case following:
                type = 2;
                break;
            case homepage:
                type = 1;
                break;
            case search:
                type = 3;
                break;
            default:
                break;
        }
        HomepageVideoDetailAc.launch(getContext(), video.videoId, playingPosition == position, type);
    }

    @Override
    public void jump2Detail() {
        // When a header occupies adapter slot 0, subtracting one turns the adapter position into
        // an index into videos.
        int playingPosition = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
        if (adapter.isHaveHeaderView()) {
            playingPosition--;
        }
        if (playingPosition == -1) {
            return;
        }
        int type = 0;
        switch (requestType) {
            case following:
                type = 2;
                break;
            case homepage:
                type = 1;
                break;
            case search:
                type = 3;
                break;
            default:
                break;
        }
        HomepageVideoDetailAc.launch(getContext(), videos.get(playingPosition).videoId, true, type);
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
    public void onClickDiySave(Video video, int position) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ClubM.instance.saveToMyDiy(context, video);
    }


    @Override
    public void onDestroy() {
        // Removes pending preload messages before the fragment is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The homepage event's isShow is passed as the result and isRefresh is used as the
     * no-more-data flag. The handler then reloads the list from ClubM.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomePager(EventHomePager homePage) {
        if (requestType != RequestType.homepage) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FragmentVideoList", "onPostPushSucEvent()");
        }
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(homePage.isShow, homePage.isRefresh);
        }
        loadingMore = false;
        reachedEnd = homePage.isRefresh;
        // When the last page was reached during a pull-up, the gesture view is reset and an
        // end-of-list toast is shown.
        if (pullUpView.isLoadingState() && homePage.isRefresh) {
            pullUpView.postReset();
            toast(R.string.app_video_at_last);
        }
        reloadVideoList();
    }

    /**
     * Same flow as the homepage handler, driven by the search event's result and noMoreData flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearch(EventSearchVideo homePage) {
        if (requestType != RequestType.search) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FragmentVideoList", "onEventSearch()");
        }
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(homePage.result, homePage.noMoreData);
        }
        loadingMore = false;
        reachedEnd = homePage.noMoreData;
        if (pullUpView.isLoadingState() && homePage.noMoreData) {
            pullUpView.postReset();
            toast(R.string.app_video_at_last);
        }
        reloadVideoList();
    }

    /**
     * Same flow as the homepage handler, driven by the following event's result and noMoreData
     * flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFolowing(EventFollowingVideo followingVideo) {
        if (requestType != RequestType.following) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FragmentVideoList", "onEventFolowing()");
        }
        if (pullUpView.isLoadingState()) {
            pullUpView.onLoadFinished(followingVideo.result, followingVideo.noMoreData);
        }
        loadingMore = false;
        reachedEnd = followingVideo.noMoreData;
        if (pullUpView.isLoadingState() && followingVideo.noMoreData) {
            pullUpView.postReset();
            toast(R.string.app_video_at_last);
        }
        reloadVideoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClubM.instance.refreshing = false;
        LogInfra.Log.e("FragmentVideoList", "onResume");
        // The search feed is refreshed only by search events, so it is not reloaded here. The skip
        // flag is used up once.
        if (!skipNextResumeLoad && requestType != RequestType.search) {
            reloadVideoList();
        } else {
            skipNextResumeLoad = false;
        }
        // The player is a singleton, so it is re-bound to this activity and listener in case it
        // was bound elsewhere meanwhile.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ListPlayer.getInstance().bindActivity(activity);
            ListPlayer.getInstance().setListPlayListener(this);
        }
        // Resumes only if an item was playing at onStop and the player is still in a playback
        // state.
        if (ListPlayer.getInstance().isInPlaybackState() && adapter.getPlayingVideoId() != -1 && resumePlayback) {
            resumePlayback = false;
            ListPlayer.getInstance().resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogInfra.Log.e("FragmentVideoList", "onStop");
        if (!isViewAlive()){
            return;
        }
        // Remembers whether playback should resume on return.
        resumePlayback = adapter.getPlayingVideoId() != -1 && ListPlayer.getInstance().isPlaying();
        if (ClubM.instance.refreshing) {
            adapter.resetPlaying();
        } else {
            // The player keeps running while a HomepageVideoDetailAc is in the activity stack;
            // otherwise it is paused.
            if (ActivityMgr.getInstance().findActivity(HomepageVideoDetailAc.class) == null) {
                ListPlayer.getInstance().pause();
            }
        }
    }


    /**
     * Pauses the player, clears the playing marker and cancels pending preloads whenever the
     * fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isViewAlive()){
            return;
        }
        stopPlayback();
    }

    /**
     * Schedules a preload, moves the player into the holder's container and plays through the
     * cache's proxy URL, then brings the item to the top.
     */
    @Override
    public void playItem(homepageVideoListAdapter.TestingClubHolder holder, Video video, int position) {
        if (!isViewAlive()){
            return;
        }
        if (holder == null) {
            return;
        }
        schedulePreload();
        ListPlayer.getInstance().switchCover(getActivity(), true);
        ListPlayer.getInstance().attachContainer(holder.videoContainer);
        ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
        ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
        scrollToPosition(position);
    }

    /**
     * Requests the opposite of the current like state. The result arrives as ResponseLikeVideo.
     */
    @Override
    public void toThumb(Video video, int position) {
        ClubM.instance.likeVideo(true, video.videoId, !video.isVideoLiked());
    }


    public boolean isAtBottom() {
        if (!isViewAlive()){
            return false;
        }
        if (rvVideo == null) {
            return false;
        }
        // Example: range 3000, extent 1000 and offset 2000 give 3000 >= 3000, so the list is at
        // the bottom.
        return rvVideo.computeVerticalScrollExtent() +
                rvVideo.computeVerticalScrollOffset() >=
                rvVideo.computeVerticalScrollRange();
    }

    /**
     * Only failed search requests are handled here. The pull-up gesture is reset with a toast, and
     * the view state is worked out the same way as in applyListChanges.
     */
    @Override
    protected void onErrorResponse(ErrorResponse error) {
        if (error.request instanceof RequestSearchVideo && requestType == RequestType.search) {
            if (pullUpView.isLoadingState()) {
                pullUpView.postReset();
                toast(R.string.hint_fresh_fail);
            }

            if (videos.isEmpty()) {
                if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                    setViewState(STATE_NULL);
                } else {
                    setViewState(STATE_FAIL);
                }
            } else {
                setViewState(STATE_SUC);
            }
        }
    }

    /**
     * On a player error, playback stops, the marker is cleared and an error toast is shown.
     */
    @Override
    public void onError() {
        ListPlayer.getInstance().stop();
        adapter.resetPlaying();
        showToast(ResUtil.getString(R.string.app_testing_club_play_error));
    }

    public void clearList() {
        if (videos != null){
            videos.clear();
            adapter.resetPlaying();
            setViewState(STATE_SUC);
        }
    }

    /**
     * Records a play count once the player has prepared the current video.
     */
    @Override
    public void onPrepared() {
        if (adapter.getPlayingVideoId() != -1) {
            ClubM.instance.recordVideoPlayTimes(true, adapter.getPlayingVideoId());
        }
    }

    @Override
    public void onComplete() {
        ListPlayer.getInstance().stop();
        adapter.resetPlaying();
    }

    /**
     * The MAIN_ORDERED handlers are queued onto the main thread and ask the adapter to refresh the
     * matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave eventDiySave) {
        adapter.refreshItemState(eventDiySave.diyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes eventVideoViewTimes) {
        adapter.refreshItemState(eventVideoViewTimes.viewTimes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike eventVideoLike) {
        adapter.refreshItemState(eventVideoLike.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikeVideo(ResponseLikeVideo responseLikeVideo) {
        RequestLikeVideo request = responseLikeVideo.getRequest();
        int videoId = request.videoId;
        boolean like = request.is2Like();
        // Returns early when the adapter has not been created yet.
        if (adapter == null) {
            return;
        }
        adapter.updateLike(videoId, like);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FragmentVideoList", "onResponseLikeVideo() videoId = " + videoId + " ; like = " + like);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Reacts only while the failure view is shown, reloading the first page once the network
        // is back.
        if (viewState != STATE_FAIL) {
            return;
        }
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FragmentVideoList", "onNetChangeEvent() networkAvailable = " + networkAvailable);
        }
        if (networkAvailable) {
            requestVideos(true);
        }
    }

    /**
     * A linear scan that returns the first match, or -1. applyListChanges treats -1 as nothing
     * playing.
     */
    public int indexOfVideo(int videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).videoId == videoId) {
                return i;
            }
        }
        return -1;
    }
}
