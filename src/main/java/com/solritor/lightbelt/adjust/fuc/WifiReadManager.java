/*
 * Tracks one device over an IoT link: it resolves the device topic, polls its status, sends write
 * commands with a timeout and one resend, and turns incoming messages into IWifi callbacks.
 * Subscriber methods and timeouts both run on the main thread, the first through EventBus MAIN
 * mode and the second through a main-looper Handler. The usual path runs from a connect event or
 * ensureOnline to onReady and then checkOnline, which sends a status read and arms a 10 s timer
 * that a valid status reply cancels. release must be called to drop the EventBus registration and
 * stop all timers.
 */
package com.solritor.lightbelt.adjust.fuc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.alexa.AlexaIotMsg;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;
import com.solritor.lightbelt.alexa.event.AlexaIotMsgEvent;
import com.solritor.lightbelt.alexa.event.IotConnectEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiReadManager
{
    private static final String logTag = "WifiReadManager";

    private ConnectType connectType;
    /**
     * Holds at most one pending write per Cmd, so a second sendCmd for the same Cmd replaces the
     * first and resets its count to 0. Entries leave on a write reply, a read reply for that Cmd,
     * a valid status, or the second timeout.
     */
    private HashMap<Cmd, AbsCmd> pendingCmds = new HashMap<>();
    private HashMap<Cmd, Integer> retryCounts = new HashMap<>();
    private String sku;
    private String deviceId;

    private String topic;
    private IWifi callback;
    private Transactions transactions;

    public WifiReadManager(String topic,String sku,String deviceId,IWifi callback)
    {
        this.sku = sku;
        this.callback = callback;
        this.topic = topic;
        this.deviceId = deviceId;
        this.transactions = new Transactions();
        // Registering before the topic request lets the DeviceTopicResponse reach
        // onDeviceTopicResponse, and the isRegistered check avoids the EventBus error on a second
        // register.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if(TextUtils.isEmpty(topic)){
            requestDeviceTopic();
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 100 is the status timeout, 101 a read timeout and 102 a write timeout. For 101
            // and 102, arg1 carries the Cmd ordinal, which values() turns back into a Cmd.
            switch (msg.what){
                case 100:
                    notifyOnlineTimeout();
                    break;
                case 101:
                    Cmd readCmd = Cmd.values()[msg.arg1];
                    notifyCmdTimeout(readCmd);
                    break;
                case 102:
                    Cmd writeCmd = Cmd.values()[msg.arg1];
                    retryCmd(writeCmd);
                default:
                    break;
            }
        }
    };

    /**
     * Runs when a write goes 10 s without a reply. sendCmd starts the count at 0, so the first
     * timeout raises it to 1 and resends the same command under a new transaction. The next
     * timeout finds 1, drops the command from both maps and hands it to
     * callback.sendCmdWithResult. With no entry in retryCounts there is nothing to retry.
     */
    private void retryCmd(Cmd cmd){
        if(released) return;
        Integer retry = retryCounts.get(cmd);
        if(retry!= null){
            if(retry >= 1){//重发一次
                AbsCmd writeCmd = pendingCmds.remove(cmd);
                retryCounts.remove(cmd);
                callback.sendCmdWithResult(cmd, writeCmd);
            }else {
                retry = Math.max(0, retry + 1);
                retryCounts.put(cmd, retry);
                AbsCmd writeCmd = pendingCmds.get(cmd);
                if(writeCmd != null) {
                    resendCmd(writeCmd);
                }
            }
        }
    }
    /**
     * Set once by release and checked by every handler path, so no timeout reaches IWifi after
     * release.
     */
    private boolean released = false;
    private void notifyCmdTimeout(Cmd cmd){
        if(released) return;
        callback.sendCmd(cmd);
    }

    private void notifyOnlineTimeout(){
        if(released) return;
        callback.showLoading();
    }

    private void requestDeviceTopic()
    {
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), sku, deviceId);
        IDeviceNet iDeviceNet = Cache.get(IDeviceNet.class);
        iDeviceNet.readDeviceTopic(request).enqueue(new Network.IHCallBack(request));
    }

    public String getTopic(){
        return topic;
    }
    /**
     * With the link up and a topic known, this goes straight to onReady. With no topic it waits,
     * because onDeviceTopicResponse will run checkOnline. With the link down it asks for a
     * connection, and the later connected IotConnectEvent leads to onReady.
     */
    public void ensureOnline()
    {
        if (IotAlexaController.instance.isConnected())
        {
            if(TextUtils.isEmpty(topic)) return;
            onReady();
        }else {
            IotAlexaController.instance.connectIot();
        }
    }

    private void onReady(){
        handler.removeCallbacksAndMessages(null);
        callback.onBleConnected();
        checkOnline();
    }

    public void release()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        released = true;
        transactions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(AlexaIotMsgEvent event)
    {
        AlexaIotMsg msg = event.getMsg();
        boolean sameDevice = msg.isSameDevice(sku,deviceId);
        LogInfra.Log.i(logTag,"sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + deviceId);
        if(!sameDevice) return;

        boolean isRead = msg.isRead();
        String cmd = msg.cmd;
        String data = msg.data;
        LogInfra.Log.i(logTag,"onAlexaIotMsgEvent() read = " + isRead + " ; cmd = " + cmd + " ; data = " + data);
        if(isRead){
            // A valid status reply shows the device answers. It stops the online timer and any
            // write retry and forgets all pending writes before reporting the status.
            if (Cmd.status.name().equals(cmd))
            {
                CmdStatus cmdStatus = JsonUtil.fromJson(data, CmdStatus.class);
                if (cmdStatus == null || cmdStatus.isInvalid())
                {
                    LogInfra.Log.e(logTag, "cmdStatus is invalid to receiver");
                    return;
                }

                handler.removeMessages(100);
                handler.removeMessages(102);
                pendingCmds.clear();
                retryCounts.clear();
                callback.onStatus(cmdStatus);
            }else {
                // A non-status read also settles a pending write with the same Cmd name.
                // Cmd.valueOf throws if the name is not a Cmd constant.
                clearOvertimeWrite(cmd);
                handleDeviceMessage(msg);
            }
        }else {
            // A write reply ends only a write that is still pending. A late reply that comes after
            // the retries gave up finds no entry and is ignored.
            Cmd writeCmd = Cmd.valueOf(cmd);
            AbsCmd writeCmdInfo = pendingCmds.remove(writeCmd);
            if(writeCmdInfo == null) return;
            handler.removeMessages(102);
            boolean writeSuc = msg.isWriteSuc();
            LogInfra.Log.i(logTag,"writeSuc = " + writeSuc);
            callback.onWriteResult(writeSuc,writeCmdInfo);
        }
    }

    private void clearOvertimeWrite(String cmdText){
        Cmd writeCmd = Cmd.valueOf(cmdText);
        AbsCmd writeCmdInfo = pendingCmds.remove(writeCmd);
        if(writeCmdInfo == null) return;
        LogInfra.Log.i(logTag, "clearCmdWrite.overtime cmd = " + cmdText);
        handler.removeMessages(102);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response)
    {
        // Only replies to a transaction this instance created are taken.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(logTag,"onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;
        // If the link is not up yet, the connected event will later run checkOnline with this
        // topic.
        if(IotAlexaController.instance.isConnected()){
            checkOnline();
        }
    }

    private void handleDeviceMessage(AlexaIotMsg msg)
    {
        //read信息都需要清除
        handler.removeMessages(101);
        String cmd = msg.cmd;
        String data = msg.data;
        callback.onReadResult(cmd,data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event)
    {
        connectType = event.getType();
        LogInfra.Log.i(logTag, "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType))
        {
            onReady();
        }else if(ConnectType.disconnect.equals(connectType)){
            handler.removeCallbacksAndMessages(null);
            callback.onBleDisconnected();
        }else{
            callback.hideLoading();
        }
    }

    public void checkOnline()
    {
        LogInfra.Log.i(logTag, "checkOnline() topic = " + topic);
        // An empty topic starts a topic request, but the status read below is still sent at once
        // with the empty topic.
        if(TextUtils.isEmpty(topic)){
            requestDeviceTopic();
        }
        IotAlexaController.instance.sendReadCmd(topic, transactions.createTransaction(), Cmd.status);
        handler.removeMessages(100);
        // If no valid status arrives within 10000 ms, what 100 makes notifyOnlineTimeout show the
        // loading view.
        handler.sendEmptyMessageDelayed(100, 10000);
    }

    public boolean isConnected(){
        return ConnectType.connected.equals(connectType);
    }

    private void resendCmd(AbsCmd cmd){
        IotAlexaController.instance.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleCmdTimeout(cmd.getCmd());
    }

    /** 向设备发送指令，主动控制 */
    public void sendCmd(AbsCmd cmd)
    {
        pendingCmds.put(cmd.getCmd(), cmd);
        retryCounts.put(cmd.getCmd(), 0);
        IotAlexaController.instance.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleCmdTimeout(cmd.getCmd());
    }

    /**
     * Removing every 102 first means only the latest write has a live timer. An earlier write to
     * another Cmd stays in pendingCmds without one.
     */
    private void scheduleCmdTimeout(Cmd cmd){
        handler.removeMessages(102);
        Message message = handler.obtainMessage(102, cmd.ordinal(), -1);
        handler.sendMessageDelayed(message, 10000);
    }
}
