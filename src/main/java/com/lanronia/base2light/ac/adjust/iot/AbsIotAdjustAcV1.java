/*
 * Base screen for viewing and adjusting one network-connected device. onCreate reads the device
 * details from the launching intent and builds the subclass's info object with createInfo. It then
 * creates a status manager for the model and lets the subclass build its views. Subclasses set
 * uiType and call refreshUI, which combines it with network availability into a RealUIType, shows
 * or hides the status manager, posts a connection-result event and passes the state back through
 * onUIStateChanged. finish, back press and onDestroy all go through release, whose cleanup runs
 * once per instance.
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
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.adjust.ble_iot.BleIotConnectHintDialog;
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

public abstract class AbsIotAdjustAcV1<T extends BaseIotInfoV1> extends AbsNetActivity implements IWifi {
    @BindView(R2.id.scroll_container)
    protected NestedScrollView scrollContainer;

    @BindView(R2.id.scroll_bg)
    View scrollBg;

    @BindView(R2.id.content)
    PercentRelativeLayout content;
    /**
     * Starts as ing, so getRealUIType reports ing (while the network is up) until a subclass sets
     * suc or fail.
     */
    protected UIType uiType = UIType.ing;
    protected T info;
    protected SupManager statusManager;
    /**
     * Set by the first release call, so the later exit paths (for example finish followed by
     * onDestroy) skip the cleanup.
     */
    private boolean exiting;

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
        return R.layout.b2light_compoent_ac_iot_adjust_layout;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    protected void addContentView(View view, PercentRelativeLayout.LayoutParams params) {
        content.addView(view, params);

    }

    /**
     * Uses the RelativeLayout BELOW rule to stack the view under the sibling whose id is viewId,
     * with mt and mb as its top and bottom margins.
     */
    protected void addViewBelow(View view, int viewId, int w, int h, int mb, int mt) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(w, h);
        params.addRule(PercentRelativeLayout.BELOW, viewId);
        params.bottomMargin = mb;
        params.topMargin = mt;
        addContentView(view, params);
    }

    /**
     * No position rule is added, so the view is placed by its top margin alone.
     */
    protected void addViewAt(View view, int w, int h, int mt) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(w, h);
        params.topMargin = mt;
        addContentView(view, params);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * Passed to LoadingDialog in showLoading; subclasses can override it (30000 here).
     */
    protected long getTimeout() {
        return 30000;
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * Handed to applySetting when the setting button is tapped; subclasses can override it.
     */
    protected int getSettingRequestCode() {
        return 22;
    }

    /**
     * Calls release before super.finish, so subclass resources are freed while the activity is
     * still in a usable state.
     */
    @Override
    public void finish() {
        release();
        super.finish();
    }

    protected void showLoading() {
        LoadingDialog.createWithStyleAndDelay(AbsIotAdjustAcV1.this, R.style.DialogDim, getTimeout())
                .show();

    }

    protected abstract void reconnect();

    protected abstract void onReleaseResources();

    protected abstract void applySetting(int requestCode);

    protected abstract void onNameChanged();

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

    @OnClick(R2.id.btn_back)
    public void onClickBack(View v) {
        // Disables the button so a second tap cannot call finish again while the screen is
        // closing.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_setting)
    public void onClickSetting(View v) {
        // Rapid repeated taps on the same view id are dropped before applySetting is reached.
        if (isFastClick(v.getId())) {
            return;
        }
        applySetting(getSettingRequestCode());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        // Sets the background to its unscrolled offset before any scroll event arrives.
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
        String version = intent.getStringExtra("intent_ac_key_device_version");
        String versionHard = intent.getStringExtra("intent_ac_key_version_hard");

        // The device-topic extra goes in as createInfo's topic argument, while the wifi-name
        // extra, stored in the local variable topic, goes to wifiName. The version strings are set
        // after creation and may be null if the extras are absent.
        info = createInfo(model, deviceUUID, device, iotTopic, ps, mac);
        info.versionHard = versionHard;
        info.versionSoft = version;
        info.wifiName = topic;
        statusManager = new SupManager(this, UiConfig.createDefault(), new String[]{model});
        initView();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", info.sku);

        // The top margin is 61/750 of the screen width; for example, on a 1080 px wide screen this
        // is 1080*61/750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Starts the DIY data sync for this sku; it runs only after info has been created above.
        DiyOpM.instance.syncDiyData(info.sku, 0);
    }

    /**
     * The background's top margin starts at 400/750 of the screen width and shrinks by the scroll
     * offset, clamped at 0. For example, at 1080 px the base is 576, y=200 gives 376, and any y
     * above 576 gives 0. The layout params must be RelativeLayout.LayoutParams or the cast fails.
     */
    private void changeScrollBgHeight(int y) {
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
        // Only a change to an available network triggers reconnect; losing the network does
        // nothing here.
        if (NetUtil.isNetworkAvailable(this)) {
            reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String name = event.getName();
        // info is null until onCreate builds it, and an empty or null name leaves the stored name
        // unchanged.
        if (info == null || TextUtils.isEmpty(name)) {
            return;
        }
        info.deviceName = name;

        onNameChanged();
    }

    /**
     * Records one usage event for the current sub mode when info carries one, hides the loading
     * dialog and the connect-hint dialog, and destroys the status manager. It then hands off to
     * the subclass's onReleaseResources.
     */
    private void release() {
        if (exiting) {
            return;
        }
        exiting = true;
        if (info != null) {
            if (info.mode != null && info.mode.subMode != null) {
                String modeId = ParamFixedValue.modeUseParam(info.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", info.sku, modeId);
            }
        }

        hideLoading();
        BleIotConnectHintDialog.sendHideEvent();
        if (statusManager != null) {
            statusManager.onDestroy();
        }
        onReleaseResources();
    }

    /**
     * The network check wins over uiType: with no network the result is net_fail whatever uiType
     * holds. With a network, suc is split into suc_on or suc_off by info.isOn.
     */
    private RealUIType getRealUIType() {
        boolean isOn = false;
        if (NetUtil.isNetworkAvailable(this)) {
            if (UIType.fail.equals(uiType)) {
                return RealUIType.fail;
            } else if (UIType.suc.equals(uiType)) {
                isOn = info.isOn;
                return isOn ? RealUIType.suc_on : RealUIType.suc_off;
            } else {
                return RealUIType.ing;
            }
        } else {
            return RealUIType.net_fail;
        }
    }

    protected void refreshUI() {
        // Returns early once the activity is destroyed, so late callbacks cannot touch its views
        // or dialogs.
        if (isDestroyed()) {
            return;
        }
        hideLoading();
        RealUIType realUIType = getRealUIType();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        // The status manager is shown for fail and net_fail and dismissed for every other state.
        if (RealUIType.fail.equals(realUIType) || RealUIType.net_fail.equals(realUIType)) {
            if (statusManager != null) {
                statusManager.show();
            }
        } else {
            if (statusManager != null) {
                statusManager.dismiss();
            }
        }
        // Posted codes: fail gives 1, ing gives 0, and suc_on, suc_off and net_fail all fall to
        // the last branch and give 2.
        if (realUIType.equals(RealUIType.fail)) {
            EventTryConnectDeviceResult.post(1);
        } else if (realUIType.equals(RealUIType.ing)) {
            EventTryConnectDeviceResult.post(0);
        } else {
            EventTryConnectDeviceResult.post(2);
        }
        onUIStateChanged(realUIType);
    }

    protected abstract void onUIStateChanged(RealUIType realUIType);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventTryConnectDevice()");
        }
        // When already connected, it answers 2 at once. Otherwise it reconnects only in the fail
        // state; in ing or net_fail it neither reconnects nor posts a result.
        if (UIType.suc.equals(uiType)) {
            EventTryConnectDeviceResult.post(2);
        } else {
            RealUIType realUIType = getRealUIType();
            if (realUIType.equals(RealUIType.fail)) {
                reconnect();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        EventDiyModeShowingChange.post();
    }

    /**
     * Raw connection state set by subclasses; refreshUI never shows it directly.
     */
    public enum UIType {
        ing,
        suc,
        fail
    }

    /**
     * Derived state produced by getRealUIType from uiType, network availability and the device's
     * on flag.
     */
    public enum RealUIType {
        ing,
        fail,
        suc_on,
        suc_off,
        net_fail
    }
}
