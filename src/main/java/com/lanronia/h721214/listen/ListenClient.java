/*
 * Runs a two-way audio session with one device over a socket: it connects straight to the device's
 * local address when one is known, and otherwise, or when that connection drops while still
 * connecting, to a relay server. Once connected it resends a "listen" command every second until
 * the device answers; it then sends a heartbeat every 2 s, plays incoming voice frames and, in
 * speak mode, sends recorded frames. connectState and listenState are shared by every path, and
 * delayed messages on one main-looper handler act as timeouts and repeats. Event-bus subscribers
 * drive the state changes: socket connects, binary frames, command replies, IoT messages, address
 * updates and audio-priority changes. A phone call or lost audio priority ends the session.
 */
package com.lanronia.h721214.listen;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.audio_process.decode.SpeexCoder;
import com.lanronia.audio_process.process.AudioProcessUtils;
import com.lanronia.audio_process.util.PhoneUtil;
import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmPriority;
import com.lanronia.base2home.alarm.EventPriorityChange;
import com.lanronia.base2home.alarm.PriorityManager;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.EventIpUpdate;
import com.lanronia.h721214.communication.CmdCommon;
import com.lanronia.h721214.communication.CmdListenSpeak;
import com.lanronia.h721214.communication.CmdResult;
import com.lanronia.h721214.communication.CmdWebsocket;
import com.lanronia.h721214.communication.ErrorCode;
import com.lanronia.h721214.communication.ResultListen;
import com.lanronia.h721214.utils.TimeUtils;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BinaryRequest;
import com.lanronia.socket.communication.model.BinaryResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.IotMsgEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ByteUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;

