/*
 * Sends commands to devices and matches asynchronous IoT replies back to them. A command with an
 * empty IoT string goes to its own RequestHandler; otherwise IotController sends it. If that send
 * succeeds and a callback was given, the command is queued with a ten-second timeout on the main
 * looper. Replies arrive as EventIot events on the main thread and are offered, in queue order, to
 * queued commands of the same protocol type. The first command whose parseMsg returns true is
 * dequeued and its timeout cancelled.
 */
package com.lanronia.base2home.scenes;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.Msg;
import com.lanronia.iot.IotController;
import com.lanronia.iot.event.EventIot;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CmdSender {
    /**
     * Commands awaiting a reply, oldest first; onEventIot offers each event to them in this order.
     */
    private List<CmdItem> pendingCmds = new ArrayList<>();
    private Handler handler;

    public static CmdSender getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        private static CmdSender instance = new CmdSender();
    }

    private static class CmdItem {
        public ICmd cmd;
        public ICmdCallBack callBack;
        Runnable timeoutTask;
    }

    private CmdSender() {
        handler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
    }

    /**
     * With no handler, the callback, if present, receives false at once; otherwise the handler
     * alone decides when to report.
     */
    private void dispatchCmd(ICmd cmd, ICmdCallBack callBack) {
        RequestHandler handler = cmd.getHandler();
        if (handler == null) {
            if (callBack != null) callBack.onResult(false);
            return;
        }
        handler.post(callBack);
    }

    public void sendCmd(String device, ICmd cmd, ICmdCallBack callBack) {
        if (TextUtils.isEmpty(cmd.getIotCmd())) {
            dispatchCmd(cmd, callBack);
            return;
        }

        boolean result = IotController.instance.sendMsg4(device, cmd.getIotCmd());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("iot cmd", "senCmd() = " + cmd.getIotCmd() + " ； sendResult = " + result);
        }
        // Without a callback the command is never queued, so CmdSender ignores any reply to it.
        if (callBack == null) return;
        if (result) {
            CmdItem item = new CmdItem();
            item.cmd = cmd;
            item.callBack = callBack;
            // On timeout the item is dropped and reported as failed, so a reply arriving later no
            // longer finds it.
            item.timeoutTask = new CaughtRunnable() {
                @Override
                public void runSafe() {
                    pendingCmds.remove(item);
                    item.callBack.onResult(false);
                }
            };

            pendingCmds.add(item);
            // 10 * 1000 milliseconds is a ten-second wait on the main-thread handler.
            handler.postDelayed(item.timeoutTask, 10 * 1000);
        } else {
            callBack.onResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIot(EventIot eventIot) {

        int proType = eventIot.proType;

        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdSender", "onEventIot() proType = " + proType);
        }

        for (CmdItem item : pendingCmds) {
            // The enum's ordinal is compared with the event's integer protocol type.
            if (item.cmd.getIotProType().ordinal() != proType) continue;

            String msg = eventIot.json;
            // A V0 reply is JSON that wraps the real payload in its msg field; if it fails to
            // parse, this item is skipped.
            if (item.cmd.getIotProType() == IotMsgProType.V0) {
                Msg wrappedMsg = JsonUtil.fromJson(eventIot.json, Msg.class);
                if (wrappedMsg == null) {
                    continue;
                }
                msg = wrappedMsg.msg;
            }
            boolean result = item.cmd.parseMsg(msg, item.callBack);
            // The break follows the removal at once, so the list is not iterated after it changes,
            // and one event completes at most one command.
            if (result) {
                handler.removeCallbacks(item.timeoutTask);
                pendingCmds.remove(item);
                break;
            }
        }
    }
}
