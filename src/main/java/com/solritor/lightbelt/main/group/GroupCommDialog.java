/*
 * A dialog that, once shown, fetches a group's member list for its sku and device, then sends one
 * on or off command to each member's IoT topic. It toasts success and hides after sending, or
 * toasts failure and hides on an error for its own request. A single Transactions instance tags
 * the group request and every write, and it also filters the response events so that replies to
 * other requests are ignored.
 */
package com.solritor.lightbelt.main.group;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.alexa.net.GroupDetailRequest;
import com.solritor.lightbelt.alexa.net.GroupDetailV1Response;
import com.solritor.lightbelt.alexa.net.IAlexaNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class GroupCommDialog extends BaseEventDialog {
    private String sku;
    private String device;
    private boolean turnOn;
    /**
     * Issues the id for the group request and one id for each write command; isMyTransaction tests
     * ids against this instance.
     */
    private Transactions transactions = new Transactions();

    private GroupCommDialog(Context context, String sku, String device, boolean turnOn) {
        super(context);
        changeDialogOutside(false);
        this.sku = sku;
        this.device = device;
        this.turnOn = turnOn;

    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_comm_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }


    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // The request is sent on every show, so showing the dialog again sends the commands again.
        requestGroupDetail();
        recordAnalytics();
    }

    private void recordAnalytics() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", "list_group_switch");
    }

    private void requestGroupDetail() {
        GroupDetailRequest groupDetailRequest = new GroupDetailRequest(transactions.createTransaction(),
                sku, device);
        Cache.get(IAlexaNet.class)
                .getAlexaGroupDetailV1(groupDetailRequest)
                .enqueue(new Network.IHCallBack<>(groupDetailRequest));
    }

    /**
     * Only builds the dialog; nothing is sent until show() triggers dialogOnShow.
     */
    public static GroupCommDialog create(Context context, String sku, String device, boolean turnOn) {
        return new GroupCommDialog(context, sku, device, turnOn);
    }


    // Sends the switch command to every device of the group
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDetailV1Response(GroupDetailV1Response response) {
        LogInfra.Log.i(TAG, "onGroupDetailV1Response()");
        // Responses belonging to other dialogs or screens are dropped here.
        if (!transactions.isMyTransaction(response))
            return;
        CmdTurn cmd = new CmdTurn();
        if (turnOn) {
            cmd.on();
        } else {
            cmd.off();
        }
        // The same CmdTurn is sent to every member, each with a fresh transaction id. With an
        // empty list, no command goes out but success is still shown.
        List<WifiDevice<WifiDeviceExtV1>> devices = response.getDevices();
        for (WifiDevice<WifiDeviceExtV1> device : devices) {
            String topic = device.getDeviceExt().getTopic();
            sendCmd(topic, cmd);
        }
        // Success means the commands were sent; no device reply is awaited.
        toast(R.string.lightbelt_set_switch_success);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response))
            return;
        toast(R.string.lightbelt_set_switch_fail);
        hide();
    }

    private void sendCmd(String topic, CmdTurn cmd) {
        IotAlexaController.instance.sendWriteCmd(topic, transactions.createTransaction(), cmd);
    }

}
