/*
 * Uploads app and phone info only when it differs from what was last saved. uploadInfo builds
 * fresh App and Phone snapshots, asks each config for a change JSON, bundles the non-empty ones
 * into one InfoRequest and enqueues it, keeping the changed snapshots in fields. onInfoResponse,
 * run on a background thread by EventBus, persists those kept snapshots once the response matches
 * a transaction this manager created.
 */
package com.lanronia.base2home.app;

import android.text.TextUtils;

import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class InfoM extends BaseNetManager {

    private static class Builder {
        private static InfoM instance = new InfoM();
    }

    public static InfoM instance = Builder.instance;
    /**
     * 保存临时对象 {@link App}
     */
    private App app;
    /**
     * 保存临时对象 {@link Phone}
     */
    private Phone phone;

    public void uploadInfo() {
        List<Info> uploadData = new ArrayList<>();
        App app = App.beApp();
        // App 是否改变
        String appInfoChangeJson = InfoAppConfig.read().appInfoChange(app);
        if (!TextUtils.isEmpty(appInfoChangeJson)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("InfoM", "appInfoChangeJson = " + appInfoChangeJson);
            }
            uploadData.add(new Info(Info.type_app, appInfoChangeJson));
            // Kept so onInfoResponse can save it; a snapshot from an earlier call stays set, and
            // is saved again, when a later call finds no change.
            this.app = app;
        }
        Phone phone = Phone.bePhone();
        // Phone 是否改变
        String phoneInfoChangeJson = InfoPhoneConfig.read().phoneInfoChange(phone);
        if (!TextUtils.isEmpty(phoneInfoChangeJson)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("InfoM", "phoneInfoChangeJson = " + phoneInfoChangeJson);
            }
            uploadData.add(new Info(Info.type_phone, phoneInfoChangeJson));
            this.phone = phone;
        }
        // Nothing is sent when neither part changed.
        if (!uploadData.isEmpty()) {
            InfoRequest infoRequest = new InfoRequest(transactions.createTransaction(), uploadData);
            Call<InfoResponse> call = Cache.get(IInfoNet.class).uploadData(infoRequest);
            call.enqueue(new Network.IHCallBack<InfoResponse>(infoRequest));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onInfoResponse(InfoResponse response) {
        // Responses to transactions this manager did not create are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (app != null) {
            InfoAppConfig.read().saveAppInfo(app);
        }
        if (phone != null) {
            InfoPhoneConfig.read().savePhoneInfo(phone);
        }
    }

    private InfoM() {
    }
}
