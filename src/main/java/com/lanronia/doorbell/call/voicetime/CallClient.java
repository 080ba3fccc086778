/*
 * Runs one doorbell voice call over socket links to the device, driven by a main-looper Handler
 * and EventBus subscriptions. The constructor records the device's local and network IPs, and
 * connectSocket opens the link; a connected event binds the call id and shows the call screen or
 * an alarm. Answering first asks the server for Answer, then repeats an ACCEPT packet until the
 * device confirms, and only then starts recording, playback, heartbeats and timeouts. callStatus
 * moves from wait to accepting to calling to end and is checked throughout; release tears down
 * audio, sockets, timers and the event subscription.
 */
package com.lanronia.doorbell.call.voicetime;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.alarm.AlarmPriority;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.call.CallActivity;
import com.lanronia.doorbell.call.FocusManager;
import com.lanronia.doorbell.call.voice.RecordManager;
import com.lanronia.doorbell.call.voice.VoicePlayer;
import com.lanronia.doorbell.device.event.NetWorkStatusEvent;
import com.lanronia.doorbell.device.event.NewMessageEvent;
import com.lanronia.doorbell.net.CallingRequest;
import com.lanronia.doorbell.net.CallingResponse;
import com.lanronia.doorbell.net.ChangeCallStatusRequest;
import com.lanronia.doorbell.net.ChangeCallStatusResponse;
import com.lanronia.doorbell.net.IDoorbellNet;
import com.lanronia.doorbell.util.PhoneUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BinaryRequest;
import com.lanronia.socket.communication.model.BinaryResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ByteUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门铃呼叫客户端。
 */
