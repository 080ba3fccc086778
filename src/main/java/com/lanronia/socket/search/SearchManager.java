/*
 * Repeats a UDP text send to a multicast group every 500 ms through Android messages until a
 * timeout ends the search. Message 102 makes the Handler subclass send the data on a pool thread
 * and post 102 again after 500 ms. Message 101 calls onSearchTimeOut, which clears the queue to
 * stop that loop and closes the socket on a pool thread. sendData and closeSocket both run on pool
 * threads and use the same socket and address fields.
 */
package com.lanronia.socket.search;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SearchManager<T> {
    private static final String TAG = "SearchManager";
    private OnSearchListener                                       listener;
    private MulticastSocket                                        socket;
    private boolean                                                searching;
    private InetAddress                                            address;
    private int                                                    port;
    private Handler handler;

    public interface OnSearchListener {
        boolean onResult(BaseDevice baseDevice);

        void onFail();
    }

     final void onSearchTimeOut() {
        LogInfra.Log.w(TAG, "searchTimeOut");
        // onFail fires only if the search was still active, and searching is cleared right after,
        // so a second timeout stays silent.
        if (searching) {
            if (listener != null) {
                listener.onFail();
            }
        }
        searching = false;
        handler.removeCallbacksAndMessages(null);
        cleanup();
        if (socket != null) {
            ThreadPoolUtil.getThreadPool().execute(()->closeSocket());
        }
    }

    private void closeSocket() {
        if (socket != null) {
            // Leaving the group and closing are tried separately, so a failure to leave still lets
            // the socket close and the fields be cleared.
            try {
                socket.leaveGroup(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
            address = null;
        }
    }

    private void cleanup() {
    }

    final void sendDataAsync(String data) {
        ThreadPoolUtil.getThreadPool().execute(() -> sendData(data));
    }

    private void sendData(String data) {
        try {
            // The text is encoded with the platform default charset. Send errors are only printed,
            // so a failed packet does not break the 102 resend loop, which posts the next send
            // either way.
            final DatagramPacket dp = new DatagramPacket(data.getBytes(),
                    data.getBytes().length, address, port);
            socket.send(dp);
            LogInfra.Log.w(TAG, "sendData:" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     final void scheduleSend(String data, int delayMillis) {
        Message message = Message.obtain();
        message.what = 102;
        message.obj = data;
        // Dropping any queued 102 first keeps a single resend pending, so repeated calls restart
        // the delay instead of stacking sends.
        handler.removeMessages(102);
        if (delayMillis <= 0) {
            handler.sendMessage(message);
        } else {
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    static class SearchH615DataTask extends Handler{
        SearchManager manager;


        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 101:
                    manager.onSearchTimeOut();
                    break;
                case 102:
                    String data = (String) msg.obj;
                    manager.sendDataAsync(data);
                    manager.scheduleSend(data, 500);
                    break;
            }
        }
    }
}
