/*
 * Shows a dim dialog while a request changes a group's rhythm rule enable setting, then reports
 * the outcome to a listener and closes. open builds and shows it. On show it sends a
 * RhythmEnableRequest tagged with a new transaction. The event handlers act only on an
 * ErrorResponse or RhythmEnableResponse of that transaction. Failure also shows a network toast.
 * Outside touches and Back are ignored, so the dialog stays until a result arrives.
 */
package com.lanronia.home.main.device.scenes.dialog.server;

import android.content.Context;

import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.RhythmEnableRequest;
import com.lanronia.home.main.device.scenes.net.response.RhythmEnableResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RhythmEnableDialog extends BaseEventDialog {

    private OnOpResultListener listener;
    /**
     * Hands out the transaction used to tell this dialog's results apart from other requests'
     * events.
     */
    private final Transactions transactions = new Transactions();

    private final int ruleId;
    private final int groupId;

    /**
     * Private, so callers go through open, which also shows the dialog.
     */
    private RhythmEnableDialog(Context context, int ruleId,int groupId,OnOpResultListener listener) {
        super(context);
        this.groupId = groupId;
        this.ruleId = ruleId;
        this.listener = listener;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_comm;
    }

    public static void open(Context context, int ruleId,int groupId,OnOpResultListener listener) {
        new RhythmEnableDialog(context, ruleId,groupId,listener).show();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // The transaction created here is the one both handlers later check.
        RhythmEnableRequest request = new RhythmEnableRequest(transactions.createTransaction(),ruleId,groupId);
        Cache.get(IScenesNet.class).setRhythmEnable(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void hide() {
        // Clearing the listener before hiding means any event that arrives afterwards reports
        // nothing.
        listener = null;
        super.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        // Errors from other requests also reach this handler and are dropped here.
        if (!transactions.isMyTransaction(errorResponse)) return;
        ToastUtil.getInstance().toast(R.string.network_anomaly);
        // Reports failure with the group id so the caller knows which group's setting did not
        // change.
        if(listener!=null) listener.onResult(false,groupId);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmEnableResponse(RhythmEnableResponse response) {
        // The response carries its request, whose transaction is matched against this dialog's.
        if (!transactions.isMyTransaction(response.request.transaction)) return;
        if(listener!=null) listener.onResult(true,groupId);
        hide();
    }

    /**
     * isSuc is true only from the success handler; groupId is the group the dialog was opened
     * with.
     */
    public interface OnOpResultListener{
        void onResult(boolean isSuc,int groupId);
    }
}
