/*
 * Sends one IoT write command behind a loading dialog and waits for the device to echo it. On
 * show, startIotRequest sends the command on iotTopic with a new transaction and arms timeout
 * message 102. A reply is accepted only if its protocol version is in supportedVersions, the step
 * is 0, it comes from this sku and deviceId, and its command name equals that of getCommand. A
 * matching echo, the timeout or an IoT disconnect ends in updateResult, which records 0 or 1 and
 * calls hide to show a toast and reset.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2light.R;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsOpCommDialog4Iot extends LoadingDialogV2 {
    private Transactions transactions = new Transactions();
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            handleTimeout(code);
        }
    };
    /**
     * Holds -1 while pending, 0 after failure and 1 after success; hide reads it to pick the
     * toast, then resets it.
     */
    protected int result = -1;
    /**
     * Filled once in the constructor. An empty list makes every reply handler return early, so
     * only the 20 s timeout or a disconnect can end the request.
     */
    private List<Integer> supportedVersions = new ArrayList<>();
    /**
     * Holds 0 while waiting for the echo, and -1 otherwise.
     */
    private int iotStep = -1;
    private String sku;
    private String deviceId;
    private String iotTopic;

    protected AbsOpCommDialog4Iot(Context context, String sku, String deviceId, String iotTopic) {
        super(context, ResUtil.getString(R.string.dialog_diy_applying));
        this.sku = sku;
        this.deviceId = deviceId;
        this.iotTopic = iotTopic;
        if (isAllCloseEnabled()) {
            setEventKey("all_close_dialog");
        }
        // Read from the constructor, so the versions are fixed for the dialog's lifetime; null or
        // empty leaves the list empty.
        Integer[] versions = getSupportedVersions();
        if (versions != null && versions.length > 0) {
            supportedVersions.addAll(Arrays.asList(versions));
        }
    }

    private void startIotRequest() {
        AbsCmd cmd = getCommand();
        // Any missing precondition fails at once without sending.
        if (cmd == null || !Iot.INSTANCE.isConnected() || TextUtils.isEmpty(iotTopic)) {
            updateResult(false);
            return;
        }
        // The step is set before sending, so a reply delivered during the send already passes the
        // step check.
        iotStep = 0;
        Iot.INSTANCE.sendWriteCmd(iotTopic, transactions.createTransaction(), cmd);
        long delay = getIotTimeout();
        scheduleTimeout(102, delay);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        startIotRequest();
    }

    @Override
    public void hide() {
        if (result == 0) {
            toast(R.string.b2light_diy_apply_fail);
        } else if (result == 1) {
            toast(R.string.b2light_diy_apply_suc);
        }
        super.hide();
        // Resetting the step makes late replies and disconnect events ignored.
        iotStep = -1;
        result = -1;
        messageHandler.removeCallbacksAndMessages(null);
    }

    protected void scheduleTimeout(final int code, long delay) {
        // Removing any earlier message first restarts the timer instead of stacking messages for
        // one code.
        messageHandler.removeMessages(code);
        messageHandler.sendEmptyMessageDelayed(code, delay);
    }

    protected void handleTimeout(int code) {
        if (code == 102) {
            updateResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        // Disconnect events while no request is pending are ignored.
        if (iotStep == 0) {
            ConnectType connectType = event.getConnectType();
            if (ConnectType.disconnect.equals(connectType)) {
                updateResult(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0(IotMsgEvent event) {
        // Each reply handler returns unless its version was declared; with {1, 2}, for example,
        // only V1 and V2 replies count.
        if (!supportedVersions.contains(0)) return;
        final AbsCmd cmd = getCommand();
        if (iotStep == 0 && cmd != null) {
            IotMsg iotMsg = event.getMsg();
            if (iotMsg.isSameDevice(sku, this.deviceId)) {
                String msgCmd = iotMsg.cmd;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV0() cmd = " + msgCmd);
                }
                if (cmd.getCmd().equals(msgCmd)) {
                    updateResult(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1(IotMsgEventV1 event) {
        if (!supportedVersions.contains(1)) return;
        if (iotStep == 0) {
            IotMsgV1 iotMsg = event.getMsg();
            if (iotMsg.isSameDevice(sku, deviceId)) {
                String msgCmd = iotMsg.getCmd();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV1() cmd = " + msgCmd);
                }
                // The command is looked up only after the device matches; a null command never
                // counts as a match.
                final AbsCmd cmd = getCommand();
                if (cmd != null && cmd.getCmd().equals(msgCmd)) {
                    updateResult(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2(IotMsgEventV2 event) {
        if (!supportedVersions.contains(2)) return;
        if (iotStep == 0) {
            IotMsgV2 iotMsg = event.msg;
            if (iotMsg.isSameDevice(sku, this.deviceId)) {
                String msgCmd = iotMsg.getCmd();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV2() cmd = " + msgCmd);
                }
                final AbsCmd cmd = getCommand();
                if (cmd != null && cmd.getCmd().equals(msgCmd)) {
                    updateResult(true);
                }
            }
        }
    }

    protected void updateResult(boolean suc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateResult() suc = " + suc);
        }
        result = (suc ? 1 : 0);
        hide();
    }

    protected boolean isAllCloseEnabled() {
        return true;
    }

    protected long getIotTimeout() {
        return 20000L;
    }

    protected abstract AbsCmd getCommand();

    /**
     * Lists the protocol versions, as 0, 1 or 2, whose replies this dialog accepts.
     */
    protected abstract Integer[] getSupportedVersions();
}
