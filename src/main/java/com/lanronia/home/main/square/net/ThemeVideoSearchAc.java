/*
 * Keyword video search screen that plays results inline in a vertical list. A search stores the
 * text, stops playback and asks SquareM for the first page; each EventFilterVideos then copies
 * SquareM's search list into the local list and notifies the adapter so the playing row can stay
 * put. Scrolling pauses playback once the playing row leaves view, and each idle scroll debounces
 * a preload that requests the next page near the end and pre-caches videos around the playing one.
 * The ListPlayer singleton is bound in onCreate and onResume, paused or cleared in onPause and
 * destroyed in onDestroy.
 */
package com.lanronia.home.main.square.net;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnListPlayListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.R;
import com.lanronia.home.main.square.DiyAdapter;
import com.lanronia.home.main.square.DiyPlayAc;
import com.lanronia.home.main.square.EventSquareResult;
import com.lanronia.home.main.square.SquareM;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeVideoSearchAc extends AbsNetActivity implements DiyAdapter.OnVideoListListener, OnListPlayListener {
    @BindView(R.id.tv_des)
    ClearEditText tvDes;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_net_fail)
    View llNetFail;
    @BindView(R.id.rv_data)
    RecyclerView rvVideos;
    @BindView(R.id.pull_up)
    PullUpView pullUpView;
    /**
     * Set only by preloadNeighborVideos and cleared in onEventMoreVideos, so preloading never
     * sends a second page request while one is pending.
     */
    private boolean loadingMore;
    /**
     * Copied from each event's filterSelected; while true, preloading asks for no more pages.
     */
    private boolean reachedEnd;


    /**
     * Text of the last submitted search, not the live field; paging and the detail screen both use
     * it.
     */
    private String searchText = "";
    private DiyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Filled only by updateVideoData from SquareM's search list; other methods index into it
     * directly.
     */
    private final List<Video> videos = new ArrayList<>();

    /**
     * Recorded in onPause so onResume resumes only playback that was running.
     */
    private boolean resumeOnReturn;
    /**
     * Message 103 is the only one acted on and runs the neighbour preload on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 103) {
                preloadNeighborVideos();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.app_ac_theme_video_search;
    }

    public static void start(Context context) {
        JumpUtil.jump(context, ThemeVideoSearchAc.class);
    }

    protected boolean supportsDefaultBehavior() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * True once visible extent plus offset reaches the full range, e.g. 800 + 1200 against 2000;
     * it feeds the pull-up gesture.
     */
    private boolean isAtBottom() {
        if (layoutManager == null) {
            return false;
        }
        int rangExtent = rvVideos.computeVerticalScrollExtent();
        int rangOffset = rvVideos.computeVerticalScrollOffset();
        int range = rvVideos.computeVerticalScrollRange();
        return rangExtent + rangOffset >= range;
    }

    /**
     * Stops rather than starts playback: if the playing row has no visible height and the list
     * moved, the player pauses at once and the playing mark is cleared on a posted runnable after
     * this callback.
     */
    private void checkAutoPlayOnScroll(int dy) {
        int playPosition = adapter.findVideoPosition(adapter.getPlayingVideoId());
        // Nothing marked as playing, or that video is not in the adapter.
        if (playPosition == -1) {
            return;
        }

        int itemVisibleRectHeight = adapter.getVisibleHeight(playPosition);
        if (playPosition >= 0 && itemVisibleRectHeight <= 0) {
            if (dy != 0) {
                LogInfra.Log.e(TAG, "onScrollStateChanged stop itemVisibleRectHeight = " + itemVisibleRectHeight);
                ListPlayer.getInstance().pause();
                rvVideos.post(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        adapter.clearPlaying();
                    }
                });
            }
        }
    }

    /**
     * Debounce: cache threads stop, any pending 103 is dropped and a fresh one is posted 500 ms
     * out, so two idle events 200 ms apart cause one preload.
     */
    private void scheduleCacheUpdate() {
        VideoCacheM.getInstance().stopThreads();
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 500);
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        // A tap ClickUtil reports as rapid is ignored, here and in onClickSearch.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    public void onClickIcon(Video video, int pos) {
        stopPlayback();
    }

    @Override
    public void onClickDiyApply(Video video, int pos) {
        SquareM.instance.applyDiyVideo(this, video);
    }

    @Override
    public void onClickDiySave(Video video, int pos) {
        SquareM.instance.saveToMyDiy3(this, video);
    }

    @Override
    public void onClickVideo(Video video, int pos) {
        // The detail screen is told whether the tapped row is the one already playing.
        int playPosition = adapter.findVideoPosition(adapter.getPlayingVideoId());
        // Set before leaving so onPause clears the playing row instead of pausing; onResume resets
        // it.
        SquareM.instance.ready = true;
        DiyPlayAc.openByFilterKeyword(this, searchText, video.videoId, playPosition == pos);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Top margin scales with screen width, e.g. 1080 * 61 / 750 = 87 px after integer
        // division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        ListPlayer.getInstance().bindActivity(this);
        ListPlayer.getInstance().setListPlayListener(this);
        pullUpView.setListener(this::loadMore);
        tvDes.setOnEditorActionListener((view, actionId, event) -> onSearchEditorAction(view, actionId, event));
        adapter = new DiyAdapter(rvVideos);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvVideos.setLayoutManager(layoutManager);
        rvVideos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gap above every row, e.g. 1080 * 5 / 375 = 14 px on a 1080 px wide screen.
                outRect.top = AppUtil.getScreenWidth() * 5 / 375;
            }
        });
        adapter.setOnVideoListListener(this);
        adapter.setItems(videos);
        rvVideos.setAdapter(adapter);
        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Preloading waits until the list settles; while moving, only the visibility check
                // in onScrolled runs.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    scheduleCacheUpdate();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkAutoPlayOnScroll(dy);
            }
        });
        // viewState still holds its initial 101, and with searchText empty the empty hint stays
        // hidden.
        setViewState(viewState);

        tvDes.requestFocus();
        // The keyboard appears 500 ms after focus is requested.
        tvDes.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                InputUtil.showSoftInput(tvDes);
            }
        }, 500);
    }

    @OnClick(2131299218)
    public void onClickSearch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        doSearch();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped so no preload runs after the screen is gone.
        ListPlayer.getInstance().destroy();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onComplete() {
        stopPlayback();
    }

    @Override
    public void onError() {
        stopPlayback();
        showToast(ResUtil.getString(R.string.app_testing_club_play_error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiySave(EventDiySave event) {
        adapter.refreshItemButtons(event.diyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoreVideos(EventSquareResult.EventFilterVideos event) {
        // Only during a pull-up load: both flags true resets the view with the last-page toast,
        // otherwise the view is told how loading ended.
        if (pullUpView.isLoadingState()) {
            if (event.filterAll && event.filterSelected) {
                pullUpView.postReset();
                showToast(R.string.app_video_at_last);
            } else {
                pullUpView.onLoadFinished(event.filterAll, event.filterSelected);
            }
        }
        // Cleared for every event, including one answering a new search, so preloading may ask
        // again.
        loadingMore = false;
        reachedEnd = event.filterSelected;
        // Rebuilds the list from SquareM and closes the dialog opened by doSearch.
        updateVideoData();
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoLike(EventVideoLike event) {
        adapter.refreshItemButtons(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoShareTimes(EventVideoShareTimes event) {
        adapter.refreshItemButtons(event.shareTimes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVideoViewTimes(EventVideoViewTimes event) {
        adapter.refreshItemButtons(event.viewTimes);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // True only when a video is marked playing and the player is actually playing.
        resumeOnReturn = adapter.getPlayingVideoId() != -1 && ListPlayer.getInstance().isPlaying();
        // ready is set just before opening the detail screen, so leaving for it clears the playing
        // row; any other pause only pauses the player.
        if (SquareM.instance.ready) {
            adapter.clearPlaying();
        } else {
            ListPlayer.getInstance().pause();
        }
        rvVideos.requestFocus();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepared() {
        if (adapter.getPlayingVideoId() != -1) {
            // A play is recorded for the marked video once the player is prepared.
            SquareM.instance.recordVideoPlay(true, adapter.getPlayingVideoId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogInfra.Log.e(TAG, "onResume");
        // Back on this screen, the flag set before opening the detail screen no longer applies.
        SquareM.instance.ready = false;

        // Binding again on each resume, not only in onCreate, points the ListPlayer singleton back
        // at this activity and listener.
        ListPlayer.getInstance().bindActivity(this);
        ListPlayer.getInstance().setListPlayListener(this);
        ListPlayer.getInstance().switchCover(this, true);
        ListPlayer.getInstance().updateGroupValue("list_play", true);

        // Resumes only when the player still holds a playback session, a video is marked and
        // onPause saw it playing; the flag is consumed so a later resume won't restart it.
        if (ListPlayer.getInstance().isInPlaybackState() && adapter.getPlayingVideoId() != -1) {
            if (resumeOnReturn) {
                resumeOnReturn = false;
                ListPlayer.getInstance().resume();
            }
        }
    }

    @Override
    public void playItem(DiyAdapter.LightDiyHolder holder, Video video, final int position) {
        // Skips when the activity is finishing or destroyed, or no row holder was given.
        if (isFinishedOrDestroyed()) {
            return;
        }

        if (holder == null) {
            return;
        }

        // A new play restarts the preload timer so this item's neighbours get cached.
        scheduleCacheUpdate();

        ListPlayer.getInstance().switchCover(this, true);
        ListPlayer.getInstance().attachContainer(holder.videoContainer);
        ListPlayer.getInstance().updateGroupValue("list_play", true);
        // Plays through VideoCacheM's proxy URL for the video's address.
        ListPlayer.getInstance().play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
        scrollToPosition(position);
    }

    public void scrollToPosition(final int position) {
        if (adapter.isItemVisible(position)) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        // Offset 0 lines the row's top up with the list's top; rows already visible are not moved.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void toThumb(Video video, int pos) {
        // Toggles the like by sending the opposite of the current liked state.
        SquareM.instance.likeVideo3(true, video.videoId, !video.isVideoLiked());
    }

    @Override
    public void jump2Detail() {
        // Does nothing when the marked video is not found in the adapter.
        int playPosition = adapter.findVideoPosition(adapter.getPlayingVideoId());
        if (playPosition != -1) {
            SquareM.instance.ready = true;
            DiyPlayAc.openByFilterKeyword(this, searchText, videos.get(playPosition).videoId, true);
        }
    }

    /**
     * Pull-up handler: an empty list just resets the view; otherwise the page after the last
     * video's id is requested unless a preload request is pending.
     */
    private void loadMore() {
        if (videos.isEmpty()) {
            pullUpView.postReset();
            return;
        }
        if (!loadingMore) {
            int videoId = videos.get(videos.size() - 1).videoId;
            SquareM.instance.searchVideo(searchText, videoId);
        }
    }

    /**
     * Any editor action, whatever actionId or key event, runs the search and is reported as
     * handled.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        doSearch();
        return true;
    }

    private void preloadNeighborVideos() {
        if (layoutManager == null) {
            return;
        }
        if (videos.isEmpty()) {
            return;
        }
        // findLastVisibleItemPosition gives -1 when no row is shown; the min keeps the index
        // inside videos.
        int lastVisible = Math.min(layoutManager.findLastVisibleItemPosition(), videos.size() - 1);
        // Example: 20 videos with row 17 last visible leaves 3, so the next page is requested
        // unless one is pending or the end was reached.
        if (videos.size() - lastVisible <= 3) {
            if (!loadingMore && !reachedEnd) {
                loadingMore = true;
                int videoId = videos.get(videos.size() - 1).videoId;
                SquareM.instance.searchVideo(searchText, videoId);
            }
        }
        List<String> result = new ArrayList<>();
        int playVideoId = adapter.getPlayingVideoId();
        // With nothing playing, only the last visible row's video is pre-cached.
        if (playVideoId == -1 && lastVisible != -1) {
            result.add(videos.get(lastVisible).videoUrl);
            VideoCacheM.getInstance().preCache(result);
            return;
        }
        // Otherwise the videos just before and after the playing one are pre-cached, e.g. playing
        // index 0 of 5 caches only index 1.
        int playVideoIndex = adapter.findVideoPosition(playVideoId);
        if (playVideoIndex >= 0) {
            int prevIndex = playVideoIndex - 1;
            if (prevIndex >= 0) {
                result.add(videos.get(prevIndex).videoUrl);
            }

            int nextIndex = playVideoIndex + 1;
            if (nextIndex <= videos.size() - 1) {
                result.add(videos.get(nextIndex).videoUrl);
            }
            if (!result.isEmpty()) {
                VideoCacheM.getInstance().preCache(result);
            }
        }
    }

    /**
     * Clears the playing mark, stops the player and drops any pending preload.
     */
    private void stopPlayback() {
        adapter.clearPlaying();
        ListPlayer.getInstance().stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void doSearch() {
        // Captured here so paging keeps this query even if the field is edited later.
        searchText = tvDes.getText().toString();
        InputUtil.hideSoftInput(tvDes);
        stopPlayback();
        // Passes -1 where paging passes the last video's id.
        SquareM.instance.searchVideo(searchText, -1);
        // Refreshes at once from whatever SquareM holds now.
        updateVideoData();
        // An empty query shows no loading dialog and keeps the state updateVideoData chose.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        // Hides all content until onEventMoreVideos shows results and closes the dialog.
        setViewState(104);
        showLoading();
    }

    private int viewState = 101;

    // 101: empty hint, 102: video list, 103: network failure, 104: all hidden while loading
    private void setViewState(int state) {
        this.viewState = state;
        switch (state) {
            case 101:
                // The empty hint shows only after a non-empty search; before any query the area
                // stays blank.
                tvEmpty.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
                rvVideos.setVisibility(View.GONE);
                llNetFail.setVisibility(View.GONE);
                break;
            case 102:
                tvEmpty.setVisibility(View.GONE);
                rvVideos.setVisibility(View.VISIBLE);
                llNetFail.setVisibility(View.GONE);
                break;
            case 103:
                tvEmpty.setVisibility(View.GONE);
                rvVideos.setVisibility(View.GONE);
                llNetFail.setVisibility(View.VISIBLE);
                break;
            case 104:
                tvEmpty.setVisibility(View.GONE);
                rvVideos.setVisibility(View.GONE);
                llNetFail.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Positions of the playing video before and after the copy choose the notification: if either
     * is missing or either list is empty, the playing mark is cleared and everything rebinds.
     * Otherwise rows gained before and after it are inserted, e.g. old size 10 with it at 2, new
     * size 15 with it at 4, gives 2 rows at 0 and 15 - 10 - 2 = 3 rows at 12.
     */
    private void updateVideoData() {
        LogInfra.Log.w(TAG, "updateVideoData");
        List<Video> searchList = SquareM.instance.getSearchVideos();
        boolean hasData = null != searchList && !searchList.isEmpty();
        // Looked up in videos before the list is cleared.
        int oldPosition = findVideoPosition(adapter.getPlayingVideoId());
        int oldSize = videos.size();
        videos.clear();
        if (hasData) {
            videos.addAll(searchList);
        }
        int currentPosition = findVideoPosition(adapter.getPlayingVideoId());
        int currentSize = videos.size();
        if (oldPosition == -1 || oldSize == 0 || currentPosition == -1 || currentSize == 0) {
            adapter.clearPlaying();
            adapter.notifyDataSetChanged();
        } else {
            int addStart = currentPosition - oldPosition;
            int addEnd = currentSize - oldSize - addStart;
            if (addStart > 0) {
                adapter.notifyItemRangeInserted(0, addStart);
            }
            if (addEnd > 0) {
                adapter.notifyItemRangeInserted(videos.size() - addEnd, addEnd);
            }
        }
        setViewState(hasData ? 102 : 101);
    }

    /**
     * Linear scan; returns the first index holding that id, or -1 when absent or the list is
     * empty.
     */
    public int findVideoPosition(int videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).videoId == videoId) {
                return i;
            }
        }
        return -1;
    }

    protected void showLoading() {
        // Keyed by TAG so dismissLoading can hide this dialog later.
        LoadingDialog.createWithStyleDelayListener(this, R.style.DialogDim, 60 * 1000, null)
                .setEventKey(TAG).show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // handleTouchEvent decides routing: 0 dispatches normally, 2 consumes by returning true, 1
        // returns false without dispatching; any other value, and every event once finishing, goes
        // the normal way.
        if (!isFinishedOrDestroyed()) {
            int consume = pullUpView.handleTouchEvent(isAtBottom(), ev);
            if (consume == 0) {
                return super.dispatchTouchEvent(ev);
            } else if (consume == 2) {
                return true;
            } else if (consume == 1) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
