/*
 * Adds network error handling on top of the event-bus activity: ErrorResponse events arrive on the
 * main thread, are dropped unless this activity's Transactions claims them, and otherwise reach an
 * overridable hook that shows a toast.
 */
package com.solritor.base2app.ui;

import com.solritor.base2app.R;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsNetActivity extends AbsEventActivity {

    protected Transactions transactions = new Transactions();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the activity is already unregistered from the bus when
        // its transactions are cleared.
        transactions.clear();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse response) {
        // EventBus hands each ErrorResponse to every registered subscriber, so this filter keeps
        // one activity from reacting to another's failed request.
        if (!transactions.isMyTransaction(response))
            return;
        onErrorResponse(response);
    }

    protected void onErrorResponse(ErrorResponse response) {
        // A broken network shows the fixed network_anomaly string in place of the message carried
        // by the response.
        toast(response.isNetworkBroken() ? getString(R.string.network_anomaly) : response.message);
    }


}
