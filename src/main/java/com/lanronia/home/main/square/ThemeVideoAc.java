/*
 * Shows a theme page, with a header row holding a title, description, filter points and images,
 * followed by a filterable list of videos that play inline one at a time through the shared
 * ListPlayer. requestSquareData asks SquareM for the theme detail, and onEventSquareDetail answers
 * it. That handler builds the two header rows, then refreshVideoList puts SquareM's videos for the
 * current filterId behind them. Later pages arrive through onEventMoreVideos. When scrolling
 * settles, message 103 runs preloadNearbyVideos, which pages near the bottom and pre-caches
 * neighbouring URLs. SquareM.instance.ready, set before opening DiyPlayAc and cleared in onResume,
 * tells onPause whether to release the playing item or only pause it.
 */
package com.lanronia.home.main.square;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.OnListPlayListener;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.R;
import com.lanronia.home.main.square.net.ThemeVideoResponse;
import com.lanronia.home.main.square.net.ThemeVideoSearchAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeVideoAc extends AbsNetActivity
    implements ThemeAdapter.OnVideoListListener, OnListPlayListener {
  /**
   * It is passed to SquareM both to pick the list in getThemeData and as the filter for each page
   * request.
   */
  private int filterId = -1; //筛选tab的类型
  private LinearLayoutManager layoutManager;
  /**
   * requesting stays true from a paging request in preloadNearbyVideos until onEventMoreVideos
   * clears it. reachedEnd copies the last event's isLast so automatic paging stops.
   */
  private boolean requesting, reachedEnd;

  /**
   * Main-thread handler whose only handled message, 103, runs preloadNearbyVideos.
   * scheduleCachePreload debounces it, and stopPlayback, onPause and onDestroy drop any pending
   * one.
   */
  private final Handler uiHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
          super.handleMessage(msg);
          if (msg.what == 103) preloadNearbyVideos();
        }
      };

  @BindView(R.id.rv_data)
  RecyclerView rvVideos;

  @BindView(R.id.net_error_container)
  NetFailFreshViewV1 netFailFreshViewV1;

  @BindView(R.id.pull_up)
  PullUpView pullUpView;

  @BindView(R.id.to_top)
  ImageView toTop;
  private final List<ThemeData> themeDataList = new ArrayList<>();
  private ThemeAdapter adapter;

  /**
   * Packs the ids under the same keys onCreate reads back; a themeId of 0 or less makes onCreate
   * finish.
   */
  public static void launch(Context context, int themeId, int diyClassifyId) {
    Bundle bundle = new Bundle();
    bundle.putInt("intent_key_theme_id", themeId);
    bundle.putInt("intent_key_diyClassify_id", diyClassifyId);
    JumpUtil.jump(context, ThemeVideoAc.class, bundle);
  }

  /**
   * Reports the end once extent plus offset reaches the range, e.g. extent 1000 + offset 3000 >=
   * range 4000. dispatchTouchEvent feeds this to PullUpView so the pull-up gesture only applies at
   * the list end.
   */
  private boolean isAtBottom() {
    if (layoutManager == null) return false;
    int scrollOffset = rvVideos.computeVerticalScrollOffset();
    int scrollExtent = rvVideos.computeVerticalScrollExtent();
    int scrollRange = rvVideos.computeVerticalScrollRange();
    return (scrollExtent + scrollOffset) >= scrollRange;
  }

  /**
   * Without a network only a toast is shown and the failure view stays; otherwise the full detail
   * request starts again.
   */
  private void retryRequest() {
    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
      showToast(R.string.network_anomaly);
      return;
    }
    requestSquareData();
  }

  /**
   * Pull-up paging uses the last row's videoId as the cursor, or -1 when the last row is not a
   * video. It reads the last row, so the header rows must already exist. It does not set
   * requesting itself.
   */
  private void loadMoreVideos() {
    if (requesting) return;
    int lastVideoId = -1;
    if (themeDataList.get(themeDataList.size() - 1).isVideo()) {
      lastVideoId = themeDataList.get(themeDataList.size() - 1).video.videoId;
    }
    SquareM.instance.loadMoreVideos(filterId, lastVideoId);
  }

  /**
   * Shows the loading view and hides the list; the reply comes back as EventSquareDetail.
   */
  private void requestSquareData() {
    updateViewState(4);
    SquareM.instance.loadThemeDetail();
  }

  /**
   * Scrolls to the top and stops playback first, so no inline player or pending preload refers to
   * old rows. It then rebuilds from SquareM's list for the new filterId and requests its first
   * page with cursor -1.
   */
  private void applyFilter() {
    rvVideos.scrollToPosition(0);
    stopPlayback();
    refreshVideoList();
    SquareM.instance.loadMoreVideos(filterId, -1);
  }

  /** 接近列表底部时加载更多，并预缓存附近的视频 */
  private void preloadNearbyVideos() {
    if (layoutManager == null) return;
    if (themeDataList.isEmpty()) return;

    // Example: with 20 rows and the last visible at 17, remainingItems is 3, so a page load
    // starts. The min keeps the index inside the list.
    int currentPosition = layoutManager.findLastVisibleItemPosition();
    currentPosition = Math.min(currentPosition, themeDataList.size() - 1);
    int remainingItems = themeDataList.size() - currentPosition;
    // 加载更多
    if (remainingItems <= 3 && !requesting && !reachedEnd) {
      requesting = true;
      int videoId = -1;
      if (themeDataList.get(themeDataList.size() - 1).isVideo()) {
        videoId = themeDataList.get(themeDataList.size() - 1).video.videoId;
      }
      SquareM.instance.loadMoreVideos(filterId, videoId);
    }
    // 预缓存
    List<String> videos = new ArrayList<>();

    // With nothing playing, only the last visible row is cached. Otherwise the rows directly
    // before and after the playing one are cached.
    int playingVideoId = adapter.getPlayingVideoId();
    if (playingVideoId == -1 && currentPosition != -1
        && themeDataList.get(currentPosition).isVideo()) {
      videos.add(themeDataList.get(currentPosition).video.videoUrl);
      VideoCacheM.getInstance().preCache(videos);
      return;
    }
    // Example: playing at row 5 caches rows 4 and 6 if they are videos; at the first or last row
    // only one neighbour is checked.
    int playingPosition = adapter.findPositionByVideoId(playingVideoId);
    if (playingPosition >= 0) {
      int preIndex = playingPosition - 1;
      if (preIndex >= 0 && themeDataList.get(preIndex).isVideo())
        videos.add(themeDataList.get(preIndex).video.videoUrl);
      int nextIndex = playingPosition + 1;
      if (nextIndex <= themeDataList.size() - 1 && themeDataList.get(nextIndex).isVideo())
        videos.add(themeDataList.get(nextIndex).video.videoUrl);
      if (!videos.isEmpty()) VideoCacheM.getInstance().preCache(videos);
    }
  }

  /**
   * Removing every handler message also cancels a queued 103, so no preload runs for a stopped
   * list.
   */
  private void stopPlayback() {
    // 停止播放
    adapter.clearPlayingVideo();
    ListPlayer.getInstance().stop();
    uiHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Appends the header row and the ThemeData.createMore() row; refreshVideoList copies rows 0 and
   * 1 as these two on every rebuild.
   */
  private void addHeaderData() {
    String title = SquareM.instance.getTitle();
    String des = SquareM.instance.getDes();
    Map<Integer, List<ThemeVideoResponse.Point>> filterType =
        SquareM.instance.getFilterPoints();
    Map<Integer, String> imgUrls = SquareM.instance.getImgUrls();

    ThemeData themeData = ThemeData.createTheme(title, des, filterType, imgUrls);
    themeDataList.add(themeData);
    themeDataList.add(ThemeData.createMore());
  }

  /** 4: 加载中, 3: 显示列表, 2: 加载失败 */
  private void updateViewState(int state) {
    if (state == 4) {
      netFailFreshViewV1.showLoading();
      rvVideos.setVisibility(View.GONE);
    } else if (state == 3) {
      netFailFreshViewV1.hide();
      rvVideos.setVisibility(View.VISIBLE);
    } else if (state == 2) {
      netFailFreshViewV1.showFailure();
      rvVideos.setVisibility(View.GONE);
    }
  }

  /**
   * Puts the current rows 0 and 1 in front of SquareM's list for filterId, then replaces the
   * contents. It needs addHeaderData to have run first, as onEventSquareDetail does.
   */
  private void refreshVideoList() {
    LogInfra.Log.w(tag, "updateVideoData");
    List<ThemeData> themeDataSrc = SquareM.instance.getThemeData(filterId);

    // Records the playing video's row index and the list size before the swap; comparing them with
    // the values afterwards locates the new rows.
    int heightBeforeInsert = findVideoPosition(adapter.getPlayingVideoId());
    int lenBeforeInsert = themeDataList.size();

    themeDataSrc.add(0, themeDataList.get(1));
    themeDataSrc.add(0, themeDataList.get(0));
    themeDataList.clear();
    themeDataList.addAll(themeDataSrc);

    if (LogInfra.openLog()) {
      LogInfra.Log.e(tag, "size:" + themeDataList.size() + "---filterId:" + filterId);
    }
    int heightNew = findVideoPosition(adapter.getPlayingVideoId());
    int lenAfterInsert = themeDataList.size();

    // If nothing is playing or either list is empty, the playing item is cleared and everything is
    // redrawn. Otherwise the change is reported as insertions around the playing row. Example: the
    // playing row moves 5 → 7 and the size 20 → 30, giving 2 rows inserted at 0 and 30 - 20 - 2 =
    // 8 at the end.
    if (heightBeforeInsert == -1
        || lenBeforeInsert == 0
        || heightNew == -1
        || lenAfterInsert == 0) {
      adapter.clearPlayingVideo();
      adapter.notifyDataSetChanged();
    } else {
      int dSize1 = heightNew - heightBeforeInsert;
      int dSize2 = lenAfterInsert - lenBeforeInsert - dSize1;
      if (dSize1 > 0) adapter.notifyItemRangeInserted(0, dSize1);
      if (dSize2 > 0) adapter.notifyItemRangeInserted(themeDataList.size() - dSize2, dSize2);
    }
  }

  /**
   * Linear scan that returns the first video row with that id, or -1; non-video rows never match.
   */
  public int findVideoPosition(int videoId) {
    for (int i = 0; i < themeDataList.size(); i++) {
      ThemeData themeData = themeDataList.get(i);
      if (themeData.isVideo() && themeData.video.videoId == videoId) {
        return i;
      }
    }
    return -1;
  }

  @Override
  protected boolean isLightMode() {
    return false;
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  /**
   * PullUpView decides per event: 0 dispatches normally, 2 consumes it, 1 reports it unhandled.
   * Any other code dispatches normally. After finishing, it is bypassed.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (isFinishedOrDestroyed()) return super.dispatchTouchEvent(event);
    int result = pullUpView.handleTouchEvent(isAtBottom(), event);
    if (result == 0) return super.dispatchTouchEvent(event);
    else if (result == 2) return true;
    else if (result == 1) return false;
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.app_activity_theme;
  }

  /**
   * Does nothing unless a video is playing inline. Setting ready first makes onPause release the
   * inline item instead of pausing it.
   */
  @Override
  public void jump2Detail() {
    int position = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
    if (position == -1) return;
    SquareM.instance.ready = true;
    DiyPlayAc.openByFilterId(ThemeVideoAc.this, filterId, themeDataList.get(position).video.videoId, true);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scales a 61-unit margin from a 750-wide layout: a 1080 px screen gives 1080 * 61 / 750 = 87
    // px after integer division.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    int themeId = getIntent().getIntExtra("intent_key_theme_id", -1);
    int diyClassifyId = getIntent().getIntExtra("intent_key_diyClassify_id", -1);
    if (themeId <= 0) {
      if (LogInfra.openLog()) LogInfra.Log.e(tag, "themeId <=0");
      finish();
    }
    SquareM.instance.resetState(themeId, diyClassifyId);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "into_theme", "theme_times");
    AnalyticsRecorder.getInstance()
        .recordTimes("use_count", "into_theme", ParamFixedValue.themeParam(themeId));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The player reports onPrepared, onError and onComplete here; onResume repeats this binding
    // when the screen returns.
    ListPlayer.getInstance().bindActivity(this);
    ListPlayer.getInstance().setListPlayListener(this);
    netFailFreshViewV1.setListener(() -> retryRequest());
    pullUpView.setListener(() -> loadMoreVideos());

    adapter = new ThemeAdapter(rvVideos);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvVideos.setLayoutManager(layoutManager);
    adapter.setOnVideoListListener(this);
    // The adapter is given this same list object, so each change to themeDataList must be followed
    // by a notify call, as refreshVideoList does.
    adapter.setItems(themeDataList);
    rvVideos.setAdapter(adapter);
    rvVideos.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Each time scrolling settles, a preload is scheduled 500 ms later.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              // 停止滚动
              scheduleCachePreload();
            }
          }

          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            pauseIfItemHidden(dy);
          }
        });
    rvVideos.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The to-top button shows once the list is scrolled by at least one screen height.
            int y = rvVideos.computeVerticalScrollOffset();
            toTop.setVisibility(y >= AppUtil.getScreenHeight() ? View.VISIBLE : View.GONE);
          }
        });
    requestSquareData();
  }

  /**
   * Acts only during a real scroll (dy != 0) once the playing row's player area has no visible
   * height. It pauses at once, and the clear is posted so it runs after the current scroll
   * callback.
   */
  private void pauseIfItemHidden(int dy) {
    int playingPosition = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
    if (playingPosition == -1) return;
    int itemVisibleRectHeight = adapter.getPlayerVisibleHeight(playingPosition);
    if (playingPosition >= 0) {
      if (itemVisibleRectHeight <= 0 && dy != 0) {
        LogInfra.Log.e(tag, "onScrollStateChanged stop itemVisibleRectHeight = " + itemVisibleRectHeight);
        ListPlayer.getInstance().pause();
        rvVideos.post(
          new CaughtRunnable() {
            @Override
            protected void runSafe() {
              adapter.clearPlayingVideo();
            }
          });
      }
    }

  }


  /**
   * 延迟触发预缓存
   */
  private void scheduleCachePreload() {
    VideoCacheM.getInstance().stopThreads();
    uiHandler.removeMessages(103);
    uiHandler.sendEmptyMessageDelayed(103, 500);
  }

  @Override
  protected void onDestroy() {
    ListPlayer.getInstance().destroy();
    uiHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void onError() {
    stopPlayback();
    showToast(ResUtil.getString(R.string.app_testing_club_play_error));
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventDiySave(EventDiySave event) {
    adapter.refreshItemByVideoId(event.diyId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMoreVideos(EventSquareResult.EventMoreVideos event) {
    if (pullUpView.isLoadingState()) {
      if (event.hasMore && event.isLast) {
        pullUpView.postReset();
        showToast(R.string.app_video_at_last);
      } else {
        pullUpView.onLoadFinished(event.hasMore, event.isLast);
      }
    }
    requesting = false;
    reachedEnd = event.isLast;
    refreshVideoList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventSquareDetail(EventSquareResult.EventSquareDetail event) {
    boolean visible = event.visible;
    updateViewState(visible ? 3 : 2);
    if (visible) {
      addHeaderData();
      refreshVideoList();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventVideoLike(EventVideoLike event) {
    adapter.refreshItemByVideoId(event.videoId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventVideoShareTimes(EventVideoShareTimes event) {
    adapter.refreshItemByVideoId(event.shareTimes);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventVideoViewTimes(EventVideoViewTimes event) {
    adapter.refreshItemByVideoId(event.viewTimes);
  }

  @Override
  public void onFilter(int filterId) {
    this.filterId = filterId;
    applyFilter();
  }

  /**
   * Captured in onPause, so onResume only resumes a video that was really playing.
   */
  private boolean wasPlaying;

  @Override
  protected void onPause() {
    super.onPause();
    wasPlaying = adapter.getPlayingVideoId() != -1 && ListPlayer.getInstance().isPlaying();
    if (SquareM.instance.ready) {
      adapter.clearPlayingVideo();
    } else {
      ListPlayer.getInstance().pause();
    }
    uiHandler.removeCallbacksAndMessages(null);
  }

  @OnClick(R.id.back)
  public void onClickBack() {
    if (ClickUtil.instance.isRapidClick()) return;
    finish();
  }

  @Override
  public void onClickDiyApply(Video video, int position) {
    SquareM.instance.applyDiyVideo(this, video);
  }

  @Override
  public void onClickDiySave(Video video, int position) {
    SquareM.instance.saveToMyDiy3(this, video);
  }

  @Override
  public void onClickIcon(Video video, int position) {
    stopPlayback();
  }

  @Override
  public void onClickSearch() {
    stopPlayback();
    ThemeVideoSearchAc.start(this);
  }

  @OnClick(R.id.to_top)
  public void onClickToTop() {
    if (ClickUtil.instance.isRapidClick()) return;
    rvVideos.smoothScrollToPosition(0);
  }

  @Override
  public void onClickVideo(Video video, int position) {
    int oldPlayingPosition = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
    SquareM.instance.ready = true;
    boolean playOld = oldPlayingPosition == position;
    DiyPlayAc.openByFilterId(this, filterId, video.videoId, playOld);
  }


  @Override
  public void onComplete() {
    stopPlayback();
  }

  @Override
  public void onPrepared() {
    if (adapter.getPlayingVideoId() != -1)
      SquareM.instance.recordVideoPlay(true, adapter.getPlayingVideoId());
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogInfra.Log.e(tag, "onResume");
    SquareM.instance.ready = false;
    ListPlayer.getInstance().bindActivity(this);
    ListPlayer.getInstance().setListPlayListener(this);
    ListPlayer.getInstance().switchCover(this, true);
    ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
    if (ListPlayer.getInstance().isInPlaybackState()
        && adapter.getPlayingVideoId() != -1
        && wasPlaying) {
      wasPlaying = false;
      ListPlayer.getInstance().resume();
    }
  }

  @Override
  public void playItem(ThemeAdapter.LightDiyHolder itemHolder, Video video, int position) {
    if (isFinishedOrDestroyed()) return;
    if (itemHolder == null) return;
    scheduleCachePreload();
    ListPlayer.getInstance().switchCover(this, true);
    ListPlayer.getInstance().attachContainer(itemHolder.videoContainer);
    ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
    ListPlayer.getInstance()
        .play(new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl)));
    scrollToItem(position);
  }

  /**
   * Leaves a fully visible row alone; otherwise scrolls it to the top with offset 0.
   */
  public void scrollToItem(int position) {
    if (adapter.isPositionFullyVisible(position)) return;
    if (layoutManager == null) return;
    layoutManager.scrollToPositionWithOffset(position, 0);
  }

  @Override
  public void toThumb(Video video, int position) {
    SquareM.instance.likeVideo3(true, video.videoId, !video.isVideoLiked());
  }


}
