/*
 * Base fragment that is subscribed to the default EventBus from onCreate to onDestroy. It shows a
 * toast for ErrorResponse events whose request belongs to its own transactions. Subclasses can
 * override onErrorResponse to handle errors in another way.
 */
package com.lanronia.base2home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solritor.base2app.ui.AbsFragment;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsNetFragment extends AbsFragment {
    protected Transactions transactions = new Transactions();
    /**
     * The isRegistered check makes a repeat call harmless, since EventBus throws when the same
     * subscriber registers twice.
     */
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        // Unregisters before clearing transactions and before super, so no error event is handled
        // during teardown.
        unregisterEventBus();
        transactions.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse response){
        if(!transactions.isMyTransaction(response)){
            return;
        }
        // Only errors for this fragment's own transactions reach the overridable handler.
        AbsNetFragment.this.onErrorResponse(response);
    }

    protected void onErrorResponse(ErrorResponse response) {
        showToast(response.isNetworkBroken()?getString(R.string.network_anomaly):response.message);
    }
}
