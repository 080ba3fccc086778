/*
 * Widget toggle for the sensor's arming state. doExecute sends the new state through
 * INet.changeDefend, and a DefendResponse carrying the same transaction, delivered on the main
 * thread, finishes the op as successful.
 */
package com.lanronia.h502324.push;

import com.lanronia.base2light.widget.WidgetPushOpComm;
import com.lanronia.h502324.net.DefendRequest;
import com.lanronia.h502324.net.DefendResponse;
import com.lanronia.h502324.net.INet;
import com.lanronia.h502324.sku.H502324Model;
import com.lanronia.widget.manager.IWidgetDeviceOp;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetPushOpSub extends WidgetPushOpComm<H502324Model> {
    @Override
    public String getOpKey() {
        return "H5023";
    }

    @Override
    protected void doExecute(boolean open) {
        // open becomes 1 and closed 0; the new transaction id is what onResponseDefend later
        // matches.
        DefendRequest request = new DefendRequest(this.transactions.createTransaction(), model.getSku(), model.getDevice(), open ? 1 : 0);
        Cache.get(INet.class).changeDefend(model.getDevice(), model.getSku(), request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(H502324Model model) {
        // Returns a new instance bound to the model instead of changing this one.
        WidgetPushOpSub opComm = new WidgetPushOpSub();
        opComm.model = model;
        return opComm;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDefend(DefendResponse response) {
        // Responses for other transactions are ignored.
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        this.finish(true);
    }
}