import java.net.InetAddress;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenClient extends BaseNetManager implements VoiceRecord.RecordListener {
    private static final String TAG = "ListenClient";
    /**
     * Changed only through notifyListenState, which also pushes the new value to the player and
     * the recorder.
     */
    public ListenState listenState = ListenState.DISCONNECT;
    /**
     * When true, heartbeats and voice frames carry a timestamp in seconds. Received voice frames
     * are read as a 4-byte timestamp followed by audio.
     */
    private static boolean timestampEnabled = true;
    /**
     * Transaction ids for the websocket request sent through IoT and for speakVol writes. Replies
     * are matched against this pool, apart from the inherited transactions used for listen and
     * speak.
     */
    private Transactions iotTransactions;
    private ClientManager clientManager;
    private SocketInfo socketInfo;
    private AudioProcessUtils audioProcessUtils;
    private VoiceRecord voiceRecord;
    private VoicePlayer voicePlayer;
    /**
     * One id is reused for every repeated listen command, so a reply to any of the retries is
     * recognised.
     */
    private String listenTransactionId;
    private PhoneStateListener phoneStateListener;
    /**
     * SOCKET means a direct connection to the device's local address and SERVER means the relay at
     * socketInfo.ip. Only these two states allow sending.
     */
    ConnectState connectState = ConnectState.DISCONNECT;
    private AudioManager audioManager;

    /**
     * Held until the next connectClient, so a running session keeps its current address.
     */
    private EventIpUpdate pendingIpUpdate;

    private AlarmConfig alarmConfig;
    private TelephonyManager telephonyManager;

    /**
     * The player gets the recorder's audio session id, and effects are enabled on that same
     * session. Speex mid compression, noise suppression at 16000 Hz and AGC are set on the shared
     * pipeline. The mid-priority alarm config is what requestAudio competes with, and the phone
     * listener is registered at once.
     */
    ListenClient(SocketInfo socketInfo) {
        this.socketInfo = socketInfo;
        clientManager = new ClientManager();
        iotTransactions = new Transactions();
        AudioProcessUtils.Builder audioProcessUtilsBuilder = new AudioProcessUtils.Builder();
        audioProcessUtilsBuilder.setDecodeEnabled(true);
        audioProcessUtilsBuilder.setCompression(SpeexCoder.Compression.MID_COMPRESSION);
        audioProcessUtilsBuilder.setNsEnabled(true, 16000);
        audioProcessUtilsBuilder.setAgcEnabled(true);
        audioProcessUtils = audioProcessUtilsBuilder.build();
        voiceRecord = new VoiceRecord(audioProcessUtils);
        voiceRecord.setListener(this);
        voicePlayer = new VoicePlayer(voiceRecord.getSessionId(), audioProcessUtils);
        audioProcessUtils.enableEffects(voiceRecord.getSessionId());
        AlarmConfig.Builder builder =
                new AlarmConfig.Builder(socketInfo.sku, socketInfo.device);
        builder.setPriority(AlarmPriority.priority_mid);
        alarmConfig = builder.build();
        registerPhoneStateListener();
    }

    /**
     * Speaker true selects communication mode with the speakerphone on, and false restores normal
     * mode. The AudioManager is looked up lazily, and any exception is printed and swallowed, so
     * routing failures never stop the session.
     */
    private void setAudioRoute(boolean bSpeaker) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) BaseApplication.getContext().getSystemService(
                        Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    return;
                }
            }
            if (bSpeaker) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the device, through IoT, to open a websocket to the server address. If IoT is down it
     * reconnects and sets pendingIotConnect, and onIotConnectEvent calls this again once IoT
     * reports connected.
     */
    private void connectViaIot() {
        if (Iot.INSTANCE.isConnected()) {
            if (TextUtils.isEmpty(socketInfo.ipAddress)) {
                // A DNS lookup blocks, so it runs on the pool instead of the main thread, which
                // delivers this call from onConnectEvent.
                ThreadPoolUtil.getThreadPool().execute(this::resolveIpAndConnect);
            } else {
                Iot.INSTANCE.sendWriteCmd(socketInfo.topic, iotTransactions.createTransaction(),
                        new CmdWebsocket(socketInfo.getCallId(), socketInfo.ipAddress,
                                socketInfo.port));
            }
        } else {
            Iot.INSTANCE.reconnect();
            pendingIotConnect = true;
        }
    }

    /**
     * Only a speakVol write has a timeout reaction: it reports failure to listeners.
     */
    private void handleWriteTimeout(String cmdType) {
        if ("speakVol".equals(cmdType)) {
            EventSpeakVolResult.post(false, 1);
        }
    }

    /**
     * Sent right after the server connection opens, before startListen. It ties this socket to the
     * call id.
     */
    private void sendBindCallId() {
        sendBinary(SocketConstant.BIND_CALL_ID, socketInfo.getCallId().getBytes());
    }

    /**
     * Uses the server port in socketInfo.port, not localPort.
     */
    private void connectToServer() {
        clientManager.connect(socketInfo.ip, socketInfo.port, false);
    }

    /**
     * Cancels every pending timeout, retry and heartbeat first. The state is reported unless the
     * code is UUID_ERROR outside CONNECTING, so a UUID_ERROR is only shown while connecting. The
     * socket teardown runs on the pool, and the final DISCONNECT also arrives later through the
     * disconect event in onConnectEvent.
     */
    private void disconnect(ErrorCode errorCode) {
        handler.removeCallbacksAndMessages(null);
        if (!(ErrorCode.UUID_ERROR.equals(errorCode) && !ConnectState.CONNECTING.equals(connectState))) {
            notifyListenState(ConnectState.DISCONNECT, ListenState.DISCONNECT, errorCode);
        }
        if (clientManager != null) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                public void runSafe() {
                    clientManager.disconnectAll();
                }
            });
        }
    }

    private void onOtherListening() {
        disconnect(ErrorCode.OTHER_LISTENING);
    }

    /**
     * The resolved address is cached in ipAddress, so later calls skip the lookup. If resolution
     * fails, the exception is printed and no websocket command is sent.
     */
    private void resolveIpAndConnect() {
        try {
            String ip = InetAddress.getByName(socketInfo.ip).getHostAddress();
            socketInfo.ipAddress = ip;
            Iot.INSTANCE.sendWriteCmd(socketInfo.topic, iotTransactions.createTransaction(),
                    new CmdWebsocket(socketInfo.getCallId(), ip, socketInfo.port));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single place where both states change. It restarts the heartbeat machinery on each call: the
     * old loop and watchdog are removed, a 10 s watchdog is armed for SERVER or SOCKET, and the 2
     * s loop starts only for LISTEN. Entering SPEAK therefore stops outgoing heartbeats but keeps
     * the watchdog.
     */
    private void notifyListenState(ConnectState newState, ListenState newListenState, ErrorCode errorCode) {
        LogInfra.Log.w(TAG, "notifyListenState:" + newState + "---ListenState:" + newListenState);
        connectState = newState;
        listenState = newListenState;
        if (voicePlayer != null) {
            voicePlayer.onStateChange(newListenState);
        }
        if (voiceRecord != null) {
            voiceRecord.onStateChange(newListenState);
        }
        handler.removeCallbacks(heartbeatRunnable);
        handler.removeMessages(MESSAGE_HEARTBEAT_OVERTIME);
        // The watchdog is pushed back by every heartbeat or voice frame received, so 10 s of
        // silence disconnects.
        if (ConnectState.SERVER.equals(newState) || ConnectState.SOCKET.equals(newState)) {
            handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT_OVERTIME, 10000);
        }
        if (ListenState.LISTEN.equals(newListenState)) {
            handler.post(heartbeatRunnable);
        }
        if (ErrorCode.OTHER_LISTENING.equals(errorCode)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", socketInfo.sku, "listen_someone_using");
        }
        // Listeners get the error code too; null means a normal transition.
        EventListenState.post(socketInfo.sku, socketInfo.device, errorCode, newState, newListenState);
    }

    /**
     * Only going off-hook, when a call is answered or placed, ends a connected session. Ringing
     * and idle only log.
     */
    private void registerPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // 根据电话状态做处理
                LogInfra.Log.i(TAG, "CustomPhoneStateListener state: " + state + " incomingNumber: " + phoneNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogInfra.Log.i(TAG, "CustomPhoneStateListener onCallStateChanged endCall");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LogInfra.Log.e(TAG, "电话接听");
                        if (isSocketOrServerConnected()) {
                            disconnect(ErrorCode.DEFAULT);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onServiceStateChanged(ServiceState state) {
                super.onServiceStateChanged(state);
                LogInfra.Log.i(TAG, "CustomPhoneStateListener onServiceStateChanged: " + state);
            }
        };
        // 注册电话状态监听
        telephonyManager = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * With request true, an active phone call or a refusal by PriorityManager ends the session at
     * once. With false, the priority is released only if this client's config still holds it, so
     * another holder is left alone.
     */
    private void updateAlarmPriority(boolean request) {
        if (request) {
            if (PhoneUtil.isInCall()) {
                LogInfra.Log.w(TAG, "isTelephonyCalling");
                ToastUtil.getInstance().toast(R.string.h721214_record_des);
                disconnect(ErrorCode.DEFAULT);
                return;
            }
            if (!PriorityManager.instance.requestAudio(alarmConfig)) {
                disconnect(ErrorCode.DEFAULT);
            }
        } else {
            PriorityManager.instance.clearIfMatches(alarmConfig);
        }
    }

    /**
     * Message codes for the handler below. Each is either a timeout or a repeated action.
     */
    private static final int MESSAGE_LISTEN = 101;
    private static final int MESSAGE_LISTEN_OVERTIME = 102;
    private static final int MESSAGE_HEARTBEAT_OVERTIME = 103;
    private static final int MESSAGE_WRITE_OVERTIME = 104;
    private static final int MESSAGE_LISTEN_SOCKET_OVERTIME = 105;
    private static final int MESSAGE_NETWORK_POOR = 106;

    /**
     * All timers live on the main looper, so removeCallbacksAndMessages(null) cancels every
     * timeout, retry and heartbeat together. super.dispatchMessage runs posted Runnables such as
     * heartbeatRunnable; those carry what 0 and match no case below.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MESSAGE_LISTEN:
                    sendListenCmd();
                    break;
                case MESSAGE_LISTEN_OVERTIME:
                    LogInfra.Log.w(TAG, "LISTEN_OVERTIME");
                    disconnect(ErrorCode.DEFAULT);
                    break;
                case MESSAGE_HEARTBEAT_OVERTIME:
                    LogInfra.Log.w(TAG, "HEARTBEAT_OVERTIME");
                    AnalyticsRecorder.getInstance().recordTimes("use_count",
                            socketInfo.sku, "listen_abnormal_disconnect");
                    disconnect(ErrorCode.DEFAULT);
                    break;
                // msg.obj carries the command name set in setSpeakVolume.
                case MESSAGE_WRITE_OVERTIME:
                    LogInfra.Log.w(TAG, "WRITE_OVERTIME");
                    String cmdType = (String) msg.obj;
                    handleWriteTimeout(cmdType);
                    break;
                // A direct socket that gets no listen reply within 3 s is treated as the device
                // being busy with another listener.
                case MESSAGE_LISTEN_SOCKET_OVERTIME:
                    LogInfra.Log.w(TAG, "LISTEN_SOCKET_OVERTIME");
                    disconnect(ErrorCode.OTHER_LISTENING);
                    break;
                // Armed for 5 s after each on-time timestamp. If no fresh frame arrives in that
                // window, the network is marked poor.
                case MESSAGE_NETWORK_POOR:
                    if (!networkPoor) {
                        networkPoor = true;
                        NetWorkStatusEvent.post(true);
                    }
                    break;
            }
        }
    };
    /**
     * Reschedules itself every 2000 ms only while listening on an open connection. Once the state
     * changes it stops, and it is not posted again until notifyListenState enters LISTEN.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (ListenState.LISTEN.equals(listenState) && (ConnectState.SOCKET.equals(connectState) || ConnectState.SERVER.equals(connectState))) {
                if (timestampEnabled)
                    sendBinary(SocketConstant.HEART_BEAT_PACKET, TimeUtils.getTimeSecondsBytes());
                else
                    sendBinary(SocketConstant.HEART_BEAT_PACKET, null);
                handler.postDelayed(heartbeatRunnable, 2000);
            }
        }
    };

    /**
     * Set when the websocket request has to wait for IoT to reconnect. It is cleared when that
     * request goes out or the server socket drops.
     */
    private boolean pendingIotConnect = false;
    /**
     * Remembers the last posted network status, so NetWorkStatusEvent is posted only when the
     * status changes.
     */
    private boolean networkPoor = false;

    /**
     * Routes to the local or server address by connectState. In CONNECTING or DISCONNECT the frame
     * is dropped without notice.
     */
    private void sendBinary(byte[] type, byte[] payload) {
        if (clientManager == null) return;
        BinaryRequest binaryRequest = new BinaryRequest(type, payload);
        if (ConnectState.SOCKET.equals(connectState)) {
            clientManager.sendBinary(socketInfo.localIp, binaryRequest);
        } else if (ConnectState.SERVER.equals(connectState)) {
            clientManager.sendBinary(socketInfo.ip, binaryRequest);
        }
    }

    /**
     * Wraps the command as a write message under the account topic and sends it as a text message
     * of type 1 on the open socket. Nothing is sent when the topic is empty, the command is null
     * or no socket is open.
     */
    private void sendCmd(AbsCmd cmd, String transaction) {
        if (clientManager == null) return;
        String topic = AccountConfig.read().getTopic();
        if (TextUtils.isEmpty(topic) || cmd == null) {
            return;
        }
        String msg = Write.getWriteMsg(transaction, topic, cmd);
        if (ConnectState.SERVER.equals(connectState)) {
            clientManager.sendMessage(socketInfo.ip, 1, msg);
        } else if (ConnectState.SOCKET.equals(connectState)) {
            if (clientManager != null) {
                clientManager.sendMessage(socketInfo.localIp, 1, msg);
            }
        }
    }

    /**
     * Schedules itself again 1000 ms later while connected. The retries stop only when a listen
     * reply removes MESSAGE_LISTEN, or when a timeout or disconnect clears the handler.
     */
    private void sendListenCmd() {
        String client = ClientConfig.read().getClient();
        CmdListenSpeak listenCmd = new CmdListenSpeak(socketInfo.sku, socketInfo.device, "listen",
                client, 1);
        sendCmd(listenCmd, listenTransactionId);
        if (ConnectState.SOCKET.equals(connectState) || ConnectState.SERVER.equals(connectState)) {
            handler.removeMessages(MESSAGE_LISTEN);
            handler.sendEmptyMessageDelayed(MESSAGE_LISTEN, 1000);
        }
    }

    /**
     * The first listen message is queued before listenTransactionId is set. This works because the
     * handler runs on the main thread, which is also where onConnectEvent calls this, so the
     * message is handled only after this method returns. The timeout is 10 s through the server
     * and 3 s when direct.
     */
    void startListen() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MESSAGE_LISTEN);
        transactions.clear();
        listenTransactionId = transactions.createTransaction();
        if (ConnectState.SERVER.equals(connectState)) {
            handler.sendEmptyMessageDelayed(MESSAGE_LISTEN_OVERTIME, 10000);
        } else if (ConnectState.SOCKET.equals(connectState)) {
            handler.sendEmptyMessageDelayed(MESSAGE_LISTEN_SOCKET_OVERTIME, 3000);
        }
    }

    /**
     * SPEAK is set before the device replies, so recorded frames flow at once. The 10 s
     * MESSAGE_LISTEN_OVERTIME is cleared by the "speak" reply and otherwise disconnects.
     */
    void startSpeak() {
        handler.removeCallbacksAndMessages(null);
        String client = ClientConfig.read().getClient();
        transactions.clear();
        notifyListenState(connectState, ListenState.SPEAK, null);
        sendCmd(new CmdListenSpeak(socketInfo.sku, socketInfo.device, "speak", client),
                transactions.createTransaction());
        handler.sendEmptyMessageDelayed(MESSAGE_LISTEN_OVERTIME, 10000);
    }

    /**
     * The command goes to clientManager before the teardown is queued on the pool, and the session
     * then ends.
     */
    void stopSpeak() {
        String client = ClientConfig.read().getClient();
        CmdListenSpeak listenCmd = new CmdListenSpeak(socketInfo.sku, socketInfo.device, "listen",
                client, 0);
        sendCmd(listenCmd, transactions.createTransaction());
        disconnect(ErrorCode.DEFAULT);
    }


    /**
     * Uses iotTransactions, so the reply lands in the second branch of onSocketMsgRec. Only the
     * newest request is timed: an earlier pending timeout is removed, and 10 s without a reply
     * reports failure.
     */
    void setSpeakVolume(int val) {
        if (isSocketOrServerConnected()) {
            sendCmd(new CmdCommon(socketInfo.sku, socketInfo.device, "speakVol", val),
                    iotTransactions.createTransaction());
            Message message = Message.obtain();
            message.what = MESSAGE_WRITE_OVERTIME;
            message.obj = "speakVol";
            handler.removeMessages(MESSAGE_WRITE_OVERTIME);
            handler.sendMessageDelayed(message, 10000);
        }
    }

    /**
     * Callable only from DISCONNECT; a second call while connecting or connected is ignored. A
     * pending address update is applied here before choosing the target. With no local address it
     * goes straight to the server.
     */
    void connectClient() {
        if (connectState != ConnectState.DISCONNECT) {
            LogInfra.Log.w(TAG, "ListenClient is connecting or connected");
            return;
        }
        notifyListenState(ConnectState.CONNECTING, ListenState.DISCONNECT, null);
        if (pendingIpUpdate != null) {
            socketInfo.localIp = pendingIpUpdate.getIp();
            socketInfo.localPort = pendingIpUpdate.getPort();
            pendingIpUpdate = null;
        }
        if (TextUtils.isEmpty(socketInfo.localIp)) {
            LogInfra.Log.e(TAG, "localIp null ,try connect server");
            connectToServer();
        } else {
            clientManager.connect(socketInfo.localIp, socketInfo.localPort, false);
        }
    }

    /*-------------------------------------------socket回调 start------------------------------------------*/
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBinaryResponse(BinaryResponse response) {
        // Runs on a background thread, and the Handler calls used here are allowed from any
        // thread. The lag is the local time in seconds minus the sent timestamp. Example: local
        // 1000 and device 993 give 7, which marks the network poor; 11 would disconnect; 3 clears
        // the poor flag and re-arms the 5 s poor-network timer.
        if (Arrays.equals(SocketConstant.HEART_BEAT_PACKET, response.type)) {
            if (timestampEnabled) {
                byte[] serverTimeByte = response.datas;
                if (serverTimeByte != null && serverTimeByte.length != 0) {
                    int serverTimestamp = ByteUtil.byteToInt(serverTimeByte, true);
                    int time = (int) (System.currentTimeMillis() / 1000 - serverTimestamp);
                    if (time > 10) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count",
                                socketInfo.sku, "listen_abnormal_disconnect");
                        disconnect(ErrorCode.DEFAULT);
                        LogInfra.Log.e(TAG, "time >10 disconnect");
                        return;
                    } else if (time > 5) {
                        if (!networkPoor) {
                            networkPoor = true;
                            NetWorkStatusEvent.post(true);
                        }
                    } else {
                        handler.removeMessages(MESSAGE_NETWORK_POOR);
                        handler.sendEmptyMessageDelayed(MESSAGE_NETWORK_POOR, 5000);

                        if (networkPoor) {
                            networkPoor = false;
                            NetWorkStatusEvent.post(false);
                        }
                    }
                }
            }
            // Any frame received while a session exists pushes the 10 s heartbeat watchdog back.
            if (!ListenState.DISCONNECT.equals(listenState)) {
                handler.removeMessages(MESSAGE_HEARTBEAT_OVERTIME);
                handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT_OVERTIME, 10000);
            }
        } else if (Arrays.equals(SocketConstant.VOICE_PACKAGE, response.type)) {
            // Voice frames are played only while listening. The audio is queued before the lag
            // check, so even the frame that triggers a disconnect is handed to the player.
            if (ListenState.LISTEN.equals(listenState) && voicePlayer != null) {
                if (timestampEnabled) {
                    byte[] data = response.datas;
                    byte[] serverTimeByte = Arrays.copyOfRange(data, 0, 4);
                    byte[] voiceData = Arrays.copyOfRange(data, 4, data.length);
                    voicePlayer.addVoiceData(voiceData);
                    int serverTimestamp = ByteUtil.byteToInt(serverTimeByte, true);
                    int time = (int) (System.currentTimeMillis() / 1000 - serverTimestamp);
                    if (time > 10) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count",
                                socketInfo.sku, "listen_abnormal_disconnect");
                        disconnect(ErrorCode.DEFAULT);
                        LogInfra.Log.e(TAG, "time >10 disconnect");
                        return;
                    } else if (time > 5) {
                        if (!networkPoor) {
                            networkPoor = true;
                            NetWorkStatusEvent.post(true);
                        }
                    } else {
                        handler.removeMessages(MESSAGE_NETWORK_POOR);
                        handler.sendEmptyMessageDelayed(MESSAGE_NETWORK_POOR, 5000);

                        if (networkPoor) {
                            networkPoor = false;
                            NetWorkStatusEvent.post(false);
                        }
                    }
                } else
                    voicePlayer.addVoiceData(response.datas);
            }
            if (!ListenState.DISCONNECT.equals(listenState)) {
                handler.removeMessages(MESSAGE_HEARTBEAT_OVERTIME);
                handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT_OVERTIME, 10000);
            }
        } else if (Arrays.equals(SocketConstant.OFFLINE, response.type)) {
            if (!isSocketOrServerConnected()) {
                return;
            }
            if (ListenState.LISTEN.equals(listenState) || ListenState.SPEAK.equals(listenState)) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", socketInfo.sku, "listen_abnormal_disconnect");
                disconnect(ErrorCode.DEFAULT);
            }
        }
    }

    /**
     * The address in the event tells which connection it concerns: the local one is checked first,
     * then the server one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent connectEvent) {
        if (socketInfo == null)
            return;
        if (!TextUtils.isEmpty(socketInfo.localIp) && socketInfo.localIp.equals(connectEvent.netAddress)) {
            switch (connectEvent.type) {
                case connected:
                    // connectState is set directly, without notifyListenState, because listenState
                    // stays DISCONNECT until the listen reply arrives.
                    connectState = ConnectState.SOCKET;
                    startListen();
                    updateAlarmPriority(true);
                    setAudioRoute(true);
                    break;
                case disconect:
                    handler.removeCallbacksAndMessages(null);
                    transactions.clear();
                    iotTransactions.clear();
                    // A drop while still CONNECTING means the direct attempt failed, so the client
                    // falls back to the server instead of reporting a disconnect.
                    if (ConnectState.CONNECTING.equals(connectState)) {
                        connectToServer();
                    } else {
                        notifyListenState(ConnectState.DISCONNECT, ListenState.DISCONNECT, ErrorCode.DEFAULT);
                    }
                    updateAlarmPriority(false);
                    setAudioRoute(false);
                    break;
                default:
                    break;
            }
        } else if (socketInfo.ip.equals(connectEvent.netAddress)) {
            switch (connectEvent.type) {
                case connected:
                    connectState = ConnectState.SERVER;
                    // Order matters here: the call id is bound on the new socket, listening
                    // starts, and the device is then asked through IoT to open its websocket to
                    // the same server.
                    sendBindCallId();
                    startListen();
                    updateAlarmPriority(true);
                    setAudioRoute(true);
                    connectViaIot();
                    break;
                case disconect:
                    handler.removeCallbacksAndMessages(null);
                    transactions.clear();
                    iotTransactions.clear();
                    notifyListenState(ConnectState.DISCONNECT, ListenState.DISCONNECT, ErrorCode.DEFAULT);
                    updateAlarmPriority(false);
                    setAudioRoute(false);
                    // Drops any websocket request still waiting for IoT, so a later IoT reconnect
                    // does not send one for a closed session.
                    pendingIotConnect = false;
                    break;
                default:
                    break;
            }
        }
    }

    /*-------------------------------------------socket回调 end------------------------------------------*/

    /*-------------------------------------------VoiceRecord回调 start-----------------------------------*/

    @Override
    public void onData(byte[] data, int size) {
        if (ListenState.SPEAK.equals(listenState)) {
            if (timestampEnabled)
                sendBinary(SocketConstant.VOICE_PACKAGE, voiceRecord.concat(TimeUtils.getTimeSecondsBytes(), data));
            else
                sendBinary(SocketConstant.VOICE_PACKAGE, data);
        }
    }

    /*-------------------------------------------VoiceRecord回调 end-------------------------------------*/

    @Override
    public void onDestroy() {
        // Timers are cancelled before the audio objects and sockets are released, so no pending
        // message touches a released object. The phone listener is then unregistered, and
        // super.onDestroy runs last.
        transactions.clear();
        iotTransactions.clear();
        handler.removeCallbacksAndMessages(null);
        if (audioProcessUtils != null)
            audioProcessUtils.onDestory();
        if (voicePlayer != null)
            voicePlayer.onRelease();
        if (voiceRecord != null) {
            voiceRecord.onRelease();
        }
        if (clientManager != null) {
            clientManager.disconnectAll();
            clientManager.release();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (telephonyManager != null && phoneStateListener != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIpUpdate(EventIpUpdate event) {
        if (socketInfo != null && event.matches(socketInfo.sku, socketInfo.device)) {
            // Stored only when the address or port actually changed; connectClient applies it on
            // the next connect.
            if (!TextUtils.equals(socketInfo.localIp, event.getIp()) || socketInfo.localPort != event.getPort()) {
                pendingIpUpdate = event;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPriorityChange(EventPriorityChange event) {
        // Another audio user that outranks this config ends the session with AUDIO_ABANDON.
        if (event.shouldReplace(alarmConfig)) {
            disconnect(ErrorCode.AUDIO_ABANDON);
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onIotConnectEvent(IotConnectEvent event) {
        // An IoT drop is retried only while the device has a network. A reconnect sends a
        // websocket request that was waiting on pendingIotConnect.
        if (ConnectType.disconnect.equals(event.getConnectType()) && NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            Iot.INSTANCE.reconnect();
        } else if (ConnectType.connected.equals(event.getConnectType()) && pendingIotConnect) {
            connectViaIot();
            pendingIotConnect = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        if (!TextUtils.isEmpty(event.getJson()) && event.getMsg() != null) {
            IotMsgV1 msg = event.getMsg();
            // A socket reply matching this client's websocket request is taken as the device
            // already serving another listener. All timers are cancelled, and the session ends 500
            // ms later.
            if ("socket".equals(msg.getCmd())) {
                if (iotTransactions.isMyTransaction(msg.transaction)) {
                    LogInfra.Log.e(TAG, "other listen");
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> {
                        onOtherListening();
                    }, 500);
                }
            }
        }
    }

    /**
     * Replies come over the socket. Listen and speak replies match the inherited transactions, and
     * speakVol replies match iotTransactions.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSocketMsgRec(IotMsgEvent event) {
        IotMsgV1 msg = event.msg;
        if (TextUtils.isEmpty(msg.getCmd())) {
            return;
        }
        if (transactions.isMyTransaction(msg.transaction)) {
            LogInfra.Log.w(TAG, "onSocketMsgRec:" + event.data);
            switch (msg.getCmd()) {
                case "listen":
                    // Any matching reply stops the listen retries and both listen timeouts, even a
                    // failure or one that fails to parse.
                    handler.removeMessages(MESSAGE_LISTEN);
                    handler.removeMessages(MESSAGE_LISTEN_SOCKET_OVERTIME);
                    handler.removeMessages(MESSAGE_LISTEN_OVERTIME);
                    // Retries can produce several replies with the same id; only the first one,
                    // received before LISTEN is set, is handled.
                    if (ListenState.LISTEN.equals(listenState)) {
                        return;
                    }
                    CmdResult listenResponse = JsonUtil.fromJson(event.data, CmdResult.class);
                    if (listenResponse == null) {
                        return;
                    }
                    if (listenResponse.getResult().isSuc()) {
                        // A successful listen result carries the device's current speaker volume,
                        // which is posted before entering LISTEN.
                        ResultListen resultListen = (ResultListen) listenResponse.getResult();
                        EventSpeakVolResult.post(true, resultListen.getSpvol());
                        EventVolResult.post(socketInfo.sku, socketInfo.device, resultListen.getSpvol());
                        notifyListenState(connectState, ListenState.LISTEN, null);
                    } else {
                        // A failure code from the device is mapped to an ErrorCode and ends the
                        // session.
                        disconnect(ErrorCode.getErrorCode(listenResponse.getResult().getCode()));
                    }
                    break;
                case "speak":
                    handler.removeMessages(MESSAGE_LISTEN_OVERTIME);
                    CmdResult speakResultResponse = JsonUtil.fromJson(event.data, CmdResult.class);
                    if (speakResultResponse == null) {
                        return;
                    }
                    if (speakResultResponse.getResult().isSuc()) {
                        notifyListenState(connectState, ListenState.SPEAK, null);
                    } else {
                        disconnect(ErrorCode.getErrorCode(speakResultResponse.getResult().getCode()));
                    }
                    // Recorded whether the speak request succeeded or failed, but only when the
                    // reply parsed.
                    AnalyticsRecorder.getInstance().recordTimes("use_count", socketInfo.sku, "listen_click_speak");
                    break;
                default:
                    break;
            }
        } else if (iotTransactions.isMyTransaction(msg.transaction)) {
            LogInfra.Log.w(TAG, "onSocketMsgRec:" + event.data);
            switch (msg.getCmd()) {
                case "speakVol":
                    // The stored volume event is posted only on success, while the speak-volume
                    // result is posted either way with the returned value.
                    handler.removeMessages(MESSAGE_WRITE_OVERTIME);
                    CmdResult iotWrite = JsonUtil.fromJson(event.data, CmdResult.class);
                    if (iotWrite == null) {
                        return;
                    }
                    ResultListen resultListen = (ResultListen) iotWrite.getResult();
                    if (resultListen.isSuc()) {
                        EventVolResult.post(socketInfo.sku, socketInfo.device,
                                resultListen.getSpvol());
                    }
                    EventSpeakVolResult.post(iotWrite.getResult().isSuc(), resultListen.getSpvol());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only for an open direct or server socket. CONNECTING counts as not connected.
     */
    boolean isSocketOrServerConnected() {
        return connectState == ConnectState.SOCKET || connectState == ConnectState.SERVER;
    }

}
