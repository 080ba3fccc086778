/*
 * Keeps one process-wide IoT connection for the logged-in account. It reuses stored credentials or
 * fetches new ones, connects through IotController, subscribes to the account topic, and sends
 * read and write commands only while connected. State arrives as EventBus events: connection
 * changes, subscription results, incoming messages, network changes and credential responses.
 * These events update connectType and subscribed and schedule retries on a main-looper handler.
 * register() must run before any of those events reach this object, and incoming messages update
 * stored device on/off state before going to their protocol's handler.
 */
package com.lanronia.base2home.iot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.lanronia.base2home.account.net.IAccountNet;
import com.lanronia.base2home.account.net.IotRequest;
import com.lanronia.base2home.account.net.IotResponse;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.Msg;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.iot.IotController;
import com.lanronia.iot.config.IotConfig;
import com.lanronia.iot.event.EventIot;
import com.lanronia.iot.event.EventIotConnect;
import com.lanronia.iot.event.EventSubscribe;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Iot {
    /**
     * Holder-class singleton: reading INSTANCE initialises Builder, which builds the single Iot
     * along with its main-looper handler and single-thread executor.
     */
    public static Iot INSTANCE = Builder.defaultInstance;
    /**
     * True while a credential request or connect hand-off is pending; see the guard in connect().
     */
    private boolean requesting;
    /**
     * Issues the transaction ids attached to credential requests, so onErrorResponse can ignore
     * failures that belong to other requests.
     */
    private Transactions transactions = new Transactions();
    /**
     * Last state reported by onEventIotConnect; it starts as unknown and reset() returns it to
     * unknown.
     */
    private Type connectType;
    /**
     * Topic passed to the last subscribe call. It is stamped into outgoing read and write messages
     * and used to match subscription results.
     */
    private String currentTopic;
    /**
     * Counts consecutive lost-connection retries and drives the back-off in onEventIotConnect. It
     * is cleared on a successful connect, on lost network, on fresh credentials, on network return
     * and on a manual reconnect.
     */
    private int reconnectTimes = 0;
    /**
     * Set only by onEventSubscribe for currentTopic; while it is false, each isConnected() call on
     * a connected client subscribes again.
     */
    private boolean subscribed = false;
    /**
     * Failed subscription results in a row; retries stop when this reaches 20, and the count
     * restarts from 0.
     */
    private int resubscribeTimes = 0;

    private Iot() {
        connectType = Type.unknown;
    }

    /**
     * Runs on the main thread, so delayed work lands beside the MAIN-mode event handlers. Code 100
     * runs connect() and code 101 runs subscribeAccountTopic().
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (100 == what) {
                connect();
            } else if (101 == what) {
                subscribeAccountTopic();
            }
        }
    };

    /**
     * 尝试重连
     */
    public void connect() {
        // Without a stored token there is nothing to connect with, so the call does nothing.
        if (!AccountConfig.read().isHadToken()) {
            // 未登陆
            return;
        }
        if (isConnected()) {
            // iot已连接
            requesting = false;
            return;
        }
        // This guard stops a second info request or connect attempt while one is in flight.
        // requesting is cleared by onIotResponse, onErrorResponse, the end of a connect hand-off,
        // or finding the client already connected.
        if (requesting) {
            // iot正在请求信息
            LogInfra.Log.i("Iot", "正在连接iot...");
            return;
        }
        // Set before branching, so a second call made in the meantime hits the guard above.
        requesting = true;
        // Chooses between reusing stored credentials and fetching new ones from the server.
        boolean iotValid = AccountConfig.read().isIotValid();
        LogInfra.Log.i("Iot", "iotValid = " + iotValid);

        if (iotValid) {
            // Credential reads and the connect hand-off run on the single background thread, so
            // calls queue in order instead of blocking the main thread.
            executor.execute(new CaughtRunnable() {
                @Override
                public void execute() {
                    String a = AccountConfig.read().getIotKey();
                    String b = AccountConfig.read().getIotSecret();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("Iot", "a isEmpty = " + TextUtils.isEmpty(a) + " ; b isEmpty = " + TextUtils.isEmpty(b));
                    }
                    try {
                        // If either credential is empty, no connect is attempted, but requesting
                        // is still cleared so a later call can try again.
                        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
                            IotConfig.instance.setCredentials(a, b);
                            IotController.instance.connectIot2();
                        }
                    } finally {
                        // The finally block clears the flag even when setting credentials or
                        // connecting throws.
                        requesting = false;
                    }
                }
            });
        } else {
            // 请求iot信息
            requestIotInfo();
        }
    }

    /**
     * Returns the JSON text of the object stored under key: data {"a":{"b":1}} with key "a" gives
     * {"b":1}. Invalid JSON, a missing key or a non-object value gives an empty string.
     */
    public static String extractSubJson(String data, String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.getJSONObject(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private void subscribe(String accountTopic) {
        IotController.instance.subscribe2(accountTopic);
    }

    /**
     * 请求iot信息
     */
    private void requestIotInfo() {
        // The fresh transaction id is recorded in transactions, which lets onErrorResponse
        // recognise this request's failure.
        IotRequest iotRequest = new IotRequest(transactions.createTransaction());
        IAccountNet accountNet = Cache.get(IAccountNet.class);
        // Asynchronous call; requesting stays true until a response or an error is handled.
        accountNet.readIot(iotRequest).enqueue(new Network.IHCallBack<>(iotRequest));

    }

    /**
     * 订阅accountTopic
     */
    private void subscribeAccountTopic() {
        String accountTopic = AccountConfig.read().getTopic();
        LogInfra.Log.i("Iot", "accountTopic = " + accountTopic);
        // Recorded before subscribing, so the matching EventSubscribe result passes the topic
        // check in onEventSubscribe.
        currentTopic = accountTopic;
        subscribe(accountTopic);
    }


    /**
     * A single thread keeps connect hand-offs in the order they were called.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 同步设备开关状态
     */
    private void syncDeviceSwitch(String json, int type) {
        // Reads a message's state and stores whether the device is on. The protocol type picks how
        // cmd, sku and device are parsed, and non-status messages are ignored. Any parse failure
        // is caught and only logged, which leaves the stored state unchanged.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cmd = "";
            String sku = "";
            String device = "";
            JSONObject dataJson = null;
            // A top-level state object wins for every protocol type; only type 0 has a fallback
            // below.
            if (jsonObject.has("state")) {
                dataJson = jsonObject.getJSONObject("state");
            }
            switch (type) {
                case 0:
                    // Type 0 nests its payload: the outer message's msg field holds a second JSON
                    // string, which is parsed as IotMsg.
                    Msg msg = JsonUtil.fromJson(json, Msg.class);
                    IotMsg iotMsg = null;
                    if (msg != null) {
                        iotMsg = JsonUtil.fromJson(msg.msg, IotMsg.class);
                    }
                    if (iotMsg == null) {
                        return;
                    }
                    cmd = iotMsg.cmd;
                    if (!"status".equals(cmd)) {
                        return;
                    }
                    sku = iotMsg.sku;
                    device = iotMsg.device;
                    if (dataJson == null) {
                        // Type 0 falls back to the inner message's data field, parsed as a JSON
                        // object.
                        dataJson = new JSONObject(iotMsg.data);
                    }
                    break;
                case 1:
                    IotMsgV1 iotMsgV1 = JsonUtil.fromJson(json, IotMsgV1.class);
                    if (iotMsgV1 == null) {
                        return;
                    }
                    cmd = iotMsgV1.getCmd();
                    if (!"status".equals(cmd)) {
                        return;
                    }
                    sku = iotMsgV1.getSku();
                    device = iotMsgV1.getDevice();
                    break;
                case 2:
                    IotMsgV2 iotMsgV2 = JsonUtil.fromJson(json, IotMsgV2.class);
                    if (iotMsgV2 == null) {
                        return;
                    }
                    cmd = iotMsgV2.getCmd();
                    if (!"status".equals(cmd)) {
                        return;
                    }
                    sku = iotMsgV2.sku;
                    device = iotMsgV2.device;
                    break;
                // Unknown types leave sku and device empty, so the check below returns.
                default:
                    break;
            }
            // The concatenation is empty only when sku and device are both empty strings.
            if (TextUtils.isEmpty(sku + device) || dataJson == null) {
                return;
            }
            // The first key present wins, in the order onOff, sta, turn; if none is present,
            // nothing is stored.
            String key = "onOff";
            if (!dataJson.has(key)) {
                key = "sta";
                if (!dataJson.has(key)) {
                    key = "turn";
                    if (!dataJson.has(key)) {
                        return;
                    }
                }
            }
            boolean on = false;
            // Any nonzero value counts as on; getInt throws on a non-numeric value, which ends in
            // the catch.
            if (dataJson.getInt(key) != 0) {
                on = true;
            }
            // Sub-switches can turn an off reading on: with a main value of 0 and subOnOff [0,1],
            // the sum 0+1 > 0 gives on. Only the first two entries are read, and an array shorter
            // than two throws into the catch.
            if (dataJson.has("subOnOff")) {
                JSONArray subOnOff = dataJson.getJSONArray("subOnOff");
                if (!on) {
                    on = subOnOff.getInt(0) + subOnOff.getInt(1) > 0;
                }
            }
            DeviceSwitchConfig.read().setSwitch(sku, device, on);
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Iot", "同步device开关状态异常：" + e.getMessage());
            }
        }
    }

    /**
     * Drops the connection and clears connection and subscription state, so the next connect()
     * starts over with reconnectTimes at 0.
     */
    public void reset() {
        IotController.instance.disconnect2();
        connectType = Type.unknown;
        subscribed = false;
        currentTopic = "";
        reconnectTimes = 0;
    }

    public String getCurrentTopic() {
        return currentTopic;
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus throws when the same
     * subscriber is registered twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Not a pure query: when connected but not yet confirmed subscribed, it also subscribes again,
     * so every send call keeps retrying the subscription.
     */
    public boolean isConnected() {
        boolean connected = (Type.connected == connectType);
        if (connected && !subscribed) {
            subscribeAccountTopic();
        }
        return connected;
    }

    /**
     * When not connected, the message is dropped silently and nothing is queued.
     */
    public void sendRead(String topic, String requestTag, String cmd, int cmdVersion) {
        if (!isConnected()) {
            return;
        }

        // The current account topic travels inside the message alongside the request tag.
        String readMsg = Read.getReadMsg(requestTag, getCurrentTopic(), cmd, cmdVersion);
        // The send result is only logged, never returned to the caller.
        boolean readMsgResult = IotController.instance.sendMsg4(topic, readMsg);
        if (LogInfra.openLog())
            LogInfra.Log.w("Iot", "topic = " + topic + " ; sendReadMsg = " + readMsgResult + " ; readMsg = " + readMsg);

    }

    /**
     * Same as sendRead, except the command name, the version and the command object used as data
     * all come from cmd.
     */
    public void sendReadCmd(String topic, String tag, AbsCmd cmd) {
        if (!isConnected()) {
            return;
        }

        String readMsg = Read.getReadMsg(tag, getCurrentTopic(), cmd);
        boolean readMsgResult = IotController.instance.sendMsg4(topic, readMsg);
        if (LogInfra.openLog())
            LogInfra.Log.w("Iot", "topic = " + topic + " ; sendReadMsg = " + readMsgResult + " ; readMsg = " + readMsg);

    }

    @MainThread
    public void reconnect() {
        // Clearing the count first gives a manual reconnect the short retry delays again.
        reconnectTimes = 0;
        connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        // Only a failure of the credential request sent by requestIotInfo clears the flag; errors
        // from other requests are ignored.
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        LogInfra.Log.i("Iot", "获取iot信息失败");
        requesting = false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventIot(EventIot event) {
        // proType indexes IotMsgProType.values(), so a value beyond the known protocols is logged
        // and dropped.
        if (event.proType >= IotMsgProType.values().length) {
            LogInfra.Log.w("Iot", "topic = " + event.topic + " 收到不支持协议的信息");
            return;
        }
        // Switch state is updated before the protocol's handler processes the same JSON.
        syncDeviceSwitch(event.json, event.proType);
        IotMsgProType protocol = IotMsgProType.values()[event.proType];
        protocol.getEventHandler().process(event.json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIotConnect(EventIotConnect event) {
        if (event.isConnected()) {
            // 连接
            reconnectTimes = 0;
            connectType = Type.connected;
            subscribeAccountTopic();
            IotConnectEvent.post(ConnectType.connected);
        } else if (event.isConnecting()) {
            // 正在连接
            if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                // A connecting report while there is no network is passed to listeners as
                // disconnect instead.
                connectType = Type.connecting;
                IotConnectEvent.post(ConnectType.connecting);
            } else {
                connectType = Type.disconnect;
                IotConnectEvent.post(ConnectType.disconnect);
            }
        } else if (event.isConnectionLost()) {
            // iot断连，尝试重连iot
            connectType = Type.disconnect;
            // With no network, no retry is scheduled; onNetChange starts a new attempt when the
            // network returns.
            boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
            LogInfra.Log.i("Iot", "networkAvailable = " + networkAvailable);
            if (!networkAvailable) {
                reconnectTimes = 0;
                IotConnectEvent.post(ConnectType.disconnect);
            } else {
                boolean hadToken = AccountConfig.read().isHadToken();
                LogInfra.Log.i("Iot", "hadToken = " + hadToken + " ; reconnectIotTimes = " + reconnectTimes);
                // Back-off with network and a token: counts 0 and 1 cancel any pending retry and
                // retry after 1000 ms. Count 2 also tells listeners disconnect and retries after
                // 1000 ms. From count 3 on, retries come every 5000 ms with no new event. Without
                // a token this first branch is taken every time, and connect() then returns early.
                if (reconnectTimes == 2 || !hadToken) {
                    reconnectTimes++;
                    IotConnectEvent.post(ConnectType.disconnect);
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else if (reconnectTimes > 2) {
                    reconnectTimes++;
                    handler.sendEmptyMessageDelayed(100, 5000);
                } else {
                    reconnectTimes++;
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        } else if (event.isNoInit()) {
            // 未初始化
            connectType = Type.unknown;
        } else {
            // Any other report leaves the state unknown.
            connectType = Type.unknown;
        }
        LogInfra.Log.i("Iot", "type = " + connectType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubscribe(EventSubscribe event) {
        // Subscription results are ignored unless the client is connected.
        if (!Type.connected.equals(connectType)) {
            return;
        }
        // This local shadows the field; the field is set below only for the current topic.
        boolean subscribed = event.subscribed;
        String topic = event.topic;
        if (LogInfra.openLog())
            LogInfra.Log.i("Iot", "onEventSubscribe() result = " + subscribed + " ; topic = " + topic);

        // Results for another topic, or with no topic, do not change the account subscription
        // state.
        if (TextUtils.isEmpty(topic) || !topic.equals(currentTopic)) {
            return;
        }
        this.subscribed = subscribed;
        if (!subscribed) {
            resubscribeTimes++;
            if (LogInfra.openLog())
                LogInfra.Log.i("Iot", "onEventSubscribe() resubscribeTimes = " + resubscribeTimes);

            // Failures 1 to 19 each retry after 500 ms. The 20th resets the count and schedules
            // nothing, though isConnected() still subscribes again while subscribed is false.
            if (resubscribeTimes < 20) {
                //500ms后再订阅
                handler.sendEmptyMessageDelayed(101, 500);
            } else {
                resubscribeTimes = 0;
            }
        } else {
            resubscribeTimes = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotResponse(IotResponse iotResponse) {
        LogInfra.Log.i("Iot", "onIotResponse()");

        String accountTopic = iotResponse.getAccountTopic();
        String a = iotResponse.getA();
        String b = iotResponse.getB();
        if (LogInfra.openLog())
            LogInfra.Log.i("Iot", "accountTopic = " + accountTopic + " ; a isEmpty = " + TextUtils.isEmpty(a) + " ; b isEmpty = " + TextUtils.isEmpty(b));
        // Stores the topic and both credentials before connect() reads them back through
        // AccountConfig.
        AccountConfig.read().updateIot(accountTopic, a, b);
        // Cleared before connect(), so the guard there does not stop this follow-up attempt.
        requesting = false;
        //重置重连次数
        reconnectTimes = 0;
        connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetChangeEvent event) {
        if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            // Only disconnect or unknown starts a fresh attempt; an attempt already in progress is
            // left alone.
            if (connectType != Type.connected && connectType != Type.connecting) {
                reconnectTimes = 0;
                connect();
            }
        }
    }

    public void sendWriteCmd(String topic, String requestTag, AbsCmd cmd) {
        if (!isConnected()) {
            return;
        }
        // Unlike reads, write messages always carry the command object from cmd as data.
        String writeMsgForV2 = Write.getWriteMsg(requestTag, getCurrentTopic(), cmd);
        boolean writeResult = IotController.instance.sendMsg4(topic, writeMsgForV2);
        if (LogInfra.openLog()) {
            LogInfra.Log.w("Iot", "topic = " + topic + " ;sendWriteMsg = " + writeResult + " ; writeMsg = " + writeMsgForV2);
        }

    }

    /**
     * Internal state; unlike ConnectType it includes unknown, which holds before any connection
     * report and after reset.
     */
    private enum Type {
        connected, disconnect, connecting, unknown
    }

    private static class Builder {
        private static Iot defaultInstance = new Iot();
    }
}
