/*
 * Shows a dialog while one arm or disarm request is in flight, then closes itself when the outcome
 * arrives. Showing the dialog sends the request with a new transaction id from its own
 * Transactions, and the outcome comes back as DefendResponse or ErrorResponse events on the main
 * thread. Both subscribers ignore responses whose transaction this dialog did not create. On
 * success it toasts and records list_defend_success with the sku; on error it toasts the server
 * message and records list_defend_failed; either way it then hides.
 */
package com.lanronia.h502324.sku;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.h502324.R;
import com.lanronia.h502324.net.DefendRequest;
import com.lanronia.h502324.net.DefendResponse;
import com.lanronia.h502324.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefendCommDialog extends BaseEventDialog {

    private String sku;
    private String device;
    private boolean armOn;
    private Transactions transactions = new Transactions();

    private DefendCommDialog(Context c, String sku, String device, boolean armOn) {
        super(c);
        this.sku = sku;
        this.device = device;
        this.armOn = armOn;
        // Passing false to changeDialogOutside means an outside touch is not expected to close the
        // dialog while it waits.
        changeDialogOutside(false);
    }

    public static DefendCommDialog create(Context context, String sku, String device, boolean armOn) {
        return new DefendCommDialog(context, sku, device, armOn);
    }

    /**
     * Hides every open instance at once by sending a hide event keyed by this class name;
     * MainH502324.destroy calls it.
     */
    public static void dismissAll() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(DefendCommDialog.class.getName());
    }

    private void reportFailure() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_defend_failed", data);
    }

    private void reportSuccess() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_defend_success", data);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // armOn is the target state, sent as 1 or 0; the fresh transaction id is what lets the
        // handlers below pick out this request's answer.
        DefendRequest request = new DefendRequest(transactions.createTransaction(), sku, device, armOn ? 1 : 0);
        Cache.get(INet.class).changeDefend(device, sku, request).enqueue(new Network.IHCallBack<DefendResponse>(request));
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_comm;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefendResponse(DefendResponse response) {
        // Other dialogs or screens may have requests in flight, and their answers are skipped
        // here.
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        toast(R.string.h502324_operation_suc);
        reportSuccess();
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        // Unlike the success path, the toast text comes from the server's error message rather
        // than a fixed string.
        ToastUtil.getInstance().toast(response.message);
        reportFailure();
        hide();
    }
}
