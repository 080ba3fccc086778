/*
 * Minimal base screen for a network-connected device. onCreate reads the device extras, builds
 * info through createInfo, creates a status manager for the model and starts a DIY data sync keyed
 * by info.endpoint. A newly available network calls reconnect, and a non-empty name update is
 * stored in info.clientId before refreshName runs. finish, back press and onDestroy all route
 * through release, which destroys the status manager and calls onReleaseResources once.
 */
package com.lanronia.base2light.ac.adjust.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiAdjustActivity<T extends BaseIotInfo> extends AbsNetActivity implements IWifi {
    @BindView(R2.id.container)
    PercentRelativeLayout container;
    protected T info;
    protected SupManager statusManager;
    /**
     * Set on the first release call so the remaining exit paths skip the cleanup.
     */
    private boolean released;

    @Override
    protected int getLayout() {
        return R.layout.b2light_ac_abs_wifi_adjust;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    public void subscribeSuc() {

    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String model = intent.getStringExtra("intent_ac_key_sku");
        String deviceUUID = intent.getStringExtra("intent_ac_key_device_uuid");
        String device = intent.getStringExtra("intent_ac_key_device_name");
        intent.getStringExtra("intent_ac_key_wifi_name");
        String iotTopic = intent.getStringExtra("intent_ac_key_device_topic");
        String ps = intent.getStringExtra("intent_ac_key_product_specification");
        String mac = intent.getStringExtra("intent_ac_key_device_wifi_mac");
        // The device-topic extra is passed as createInfo's topic argument; the extras may be null
        // if the launching intent lacks them.
        info = createInfo(model, deviceUUID, device, iotTopic, ps, mac);
        statusManager = new SupManager(this, UiConfig.createDefault(), new String[]{model});
        DiyOpM.instance.syncDiyData(info.endpoint, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetChangeEvent event) {
        if (NetUtil.isNetworkAvailable(this)) {
            reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String name = event.getName();
        // info is null until onCreate builds it, and an empty or null name leaves clientId
        // unchanged.
        if (info == null || TextUtils.isEmpty(name)) {
            return;
        }
        info.clientId = name;

        refreshName();
    }

    /**
     * Destroys the status manager, then lets the subclass free its own resources; the released
     * flag keeps this to one run.
     */
    private void release() {
        if (released) {
            return;
        }
        released = true;
        if (statusManager != null) {
            statusManager.onDestroy();
        }
        onReleaseResources();
    }

    protected abstract T createInfo(String model, String deviceId, String device, String topic, String ps,
                                    String mac);

    protected abstract void reconnect();

    protected abstract void onReleaseResources();

    protected abstract void refreshName();

    protected enum UIType {
        ing,
        fail,
        suc
    }

    /**
     * Adds net_fail to the raw states, for the case where the network itself is unavailable.
     */
    protected enum RealUIType {
        ing,
        fail,
        suc,
        net_fail
    }
}
