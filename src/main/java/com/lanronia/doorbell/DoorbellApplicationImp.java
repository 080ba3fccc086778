/*
 * Hooks the doorbell module into the app lifecycle. create registers its creator, model maker and
 * push listener, initialises the voice downloader and sends a delete-device event. A main-thread
 * handler posts EventNotifyCall whenever the app returns to the foreground, and close drops any
 * pending post.
 */
package com.lanronia.doorbell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.doorbell.call.EventNotifyCall;
import com.lanronia.doorbell.device.event.DeleteDeviceEvent;
import com.lanronia.doorbell.device.voice.VoiceDownloader;
import com.lanronia.doorbell.main.DoorbellCreator;
import com.lanronia.doorbell.main.DoorbellMaker;
import com.lanronia.doorbell.push.H7205Push;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;

public class DoorbellApplicationImp implements IApplication {
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (msg.what == 101) {
                EventNotifyCall.post();
            }
        }
    };

    @Override
    public void create() {
        Creator.getInstance().register(new DoorbellCreator());
        ModelMaker.getInstance().registerMaker(new DoorbellMaker());
        PushM.getInstance().addPushListener(new H7205Push());
        VoiceDownloader.getInstance().init();
        DeleteDeviceEvent.send();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {
        if (handler != null) {
            // With fewer than two created activities the post waits 2000 ms; otherwise it goes out
            // at once. Removing message 101 first keeps at most one post pending when the app
            // switches to the foreground repeatedly.
            if (BaseApplication.getBaseApplication().getCreatedAcNum() < 2) {
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, 2000);
            } else {
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
            }
        }
    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
