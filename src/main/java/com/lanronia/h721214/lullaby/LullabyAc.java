/*
 * Screen that controls a device's lullaby player: it shows the song list, play state, volume, loop
 * mode and sleep timer from a ResultLullaby, and sends user changes as commands through
 * EventSendCmd. onCreate requires the lullaby extra and a device version, then loads songs from
 * LullabyConfig or the network and reads the device status. Results arrive as EventLullabyUpdate,
 * replace the lullaby field and re-render through updateUi. For the loaded state, updateUi also
 * schedules a one-minute countdown on the main-thread handler.
 */
package com.lanronia.h721214.lullaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.ChooseDialog;
import com.lanronia.h721214.communication.CmdCommon;
import com.lanronia.h721214.communication.CmdPlay;
import com.lanronia.h721214.communication.CmdRead;
import com.lanronia.h721214.communication.EventSendCmd;
import com.lanronia.h721214.communication.ResultLullaby;
import com.lanronia.h721214.net.INet;
import com.lanronia.h721214.net.LullabySongRequest;
import com.lanronia.h721214.net.LullabySongResponse;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LullabyAc extends AbsNetActivity implements LinearProgressSeekBarV1.ISeekBarListener, NetFailFreshViewV1.NetFailRefreshListener {
    @BindView(7460)
    LinearProgressSeekBarV1 volumeSeekbar;
    @BindView(7221)
    TextView tvDelayClose;
    @BindView(7283)
    TextView tvLoopMode;
    @BindView(6181)
    ImageView ivPlay;
    @BindView(6771)
    RecyclerView rvList;
    @BindView(7352)
    TextView tvVolume;
    @BindView(5267)
    NetFailFreshViewV1 netFailFreshViewV1;
    private String sku;
    private String deviceUuid;
    private String deviceVersion;
    private ResultLullaby lullaby;
    private LullabyAdapter adapter;
    private List<Lullaby> songs = new ArrayList<>();
    private String[] loopModes = ResUtil.getStringArray(R.array.h721214_lullaby_mode);
    private String[] delayCloseLabels = ResUtil.getStringArray(R.array.h721214_delay_close);
    private int[] delayCloseTimes = ResUtil.getIntArray(R.array.h721214_delay_colse_time);
    private UIType uiType;

    /**
     * Message 101 is the sleep-timer tick queued by updateUi. Each tick calls currentTimeSub, asks
     * the device for fresh status once the current delay reaches 0, and re-renders, which queues
     * the next tick while the delay is still positive.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 101) {
                if (lullaby != null) {
                    lullaby.currentTimeSub();
                    if (lullaby.getCurrentDelayTime() == 0) {
                        refreshStatus();
                    }
                    updateUi(uiType);
                }
            }
        }
    };

    /**
     * A non-empty cached list for this sku and version is shown at once. Otherwise a
     * transaction-tagged request is queued and the screen shows loading until
     * onLullabySongResponse or onErrorResponse settles it.
     */
    private void loadSongs() {
        List<Lullaby> lullabySong = LullabyConfig.read().getLullabySong(sku, deviceVersion + "");
        if (lullabySong != null && lullabySong.size() != 0) {
            this.songs.clear();
            this.songs.addAll(lullabySong);
            uiType = UIType.suc;
        } else {
            LullabySongRequest request = new LullabySongRequest(transactions.createTransaction());
            Cache.get(INet.class).getLullabySongList(sku, deviceVersion).enqueue(new Network.IHCallBack<>(request));
            uiType = UIType.ing;
        }
        updateUi(uiType);
    }

    /**
     * The bundle keys must match the ones onCreate reads back.
     */
    public static void launch(Context activity, String sku, String deviceUuid, String deviceVersion, ResultLullaby lullaby) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        bundle.putParcelable("intent_ac_device_iot_lullaby", lullaby);
        JumpUtil.jumpWithBundle(activity, LullabyAc.class, bundle);
    }

    @OnClick(5293)
    public void onClickBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(7222)
    public void onClickDelay(View view) {
        if (isFastClick(view.getId()))
            return;
        // Preselects the option whose time equals the device's configured delay, falling back to
        // the first when none matches. The dialog returns an index, which setDelayClose maps back
        // to a time.
        int chosed = 0;
        for (int i = 0; i < delayCloseTimes.length; i++) {
            if (delayCloseTimes[i] == lullaby.getSettingDelayTime()) {
                chosed = i;
                break;
            }
        }
        ChooseDialog.create(this, delayCloseLabels, ResUtil.getString(R.string.h721214_delay_close_label), chosed,
                this::setDelayClose)
                .show();
        view.setEnabled(true);
    }

    @OnClick(7284)
    public void onClickLoopMode(View view) {
        if (isFastClick(view.getId()))
            return;
        // The device's loop value is used directly as the dialog's selected index, and in updateUi
        // as an index into loopModes, so it must lie within that array.
        ChooseDialog.create(this, loopModes, ResUtil.getString(R.string.h721214_lullaby_mode), lullaby.getLoop(),
                this::setLoopMode)
                .show();
    }

    @OnClick(6181)
    public void onCliclPlay(View view) {
        if (isFastClick(view.getId()))
            return;
        // Toggles: sends 0 while playing and 1 otherwise.
        sendCmd(new CmdPlay(lullaby.isPlay() ? 0 : 1), true);
    }

    private void setDelayClose(int time) {
        sendCmd(new CmdCommon("delayClose", delayCloseTimes[time]), true);
    }

    private void setLoopMode(int mode) {
        if (mode != lullaby.getLoop()) {
            sendCmd(new CmdCommon("loop", mode), true);
        }
    }

    private void playSong(int position, Lullaby lullaby, View view) {
        // Pauses only when the tapped song is the one playing. With song 3 playing, tapping 3
        // sends CmdPlay(0, 3) and tapping 5 sends CmdPlay(1, 5); tapping while paused always
        // plays.
        boolean play = !(this.lullaby.isPlay() && this.lullaby.getSongId() == lullaby.getSongId());
        sendCmd(new CmdPlay(play ? 1 : 0, lullaby.getSongId()), true);
    }

    /**
     * The last argument is the inverse of showLoading; refreshStatus is the only caller passing
     * false, so it sends without a dialog.
     */
    private void sendCmd(AbsCmd cmd, boolean showLoading) {
        if (cmd == null) return;
        if (showLoading) {
            showLoading();
        }
        EventSendCmd.post(sku, deviceUuid, cmd, !showLoading);
    }

    /**
     * The seek bar runs from 0 to 99 and volumes from 1 to 100, hence the +1 here and the -1 in
     * updateUi; progress 49 sends volume 50.
     */
    @Override
    public void onProgressChangeEnd(int progress) {
        sendCmd(new CmdCommon("volume", progress + 1), true);
    }

    @Override
    public void onProgressUser(int progress) {
        tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, progress + 1));
    }

    private void refreshStatus() {
        sendCmd(new CmdRead("status"), false);
    }

    /**
     * Any network error switches the screen to the failure view, from which netFailRefresh retries
     * only the song list.
     */
    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        toast(errorResponse.message);
        hideLoading();
        uiType = UIType.net_error;
        updateUi(uiType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLullabyUpdate(EventLullabyUpdate event) {
        LogInfra.Log.w(TAG, "onEventLullabyUpdate");
        if (!event.matches(sku, deviceUuid))
            return;
        ResultLullaby lullaby = event.getLullaby();
        // Silent results replace the status only when non-null. A null one shows the sync-failure
        // toast only if no silent result came before, since synced is set afterwards either way.
        // Other results close the loading dialog and are adopted only when isSuc. The UI is
        // redrawn regardless, so in the loaded state the controls return to the last known status
        // after a failed command.
        if (event.isSilent()) {
            if (lullaby != null) {
                this.lullaby = lullaby;
                updateUi(uiType);
            } else {
                if (!synced) {
                    ToastUtil.getInstance().toast(R.string.h721214_setting_sync_fail);
                }
            }
            synced = true;
        } else {
            hideLoading();
            if (lullaby != null && lullaby.isSuc()) {
                this.lullaby = lullaby;
            }
            updateUi(uiType);
        }
    }

    @Override
    public void netFailRefresh() {
        // Offline, the failure view stays and only a toast is shown.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.net_fail_check_retry_hint);
            return;
        }
        loadSongs();
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    protected void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30000).show();
    }

    /**
     * Set by the first silent update and never cleared, so the sync-failure toast appears at most
     * once per screen.
     */
    private boolean synced = false;

    private void updateUi(UIType type) {
        // Stores the type so later redraws through updateUi(uiType) keep the same state. The suc
        // branch dereferences lullaby, so it may only run after onCreate has set it.
        if (type == null) return;
        this.uiType = type;
        switch (type) {
            case ing:
                netFailFreshViewV1.showLoading();
                break;
            case suc:
                netFailFreshViewV1.hide();
                ivPlay.setImageResource(lullaby.isPlay() ? R.mipmap.new_h7212_lullaby_btn_pause : R.mipmap.new_h7212_lullaby_btn_play);
                tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, lullaby.getVolume()));
                volumeSeekbar.setProgress(lullaby.getVolume() - 1);
                tvDelayClose.setText(lullaby.getCurrentDelayTime() <= 0 ? "" : ResUtil.getStringFormat(R.string.h721214_lullaby_delay_close, lullaby.getCurrentDelayTime()));
                tvLoopMode.setText(loopModes[lullaby.getLoop()]);
                adapter.setSelectedSongId(lullaby.isPlay() ? lullaby.getSongId() : 0);
                adapter.setClickItemCallback(this::playSong);
                // Only a positive delay queues the next tick, replacing any pending one so there
                // is never more than one countdown message.
                if (lullaby.getCurrentDelayTime() > 0) {
                    handler.removeMessages(101);
                    handler.sendEmptyMessageDelayed(101, 60 * 1000);
                }

                break;
            case net_error:
                netFailFreshViewV1.showFailure();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h721214_ac_lullaby;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        // Both the status parcel and a non-empty version are required; without them the screen
        // closes before any view is set up.
        if (intent.getParcelableExtra("intent_ac_device_iot_lullaby") == null || TextUtils.isEmpty(deviceVersion)) {
            finish();
            return;
        }
        lullaby = intent.getParcelableExtra("intent_ac_device_iot_lullaby");
        adapter = new LullabyAdapter();
        adapter.setItems(songs);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Item spacing scales at 12.5/375 of screen width, e.g. 36 px on a 1080 px wide
                // screen.
                outRect.bottom = (int) ((AppUtil.getScreenWidth() * 12.5f / 375));

            }
        });
        rvList.setAdapter(adapter);
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);
        rvList.setFocusable(false);
        rvList.setFocusableInTouchMode(false);
        volumeSeekbar.setListener(this);
        netFailFreshViewV1.setListener(this);
        volumeSeekbar.setMax(99);
        // Offline, the start shows the failure view directly; online, it sends a status read
        // alongside the song load.
        if (!NetUtil.isNetworkAvailable(this)) {
            uiType = UIType.net_error;
            updateUi(uiType);
        } else {
            uiType = UIType.ing;
            loadSongs();
            refreshStatus();
        }
        // Sized at 61/750 of screen width, e.g. 87 px at 1080.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

        protected boolean supportsFeature() {
        return false;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLullabySongResponse(LullabySongResponse response) {
        // Responses to other transactions are ignored. An empty list counts as a failure, and a
        // non-empty one is cached under sku and version so the next visit skips the request.
        if (!transactions.isMyTransaction(response)) return;
        if (response.getSongList() == null || response.getSongList().size() == 0) {
            hideLoading();
            updateUi(UIType.net_error);
            return;
        }
        hideLoading();
        this.songs.clear();
        this.songs.addAll(response.getSongList());
        LullabyConfig.read().updateLullabySong(sku, deviceVersion + "", songs);
        updateUi(UIType.suc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Screen states rendered by updateUi: loading, songs loaded, and failure.
     */
    private enum UIType {
        ing,
        suc,
        net_error
    }
}
