/*
 * Keeps one app-wide IoT connection for the Alexa feature. When the stored credentials are invalid
 * it fetches new ones from the account server; otherwise it hands them to IotController on a
 * single background thread and connects. Connection state comes from EventIotConnect events, and
 * on connect the controller subscribes to the account topic. register must be called before any
 * EventBus callback here fires. Incoming protocol-0 messages are parsed into AlexaIotMsg and
 * re-posted. sendWriteCmd and sendReadCmd publish commands only while connected.
 */
package com.solritor.lightbelt.alexa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanronia.base2home.account.net.IAccountNet;
import com.lanronia.base2home.account.net.IotRequest;
import com.lanronia.base2home.account.net.IotResponse;
import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.iot.IotController;
import com.lanronia.iot.Msg;
import com.lanronia.iot.config.IotConfig;
import com.lanronia.iot.event.EventIot;
import com.lanronia.iot.event.EventIotConnect;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.adjust.fuc.ConnectType;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.comm.Read;
import com.solritor.lightbelt.alexa.comm.Write;
import com.solritor.lightbelt.alexa.event.AlexaIotMsgEvent;
import com.solritor.lightbelt.alexa.event.IotConnectEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IotAlexaController {

    static private final String logTag = IotAlexaController.class.getSimpleName();


    /**
     * Taken from the Builder holder's static field; with the private constructor, this is the only
     * instance.
     */
    public static IotAlexaController instance = Builder.instance;
    /**
     * Records the transactions of credential requests, so onErrorResponse reacts only to failures
     * of its own requests.
     */
    private Transactions transactions = new Transactions();

    /**
     * Main-thread handler for delayed reconnects: message 100, posted by onEventIotConnect after a
     * lost connection, calls connectIot when it fires.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (100 == msg.what) {
                connectIot();
            }
        }
    };
    /**
     * Last state reported by EventIotConnect. It starts as unknown and reset returns it there;
     * only connected lets isConnected, and so the send methods, pass.
     */
    private Type connectState = Type.unknown;

    private enum Type {
        connected,
        disconnect,
        connecting,
        unknown
    }

    private static class Builder {
        private static IotAlexaController instance = new IotAlexaController();
    }

    private IotAlexaController() {
    }

    /**
     * The isRegistered check makes repeated calls harmless; EventBus throws if the same subscriber
     * registers twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Besides answering, this re-requests the account topic subscription each time the state is
     * connected, so every send and every connectIot call made while connected repeats it.
     */
    public boolean isConnected() {
        boolean isConnected = Type.connected.equals(connectState);
        if (isConnected) {
            subscribeAccountTopic();
        }
        return isConnected;
    }

    /**
     * Single worker, so credential setup and connectIot2 run off the main thread and one at a
     * time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Blocks a second attempt while one is in progress. It is cleared after connectIot2 is issued,
     * on a credential response, on a credential error, or when already connected.
     */
    private boolean connectingIot;


    public void connectIot() {
        // Without an account token nothing is attempted and the in-progress flag is left as it is.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        if (!isConnected()) {
            if (connectingIot) {
                LogInfra.Log.i(logTag, "正在连接iot...");
                return;
            }
            connectingIot = true;
            boolean iotValid = AccountConfig.read().isIotValid();
            LogInfra.Log.i(logTag, "iotValid = " + iotValid);
            // Invalid stored credentials are fetched first; onIotResponse stores the new ones and
            // calls connectIot again.
            if (!iotValid) {
                requestIot();
            } else {
                executor.execute(new CaughtRunnable() {
                    @Override
                    public void runSafe() {
                        String iotKey = AccountConfig.read().getIotKey();
                        String iotSecret = AccountConfig.read().getIotSecret();
                        LogInfra.Log.i(logTag, "a isEmpty = " + TextUtils.isEmpty(iotKey) + " ; b isEmpty = " + TextUtils.isEmpty(iotSecret));
                        if (TextUtils.isEmpty(iotKey) || TextUtils.isEmpty(iotSecret)) {
                            return;
                        }
                        IotConfig.instance.setCredentials(iotKey, iotSecret);
                        IotController.instance.connectIot2();
                        // Cleared once the connect call is issued; connection changes are then
                        // reported through onEventIotConnect.
                        connectingIot = false;
                    }
                });
            }
        } else {
            connectingIot = false;
        }
    }

    /**
     * Counts automatic reconnects after a lost connection; reset on a successful connect or when
     * retries give up.
     */
    private int reconnectTimes = 0;

    private void requestIot() {
        // The created transaction lets onErrorResponse pick out failures of this request.
        IotRequest iotRequest = new IotRequest(transactions.createTransaction());
        Cache.get(IAccountNet.class)
                .readIot(iotRequest)
                .enqueue(new Network.IHCallBack(iotRequest));
    }

    /**
     * Saves the account topic and credentials, then clears the in-progress flag so the following
     * connectIot call is not rejected as a duplicate attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotResponse(IotResponse response) {
        LogInfra.Log.i(logTag, "onIotResponse()");
        String accountTopic = response.getAccountTopic();
        String iotKey = response.getA();
        String iotSecret = response.getB();
        LogInfra.Log.i(logTag, "accountTopic = " + accountTopic);
        AccountConfig.read().updateIot(accountTopic, iotKey, iotSecret);
        connectingIot = false;
        connectIot();
    }

    /**
     * Error events are shared by all requests; only one carrying this controller's transaction
     * clears the flag, so a later connectIot can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        LogInfra.Log.i(logTag, "获取iot信息失败");
        connectingIot = false;
    }

    /**
     * Drops the connection and forgets the state and topic; sends are refused until a new
     * connected event arrives.
     */
    public void reset() {
        IotController.instance.disconnect2();
        connectState = Type.unknown;
        topic = "";
    }

    public void subscribe(String topic) {
        IotController.instance.subscribe2(topic);
    }

    private String topic;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIotConnect(EventIotConnect event) {
        if (event.isConnected()) {
            reconnectTimes = 0;
            connectState = Type.connected;
            subscribeAccountTopic();
            // Listeners are notified only after the account topic subscription has been requested.
            IotConnectEvent.sendIotConnectEvent(ConnectType.connected);
        } else if (event.isConnecting()) {
            connectState = Type.connecting;
            IotConnectEvent.sendIotConnectEvent(ConnectType.connecting);
        } else if (event.isConnectionLost()) {
            connectState = Type.disconnect;
            boolean hadToken = AccountConfig.read().isHadToken();
            LogInfra.Log.i(logTag, "hadToken = " + hadToken + " ; reconnectIotTimes = " + reconnectTimes);
            // With reconnectTimes at 0 or 1, a retry is scheduled 1000 ms later, and
            // removeMessages keeps a single pending retry. A third loss in a row resets the
            // counter and broadcasts disconnect instead. Without a token, the disconnect is
            // broadcast at once.
            if (hadToken && reconnectTimes < 2) { // 2 次重连网络，
                reconnectTimes++;
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000L);
            } else {
                reconnectTimes = 0;
                IotConnectEvent.sendIotConnectEvent(ConnectType.disconnect);
            }
        } else if (event.isNoInit()) {
            connectState = Type.unknown;
        } else {
            connectState = Type.unknown;
        }
        LogInfra.Log.i(logTag, "type = " + connectState);
    }

    /**
     * Reads the account topic from AccountConfig and keeps it in topic, which the send methods
     * pass into the message builders.
     */
    private void subscribeAccountTopic() {
        String accountTopic = AccountConfig.read().getTopic();
        LogInfra.Log.i(logTag, "accountTopic = " + accountTopic);
        topic = accountTopic;
        subscribe(topic);
    }

    /**
     * Runs on an EventBus background thread, so JSON parsing stays off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventIot(EventIot event) {
        Msg msg = event.getMsg();
        // Only messages with protocol type 0 use the Alexa format; all others are ignored.
        if (msg.proType != 0) {
            return;
        }
        String jsonStr = msg.msg;
        AlexaIotMsg alexaIotMsg = JsonUtil.fromJson(jsonStr, AlexaIotMsg.class);
        if (alexaIotMsg == null) {
            LogInfra.Log.e(logTag, "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr);
            return;
        }
        AlexaIotMsgEvent.sendAlexaIotMsgEvent(alexaIotMsg);
    }

    /**
     * Builds the write message from the device, this controller's account topic and the command,
     * then publishes it to iotTopic. The publish result is only logged.
     */
    public void sendWriteCmd(String iotTopic, String device, AbsCmd absCmd) {
        if (!isConnected()) {
            return;
        }

        String writeMsg = Write.getWriteMsg(device, topic, absCmd);
        LogInfra.Log.i(logTag, "topic = " + iotTopic + " ; writeMsg = " + writeMsg);
        boolean sendWriteMsg = IotController.instance.sendMsg4(iotTopic, writeMsg);
        LogInfra.Log.w(logTag, "sendWriteMsg = " + sendWriteMsg);
    }

    /**
     * Same flow as sendWriteCmd, but builds a read request for the given Cmd.
     */
    public void sendReadCmd(String iotTopic, String device, Cmd cmd) {
        if (!isConnected()) {
            return;
        }

        String readMsg = Read.getReadMsg(device, topic, cmd);
        LogInfra.Log.i(logTag, "topic = " + iotTopic + " ; readMsg = " + readMsg);
        boolean sendReadMsg = IotController.instance.sendMsg4(iotTopic, readMsg);
        LogInfra.Log.w(logTag, "sendReadMsg = " + sendReadMsg);
    }

}
