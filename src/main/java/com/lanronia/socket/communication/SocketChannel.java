/*
 * Manages one SocketClient for one address and port, retrying after drops and posting its events
 * to EventBus for ClientManager. state moves from NEW to CONNECTED when the client reports a
 * connection, to ERROR on a drop that disconnect did not cause, and to CLOSED after disconnect.
 * Connection and text callbacks are moved onto the main-looper handler before they touch state,
 * while sends made in the CONNECTED state run on the shared thread pool. Sends made while NEW or
 * ERROR are queued and flushed once the client connects.
 */
package com.lanronia.socket.communication;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.socket.communication.model.BinaryRequest;
import com.lanronia.socket.communication.model.BinaryResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.ConnectType;
import com.lanronia.socket.communication.model.MsgEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

class SocketChannel {
    private String netAddress;
    private int port;
    private SocketClient client;
    /**
     * Runs connection attempts and observer callbacks; disconnect clears it, cancelling queued
     * retries and callbacks together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * pendingTexts and pendingTextTypes are parallel queues: each queued send adds to both and
     * each flush polls both, so the nth text keeps its nth type.
     */
    private final LinkedList<String> pendingTexts = new LinkedList<>();
    private final LinkedList<Byte> pendingTextTypes = new LinkedList<>();
    private final LinkedList<BinaryRequest> pendingBinaries = new LinkedList<BinaryRequest>();
    private SocketConnectionState state = SocketConnectionState.NEW;
    /**
     * Retries used since the last connect call; at most two, so one connect makes up to three
     * attempts.
     */
    private int retryCount = 0;
    private boolean secure;
    /**
     * Defaults to true; ClientManager sets it from the retry argument of its connect.
     */
    private boolean retryEnabled = true;

    public enum SocketConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    }

    public SocketChannel(String netAddress, int port) {
        this.netAddress = netAddress;
        this.port = port;
    }

    private void connectNow() {
        connectDelayed(0);
    }

    private void connectDelayed(long delayMills) {
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // A new client and observer are built on every attempt, so a retry never reuses
                // the dropped client.
                client = new SocketClient(netAddress, port);
                SocketClient.ISocketObserver observer = new SocketObserver();
                client.setObserver(observer);
                client.connect4(secure);
            }
        }, delayMills);
    }

    public void connect(boolean secure) {
        this.secure = secure;
        LogInfra.Log.d("LanroniaSocket", "Connecting to: " + netAddress + "  " + port);
        // Only CONNECTED makes this a no-op; in any other state another attempt is posted.
        if (state == SocketConnectionState.CONNECTED) {
            return;
        }
        retryCount = 0; // start retry cycle
        connectNow();
    }

    public void disconnect() {
        LogInfra.Log.d("LanroniaSocket", "Disconnect socket. State: " + state);

        // Cancels queued retries and observer callbacks not yet run, so an onConneted already
        // posted cannot mark this channel connected afterward.
        handler.removeCallbacksAndMessages(null);
        // The client is closed only in CONNECTED or NEW, but state becomes CLOSED in every case.
        if (state == SocketConnectionState.CONNECTED || state == SocketConnectionState.NEW) {
            if (client != null) {
                client.disconnect();
                client = null;
            }
        }
        // CLOSED makes later onDisconnect calls skip retries and events, and makes send2 and
        // sendBinary drop data with an error log.
        state = SocketConnectionState.CLOSED;
        // This event is posted on every call, even when the channel was already closed.
        EventBus.getDefault().post(new ConnectEvent(ConnectType.disconect, netAddress));
        LogInfra.Log.d("LanroniaSocket", "Disconnecting WebSocket done.");
    }

    public void send2(final byte type, final String text) {
        LogInfra.Log.i("LanroniaSocket", "send: " + text + "-----state:" + state.name());
        switch (state) {
            case NEW:
            case ERROR:
                // Kept until onConneted flushes it.
                pendingTexts.add(text);
                pendingTextTypes.add(type);
                break;
            case CONNECTED:
                // The write leaves the calling thread; client is checked again on the pool thread
                // because a drop can null it in between.
                ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                    @Override
                    public void runSafe() {
                        if (client != null) {
                            client.sendStringData(type, text);
                        }
                    }
                });
                break;
            case CLOSED:
                LogInfra.Log.e("LanroniaSocket", "WebSocket send() in error or closed state : " + text);
                break;
        }
    }

    public void sendBinary(final BinaryRequest binaryRequest) {
        switch (state) {
            case NEW:
            case ERROR:
                pendingBinaries.add(binaryRequest);
                break;
            case CONNECTED:
                ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                    @Override
                    public void runSafe() {
                        if (client != null) {
                            boolean send = client.sendBinaryData(binaryRequest.type, binaryRequest.datas);
                            if(LogInfra.openLog()){
                                LogInfra.Log.i("LanroniaSocket", "runSafe() send = "+send);
                            }
                        }
                    }

                });
                break;
            case CLOSED:
                LogInfra.Log.e("LanroniaSocket", "WebSocket send() in error or closed state : " + binaryRequest);
                break;
        }
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    private class SocketObserver implements SocketClient.ISocketObserver {

        @Override
        public void onConneted() {
            handler.post(new CaughtRunnable() {
                @Override
                public void runSafe() {
                    // state is set first so the flushed send2 and sendBinary calls take the
                    // CONNECTED branch; left at NEW, each call would re-queue its item and these
                    // loops would never end.
                    state = SocketConnectionState.CONNECTED;
                    while (!pendingTexts.isEmpty()) {
                        send2(pendingTextTypes.poll(), pendingTexts.poll());
                    }
                    // Texts are flushed before binaries, so order holds within each kind but not
                    // between them.
                    while (!pendingBinaries.isEmpty()) {
                        sendBinary(pendingBinaries.poll());
                    }
                    // The connected event follows the flush, so subscribers see it after queued
                    // data has been handed to the pool.
                    EventBus.getDefault().post(new ConnectEvent(ConnectType.connected, netAddress));
                }
            });
        }


        @Override
        public void onDisconnect() {
            handler.post(new CaughtRunnable() {
                @Override
                public void runSafe() {
                    client = null;
                    // After disconnect the state is CLOSED and a drop is ignored here.
                    if (state != SocketConnectionState.CLOSED) {
                        state = SocketConnectionState.ERROR;
                        // automatic retry
                        if (retryEnabled && retryCount < 2) {
                            // With retryCount at 0 or 1 a retry runs one second later; the third
                            // drop in a row posts disconect instead.
                            LogInfra.Log.e("LanroniaSocket", "retry connect:" + netAddress);
                            retryCount++;
                            client = null;
                            connectDelayed(1000);
                        } else {
                            EventBus.getDefault().post(new ConnectEvent(ConnectType.disconect, netAddress));
                        }
                    }
                }
            });
        }

        @Override
        public void onReceiveData(int type, String data) {
            handler.post(new CaughtRunnable() {
                @Override
                public void runSafe() {
                    // Text arriving after the channel left CONNECTED is dropped.
                    if (state == SocketConnectionState.CONNECTED) {
                        EventBus.getDefault().post(new MsgEvent(data, netAddress, type));
                    }
                }
            });
        }

        @Override
        public void onReceiveData(byte[] header, byte[] body) {
            // Binary data is posted straight from the client's calling thread, with no state
            // check.
            EventBus.getDefault().post(new BinaryResponse(header, body));
        }
    }
}