public class CallClient extends BaseNetManager {
    private static final String TAG = CallClient.class.getSimpleName();
    private Context context;
    private CallInfo callInfo;
    /**
     * Current call phase, set by answerCall, sendAcceptCommand, markEnded and terminateCall, and
     * usually posted on EventBus so observers follow each change.
     */
    private CallStatus callStatus;
    /**
     * Set when message 108 fires and cleared by the voice-packet path once timely audio returns,
     * so 108 and 109 are not re-sent for every packet.
     */
    private boolean networkPoor = false;
    /**
     * All timers and UI work run here on the main looper; codes 100 to 109 are this call's events
     * and timeouts, and delayed ones are cancelled with removeMessages before being re-armed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogInfra.Log.e(TAG, "what = " + what);
            switch (what) {
                // 展示来电界面或提醒
                case 100:
                    // The screen or alarm appears only when no phone call is active, the account
                    // has a token and the call has not ended; otherwise terminateCall declines or
                    // hangs up.
                    if (!PhoneUtil.isInCall() && AccountConfig.read().isHadToken() &&
                            !CallStatus.end.equals(callStatus)) {
                        // On Android 10 and later a backgrounded app raises an alarm instead of
                        // starting the activity, since background activity starts are restricted
                        // there.
                        boolean canRunInBackground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                BaseApplication.getBaseApplication().isInBackground();
                        // Once activityShown is set, a later 100 message opens the activity rather
                        // than raising a second alarm.
                        if (canRunInBackground && !activityShown) {
                            if(callInfo == null){
                                return;
                            }
                            AlarmConfig.Builder builder = new AlarmConfig.Builder(callInfo.sku,callInfo.device);
                            builder.setPriority(AlarmPriority.priority_normal);
                            builder.setForegroundPlay(false);
                            AlarmConfig alarmConfig = builder.build();
                            AlarmManager.instance.startAlarm(alarmConfig);
                        } else {
                            JumpUtil.jump(BaseApplication.getContext(), CallActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Set in both branches, so a reconnect no longer posts 100 but schedules
                        // the fallback call-id bind instead.
                        activityShown = true;
                    } else {
                        terminateCall();
                    }
                    break;
                // 不在线
                case 101:
                    recordAbnormalDisconnect();
                    ToastUtil.getInstance().toast(R.string.doorbell_not_online);
                    break;
                // 已被其他用户接听
                case 102:
                    ToastUtil.getInstance().toast(R.string.doorbell_other_answer);
                    break;
                // 已通话挂断
                case 103:
                    ToastUtil.getInstance().toast(R.string.doorbell_hang_up_active);
                    break;
                // 设备异常，超时未收到语音数据
                case 104:
                    // Message 104 is the no-voice watchdog: armed for 10 s while ACCEPT is
                    // repeated and for 30 s during the call, and pushed back by each timely voice
                    // packet.
                    LogInfra.Log.e(TAG, "device exception");
                    recordAbnormalDisconnect();
                    terminateCall();
                    ToastUtil.getInstance().toast(R.string.doorbell_already_hang_up);
                    break;
                // 已挂断
                case 105:
                    ToastUtil.getInstance().toast(R.string.doorbell_not_accept);
                    break;
                case 107:
                    // Sent when the device link drops during accepting while no network is
                    // available.
                    LogInfra.Log.e(TAG, "网络异常");
                    recordAbnormalDisconnect();
                    ToastUtil.getInstance().toast(R.string.network_anomaly);
                    break;
                case 108:
                    // Posted when packets are 10 to 29 s late, or when no timely packet refreshes
                    // the 10 s timer.
                    LogInfra.Log.e(TAG, "当前网络状态差");
                    NetWorkStatusEvent.post(new NetWorkStatusEvent(true));
                    networkPoor = true;
                    break;
                case 109:
                    LogInfra.Log.e(TAG, "当前网络状态良好");
                    NetWorkStatusEvent.post(new NetWorkStatusEvent(false));
                    break;
            }
        }
    };
    /**
     * Sends a timestamped ACCEPT to both device addresses every 500 ms; it repeats by re-posting
     * itself, and only removeCallbacks on ACCEPT_SUCCESS or in release stops it.
     */
    private Runnable acceptRepeater = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            BinaryRequest acceptRequest = new BinaryRequest(CommConstant.ACCEPT, ByteUtil.timestampToBytes());
            clientManager.sendBinaryToAny(ips, acceptRequest);
            handler.postDelayed(acceptRepeater, 500);
        }
    };
    /**
     * Server heartbeat for this callId every 30 s; startCallAudio delays its first run by 30 s as
     * well.
     */
    private Runnable callingHeartRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            CallingRequest callingRequest = new CallingRequest(transactions.createTransaction(), callInfo.callId);
            Cache.get(IDoorbellNet.class).callingHeart(callingRequest).enqueue(new Network.IHCallBack<>(callingRequest));
            handler.postDelayed(callingHeartRunnable, 30000L);
        }
    };
    // 分别对应：下位机本地 IP 和网路端给的 IP
    private String[] ips = new String[2];
    private VoicePlayer voicePlayer;
    private RecordManager recordManager;
    private ClientManager clientManager;
    /**
     * Noise suppression and decoding shared by recorder and player, built in startCallAudio and
     * destroyed in release.
     */
    private AudioProcessUtils audioProcessUtils;
    // 保存界面显示状态
    private volatile boolean activityShown = false;
    /**
     * Becomes true 500 ms after the call id is bound on a connection; sendVoicePackage drops
     * frames until then.
     */
    private volatile boolean connected = false;
    /**
     * True from sendAcceptCommand until ACCEPT_SUCCESS; while set, an OFFLINE packet is ignored so
     * the accept retries continue.
     */
    private volatile boolean acceptPending = false;
    /**
     * 客户端的生命周期从底层连接建立开始，到释放资源结束。
     */
    CallClient(Context context, CallInfo callInfo) {
        this.context = context;
        this.callInfo = callInfo;
        // Both addresses go into ips so packets can be sent to either; the isRegistered check
        // avoids EventBus rejecting a second registration.
        ips[0] = callInfo.localIp;
        ips[1] = callInfo.ip;
        LogInfra.Log.w(TAG, "localIp = " + callInfo.localIp + " ; ip = " + callInfo.ip);
        clientManager = new ClientManager();
        callStatus = CallStatus.wait;

        // 监听信息：客户端连接事件、接听回复、挂断回复
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends the call id to the network IP only; used as a 1 s delayed fallback when the screen is
     * already showing.
     */
    private void bindCallId() {
        BinaryRequest request = new BinaryRequest(CommConstant.BIND_CALL_ID, callInfo.callId.getBytes());
        clientManager.sendBinary(callInfo.ip, request);
    }

    /**
     * Ends locally first, then asks the server for HangUp; the HangUp reply or a request error
     * triggers release.
     */
    private void hangUpCall() {
        markEnded();
        changeCallStatus(CallCtr.HangUp);
    }

    /**
     * Outgoing audio is dropped unless the link is up, the call is in calling state and the
     * recorder exists; each frame is prefixed with the current timestamp bytes.
     */
    private void sendVoicePackage(byte[] data) {
        if (!connected) {
            return;
        }
        if (callStatus != CallStatus.calling) {
            return;
        }
        if (null == recordManager) {
            return;
        }
        byte[] finalData = recordManager.concat(ByteUtil.timestampToBytes(), data);
        BinaryRequest request = new BinaryRequest(CommConstant.VOICE_PACKAGE, finalData);
        clientManager.sendBinaryToAny(ips, request);
    }

    /**
     * Runs 200 ms after a Reject reply, after REJECT may have been sent.
     */
    private void finishRejectedCall() {
        markEnded();
        release();
    }

    /**
     * Ends and releases a call whose link dropped while accepting, after the toast message is
     * queued.
     */
    private void finishAcceptingCall() {
        markEnded();
        release();
    }
    /**
     * 重新连接当前设备。
     */
    private void reconnect() {
        // Reopens the network-IP socket; a resulting connected event rebinds the call id.
        boolean success = clientManager.connect(callInfo.ip, Integer.parseInt(callInfo.port), false);
        LogInfra.Log.i(TAG, "reconnect:" + callInfo.ip + ":" + success);
    }

    /**
     * Runs 500 ms after release: disconnects both addresses, drops audio focus and, when online,
     * posts NewMessageEvent for the device.
     */
    private void notifyCallEnded() {
        clientManager.disconnect(callInfo.ip);
        clientManager.disconnect(callInfo.localIp);
        FocusManager.getInstance().abandonFocus(0);
        if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            EventBus.getDefault().post(new NewMessageEvent(callInfo.device));
        }
    }

    /**
     * Reconnects after 200 ms, only for the device's network IP and only while the call has not
     * ended.
     */
    private void reconnectIfActive(String netAddress) {
        if (!callInfo.ip.equals(netAddress)) {
            return;
        }
        if (CallStatus.end.equals(callStatus)) {
            return;
        }
        handler.postDelayed(() -> reconnect(), 200);
    }

    private void recordAbnormalDisconnect() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "H7205", "call_abnormal_disconnect");
    }

    /**
     * Called on the server's Answer reply. Switching to calling at once makes a second Answer a
     * no-op; if ACCEPT_SUCCESS does not arrive within the 10 s watchdog, message 104 ends the call
     * as a device exception.
     */
    private void sendAcceptCommand() {
        if (callStatus == CallStatus.calling) {
            return;
        }
        callStatus = CallStatus.calling;
        LogInfra.Log.i(TAG, "sendAcceptCommand");
        acceptPending = true;
        // Removing before posting keeps a single repeater chain alive.
        handler.removeCallbacks(acceptRepeater);
        handler.post(acceptRepeater);
        handler.sendEmptyMessageDelayed(104, 10000L);
    }

    /**
     * Coalesces repeated requests so only one 100 message is ever queued.
     */
    private void postCheckCall() {
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    /**
     * Sets end, notifies observers and closes both sockets; audio, timers and the subscription are
     * left for release.
     */
    private void markEnded() {
        callStatus = CallStatus.end;
        EventBus.getDefault().post(callStatus);
        clientManager.disconnect(callInfo.localIp);
        clientManager.disconnect(callInfo.ip);
    }
    /**
     * 已确认对端接听后才启动录音、播放和通话心跳。
     */
    private void startCallAudio() {
        // Guards against starting audio twice or after the call has ended.
        if (callStatus != CallStatus.calling) {
            return;
        }
        LogInfra.Log.i(TAG, "accept()");
        EventBus.getDefault().post(callStatus);
        // Arms the 30 s no-voice watchdog and the 10 s poor-network timer; each timely incoming
        // packet pushes both back.
        handler.sendEmptyMessageDelayed(104, 30000L);
        handler.sendEmptyMessageDelayed(108, 10000L);
        handler.postDelayed(callingHeartRunnable, 30000L);

        AudioProcessUtils.Builder builder = new AudioProcessUtils.Builder();
        // Processing, recorder and player all use 8000 Hz, so a rate change must touch all three.
        builder.setNsEnabled(true, 8000);
        builder.setDecodeEnabled(true);
        audioProcessUtils = builder.build();

        recordManager = new RecordManager(8000, audioProcessUtils);
        recordManager.setListener((data, size) -> onVoiceData(data, size));
        // The player takes the recorder's audio session id, putting both on one session.
        voicePlayer = new VoicePlayer(8000, audioProcessUtils, recordManager.getAudioSessionId());
        voicePlayer.resume();
        recordManager.start();
    }

    /**
     * Binds the call id, then marks the link usable 500 ms later; until then outgoing voice is
     * dropped.
     */
    private void bindCallIdAndConnect() {
        BinaryRequest request = new BinaryRequest(CommConstant.BIND_CALL_ID, callInfo.callId.getBytes());
        clientManager.sendBinary(callInfo.ip, request);
        handler.postDelayed(() -> connectedFlag(), 500);
    }

    /**
     * Asks the server to move this call to Answer, HangUp or Reject; the reply is handled in
     * onChangeCallStatusResponse and a failure in baseError.
     */
    private void changeCallStatus(CallCtr callCtr) {
        LogInfra.Log.i(TAG, "toChangeCallingStatus() callStatus = " + callCtr);
        ChangeCallStatusRequest request = new ChangeCallStatusRequest(transactions.createTransaction(), callInfo.callId, callCtr);
        Cache.get(IDoorbellNet.class).changeCallStatus(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        if (errorResponse.request instanceof ChangeCallStatusRequest) {
            LogInfra.Log.e(TAG, "ChangeCallStatusRequest error");
            boolean wasEnded = callStatus == CallStatus.end;
            markEnded();
            release();
            if (wasEnded) {
                return;
            }
            if (TextUtils.isEmpty(errorResponse.message)) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
            } else {
                ToastUtil.getInstance().toast(errorResponse.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeEvent netChangeEvent) {
        LogInfra.Log.i(TAG, "netChange");
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            connected = false;
        } else {
            reconnectIfActive(callInfo.ip);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBinaryResponse(BinaryResponse binaryResponse) {
        if (Arrays.equals(CommConstant.OFFLINE, binaryResponse.type)) {
            if (callStatus == CallStatus.end) {
                return;
            }
            if (acceptPending) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "wait accept call ignore OFFLINE");
                }
                return;
            }
            LogInfra.Log.i(TAG, "onBinaryResponse:OFFLINE");
            // Shows the not-online toast, then declines or hangs up through terminateCall.
            handler.sendEmptyMessage(101);
            terminateCall();
        } else if (Arrays.equals(CommConstant.ACCEPT, binaryResponse.type)) {
            // An ACCEPT while still waiting means another user answered, so this client ends and
            // releases without a server status change.
            if (callStatus == CallStatus.wait) {
                LogInfra.Log.i(TAG, "onBinaryResponse:ACCEPT");
                handler.sendEmptyMessage(102);
                markEnded();
                release();
            }
        } else if (Arrays.equals(CommConstant.REJECT, binaryResponse.type)) {
            LogInfra.Log.i(TAG, "onBinaryResponse:REJECT");
        } else if (Arrays.equals(CommConstant.HANGUP, binaryResponse.type)) {
            if (callStatus == CallStatus.end) {
                return;
            }
            // The toast depends on whether audio was live (103) or the call was still ringing
            // (105); terminateCall then sends HANGUP or a Reject as for a local hang-up.
            boolean isCalling = callStatus == CallStatus.calling;
            LogInfra.Log.i(TAG, "onBinaryResponse:HANGUP---isCalling:" + isCalling);
            if (isCalling) {
                handler.sendEmptyMessage(103);
            } else {
                handler.sendEmptyMessage(105);
            }
            terminateCall();
            markEnded();
        } else if (Arrays.equals(CommConstant.VOICE_PACKAGE, binaryResponse.type)) {
            if (null == voicePlayer) {
                return;
            }
            byte[] datas = binaryResponse.datas;
            // Bytes 0 to 3 hold a timestamp in seconds, bytes 4 to 9 are skipped, and audio starts
            // at byte 10, so shorter packets are dropped.
            if (null == datas || datas.length < 10) {
                return;
            }
            if (callStatus != CallStatus.calling) {
                return;
            }
            byte[] timeStampBytes = Arrays.copyOfRange(datas, 0, 4);
            byte[] finalData = Arrays.copyOfRange(datas, 10, datas.length);

            int voicePackageTimeStamp = ByteUtil.byteToInt(timeStampBytes, true);
            int nowTimeStp = (int) (System.currentTimeMillis() / 1000);
            // Lateness in whole seconds: a packet stamped 1000 arriving at 1012 gives 12, which
            // counts as poor network; 30 or more triggers the device-exception path.
            int timeStamp = nowTimeStp - voicePackageTimeStamp;
            if (callStatus != CallStatus.calling) {
                return;
            }
            if (timeStamp >= 30) {
                handler.sendEmptyMessage(104);
                return;
            }
            // A packet under 30 s late pushes the no-voice watchdog back to 30 s.
            handler.removeMessages(104);
            handler.sendEmptyMessageDelayed(104, 30000L);
            // Under 10 s late: restart the 10 s poor-network timer and, if poor had been reported,
            // report recovery through 109.
            if (timeStamp < 10) {
                handler.removeMessages(108);
                handler.sendEmptyMessageDelayed(108, 10000L);
                if (networkPoor) {
                    networkPoor = false;
                    handler.sendEmptyMessage(109);
                }
            } else {
                // 10 to 29 s late: report poor network once at once; networkPoor blocks repeats.
                if (!networkPoor) {
                    handler.removeMessages(108);
                    handler.sendEmptyMessage(108);
                }
            }
            voicePlayer.playVoiceData(finalData);
        } else if (Arrays.equals(CommConstant.ACCEPT_SUCCESS, binaryResponse.type)) {
            LogInfra.Log.i(TAG, "received ACCEPT_SUCCESS");
            // Only acts while an accept is pending in calling state; it then stops the retries and
            // the 10 s watchdog, which startCallAudio re-arms at 30 s.
            if (!acceptPending || callStatus != CallStatus.calling) {
                return;
            }
            handler.removeCallbacks(acceptRepeater);
            handler.removeMessages(104);
            acceptPending = false;
            startCallAudio();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallHeart(CallingResponse callingResponse) {
        LogInfra.Log.i(TAG, "CallingResponse ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCallStatusResponse(ChangeCallStatusResponse changeCallStatusResponse) {
        CallCtr callStatus = changeCallStatusResponse.getCallStatus();
        LogInfra.Log.w(TAG, "onChangeCallStatusResponse() callStatus = " + callStatus);
        switch (callStatus) {
            case Answer:
                // 开始向设备发送接听指令
                sendAcceptCommand();
                break;
            case Reject:
                // 需要挂断则发送
                if (changeCallStatusResponse.needHangup()) {
                    BinaryRequest rejectRequest = new BinaryRequest(CommConstant.REJECT, null);
                    clientManager.sendBinaryToAny(ips, rejectRequest);
                }
                // 200ms 之后再断开连接
                handler.postDelayed(() -> finishRejectedCall(), 200);
                break;
            case HangUp:
                markEnded();
                release();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent connectEvent) {
        switch (connectEvent.type) {
            case connected:
                if (!connectEvent.netAddress.equals(callInfo.ip)) {
                    return;
                }
                // Every connection rebinds the call id; the first also shows the call, later ones
                // add a 1 s rebind.
                bindCallIdAndConnect();
                if (!activityShown) {
                    postCheckCall();
                } else {
                    // 为了防止ip - call 绑定失败情况时保底方案
                    scheduleBindCallId();
                }
                break;
            case disconect:
                if (!connectEvent.netAddress.equals(callInfo.ip)) {
                    return;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onConnectEvent() mCurrentStatus = " + callStatus.name());
                }
                // While accepting, a drop ends the call after 200 ms with a not-online or network
                // toast; waiting or calling with network up reconnects; waiting offline and ended
                // calls release at once; calling offline does nothing here.
                switch (callStatus) {
                    case accepting:
                        if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                            handler.sendEmptyMessage(101);
                        } else {
                            handler.sendEmptyMessage(107);
                        }
                        connected = false;
                        handler.postDelayed(() -> finishAcceptingCall(), 200);
                        break;
                    case wait:
                        if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                            reconnectIfActive(connectEvent.netAddress);
                        } else {
                            connected = false;
                            markEnded();
                            release();
                        }
                        break;
                    case end:
                        connected = false;
                        markEnded();
                        release();
                        break;
                    case calling:
                        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                            LogInfra.Log.e(TAG, "network not Available");
                            return;
                        }
                        reconnectIfActive(connectEvent.netAddress);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void scheduleBindCallId() {
        handler.postDelayed(() -> bindCallId(), 1000);
    }

    /**
     * Opens the network-IP socket; port must parse as an int. The connected event then continues
     * setup.
     */
    boolean connectSocket() {
        boolean success = clientManager.connect(callInfo.ip, Integer.parseInt(callInfo.port), false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "connect " + callInfo.ip + ":" + success);
        }
        return success;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }

    public CallStatus getCallStatus() {
        return callStatus;
    }

    /**
     * Ends locally at once and picks how to tell the other side: during audio, a HANGUP packet and
     * 200 ms later a server HangUp; otherwise a server Reject. Status is end before the request,
     * so baseError shows no toast for it.
     */
    public void terminateCall() {
        boolean wasCalling = (callStatus == CallStatus.calling);

        acceptPending = false;
        callStatus = CallStatus.end;
        EventBus.getDefault().post(callStatus);

        if (wasCalling) {
            BinaryRequest request = new BinaryRequest(CommConstant.HANGUP, null);
            clientManager.sendBinaryToAny(ips, request);
            // The delay lets the HANGUP packet go out before hangUpCall closes the sockets.
            handler.postDelayed(() -> hangUpCall(), 200);
        } else {
            changeCallStatus(CallCtr.Reject);
        }
    }
    /**
     * 释放录音、播放、网络连接等资源。
     */
    private void release() {
        LogInfra.Log.i(TAG, "release()");
        if (null != recordManager) {
            recordManager.stop();
        }
        if (null != voicePlayer) {
            voicePlayer.release();
        }
        // Restores the mode saved by the first setHandsFree call.
        if (null != audioManager) {
            audioManager.setMode(savedAudioMode);
        }
        activityShown = false;
        acceptPending = false;
        clientManager.release();
        CallManager.getInstance().releaseCall(callInfo.callId);
        handler.removeMessages(104);
        handler.removeMessages(108);
        handler.removeCallbacks(callingHeartRunnable);
        handler.removeCallbacks(acceptRepeater);
        // Delayed 500 ms; handler posts still run after this object unregisters from EventBus
        // below.
        handler.postDelayed(() -> notifyCallEnded(), 500);
        onDestroy();
        if (audioProcessUtils != null) {
            audioProcessUtils.onDestory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onVoiceData(byte[] data, int size) {
        // Recorder callbacks move onto the main thread, so sending shares one thread with the
        // state changes.
        handler.post(() -> sendVoicePackage(data));
    }

    private void connectedFlag() {
        connected = true;
    }

    /**
     * Obtained lazily by setHandsFree; non-null means the mode was switched and release must
     * restore it.
     */
    private AudioManager audioManager;
    private int savedAudioMode;

    /**
     * 设置扬声器状态
     */
    public void setHandsFree(boolean isHandsFree) {
        LogInfra.Log.i(TAG, "setHandsFree:" + isHandsFree);
        try {
            if (null == audioManager) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (null == audioManager) {
                    return;
                }
                savedAudioMode = audioManager.getMode();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            int volume = audioManager.getStreamVolume(0);
            if (isHandsFree) {
                boolean headsetPlugged = audioManager.isWiredHeadsetOn();
                audioManager.setSpeakerphoneOn(headsetPlugged ? false : true);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
            audioManager.setStreamVolume(0, volume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User answered: status becomes accepting and the server is asked for Answer, whose reply
     * calls sendAcceptCommand.
     */
    public void answerCall() {
        callStatus = CallStatus.accepting;
        EventBus.getDefault().post(callStatus);
        changeCallStatus(CallCtr.Answer);
    }
}
