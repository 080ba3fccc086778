/*
 * Base screen for one network-connected device whose info type extends BaseIotInfo. onCreate reads
 * the device details from the intent, builds info through createInfo, sets its topic, creates a
 * status manager for the model and lets the subclass build its views. checkPact delegates to the
 * subclass; on the first failed check it shows a dialog whose denial closes the screen. Network,
 * name and connect-request events arrive on the main thread and lead to retry or refreshName.
 * finish and back press run release, whose cleanup runs once.
 */
package com.lanronia.base2light.ac.adjust.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsIotAdjustAcV2<T extends BaseIotInfo> extends AbsNetActivity implements IWifiV1 {
    @BindView(R2.id.scroll_container)
    protected NestedScrollView scrollContainer;
    @BindView(R2.id.scroll_bg)
    View scrollBg;
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    protected UIType uiType = UIType.ing;
    protected T info;
    protected SupManager statusManager;
    private boolean exiting;
    /**
     * Keeps the dialog to a single showing per instance, while checkPact still returns false on
     * every failed check.
     */
    private boolean alertShown;

    @Override
    public boolean checkPact(int pactModifyTime, int responseType) {
        boolean isVersionPass = checkPactState(pactModifyTime, responseType);
        if (!isVersionPass && !alertShown) {
            alertShown = true;
            AppOlderDialog.showDialog(this, this::onPactDenied);
        }
        return isVersionPass;
    }

    protected abstract boolean checkPactState(int pactModifyTime, int responseType);

    /**
     * Every denial finishes the screen, whatever responseType holds.
     */
    private void onPactDenied(int responseType) {
        // 拒绝逻辑：直接退出页面
        finish();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    public void subscribeSuc() {

    }

    protected abstract void initView();

    protected abstract T createInfo(String model, String deviceId, String device, String topic, String ps,
                                    String mac);

    @Override
    protected int getLayout() {
        return R.layout.b2light_compoent_ac_iot_adjust_layout_v2;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    protected int getSettingRequestCode() {
        return 22;
    }

    protected abstract void retry();

    @Override
    public void finish() {
        release();
        super.finish();
    }

    protected abstract void onReleaseResources();

    protected abstract void applySetting(int requestCode);


    protected abstract void refreshName();

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View v) {
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_setting)
    public void onClickSetting(View v) {
        if (isFastClick(v.getId())) {
            return;
        }
        applySetting(getSettingRequestCode());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        changeScrollBgHeight(0);//初始化设置滑动条背景
        ColorsM.instance.fetchColors(true);
        Intent intent = getIntent();
        String model = intent.getStringExtra("intent_ac_key_sku");
        String deviceUUID = intent.getStringExtra("intent_ac_key_device_uuid");
        String device = intent.getStringExtra("intent_ac_key_device_name");
        String topic = intent.getStringExtra("intent_ac_key_wifi_name");
        String iotTopic = intent.getStringExtra("intent_ac_key_device_topic");
        String ps = intent.getStringExtra("intent_ac_key_product_specification");
        String mac = intent.getStringExtra("intent_ac_key_device_wifi_mac");

        // topic is the device-topic extra; BaseIotInfo keeps no wifi name.
        info = createInfo(model, deviceUUID, device, iotTopic, ps, mac);
        // Assigned after createInfo returns, so the topic holds the device-topic extra whatever
        // createInfo did with its argument.
        info.topic = iotTopic;
        statusManager = new SupManager(this, UiConfig.createDefault(), new String[]{model});
        initView();

        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // DIY data are synced under info.endpoint rather than the model string.
        DiyOpM.instance.syncDiyData(info.endpoint, 0);
    }

    /**
     * Logs the scroll offset when logging is on. The margin is then 400/750 of the screen width
     * minus y, clamped at 0; for example, on a 720 px screen it is 384, and y=100 gives 284.
     */
    private void changeScrollBgHeight(int y) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeScrollBgHeight() scrollY = " + y);
        }
        if (null != scrollBg) {
            int margintop = AppUtil.getScreenWidth() * 400 / 750;
            if (y > 0) {
                margintop = y > margintop ? 0 : margintop - y;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
            layoutParams.topMargin = margintop;
            scrollBg.setLayoutParams(layoutParams);
        }
    }

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int scrollOldY) {
        changeScrollBgHeight(scrollY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetChangeEvent event) {
        // Only a change to an available network triggers retry.
        if (NetUtil.isNetworkAvailable(this)) {
            retry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String name = event.getName();
        if (info == null || TextUtils.isEmpty(name)) {
            return;
        }
        // The new name is stored in clientId, then refreshName lets the subclass redraw it.
        info.clientId = name;

        refreshName();
    }

    /**
     * Hides the loading dialog and destroys the status manager before the subclass cleanup;
     * exiting keeps this to one run.
     */
    private void release() {
        if (exiting) {
            return;
        }
        exiting = true;
        hideLoading();
        if (statusManager != null) {
            statusManager.onDestroy();
        }
        onReleaseResources();
    }

    /**
     * With no network the result is net_fail; otherwise suc is split into suc_on or suc_off by
     * info.connected.
     */
    private RealUIType getRealUIType() {
        boolean isOn = false;
        if (NetUtil.isNetworkAvailable(this)) {
            if (UIType.fail.equals(uiType)) {
                return RealUIType.fail;
            } else if (UIType.suc.equals(uiType)) {
                isOn = info.connected;
                return isOn ? RealUIType.suc_on : RealUIType.suc_off;
            } else {
                return RealUIType.ing;
            }
        } else {
            return RealUIType.net_fail;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventTryConnectDevice()");
        }
        // When connected, it answers 2 at once; otherwise it retries only in the fail state and
        // posts nothing.
        if (UIType.suc.equals(uiType)) {
            EventTryConnectDeviceResult.post(2);
        } else {
            RealUIType realUIType = getRealUIType();
            if (realUIType.equals(RealUIType.fail)) {
                retry();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDiyModeShowingChange.post();
    }

    /**
     * Raw connection state that subclasses set; getRealUIType maps it to RealUIType.
     */
    protected enum UIType {
        ing,
        suc,
        fail
    }

    protected enum RealUIType {
        ing,
        fail,
        suc_on,
        suc_off,
        net_fail
    }
}
