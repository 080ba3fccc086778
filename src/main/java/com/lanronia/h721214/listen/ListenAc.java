/*
 * Runs the live listen screen for one device. It takes sku, device id and speaker volume from the
 * launching intent, reuses the connected client held by ListenManager, and mirrors that client's
 * state in the UI. State changes arrive as EventBus events filtered by sku and device and pass
 * through updateUI, which also stores connectState and listenState for onEventVolume. Holding the
 * speak button switches the client between speaking and listening, and the seek bar sends volume
 * changes. On DISCONNECT a main-thread Handler counts down and then reconnects; onDestroy clears
 * it.
 */
package com.lanronia.h721214.listen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.adjust.ConnectView;
import com.lanronia.h721214.communication.ErrorCode;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.ExitCheckDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenAc extends AbsNetActivity implements LinearProgressSeekBarV1.ISeekBarListener, NetFailFreshViewV1.NetFailRefreshListener {
    @BindView(R2.id.disconnect_container)
    View disconnectController;//Connection Failed Container
    @BindView(R2.id.network_fail_error)
    TextView tvFailError;
    @BindView(R2.id.connect_controller)
    View connectController;//Connection Container
    @BindView(R2.id.connect_view)
    ConnectView connectView;
    @BindView(R2.id.volume_seek_bar)
    LinearProgressSeekBarV1 iSeekBar;
    @BindView(R2.id.wave_view)
    WaveView waveView;
    @BindView(R2.id.iv_speak)
    LongClickView ivSpeak;
    @BindView(R2.id.tv_status)
    TextView tvStatus;
    @BindView(R2.id.tv_volume)
    TextView tvVolume;
    @BindView(R2.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    /**
     * Bad-network hint, hidden on every DISCONNECT and driven by NetWorkStatusEvent while
     * connected.
     */
    @BindView(R2.id.tv_network_bad)
    TextView tvNetworkBad;
    /**
     * Shows the reconnect countdown seconds through showReconnectHint.
     */
    @BindView(R2.id.tv_reconnect_hint)
    TextView tvReconnectHint;

    /**
     * Last states applied by updateUI; onEventVolume reads them to decide whether the wave view
     * takes volume samples.
     */
    private ConnectState connectState = ConnectState.DISCONNECT;
    private ListenState listenState = ListenState.DISCONNECT;
    private ListenClient listenClient;
    private String sku;
    private String deviceUuid;
    /**
     * Speaker volume on the 1..100 scale, kept so that a failed volume change can restore the seek
     * bar.
     */
    private int volume;
    private DefScrollHintDialog scrollHintDialog;

    /**
     * The three bundle keys must match the ones read in onCreate; an absent volume later defaults
     * to 1.
     */
    public static void start(Context context, String sku, String device, int volume) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putInt("intent_ac_listen_volume", volume);
        JumpUtil.jumpWithBundle(context, ListenAc.class, bundle);
    }

    /**
     * Exit dialog callback; when the user chooses never remind, the stored flag makes the next
     * back press leave without asking.
     */
    private void exitListen(boolean neverRemind) {
        if (neverRemind) {
            ListenConfig.read().updateRemindOpen(sku, deviceUuid, true);
        }
        finish();
        if (listenClient != null) {
            listenClient.stopSpeak();
        }
    }

    /**
     * The text is formatted even when the hint is hidden, so a waitTime is always passed; the hint
     * string takes the remaining seconds.
     */
    private void showReconnectHint(boolean show, int waitTime) {
        tvReconnectHint.setVisibility(show ? View.VISIBLE : View.GONE);
        String format = ResUtil.getStringFormat(R.string.h721214_reconnct_hint, waitTime);
        tvReconnectHint.setText(ResUtil.fromHtml(format));
    }

    /**
     * Central renderer for client state. On DISCONNECT it may start the reconnect countdown, and
     * on CONNECTING or a connected state it cancels the countdown.
     */
    private void updateUI(ConnectState connectState, ListenState listenState, ErrorCode errorCode) {
        // Events can arrive after finish(), when views must not be touched.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        // The network failure bar follows current connectivity on every update, whatever the
        // connectState.
        if (NetUtil.isNetworkAvailable(this))
            netFailFreshViewV1.hide();
        else netFailFreshViewV1.showFailure();
        LogInfra.Log.w(TAG, "updateUI  ConnectState:" + connectState + "---ListenState:" + listenState);
        this.connectState = connectState;
        this.listenState = listenState;
        switch (connectState) {
            case DISCONNECT:
                disconnectController.setVisibility(View.VISIBLE);
                connectController.setVisibility(View.GONE);
                connectView.setAnimating(false);
                ivSpeak.onPressStop();
                waveView.setStatus(WaveView.Status.DISCONNECT);
                // scrollHintDialog must already exist here, which onCreate ensures before its
                // first updateUI call.
                if (scrollHintDialog.isShowing()) {
                    scrollHintDialog.hide();
                }
                // An OTHER_LISTENING error gets its own message; any other code, including null,
                // uses the default failure text.
                if (ErrorCode.OTHER_LISTENING.equals(errorCode)) {
                    tvFailError.setText(R.string.h721214_other_listen);
                } else {
                    tvFailError.setText(R.string.h721214_network_fail_default);
                }
                showReconnectHint(false, RECONNECT_COUNT_DOWN);
                tvNetworkBad.setVisibility(View.GONE);
                // no automatic reconnect countdown after the audio was abandoned
                if (!ErrorCode.AUDIO_ABANDON.equals(errorCode) && !handler.hasMessages(MSG_RECONNECT)&&NetUtil.isNetworkAvailable(this)) {
                    // The countdown starts only when none is pending and the network is up;
                    // hasMessages keeps repeated DISCONNECT events from stacking parallel
                    // countdowns, and this first message, handled right away, shows 15.
                    Message message = Message.obtain();
                    message.what = MSG_RECONNECT;
                    message.arg1 = RECONNECT_COUNT_DOWN;
                    handler.sendMessage(message);
                }
                break;
            case CONNECTING:
                connectController.setVisibility(View.VISIBLE);
                disconnectController.setVisibility(View.GONE);
                connectView.setAnimating(true);
                waveView.setStatus(WaveView.Status.DISCONNECT);
                // Cancels a pending countdown so no automatic reconnect fires while a connection
                // attempt is under way.
                handler.removeMessages(MSG_RECONNECT);
                showReconnectHint(false, RECONNECT_COUNT_DOWN);
                break;
            case SERVER:
            case SOCKET:
                //connect success
                handler.removeMessages(MSG_RECONNECT);
                showReconnectHint(false, RECONNECT_COUNT_DOWN);
                connectController.setVisibility(View.GONE);
                connectView.setAnimating(false);
                disconnectController.setVisibility(View.GONE);
                // The wave shows listening only if the speak button is not held, and speaking only
                // if it is; when client state and button disagree it falls back to the idle
                // DISCONNECT look.
                if (ListenState.LISTEN.equals(listenState) && !ivSpeak.isPressed()) {
                    waveView.setStatus(WaveView.Status.LISTEN_ING);
                } else if (ListenState.SPEAK.equals(listenState) && ivSpeak.isPressed()) {
                    waveView.setStatus(WaveView.Status.SPEAK_ING);
                } else {
                    waveView.setStatus(WaveView.Status.DISCONNECT);
                }
                break;
        }

    }

    @OnClick(R2.id.back)
    public void onCLickBack() {
        // When the stored remind flag is true the screen closes without the confirmation dialog;
        // otherwise exitListen runs as the dialog callback.
        if (ListenConfig.read().getRemindOpen(sku, deviceUuid)) {
            finish();
            if (listenClient != null) {
                listenClient.stopSpeak();
            }
        } else {
            ExitCheckDialog.showDialog(this, ResUtil.getString(R.string.h721214_exit_listen_hint),
                    ResUtil.getString(R.string.h721214_never_remind_hint), ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.confirm), this::exitListen);
        }
    }

    @Override
    public void onBackPressed() {
        onCLickBack();
    }

    @OnClick(R2.id.disconnect_container)
    public void onClickFailContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickFailContainer()");
        }
    }

        protected boolean supportSwipeBack() {
        return false;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.h721214_ac_listen;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        volume = intent.getIntExtra("intent_ac_listen_volume", 1);
        // Clamps the extra to 1..100; e.g. 0 becomes 1 and 150 becomes 100.
        volume = Math.max(1, volume);
        volume = Math.min(100, volume);
        // The bar runs 0..99 and stores volume minus one, so volume 50 sits at progress 49;
        // onProgressChangeEnd adds the one back.
        iSeekBar.setMax(99);
        iSeekBar.setProgress(volume - 1);
        tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, volume));
        tvStatus.setText(R.string.h721214_listening_hint);
        iSeekBar.setListener(this);
        netFailFreshViewV1.setListener(this);
        ivSpeak.setLongClickListener(new LongClickView.OnLongClickListener() {
            @Override
            public void onLongClickStart() {
                LogInfra.Log.w(TAG, "onLongClickStart");
                // Pressing and holding switches the client to speaking, and releasing in
                // onLongClickStop returns it to listening; both do nothing while no client is set.
                if (listenClient != null) {
                    waveView.setStatus(WaveView.Status.SPEAK);
                    listenClient.startSpeak();
                    tvStatus.setText(R.string.h721214_speaking_hint);
                }
            }

            @Override
            public void onLongClickStop() {
                LogInfra.Log.w(TAG, "onLongClickStop");
                if (listenClient != null) {
                    listenClient.startListen();
                    tvStatus.setText(R.string.h721214_listening_hint);
                    waveView.setStatus(WaveView.Status.LISTEN);
                }

            }
        });
        // The screen works only with an existing connected client; without one it closes at once
        // and skips dialog setup and the initial updateUI.
        listenClient = ListenManager.instance.getClient();
        if (listenClient == null || !listenClient.isSocketOrServerConnected()) {
            finish();
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "listen_into_page");
        scrollHintDialog = DefScrollHintDialog.create(this, ResUtil.getString(R.string.h721214_record_des),
                ResUtil.getString(R.string.h721214_record_error), ResUtil.getString(R.string.hint_done_got_it), true);
        scrollHintDialog.setDesMaxHeight(DefScrollHintDialog.dialogWidth);
        // Draws the current client state once, since later changes arrive only as events; no error
        // code is known at this point.
        updateUI(listenClient.connectState, listenClient.listenState, null);
        // Scales a 61-unit height on a 750-unit-wide design to the screen; multiplying first keeps
        // integer precision, e.g. a width of 1080 gives 65880 / 750 = 87.
        adjustViewHeight(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    @Override
    protected void onDestroy() {
        ListenManager.instance.onDestroy();
        // Removing all messages stops a pending countdown from calling connectClient after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnoff(EventOnOff eventOnOff) {
        // Closes only for an off report about this device while the client is connected.
        if (listenClient != null && listenClient.isSocketOrServerConnected() && eventOnOff.isSameDevice(sku, deviceUuid) && !eventOnOff.isOpen()) {
            toast(R.string.h721214_device_already_close);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordState(EventRecordState eventRecordState) {
        // Keeps repeated record events from re-showing a dialog that is already visible.
        if (!scrollHintDialog.isShowing()) {
            scrollHintDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVolume(EventVolume eventVolume) {
        // Samples are drawn only while connected and speaking; the cast truncates, so 42.9 becomes
        // 42.
        if ((ConnectState.SERVER.equals(connectState) || ConnectState.SOCKET.equals(connectState)) && ListenState.SPEAK.equals(listenState)) {
            waveView.addVolume((int) eventVolume.volume);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenStateChange(EventListenState eventListenState) {
        // Ignores state from other devices sharing the bus.
        if (!eventListenState.isSameDevice(sku, deviceUuid)) return;
        updateUI(eventListenState.getConnectState(), eventListenState.getListenState(), eventListenState.getErrorCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        // When a network change leaves a network available, reconnects at once rather than waiting
        // for the countdown.
        if(NetUtil.isNetworkAvailable(this) && listenClient!=null){
            listenClient.connectClient();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetStatusEvent(NetWorkStatusEvent eventNetStatus) {
        if (listenClient != null && listenClient.isSocketOrServerConnected()) {
            // Visibility follows the event's getConnected() flag and is changed only while the
            // client reports a connection.
            tvNetworkBad.setVisibility(eventNetStatus.getConnected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        if (listenClient != null) {
            // Converts the 0..99 bar position back to 1..100; the stored volume changes only when
            // an EventSpeakVolResult reports success.
            listenClient.setSpeakVolume(progress + 1);
        }
    }

    @Override
    public void onProgressUser(int progress) {
        // Updates only the label while dragging; no volume is sent here.
        tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, progress + 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeakVolumeChange(EventSpeakVolResult eventSpeakVolResult) {
        // On success the reported volume becomes the new baseline; on failure the bar and label
        // snap back to the last accepted volume, undoing the user's drag.
        if (eventSpeakVolResult.isSuccess()) {
            volume = eventSpeakVolResult.getVolume();
            iSeekBar.setProgress(volume - 1);
            tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, volume));
        } else {
            iSeekBar.setProgress(volume - 1);
            tvVolume.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, volume));
        }
    }

    @OnClick(R2.id.reconnect)
    public void onClickRetry(View view) {
        // Drops rapid repeat taps before the network check.
        if (isFastClick(view.getId())) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        // The button is disabled only for the duration of the connectClient call.
        view.setEnabled(false);
        if (listenClient != null) {
            listenClient.connectClient();
        }
        view.setEnabled(true);
    }

    @Override
    public void netFailRefresh() {
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        if (listenClient != null) {
            listenClient.connectClient();
        }
    }

    /**
     * Message code for one step of the reconnect countdown; each step carries the remaining
     * seconds in arg1.
     */
    private static final int MSG_RECONNECT = 101;
    // seconds counted down before an automatic reconnect
    private static final int RECONNECT_COUNT_DOWN = 15;
    /**
     * Runs on the main looper, so countdown steps may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    int waitTime = msg.arg1;
                    // Counts down one step per second: starting at 15, the hint shows 15 down to
                    // 1, and the message carrying 0, about 15 seconds after the first, triggers
                    // connectClient.
                    if (waitTime > 0) {
                        showReconnectHint(true, waitTime);
                        Message message = Message.obtain();
                        message.what = MSG_RECONNECT;
                        message.arg1 = waitTime - 1;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        // Nothing is rescheduled here, so another countdown needs a further
                        // DISCONNECT update.
                        listenClient.connectClient();
                        LogInfra.Log.e(TAG, "MSG_RECONNECT");
                    }
                    break;
            }
        }
    };
}
