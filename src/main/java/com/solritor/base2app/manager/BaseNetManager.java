/*
 * Network manager that receives each ErrorResponse posted on the EventBus, on the main thread. It
 * passes to baseError only the errors that its Transactions marks as its own.
 */
package com.solritor.base2app.manager;

import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络Manager
 */
public class BaseNetManager extends AbsEventManager {

    protected Transactions transactions = new Transactions();

    @Override
    public void onDestroy() {
        // Clears the tracked transactions before the bus unregistration in super.onDestroy.
        transactions.clear();
        super.onDestroy();
    }

    /**
     * net error
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorVo(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        baseError(errorResponse);
    }

    /**
     * Empty by default; an override receives only the errors that passed the ownership check.
     */
    protected void baseError(ErrorResponse errorResponse) {
    }

}
