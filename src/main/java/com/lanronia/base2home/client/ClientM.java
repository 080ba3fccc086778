/*
 * Sends client info to the server until one matching response arrives, and records once when
 * Google Play services is unavailable. reportClientInfo reads ClientInfoConfig, enqueues an upload
 * if no post is recorded, and runs the Play services check if no absence is recorded. The reply
 * comes back through the onClientResponse subscriber, which sets the posted flag.
 */
package com.lanronia.base2home.client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientM extends BaseNetManager {
    private static final String TAG = "ClientM";
    /**
     * Builder's static field is read during ClientM class initialisation, so the singleton is
     * created once, under the JVM's class-init lock.
     */
    public static ClientM instance = Builder.instance;

    private ClientM() {
    }

    private void uploadClientInfo() {
        ClientRequest clientRequest = new ClientRequest(
            transactions.createTransaction());
        // The call is asynchronous; the request object carrying the transaction id is handed to
        // IHCallBack.
        Cache.get(IClientNet.class).postClientInfo(clientRequest).enqueue(new Network.IHCallBack<>(clientRequest));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClientResponse(ClientResponse response) {
        // Responses that transactions.isMyTransaction rejects are dropped, so only replies to this
        // manager's requests set the posted flag.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClientResponse()");
        }
        ClientInfoConfig.read().recordPost();
    }

    private void checkGoogleService() {
        GoogleApiAvailability googleApiAvailability =
            GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(BaseApplication.getContext());
        // When Play services is present, nothing is stored, so the check runs again on every
        // reportClientInfo call.
        if (result == ConnectionResult.SUCCESS) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "recordNoGS() 支持google service");
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "recordNoGS() 不支持google service errorCode = " + result);
            }
            ClientInfoConfig.read().recordNoGSPost();
            AnalyticsRecorder.getInstance()
                .recordTimes("no_google_service", "language", AppUtil.getLocalLanguage());
        }
    }

    public void reportClientInfo() {
        ClientInfoConfig clientInfoConfig = ClientInfoConfig.read();
        boolean hadPost = clientInfoConfig.isHadPost();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "clientInfo() hadPost = " + hadPost);
        }
        if (!hadPost) {
            uploadClientInfo();
        }
        boolean hadNoGSPost = clientInfoConfig.isHadNoGSPost();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "clientInfo() hadNoGSPost = " + hadNoGSPost);
        }
        if (!hadNoGSPost) {
            checkGoogleService();
        }
    }

    private static class Builder {
        private static ClientM instance = new ClientM();
    }
}
