/*
 * Adds EventBus error handling to the permission flow of BaseRPActivity. The activity subscribes
 * inside the onBeforePermissionRequest hook, which runs during onCreate just before the first
 * permission check. It unsubscribes first thing in onDestroy. An ErrorResponse is shown as a toast
 * only when its transaction belongs to this activity.
 */
package com.lanronia.base2home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity动态权限申请
 *
 */
public abstract class BaseRPEventActivity extends BaseRPActivity {
    protected Transactions transactions = new Transactions();
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Registration here comes before the dispatcher's first check inside
        // BaseRPActivity.onCreate.
        registerEventBus();
    }

    protected void registerEventBus() {
        // The isRegistered check keeps a repeat call from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(BaseRPEventActivity.this)) {
            EventBus.getDefault().register(BaseRPEventActivity.this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(BaseRPEventActivity.this)) {
            EventBus.getDefault().unregister(BaseRPEventActivity.this);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only calls super; EventBus registration happens inside it through
        // onBeforePermissionRequest.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no error event is handled during teardown.
        // Transactions are cleared last.
        unregisterEventBus();
        super.onDestroy();
        transactions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        // Errors for requests this activity did not register are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        showErrorMessage(response);
    }

    /**
     * Network failure shows the fixed network-anomaly string, otherwise the response's own
     * message. Subclasses override this to change how errors are shown.
     */
    protected void showErrorMessage(ErrorResponse response){
        showToast(response.isNetworkBroken()?getString(R.string.network_anomaly):response.message);
    }
}
