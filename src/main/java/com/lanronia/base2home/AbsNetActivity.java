/*
 * Cancels tracked Retrofit calls when the activity finishes or is destroyed, and shows a toast for
 * ErrorResponse events that belong to this screen. Subclasses pass each call they start to
 * trackCall, and register their requests in transactions so that onError can tell which errors are
 * theirs. Errors arrive through an EventBus subscriber on the main thread. Subclasses override
 * onErrorResponse to handle errors in another way.
 */
package com.lanronia.base2home;

import com.solritor.base2app.ui.AbsEventActivity;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class AbsNetActivity extends AbsEventActivity {
    protected Transactions transactions = new Transactions();
    /**
     * Created on the first trackCall, so it stays null for an activity that never tracks a call.
     */
    private List<Call<?>> pendingCalls;
    /**
     * 添加一个call
     *
     * @param call 待添加的call
     */
    protected void trackCall(Call<?> call) {
        if (pendingCalls == null) {
            pendingCalls = new ArrayList<>();
        }
        pendingCalls.add(call);
    }
    /**
     * Cancels every call not yet cancelled and then empties the list. Because of this, the second
     * run (finish, then onDestroy) finds nothing left to cancel.
     */
    private void cancelPendingCalls() {
        if (pendingCalls != null && pendingCalls.size() > 0) {
            for (Call<?> call : pendingCalls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            pendingCalls.clear();
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Cancels as soon as the activity starts closing, without waiting for onDestroy.
        cancelPendingCalls();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        transactions.clear();
        cancelPendingCalls();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse response) {
        // Drops errors from requests that another screen registered in its own Transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AbsNetActivity.this.onErrorResponse(response);
    }

    protected void onErrorResponse(ErrorResponse response) {
        // A broken network shows the fixed network-anomaly string; any other failure shows the
        // message carried by the response.
        showToast(response.isNetworkBroken()?getString(R.string.network_anomaly):response.message);
    }
}
