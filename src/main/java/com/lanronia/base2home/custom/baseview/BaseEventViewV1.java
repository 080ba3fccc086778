package com.lanronia.base2home.custom.baseview;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A UI piece (AbsUI) that sends its own requests: it is on the EventBus from creation to destroy,
 * keeps its transactions, and hands the error answers of its own requests to onErrorResponse.
 */
public abstract class BaseEventViewV1 extends AbsUI {
    protected Transactions transactions = new Transactions();

    public BaseEventViewV1(AppCompatActivity activity, @LayoutRes int res) {
        super(activity, res);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        onErrorResponse(response);
    }

    /**
     * Shows the server's message by default.
     */
    protected void onErrorResponse(ErrorResponse response) {
        if (!TextUtils.isEmpty(response.message)) ToastUtil.getInstance().toast(response.message);
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        transactions.clear();
        super.destroy();
    }
}
