/*
 * Base for widget operations that act through a network request instead of a device connection.
 * execute filters out rapid repeat taps and a missing network, registers for EventBus and hands
 * over to doExecute. The subclass then ends the operation through finish, and onErrorResponse ends
 * it with failure for errors on its own transactions.
 */
package com.lanronia.base2light.widget;

import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.widget.manager.EventWidgetOpResult;
import com.lanronia.widget.manager.IWidgetDeviceOp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WidgetPushOpComm<T extends AbsMainModel> extends IWidgetDeviceOp<T> {
    private String tag = "WidgetPushOpComm";
    protected T model;
    /**
     * Subclasses should create their request transactions from this instance, since
     * onErrorResponse reacts only to errors that it recognizes as its own.
     */
    protected Transactions transactions = new Transactions();

    @Override
    public String getOpKey() {
        return "";
    }

    @Override
    public int getOpState() {
        return 103;
    }

    @Override
    public void execute(boolean switchOn) {
        // A rapid repeat tap or a missing network returns without posting any result.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, BaseApplication.getContext().getString(R.string.network_anomaly));
            }
            return;
        }
        registerEventBus();
        doExecute(switchOn);
    }

    /**
     * Runs after registration; the subclass must end with finish, so that the result is posted and
     * the subscription released.
     */
    protected abstract void doExecute(boolean switchOn);

    protected void finish(boolean success) {
        EventWidgetOpResult.postResult(success, model.getKey());
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        ToastUtil.getInstance().toast(errorResponse.message);
        finish(false);
    }
}
