/*
 * Runs incoming doorbell calls one at a time. enqueueCall queues each call id and asks the server
 * to check the head of the queue. onCheckCallResponse and baseError remove the checked id and then
 * either check the next queued id or, for a valid call, mark the manager as calling and open a
 * CallClient socket. While calling is set, new calls are dropped, and releaseCall tears the client
 * down and resets the queue when the matching call ends. On Android 10 and later, an
 * EventNotifyCall event reopens CallActivity while the client is still waiting.
 */
package com.lanronia.doorbell.call.voicetime;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lanronia.doorbell.call.CallActivity;
import com.lanronia.doorbell.call.EventNotifyCall;
import com.lanronia.doorbell.net.CheckCallRequest;
import com.lanronia.doorbell.net.CheckCallResponse;
import com.lanronia.doorbell.net.IDoorbellNet;
import com.lanronia.doorbell.push.Msg;
import com.lanronia.doorbell.push.event.NotifyEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallManager extends BaseNetManager {
    private CallClient callClient;
    private static final String TAG = CallManager.class.getSimpleName();
    /**
     * FIFO of call ids awaiting a validity check; the head is the id whose check is in flight, so
     * only one check runs at a time.
     */
    private List<String> pendingCallIds;

    /**
     * 正在通话中
     */
    private volatile boolean calling;
    /**
     * CallInfo by call id, filled alongside pendingCallIds; a repeated id overwrites the earlier
     * CallInfo but adds a second list entry.
     */
    private HashMap<String, CallInfo> pendingCalls;

    /**
     * Holder idiom: the JVM creates the instance during class initialisation on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    private static class Builder {
        private static CallManager instance = new CallManager();
    }

    public static CallManager getInstance() {
        return Builder.instance;
    }

    private CallManager() {
        pendingCallIds = new ArrayList<>();
        pendingCalls = new HashMap<>();
    }

    /**
     * Each check gets a fresh transaction; the handlers shown here for its outcome are
     * onCheckCallResponse and baseError, and both find the call again by the request's call id.
     */
    private void requestCheckCall(String id) {
        CheckCallRequest checkCallRequest = new CheckCallRequest(transactions.createTransaction(), id);
        Cache.get(IDoorbellNet.class).checkCall(checkCallRequest).enqueue(new Network.IHCallBack<CheckCallResponse>(checkCallRequest));
    }

    /**
     * toHis picks missedMessage with type "call", otherwise message with type "invice_call"; empty
     * text sends nothing, and every caller here passes false.
     */
    private void notifyNewCalling(CallInfo callInfo, boolean toHis) {
        LogInfra.Log.w(TAG, "toNotifyNewCalling()");
        String name = callInfo.deviceName;
        String msg;
        String type;
        if (toHis) {
            if (TextUtils.isEmpty(callInfo.missedMessage)) {
                return;
            }
            msg = callInfo.missedMessage;
            type = "call";
        } else {
            if (TextUtils.isEmpty(callInfo.message)) {
                return;
            }
            msg = callInfo.message;
            type = "invice_call";
        }
        NotifyEvent.sendNotifyEvent(new Msg(callInfo.sku, callInfo.device, name, type, msg));
    }

    public CallClient getCallClient() {
        return callClient;
    }

    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        // Only failed validity checks are handled; other failed requests stop after the superclass
        // handling.
        BaseRequest request = errorResponse.request;
        if (request instanceof CheckCallRequest) {
            CheckCallRequest checkCallRequest = (CheckCallRequest) request;
            String callId = checkCallRequest.getCallId();
            CallInfo callInfo;
            synchronized (this) {
                pendingCallIds.remove(callId);
                callInfo = pendingCalls.remove(callId);
            }
            if (callInfo != null) {
                LogInfra.Log.w(TAG, "校验通话有效性请求失败");
            }

            // A failed check never starts a call, so calling is cleared and the next queued id, if
            // any, is checked.
            calling = false;
            if (!pendingCallIds.isEmpty()) {
                String newCallId = pendingCallIds.get(0);
                requestCheckCall(newCallId);
            }
        }
    }

    /**
     * Example: A arrives on an empty queue and is checked; B then arrives, the queue is [A, B],
     * and no request is sent; if A proves valid, B becomes a notification and is discarded
     * unchecked.
     */
    public void enqueueCall(CallInfo callInfo) {
        if (calling) {//正在通话中
            LogInfra.Log.w(TAG, "当前处于通话中；提示有新的来电");
            return;
        }
        String callId = callInfo.callId;
        boolean needRequest;
        synchronized (this) {
            needRequest = pendingCallIds.isEmpty();
            pendingCallIds.add(callId);
            pendingCalls.put(callId, callInfo);
        }
        if (needRequest) {
            requestCheckCall(callId);
        }
    }

    /**
     * Only the active client's call id triggers teardown; any other id is ignored, and clearing
     * calling lets enqueueCall accept calls again.
     */
    void releaseCall(String callId) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        CallClient client = callClient;
        if (client != null && callId.equals(client.getCallInfo().callId)) {
            callClient.onDestroy();
            callClient = null;
            pendingCallIds.clear();
            pendingCalls.clear();
            calling = false;
        }
    }

    /**
     * 通话的标识；判断通话有效性的
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckCallResponse(CheckCallResponse checkCallResponse) {
        synchronized (CallManager.this) {
            LogInfra.Log.i(TAG, "onCheckCallResponse()");
            CheckCallRequest checkCallRequest = checkCallResponse.getRequest();
            // Removing the checked id first makes the new list head the next id to check.
            String callId = checkCallRequest.getCallId();
            CallInfo callInfo;
            synchronized (this) {
                pendingCallIds.remove(callId);
                callInfo = pendingCalls.remove(callId);
            }
            boolean hasPending = !pendingCallIds.isEmpty();
            // callInfo is null when the map entry was already consumed, e.g. a repeated call id
            // whose second list entry is checked after the first removed the CallInfo.
            if (callInfo == null || !checkCallResponse.isEnable()) {//无效通话；继续处理下一个
                if (hasPending) {
                    String newCallId = pendingCallIds.get(0);
                    requestCheckCall(newCallId);
                }
                return;
            }

            //后台来电提示
            if (BaseApplication.getBaseApplication().isInBackground()) {
                notifyNewCalling(callInfo, false);
            }
            // Set before connecting, so calls that arrive meanwhile are dropped by enqueueCall.
            calling = true;

            //有效通话才会继续连接设备
            if (hasPending) {
                LogInfra.Log.w(TAG, "onCheckCallResponse() 提示有新的来电提示");
                // Calls still queued behind the valid one are only notified, then cleared, and
                // never checked.
                for (CallInfo pendingInfo : pendingCalls.values()) {
                    notifyNewCalling(pendingInfo, false);
                }
                synchronized (this) {
                    pendingCallIds.clear();
                    pendingCalls.clear();
                }
            }

            callClient = new CallClient(BaseApplication.getContext(), callInfo);
            boolean connect = callClient.connectSocket();
            LogInfra.Log.w(TAG, "connect = " + connect);
            // A failed socket connect clears calling so later calls are accepted again.
            if (!connect) {
                calling = false;
            }
        }
    }

    /**
     * 来电提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyCall(EventNotifyCall eventNotifyCall) {
        // From Android 10 (API 29) on, a CallActivity launch is made only while the client exists,
        // has its CallInfo and reports wait; FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (callClient != null && callClient.getCallInfo() != null && CallStatus.wait.equals(callClient.getCallStatus())) {
                int[] flags = new int[1];
                flags[0] = Intent.FLAG_ACTIVITY_NEW_TASK;
                JumpUtil.jump(BaseApplication.getContext(), CallActivity.class, flags);
            }
        }
    }
}
