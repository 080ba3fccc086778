/*
 * Tracks socket channels by network address and routes JSON requests, IoT messages and binary
 * frames through them. connect puts a new SocketChannel in connectingChannels, and the connected
 * ConnectEvent that channel later posts moves it to connectedChannels; only channels there can
 * send. doSendRequest records each request in pendingRequests and schedules a timeout on the main
 * looper. Whichever runs first, onMsg or the timeout, posts a BaseResponse with the same
 * transaction and drops the request. release undoes the EventBus registration made in the
 * constructor.
 */
package com.lanronia.socket.communication;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.BinaryRequest;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.ConnectType;
import com.lanronia.socket.communication.model.IotMsgEvent;
import com.lanronia.socket.communication.model.MsgEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientManager {

    /**
     * Channels whose connected event has arrived; sendMessage, doSendRequest, sendBinary and onMsg
     * only accept addresses found here.
     */
    private Map<String, SocketChannel> connectedChannels = new HashMap<>();
    /**
     * Channels created by connect that have not yet reported connected; this class never sends to
     * them.
     */
    private Map<String, SocketChannel> connectingChannels = new HashMap<>();
    /**
     * Main-looper handler that only runs request timeouts, so TimeoutRunable and the main-thread
     * onMsg never run at the same moment.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug = false;
    /**
     * Requests sent but not yet answered or timed out, matched to responses by transaction.
     */
    private List<BaseRequest<?>> pendingRequests = new ArrayList<>();

    public ClientManager(){
        this(false);
    }

    public ClientManager(boolean debug) {
        this.debug = debug;
        // Registration lets onConnectEvent and onMsg receive events; it lasts until release.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns false for an empty, already-connected or still-connecting address, otherwise true.
     */
    public boolean connect(String netAddress, int port, boolean retry) {
        if (TextUtils.isEmpty(netAddress)) {
            return false;
        }

        // Keys hold the address only, so a second connect to the same address with a different
        // port is refused.
        SocketChannel socketChannel = connectedChannels.get(netAddress);
        if (socketChannel != null || connectingChannels.containsKey(netAddress)) {
            return false;
        }

        // The channel is stored as connecting before it starts, so its connected event can find it
        // in connectingChannels.
        socketChannel = new SocketChannel(netAddress, port);
        socketChannel.setRetryEnabled(retry);
        connectingChannels.put(netAddress, socketChannel);
        // The debug flag is passed as SocketChannel's secure argument, which it hands on to
        // SocketClient.connect4.
        socketChannel.connect(debug);
        return true;
    }

    public void release() {
        // Only the registration and queued timeouts are dropped; channels in both maps are not
        // disconnected here.
        EventBus.getDefault().unregister(this);
        // Pending timeouts are cancelled, so requests still waiting get no timeout response.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Connected channels are closed here, and so is a channel still connecting.
     * SocketChannel.disconnect posts a disconect event, and onConnectEvent then removes the same
     * keys again.
     */
    public void disconnect(String netAddress) {
        if (TextUtils.isEmpty(netAddress)) {
            return;
        }

        SocketChannel socketChannel = connectedChannels.get(netAddress);
        if (socketChannel == null) {
            socketChannel = connectingChannels.get(netAddress);
        }
        if (socketChannel == null) {
            return;
        }
        // Removal here makes isConnected return false at once, without waiting for the event.
        socketChannel.disconnect();
        connectedChannels.remove(netAddress);
        connectingChannels.remove(netAddress);
    }

    /**
     * Channels still connecting are disconnected too.
     */
    public void disconnectAll() {
        Collection<SocketChannel> channels = connectedChannels.values();
        for (SocketChannel channel : channels) {
            if (channel != null) {
                channel.disconnect();
            }
        }
        // The values are copied because each disconnect posts a disconect event, which EventBus
        // can deliver to onConnectEvent before disconnect returns when called on the main thread,
        // and that removes entries from this map.
        for (SocketChannel channel : new ArrayList<>(connectingChannels.values())) {
            if (channel != null) {
                channel.disconnect();
            }
        }
        connectedChannels.clear();
        connectingChannels.clear();
    }

    public boolean isConnected(String netAddress) {
        if (TextUtils.isEmpty(netAddress)) {
            return false;
        }

        return connectedChannels.containsKey(netAddress);
    }

    public void sendMessage(String netAddress, int type, String data) {
        // Empty data or an address that is not connected drops the message without any error.
        if (TextUtils.isEmpty(netAddress) || TextUtils.isEmpty(data)) {
            return;
        }
        SocketChannel socketChannel = connectedChannels.get(netAddress);
        if (socketChannel == null) {
            return;
        }
        // The int type is narrowed to a byte, so only its low eight bits are sent; type 257 goes
        // out as 1.
        socketChannel.send2((byte) type, data);
    }

    /**
     * timeout is in milliseconds, as given to Handler.postDelayed.
     */
    public void sendRequest(String netAddress, BaseRequest<?> request, int timeout) {
        doSendRequest(netAddress, request, timeout, false);
    }

    public void sendRequestWithOptions(String netAddress, BaseRequest<?> request, boolean disableHtmlEscaping, int timeout) {
        doSendRequest(netAddress, request, timeout, disableHtmlEscaping);
    }

    /**
     * Posted once per request; it reports a timeout only if the request is still pending, so after
     * onMsg has answered it does nothing.
     */
    private class TimeoutRunable implements Runnable {
        public BaseRequest<?> request;
        public String netAddress;

        public TimeoutRunable(String netAddress, BaseRequest<?> request) {
            this.request = request;
            this.netAddress = netAddress;
        }

        @Override
        public void run() {
            try {
                Iterator<BaseRequest<?>> iterator = pendingRequests.iterator();
                while (iterator.hasNext()) {
                    BaseRequest baseRequest = iterator.next();
                    // Matching is by transaction value, not by object identity.
                    if (baseRequest.transaction.equals(request.transaction)) {
                        BaseResponse response = new BaseResponse();
                        LogInfra.Log.i("LanroniaSocket", "timeout :" + request.type);
                        response.type = request.type;
                        response.tag = netAddress;
                        response.transaction = request.transaction;
                        // result -1 marks the timeout response; tag carries the address just as
                        // onMsg sets it for real responses.
                        response.result = -1;
                        EventBus.getDefault().post(response);
                        // Removal is followed by break so the iterator is never advanced after the
                        // list changed.
                        pendingRequests.remove(baseRequest);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doSendRequest(String netAddress, BaseRequest<?> request, int timeout, boolean disableHtmlEscaping) {
        if (TextUtils.isEmpty(netAddress)) {
            return;
        }

        // With no connected channel nothing is sent, queued or timed, so the caller never gets a
        // response for this request.
        SocketChannel socketChannel = connectedChannels.get(netAddress);
        if (socketChannel == null) {
            return;
        }
        String data = toUtf8(disableHtmlEscaping ? JsonUtil.toJsonWithDisableHtmlEscaping(request) : JsonUtil.toJson(request));
        // Requests always go as frame type 0, the type onMsg parses as a BaseResponse.
        socketChannel.send2((byte) 0, data);
        pendingRequests.add(request);
        // The timeout clock starts here, whenever the pool thread actually writes the data.
        handler.postDelayed(new TimeoutRunable(netAddress, request), timeout);
    }

    private String toUtf8(String msg){
        // Null or empty JSON becomes the empty string, so getBytes below never sees null.
        if(TextUtils.isEmpty(msg)){
            msg = "";
        }
        // Encoding to UTF-8 and decoding back leaves well-formed text unchanged.
        String utf8String = new String(msg.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        return utf8String;
    }

    /**
     * Priority 1000 lets this manager update its maps before lower-priority main-thread
     * subscribers get the same event, so isConnected already reflects it for them.
     */
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        ConnectType service = event.type;
        String netAddress = event.netAddress;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("LanroniaSocket", "onConnectEvent() type = " + service + " ; netAddress = " + netAddress);
        }
        switch (service) {
            case connected:
                // A connected event for an address not in connectingChannels, such as one already
                // removed by disconnect, is ignored.
                SocketChannel socketChannel = connectingChannels.get(netAddress);
                if (socketChannel != null) {
                    connectedChannels.put(netAddress, socketChannel);
                    connectingChannels.remove(netAddress);
                }
                break;
            case disconect:
                // Both maps drop the address whether the close was requested or came after retries
                // ran out.
                connectingChannels.remove(netAddress);
                connectedChannels.remove(netAddress);
                break;
            default:
                break;
        }
    }

    public void sendBinary(String netAddress, BinaryRequest binaryRequest) {
        if (TextUtils.isEmpty(netAddress)) {
            return;
        }

        SocketChannel socketChannel = connectedChannels.get(netAddress);
        if (socketChannel == null) {
            return;
        }
        socketChannel.sendBinary(binaryRequest);

    }

    /**
     * Sends once, to the first address in array order with a connected channel; with addresses A
     * and B where only B is connected, B gets it, and with none connected nothing is sent.
     */
    public void sendBinaryToAny(String[] netAddresses, BinaryRequest binaryRequest){
        if (netAddresses == null || netAddresses.length == 0) {
            return;
        }
        for(String netAddress:netAddresses){
            if (TextUtils.isEmpty(netAddress)) {
                continue;
            }
            SocketChannel socketChannel = connectedChannels.get(netAddress);
            if (socketChannel != null){
                socketChannel.sendBinary(binaryRequest);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(MsgEvent msgEvent) {
        // Messages from an address not in connectedChannels are dropped before parsing.
        SocketChannel socketChannel = connectedChannels.get(msgEvent.netAddress);
        if (socketChannel == null) {
            return;
        }
        try {

            // Types other than 0 and 1 are ignored; parse errors in either branch end in the catch
            // below.
            switch (msgEvent.type) {
                case 0:// json
                    // A response whose transaction matches no pending request, such as one
                    // arriving after its timeout, is parsed and then dropped.
                    BaseResponse response = JsonUtil.fromJson(msgEvent.data, BaseResponse.class);
                    if (response == null) {
                        return;
                    }
                    for (BaseRequest pendingRequest : pendingRequests) {
                        if (pendingRequest.transaction.equals(response.transaction)) {
                            response.tag = msgEvent.netAddress;
                            EventBus.getDefault().post(response);
                            // Returning right after remove keeps the for-each from stepping on
                            // through the changed list.
                            pendingRequests.remove(pendingRequest);
                            return;
                        }
                    }
                    break;
                case 1:// iot protocol
                    // The IoT payload is trimmed before parsing, and the trimmed text is passed on
                    // with the parsed message.
                    String msg = msgEvent.data.trim();
                    IotMsgV1 iotMsgV1 = JsonUtil.fromJson(msg, IotMsgV1.class);
                    if (iotMsgV1 == null) {
                        return;
                    }
                    EventBus.getDefault().post(new IotMsgEvent(msg.trim(),iotMsgV1));
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
