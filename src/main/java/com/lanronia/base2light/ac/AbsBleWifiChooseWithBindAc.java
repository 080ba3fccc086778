/*
 * Extends the BLE Wi-Fi setup screen with a server bind step. Launch extras carry three extra
 * Wi-Fi fields, which are read before the permission check. Once Wi-Fi is set and the subclass
 * allows binding, the device is bound over the network under a transaction id. The matching
 * EventBus response goes to the subclass's onDeviceBound, while a failed bind request shows a
 * retry layout that sends the request again.
 */
package com.lanronia.base2light.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleWifiChooseWithBindAc extends AbsBleWifiChooseActivity {
    /**
     * Optional Wi-Fi module details taken from the launch intent; empty or null values are not
     * copied into the bind settings.
     */
    protected String wifiSoftVersion;
    protected String wifiHardVersion;
    protected String wifiMac;
    /**
     * Set when a bind starts; while it is true, updateUiByType skips the base screen's UI changes.
     */
    protected boolean binding;
    @BindView(R.id.bind_fail_layout)
    View bindFailLayout;

    protected static Bundle buildArguments(String sku, String broker, String device, String address, String bleName, String deviceName, int uiType, int startUiType, String wifiName, String wifiPassword, String wifiSoftVersion, String wifiHardVersion, String wifiMac) {
        // Returns null whenever the base bundle is null. The three extra keys must match those
        // read in onBeforePermissionRequest. Note that the base builder takes wifiPassword before
        // wifiName.
        Bundle data = AbsBleWifiChooseActivity.buildLaunchBundle(sku, broker, device, address, bleName, deviceName, uiType, startUiType, wifiPassword, wifiName);
        if (data == null) return null;
        data.putString("intent_ac_wifiSoftVersion", wifiSoftVersion);
        data.putString("intent_ac_wifiHardVersion", wifiHardVersion);
        data.putString("intent_ac_wifiMac", wifiMac);
        return data;
    }

    private void bindDevice() {
        // The flag is raised before the dialog and the request, so UI refreshes during the bind
        // are suppressed.
        binding = true;
        LoadingDialog.create(this).show();
        BleWifiDeviceSetting deviceSetting = new BleWifiDeviceSetting(sku, device, versionSoft, versionHard, deviceName, "");
        deviceSetting.setBleName(bleName);
        deviceSetting.setAddress(bleAddress);
        if (!TextUtils.isEmpty(wifiSoftVersion)) {
            deviceSetting.setWifiSoftVersion(wifiSoftVersion);
        }
        if (!TextUtils.isEmpty(wifiHardVersion)) {
            deviceSetting.setWifiHardVersion(wifiHardVersion);
        }
        if (!TextUtils.isEmpty(wifiMac)) {
            deviceSetting.setWifiMac(wifiMac);
        }
        // The settings travel as JSON inside the ext object, with "{}" as the first argument.
        DeviceExtMode settingExt = new DeviceExtMode("{}", JsonUtil.toJson(deviceSetting));
        AbsDevice absDevice = new AbsDevice(deviceSetting.getDevice(), deviceSetting.getSku(), deviceSetting.getVersionHard(), deviceSetting.getVersionSoft(), deviceSetting.getDeviceName(), settingExt);
        // The new transaction id lets onDeviceBindResponse pick out the reply to this request.
        DeviceBindRequest request = new DeviceBindRequest(transactions.createTransaction(), absDevice);
        Cache.get(IDeviceNet.class).bindDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onWifiSetSuccess() {
        // Example: when canBind returns false, the screen simply finishes after Wi-Fi is set and
        // no bind request is made.
        if (canBind()) {
            bindDevice();
        } else {
            finish();
        }
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        wifiSoftVersion = intent.getStringExtra("intent_ac_wifiSoftVersion");
        wifiHardVersion = intent.getStringExtra("intent_ac_wifiHardVersion");
        wifiMac = intent.getStringExtra("intent_ac_wifiMac");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doCheckPermissionPre() versionSoft = " + versionSoft
                    + " ; versionHard = " + versionHard
                    + " ; wifiSoftVersion = " + wifiSoftVersion
                    + " ; wifiHardVersion = " + wifiHardVersion
                    + " ; wifiMac = " + wifiMac
            );
        }
    }

    @Override
    protected void updateUiByType() {
        if (binding) {
            return;
        }
        super.updateUiByType();
    }

    protected abstract boolean canBind();

    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        // Only errors from bind requests are handled; any other error is ignored here, since super
        // is not called.
        if (errorResponse.request instanceof DeviceBindRequest) {
            boolean broken = errorResponse.isNetworkBroken();
            // Network breakage and server failures are counted under separate analytics keys, each
            // tagged with the sku.
            AnalyticsRecorder.getInstance().recordTimes(broken ? "bind_failed_network_error" : "bind_failed_server_error", "sku", sku);
            LoadingDialog.hideLoading();
            bindFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_wifi_choose_with_bind;
    }

    @OnClick(R.id.bind_retry)
    public void onClickBindRetry() {
        // Rapid repeat taps are dropped, and without a network connection only a toast is shown,
        // so no request goes out.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (NetUtil.isNetworkAvailable(this)) {
            bindDevice();
        } else {
            toast(R.string.network_anomaly);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retry layout starts hidden and appears only after a failed bind.
        bindFailLayout.setVisibility(View.GONE);
        // The margin scales with screen width at 61/750 using integer math: a 1080-pixel-wide
        // screen gives 1080*61/750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Hides any loading dialog still showing from a bind before the activity goes away.
        LoadingDialog.hideLoading();
        super.onDestroy();
    }

    @Override
    protected boolean shouldExitAfterConnect() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        // Replies that do not belong to this screen's transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The subclass handles the result before analytics are recorded and the dialog is hidden.
        onDeviceBound(response);
        DeviceBindRequest request = response.getRequest();
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
        LoadingDialog.hideLoading();
    }

    protected abstract void onDeviceBound(DeviceBindResponse response);
}
