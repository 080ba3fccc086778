/*
 * Fetches questionnaires for given SKUs and tracks the one the user is filling in. A fetch is
 * tagged with a new transaction. The matching QaResponse is stored through QaConfig, and
 * QaCheckEvent tells listeners to look again. QaCheckEvent is also posted on error. beginQa must
 * come before finishQa, because finishQa acts on the id beginQa saved.
 */
package com.lanronia.base2home.qa;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaManager extends BaseNetManager {
    public static QaManager instance = Builder.instance;

    private QaManager() {
    }

    /**
     * Id of the questionnaire in progress. -1 means none.
     */
    private int pendingQaId = -1;

    private static class Builder {
        private static QaManager instance = new QaManager();
    }

    public void fetchQas(Collection<String> skus) {
        // The transaction id in the request lets onQaResponse ignore replies to requests it did
        // not send.
        QaRequest request = new QaRequest(transactions.createTransaction());
        Cache.get(IQaNet.class)
                .checkQA(DeviceUtil.getDeviceUuid(BaseApplication.getContext()),
                        skus)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Returns the live key set of the stored map, or a new empty list when there are no
     * questionnaires.
     */
    public Collection<String> getQaSkus(){
        HashMap<String, Qa> map = QaConfig.read().getQasMap();
        if(map == null || map.isEmpty()){
            return new ArrayList<>();
        }
        return map.keySet();
    }

    @Override
    protected void baseError(ErrorResponse response) {
        // Posting the check event on error as well means listeners are not left waiting after a
        // failed fetch.
        super.baseError(response);
        QaCheckEvent.postEvent();
    }

    public Qa getQa(String sku) {
        return QaConfig.read().getQasMap().get(sku);
    }

    /**
     * Remembers the id for finishQa and records it as read.
     */
    public void beginQa(int qaId) {
        pendingQaId = qaId;
        QaConfig.read().readQa(qaId);
    }

    public void finishQa() {
        // Removes the questionnaire begun earlier and then clears the pending id. Called without
        // beginQa, it passes -1.
        QaConfig.read().submitQaSuccess(pendingQaId);
        pendingQaId = -1;
    }

    /**
     * Runs on a background thread. The storage write in updateQas happens off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onQaResponse(QaResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Qa> data = response.getData();
        QaConfig.read().updateQas(data);
        QaCheckEvent.postEvent();
    }
}
