/*
 * Widget action that arms or disarms the device over the network. doExecute sends a defend-change
 * request tagged with a new transaction, and the ResponseDefend event carrying that transaction
 * finishes the action. bindModel returns a new instance holding the model and leaves this one
 * unchanged.
 */
package com.lanronia.h5026.sku;

import com.lanronia.base2light.widget.WidgetPushOpComm;
import com.lanronia.h5026.detail.IDetailNet;
import com.lanronia.h5026.detail.RequestDefend;
import com.lanronia.h5026.detail.ResponseDefend;
import com.lanronia.widget.manager.IWidgetDeviceOp;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetPushOpSub extends WidgetPushOpComm<H5026Model> {
    @Override
    public String getOpKey() {
        return Sku.SKU_ARRAY[0];
    }

    @Override
    protected void doExecute(boolean open) {
        // open maps to 1 and closed to 0 in the request; the same request goes to the callback.
        RequestDefend request = new RequestDefend(transactions.createTransaction(), model.getSku()
                , model.getDevice(), open ? 1 : 0);
        Cache.get(IDetailNet.class).changeDefend(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(H5026Model radarMainModel) {
        WidgetPushOpSub sub = new WidgetPushOpSub();
        sub.model = radarMainModel;
        return sub;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDefend(ResponseDefend event) {
        // Responses for other transactions are skipped, so concurrent widget actions don't finish
        // each other; a matching response always finishes with true.
        if (!transactions.isMyTransaction(event)) return;
        finish(true);
    }
}
