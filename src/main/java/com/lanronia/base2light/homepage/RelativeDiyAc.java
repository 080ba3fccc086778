/*
 * Shows the user's own DIY videos in a vertical list, plays them inline and lets the user pick
 * some to hand back to the caller. onCreate builds the list and starts loadMyDiyVideos, whose
 * network answer arrives as a ResponseMyDiyVideo event that fills the shared videos list. Every
 * playback goes through the shared ListPlayer, whose callbacks (onPrepared, onComplete, onError)
 * come back here, and releasePlayer destroys it once when the screen ends. Checking items fills
 * selectedVideos up to maxSize; the OK button posts the picks through EventDiyResult and finishes.
 */
package com.lanronia.base2light.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.h5.EventDiyResult;
import com.lanronia.base2home.h5.JsJson;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.homepage.net.IHomepageNet;
import com.lanronia.base2light.homepage.net.RequestMyDiyVideo;
import com.lanronia.base2light.homepage.net.ResponseMyDiyVideo;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelativeDiyAc extends AbsNetActivity implements RelativeDiyAdapter.OnVideoListener, OnListPlayListener {
    /**
     * The same list object is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private final List<Video> videos = new ArrayList<>();
    @BindView(6452)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(6082)
    ImageView ivEmpty;
    @BindView(7125)
    TextView tvEmpty;
    @BindView(5426)
    public ImageView btnOk;
    @BindView(6685)
    RecyclerView rvVideos;
    private RelativeDiyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Also shared with the adapter; holds the picks in the order they were checked.
     */
    private final List<Video> selectedVideos = new ArrayList<>();
    /**
     * Guards releasePlayer, which finish, onBackPressed and onDestroy can all reach for one exit.
     */
    private boolean released;
    /**
     * Set in onStop when a list item was playing, read and cleared in onResume.
     */
    private boolean resumeOnVisible;

    /**
     * Picking limit; the intent extra "intent_key_max_size" can override this default in onCreate.
     */
    private int maxSize = 4;

    /**
     * The OK button shows only once at least one video is picked.
     */
    private void updateOkButton() {
        btnOk.setVisibility(selectedVideos.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pauses the playing item once scrolling moves it fully out of view: if the adapter reports a
     * visible height of 0 or less for it and dy is nonzero, playback pauses. A dy of 0 (no
     * vertical motion) or a still partly visible item leaves playback alone, and -1 means nothing
     * is playing.
     */
    private void pauseIfItemHidden(int dy) {
        int position = adapter.findPositionByVideoId(adapter.getPlayingVideoId());
        if (position == -1) {
            return;
        }
        int itemVisibleHeight = adapter.getVisibleVideoHeight(position);
        if (position >= 0 && itemVisibleHeight <= 0) {
            if (dy != 0) {
                LogInfra.Log.e(TAG, "onScrollStateChanged stop itemVisibleRectHeight = " + itemVisibleHeight);
                ListPlayer.getInstance().pause();
                // clearPlaying is posted to run after the current scroll callback returns rather
                // than inside it.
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
     * Safe to reach more than once: only the first call pauses and destroys the shared player.
     */
    private void releasePlayer() {
        if (released) {
            return;
        }
        released = true;
        ListPlayer.getInstance().pause();
        ListPlayer.getInstance().destroy();
    }

    /**
     * Offline shows the failure view at once; otherwise the loading view shows while the request
     * runs.
     */
    private void loadMyDiyVideos() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showViewState(102);
            return;
        }
        showViewState(104);
        RequestMyDiyVideo reqDiyVideO = new RequestMyDiyVideo(transactions.createTransaction());
        boolean hadToken = AccountConfig.read().isHadToken();
        // With a token the request uses type 2 and the account id; without one, type 1 and the
        // device uuid.
        int type = hadToken ? 2 : 1;
        String uid = hadToken ? ("" + AccountConfig.read().getAccountId()) : DeviceUtil.getDeviceUuid(this);
        // The reply is handled in onResponseMyDiyVideo, which keeps it only if it belongs to this
        // activity's transactions.
        Cache.get(IHomepageNet.class).getMyDiyVideo(uid, type).enqueue(new Network.IHCallBack<>(reqDiyVideO));
    }

    /**
     * Retry path from the failure view: offline only gives a toast and leaves the current view in
     * place.
     */
    private void reloadVideos() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        loadMyDiyVideos();
    }

    /**
     * 101 shows the empty hint, 102 the network failure view, 103 the video list and 104 the
     * loading view; any other value changes nothing.
     */
    private void showViewState(int state) {
        switch (state) {
            case 101:
                tvEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.VISIBLE);
                netFailFreshViewV1.hide();
                rvVideos.setVisibility(View.GONE);
                break;
            case 102:
                tvEmpty.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                rvVideos.setVisibility(View.GONE);
                break;
            case 103:
                tvEmpty.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.GONE);
                netFailFreshViewV1.hide();
                rvVideos.setVisibility(View.VISIBLE);
                break;
            case 104:
                tvEmpty.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.GONE);
                netFailFreshViewV1.showLoading();
                rvVideos.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Scrolls only when the item is not already visible, putting its top at the top of the list.
     */
    public void scrollToItem(int position) {
        if (adapter.isItemVisible(position)) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }


    /**
     * Stops the shared player before the activity closes.
     */
    @Override
    public void finish() {
        releasePlayer();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_relative_diy;
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        super.onBackPressed();
    }

    /**
     * Quick repeat taps are dropped by ClickUtil.
     */
    @OnClick(5399)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        finish();
    }

    /**
     * The button is disabled so a second tap cannot post the result twice; each pick becomes a
     * JsJson.Diy of id, cover url and video url, in selection order.
     */
    @OnClick(5426)
    public void onClickOk(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        view.setEnabled(false);
        List<JsJson.Diy> list = new ArrayList<>();
        for(Video video:selectedVideos) {
            list.add(new JsJson.Diy(video.videoId, video.coverUrl, video.videoUrl));
        }
        EventDiyResult.post(list);
        finish();
    }

    /**
     * At the end of a clip the player stops and the adapter drops its playing mark, so no item
     * stays marked as playing.
     */
    @Override
    public void onComplete() {
        ListPlayer.getInstance().stop();
        adapter.clearPlaying();
    }

    /**
     * rvVideos and the other views are used here, so super.onCreate must have bound them; the
     * player is bound to this activity and its listener set before any item can play.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ListPlayer.getInstance().bindActivity(this);
        ListPlayer.getInstance().setListPlayListener(this);

        Intent intent = getIntent();
        maxSize = intent.getIntExtra("intent_key_max_size", maxSize);

        adapter = new RelativeDiyAdapter(rvVideos);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvVideos.setLayoutManager(layoutManager);
        netFailFreshViewV1.setListener(() -> reloadVideos());
        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                pauseIfItemHidden(dy);
            }
        });
        adapter.setVideoListener(this);
        adapter.setItems(videos);
        adapter.setSelectedVideos(selectedVideos);
        rvVideos.setAdapter(adapter);
        // Hides the OK button, since nothing is picked yet.
        updateOkButton();
        loadMyDiyVideos();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Any network error for this screen switches to the failure view.
     */
    @Override
    public void onError(ErrorResponse errorResponse) {
        super.onError(errorResponse);
        showViewState(102);
    }

    /**
     * Unchecking removes the video; checking adds it unless the limit is reached. With maxSize 4
     * and four picked, a fifth check shows the limit toast and returns early, so the list, the
     * adapter and the button stay as they were.
     */
    @Override
    public void onItemCheck(boolean isChecked, Video video, int position) {
        if (!isChecked) {
            selectedVideos.remove(video);
        } else {
            if (selectedVideos.size() >= maxSize) {
                showToast(ResUtil.getStringFormat(R.string.order_attachment_limit_size, maxSize));
                return;
            }
            selectedVideos.add(video);
        }
        adapter.setSelectedVideos(selectedVideos);
        adapter.refreshItemState(video.videoId);
        updateOkButton();
    }

    /**
     * A prepared clip counts as one play for the playing video id; -1 means no item is playing.
     */
    @Override
    public void onPrepared() {
        if (adapter.getPlayingVideoId() != -1) {
            ClubM.instance.recordVideoPlayTimes(true, adapter.getPlayingVideoId());
        }
    }

    /**
     * An empty or null list shows the empty hint and keeps the old items; otherwise the list is
     * shown and its contents replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseMyDiyVideo(ResponseMyDiyVideo response) {
        if (!transactions.isMyTransaction(response)) return;
        List<Video> data = response.getData();
        if (null == data || data.isEmpty()) {
            showViewState(101);
            return;
        }
        showViewState(103);
        videos.clear();
        videos.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resumes only if onStop saw a list item playing and the player is still in a playback state
     * with an item marked as playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        ClubM.instance.refreshing = false;
        LogInfra.Log.e(TAG, "onResume");
        if (!ListPlayer.getInstance().isInPlaybackState() || adapter.getPlayingVideoId() == -1) {
            return;
        }
        if (resumeOnVisible) {
            resumeOnVisible = false;
            ListPlayer.getInstance().resume();
        }
    }

    /**
     * Remembers whether a list item was playing so onResume can restart it, then always pauses.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogInfra.Log.e(TAG, "onStop");
        resumeOnVisible = adapter.getPlayingVideoId() != -1 && ListPlayer.getInstance().isPlaying();
        ListPlayer.getInstance().pause();
    }

    /**
     * Moves the shared player into this row's container and plays the video through the cache
     * proxy url, then scrolls the row into view if needed.
     */
    @Override
    public void playItem(RelativeDiyAdapter.RelativeDiyHolder holder, Video video, int position) {
        if (isFinishedOrDestroyed()) return;
        if (holder == null) {
            return;
        }
        ListPlayer.getInstance().switchCover(this, true);
        ListPlayer.getInstance().attachContainer(holder.videoContainer);
        ListPlayer.getInstance().updateGroupValue("list_play", true);
        DataSource dataSource = new DataSource(VideoCacheM.getInstance().getProxyUrl(video.videoUrl));
        ListPlayer.getInstance().play(dataSource);
        scrollToItem(position);
    }

    /**
     * Playback failure: stops the player, clears the playing mark and tells the user.
     */
    @Override
    public void onError() {
        ListPlayer.getInstance().stop();
        adapter.clearPlaying();
        showToast(ResUtil.getString(R.string.app_testing_club_play_error));
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    public void jump2Detail() {
    }
}
