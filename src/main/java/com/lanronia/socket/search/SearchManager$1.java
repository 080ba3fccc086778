package com.lanronia.socket.search;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Drives the search loop. Message 101 ends the search. Message 102 sends its data and re-queues
 * the same data 500 ms later, repeating until the messages are removed.
 */
class SearchH615DataTask extends Handler{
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
