/*
 * Tab fragment that subscribes to the default EventBus for its lifetime and turns its own
 * ErrorResponse events into a toast. Each error must pass two checks before onErrorResponse runs:
 * the transaction must belong to this fragment, and isActivityGone must report false.
 */
package com.lanronia.base2home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventNetTabFragment extends BaseTabFragment {
    protected Transactions transactions = new Transactions();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event arrives during super.onDestroy. Transactions are cleared
        // last.
        unregisterEventBus();
        super.onDestroy();
        transactions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse response){
        if(!transactions.isMyTransaction(response)){
            return;
        }
        // An error that arrives while isActivityGone reports true is dropped instead of shown.
        if(isActivityGone()){
            return;
        }
        onErrorResponse(response);
    }

    protected void onErrorResponse(ErrorResponse response) {
        // Network failure maps to the fixed network-anomaly string; any other failure shows the
        // response's own message.
        toast(response.isNetworkBroken()?getString(R.string.network_anomaly):response.message);
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
