/*
 * Singleton that fetches update times for five config kinds and passes each one to the manager
 * that owns that kind. requestConfig sends a request tagged with a transaction id; the EventBus
 * handlers, run on the main thread, drop replies without that tag, then route by type code to the
 * ads, agreement, skin, square-config and sku-icon managers. After a reply is handled,
 * dataReceived blocks further requests until onDestroy resets it.
 */
package com.lanronia.base2home.settings;

import com.lanronia.base2home.main.SquareNewConfig;
import com.lanronia.base2home.main.about.AgreementM;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.settings.ads.AdsManager;
import com.lanronia.base2home.sku.SkuIcM;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewConfigManager extends AbsEventManager {
    private final Transactions transactions = new Transactions();
    /**
     * Type codes sent with every request and looped over in onDestroy and onErrorResponse;
     * onNewConfigResponse instead branches on the codes the server returns.
     */
    private final int[] types = {1, 2, 3, 4, 5};
    private static final String TAG = "NewConfigManager";
    private boolean dataReceived = false;

    public static NewConfigManager getInstance() {
        return Builder.INSTANCE;
    }

    private NewConfigManager() {
    }

    private static class Builder {
        /**
         * Created when the holder class is first touched, which is the first getInstance call.
         */
        private static final NewConfigManager INSTANCE = new NewConfigManager();
    }

    public void requestConfig() {
        if (dataReceived) {
            return;
        }
        // A fresh transaction per request lets the handlers tell this manager's replies from
        // others on the bus.
        NewConfigRequest request = new NewConfigRequest(transactions.createTransaction(), types);
        Cache.get(ITabNet.class).getNewConfig(types).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void onDestroy() {
        dataReceived = false;
        for (int type : types) {
            // Only type 1 has a teardown step here.
            if (1 == type) {
                AdsManager.getInstance().onDestroy();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.e(TAG, "NewConfigResponse error");
        for (int type : types) {
            if (type == 1) {
                // -1 tells the ads manager that no server time is known, so it skips the time
                // comparison.
                AdsManager.getInstance().checkUpdate(-1);
            }else if (type == 5){
                SkuIcM.getInstance();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewConfigResponse(NewConfigResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (dataReceived) {
            return;
        }
        // Set before the empty check, so even an empty reply counts as received.
        dataReceived = true;
        List<NewConfigResponse.Data> datas = response.getData();
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // For example, an entry of type 3 goes to the skin manager with its time; unknown codes
        // are ignored.
        for (int i = 0; i < datas.size(); i++) {
            long updateTime = datas.get(i).getUpdateTime();
            if (1 == datas.get(i).getType()) {
                AdsManager.getInstance().checkUpdate(updateTime);
            } else if (2 == datas.get(i).getType()) {
                AgreementM.getInstance().onUpdateTimeChanged(updateTime);
            } else if (3 == datas.get(i).getType()) {
                SkinM.getInstance().updateSkinTime(updateTime);
            } else if (4 == datas.get(i).getType()) {
                SquareNewConfig.read().checkTime(updateTime, true);
            }else if (5 == datas.get(i).getType()){
                SkuIcM.getInstance().checkUpdate(updateTime);
            }

        }
    }
}
