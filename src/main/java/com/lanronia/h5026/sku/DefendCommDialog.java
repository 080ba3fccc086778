/*
 * Dialog that changes a device's arming state as soon as it is shown. It closes when the matching
 * reply or error arrives on the event bus. dialogOnShow tags a RequestDefend with a new
 * transaction and enqueues it. Both subscribers ignore events whose transaction is not one of this
 * dialog's. On success, it shows a one-time hint dialog or a toast with the remaining time. It
 * then passes the state and time to the listener, records an analytics event and hides. Errors
 * show the server message, record a failure event and hide.
 */
package com.lanronia.h5026.sku;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.h5026.R;
import com.lanronia.h5026.detail.IDetailNet;
import com.lanronia.h5026.detail.RequestDefend;
import com.lanronia.h5026.detail.ResponseDefend;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefendCommDialog extends BaseEventDialog {
    private String sku;
    private String deviceId;
    private String deviceName;
    private boolean defend;
    /**
     * Tags outgoing requests so only replies to this dialog's own requests are handled.
     */
    private Transactions transactions = new Transactions();
    private IDefendResult resultListener;

    private DefendCommDialog(Context context, String sku, String deviceId, String deviceName, boolean defend
            , IDefendResult resultListener) {
        super(context);
        this.sku = sku;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.defend = defend;
        this.resultListener = resultListener;
        this.changeDialogOutside(false);
    }

    public static DefendCommDialog create(Context context, String sku, String deviceId, String deviceName
            , boolean defend, IDefendResult resultListener) {
        return new DefendCommDialog(context, sku, deviceId, deviceName, defend, resultListener);
    }

    private void reportDefendFailed() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", this.sku);
        AnalyticsRecorder.getInstance().recordMaps("list_defend_failed", params);
    }

    private void reportDefendSuccess() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", this.sku);
        AnalyticsRecorder.getInstance().recordMaps("list_defend_success", params);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_comm;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // defend true is sent as 1 and false as 0; a new request goes out every time the dialog is
        // shown.
        RequestDefend requestDefend = new RequestDefend(transactions.createTransaction(), sku, deviceId, defend ? 1 : 0);
        Cache.get(IDetailNet.class).changeDefend(requestDefend).enqueue(new Network.IHCallBack<>(requestDefend));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        // Errors from other requests arrive on the same bus, so they are filtered out by
        // transaction.
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        ToastUtil.getInstance().toast(errorResponse.message);
        reportDefendFailed();
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDefend(ResponseDefend responseDefend) {
        if (!transactions.isMyTransaction(responseDefend)) {
            return;
        }
        ResponseDefend.Data data = responseDefend.getData();
        long remainTime = data.defendingRemainTime;
        int defendState = data.armingState;
        // Only state 1 gets the countdown message; any other state just toasts success.
        if (defendState == 1) {
            // remainTime is split into whole minutes and seconds, e.g. 125000 gives 125 s, so
            // minute 2 and second 5.
            int seconds = (int) (remainTime / 1000);
            int minute = seconds / 60;
            int second = seconds % 60;
            // The long hint dialog appears only the first time; saving the flag makes later
            // results use a toast instead.
            if (!SharedPreManager.getInstance().getBoolean("sp_key_defend_h5026_op_hint_show", false)) {
                String content = ResUtil.getStringFormat(R.string.h5026_defending_dialog, deviceName
                        , String.valueOf(minute), String.valueOf(second));
                DefScrollHintDialog.create(context, ResUtil.getString(R.string.h5026_defending_hint_title), content
                        , ResUtil.getString(R.string.hint_done_got_it), true).show();
                SharedPreManager.getInstance().saveBoolean("sp_key_defend_h5026_op_hint_show", true);
            } else {
                String toast;
                // Under one minute, the seconds-only string is used, e.g. 45000 gives second 45
                // with no minutes shown.
                if (minute > 0) {
                    toast = ResUtil.getStringFormat(R.string.h5026_defending_dialog, deviceName
                            , String.valueOf(minute), String.valueOf(second));
                } else {
                    toast = ResUtil.getStringFormat(R.string.h5026_defending_seconds_dialog, deviceName, String.valueOf(second));
                }
                toast(toast, true);
            }
        } else {
            toast(R.string.h5026_operation_suc);
        }
        // The listener gets the state and the unsplit remainTime, not the minute and second
        // values.
        if (resultListener != null) {
            resultListener.defendResult(defendState, remainTime);
        }
        reportDefendSuccess();
        hide();
    }
}
