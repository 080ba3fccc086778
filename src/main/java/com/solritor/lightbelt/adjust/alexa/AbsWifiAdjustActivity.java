/*
 * Base screen for adjusting one Wi‑Fi light through a generic device-info object. onCreate reads
 * sku, device id, name, Wi‑Fi name and topic from the launching Intent and passes them to the
 * subclass's createAlexaInfo, and later code reads and updates that object. Subclasses build their
 * page by adding views into the bound container with the layout helpers. Each helper sizes a view
 * from its AbsUI's width and height. Event-bus handlers keep the info object's name and Wi‑Fi name
 * current, send a new Wi‑Fi name to the server, and call the onNetReady hook whenever the network
 * is available.
 */
package com.solritor.lightbelt.adjust.alexa;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.NetUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.net.ILightNet;
import com.solritor.lightbelt.add.net.LightWifiRequest;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.IWifi;
import com.solritor.lightbelt.alexa.sku.BaseAlexaInfo;
import com.solritor.lightbelt.ap.WifiChangeEvent;
import com.solritor.lightbelt.sku.group.GroupListManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiAdjustActivity<T extends BaseAlexaInfo> extends BaseRPNetActivity implements IWifi {
    /**
     * Filled by AbsWifiAdjustActivity_ViewBinding. Every add helper below puts children into this
     * view, so they can only run once it is bound.
     */
    @BindView(R.id.ac_container)
    PercentRelativeLayout container;
    /**
     * Created once in onCreate by the subclass. It is null before that, which is why the event
     * handlers check it.
     */
    protected T alexaInfo;

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_abs_wifi_adjust;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for any key the Intent lacks, so createAlexaInfo can receive
        // null for any of the five values.
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device_uuid");
        String name = intent.getStringExtra("intent_ac_key_device_name");
        String wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
        String topic = intent.getStringExtra("intent_ac_key_device_topic");
        // Runs after super.onCreate, so a subclass that calls super first can use alexaInfo for
        // the rest of its own onCreate.
        alexaInfo = createAlexaInfo(sku, device, name, wifiName, topic);
    }

    protected abstract T createAlexaInfo(String sku, String device, String name, String wifiName, String topic);

    /**
     * All the add helpers build their params here, so overriding this one method changes them all.
     */
    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    protected void addView(View child, PercentRelativeLayout.LayoutParams layoutParams) {
        container.addView(child, layoutParams);
    }

    /**
     * The view with id toId must already be in the container with that id set, or the BELOW rule
     * has no anchor.
     */
    protected void addBelow(View child, int toId, AbsUI absUI) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, toId);
        addView(child, params);
    }

    /**
     * Sets both margins in pixels on top of the BELOW rule. Callers pass the bottom margin first,
     * then the top.
     */
    protected void addBelowWithMargins(View child, int toId, AbsUI absUI, int bottomMargin, int topMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, toId);
        params.bottomMargin = bottomMargin;
        params.topMargin = topMargin;
        addView(child, params);
    }

    protected void addBelowWithBottomMargin(View child, int toId, AbsUI absUI, int bottomMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, toId);
        params.bottomMargin = bottomMargin;
        addView(child, params);
    }

    protected void addView(View child, AbsUI absUI) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        addView(child, params);
    }

    /**
     * rule is a RelativeLayout verb that takes no anchor, such as ALIGN_PARENT_BOTTOM.
     */
    protected void addWithRule(View child, AbsUI absUI, int rule) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        params.addRule(rule);
        addView(child, params);
    }

    /**
     * Shows a dim loading dialog while a command is pending; the long argument is 30 * 1000 =
     * 30000. Pair it with hideLoading2.
     */
    protected void showLoading2() {
        LoadingDialog.createDialog(this, R.style.DialogDim, 30 * 1000L).show();
    }

    /**
     * 隐藏loading
     */
    protected void hideLoading2() {
        LoadingDialog.hideDialog();
    }

    /**
     * 修改名字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String newLightName = event.newLightName;
        // An empty or null name is ignored, so the title never goes blank. The name is stored
        // before updateTitle so the subclass reads the new value.
        if (alexaInfo != null && !TextUtils.isEmpty(newLightName)) {
            alexaInfo.setDeviceName(newLightName);
            updateTitle();
        }
    }

    protected abstract void updateTitle();

    @Override
    public void onBleConnected() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(WifiChangeEvent event) {
        String wifiName = event.getWifiName();
        LogInfra.Log.i(TAG, "onWifiChangeEvent() wifiName = " + wifiName);
        // An empty Wi‑Fi name or a missing info object stops here, before anything is stored or
        // sent.
        if (TextUtils.isEmpty(wifiName)) return;
        if (alexaInfo == null) return;
        String sku = alexaInfo.getSku();
        String device = alexaInfo.getDevice();
        // Stored locally before the request is queued, so the screen keeps the new name whatever
        // the server answers. The request carries a fresh transaction from transactions plus the
        // sku and device id.
        alexaInfo.setWifiName(wifiName);
        LightWifiRequest request = new LightWifiRequest(transactions.createTransaction(), sku, device, wifiName);
        Cache.get(ILightNet.class).updateLightWifi(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetChangeEvent event) {
        // Only reacts when the network is up; losing the network does nothing here. The group list
        // is requested only while it is not loaded, and then subclasses get onNetReady.
        if (NetUtil.isNetworkAvailable(this)) {
            if (!GroupListManager.INSTANCE.isLoaded()) {
                GroupListManager.INSTANCE.requestGroupList();
            }
            onNetReady();
        }
    }

    /**
     * Hook for subclasses, called from onNetChange each time a NetChangeEvent finds the network
     * available. The base version only logs.
     */
    protected void onNetReady() {
        LogInfra.Log.i(TAG, "netIsOk()");
    }

    /**
     * The states the screen actually draws: the three UIType values plus net_fail, which takes
     * priority whenever the phone has no network.
     */
    protected enum RealUIType {
        ing,
        fail,
        suc,
        net_fail,
    }

    /**
     * Connection state tracked by subclasses, separate from the phone's own network state.
     */
    protected enum UIType {
        ing,
        fail,
        suc,
    }
}
