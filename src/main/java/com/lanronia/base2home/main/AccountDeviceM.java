/*
 * Singleton that keeps the sku list for the signed-in account. A successful login calls
 * requestDeviceSkus, which empties the list, sets the requesting flag and sends one network
 * request. The response handler accepts only its own transaction. It empties the list again,
 * resets the flag, and refills the list only if a token still exists and the account id matches
 * the request. An error resets the flag, and a successful logout resets the flag and empties the
 * list. The list is a CopyOnWriteArrayList, and it is read and written from both background and
 * main-thread subscribers.
 */
package com.lanronia.base2home.main;

import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.net.DeviceSkuRequest;
import com.lanronia.base2home.main.tab.net.DeviceSkuResponse;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监听登录退出事件，登录成功后请求一次账号下所有设备的sku信息，退出后清空。
 */
public class AccountDeviceM extends BaseNetManager {
    /**
     * Taken from the Builder holder class when this class initializes, giving one shared instance.
     */
    public static AccountDeviceM INSTANCE = Builder.INSTANCE;

    private List<String> deviceSkus = new CopyOnWriteArrayList<>();
    /**
     * True while a request is outstanding; it blocks further requests until a response, an error
     * or clear() resets it.
     */
    private boolean requesting;

    /**
     * Without a token this only resets the flag. With a token it returns early if a request is
     * already outstanding.
     */
    private void requestDeviceSkus() {
        AccountConfig config = AccountConfig.read();
        if (config.isHadToken()) {
            if (requesting) {
                return;
            }
            // Emptied before sending, so readers see no skus until the response arrives.
            deviceSkus.clear();
            requesting = true;
            // The transaction created here is how onDeviceSkuResponse recognizes its reply, and
            // the account id travels in the request for the later match.
            DeviceSkuRequest request = new DeviceSkuRequest(transactions.createTransaction(), config.getAccountId());
            Cache.get(ITabNet.class).getAccountDeviceSkuList().enqueue(new Network.IHCallBack<>(request));
        } else {
            requesting = false;
        }
    }

    /**
     * Returns a fresh copy as a set, so duplicate skus collapse and callers can change it without
     * touching the stored list.
     */
    HashSet<String> getDeviceSkuSet() {
        return new HashSet<>(deviceSkus);
    }

    /**
     * Returns the live list itself, so later responses and clears show through to the caller.
     */
    List<String> getDeviceSkus() {
        return deviceSkus;
    }

    @Override
    protected void baseError(ErrorResponse response) {
        super.baseError(response);
        // Without this reset, requesting would stay true after a failed call and block the request
        // on the next login.
        requesting = false;
    }

    public void clear() {
        requesting = false;
        deviceSkus.clear();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSkuResponse(DeviceSkuResponse response) {
        // Replies to other transactions are ignored without touching state.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountDeviceM", "onDeviceSkuResponse()");
        }
        AccountConfig config = AccountConfig.read();
        // The list and flag are reset before the account check, so a stale reply still ends the
        // request and leaves the list empty.
        deviceSkus.clear();
        requesting = false;
        // A logout or account switch during the request discards the result. For example, a reply
        // to a request for account 5 that arrives after a login as account 7 leaves the list
        // empty.
        if (!config.isHadToken()||config.getAccountId()!=response.getRequest().getAccountId()) {
            return;
        }
        List<String> data = response.getData();
        // Null or empty data leaves the list empty.
        if (data != null && !data.isEmpty()) {
            deviceSkus.addAll(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        boolean success = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountDeviceM", "onLoginResultEvent() result = " + success);
        }
        // A failed login leaves the list and flag unchanged.
        if (success) {
            requestDeviceSkus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        boolean success = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountDeviceM", "onLogoutResultEvent() result = " + success);
        }
        // A failed logout leaves the list and flag unchanged.
        if (success) {
            clear();
        }
    }

    private AccountDeviceM() {
    }

    private static class Builder {
        private static AccountDeviceM INSTANCE = new AccountDeviceM();
    }
}
