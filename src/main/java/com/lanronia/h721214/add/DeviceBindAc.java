/*
 * Runs the bind step after a device has been provisioned. It builds a device record from the
 * values passed in by openDeviceBind and sends a bind request. On success it asks the server to
 * update the device's Wi-Fi and to fetch its settings. It then waits up to ten seconds, or until
 * an IoTConnected message for this sku and device arrives, before opening the naming screen with
 * whatever settings have arrived. Network responses come through EventBus and are filtered by this
 * screen's transactions, and a failed bind switches the layout to a retry state.
 */
package com.lanronia.h721214.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.light.ILightNet;
import com.lanronia.base2light.light.LightWifiRequest;
import com.lanronia.h721214.R;
import com.lanronia.h721214.net.DeviceSettingRequest;
import com.lanronia.h721214.net.DeviceSettingResponse;
import com.lanronia.h721214.net.INet;
import com.lanronia.h721214.sku.DeviceSetting;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceBindAc extends AbsNetActivity {
    private static final String TAG = DeviceBindAc.class.getSimpleName();
    @BindView(5328)
    PercentRelativeLayout bindFailController;
    @BindView(6977)
    PercentRelativeLayout stepBind;
    @BindView(5293)
    ImageView back;
    /**
     * Copied from the launching intent in onCreate and reused for every bind attempt and for the
     * naming screen.
     */
    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String bluetoothAddress;
    private String bleName;
    private String softVersion;
    private String hardVersion;
    private String wifiMac;
    private String wifiName;
    /**
     * Shown on bind failure, dismissed in the default layout, and released in onDestroy.
     */
    private SupManager supManager;
    /**
     * Null until bindBleDevice builds it. A retry reuses this same object, so the bind payload is
     * not rebuilt once it exists.
     */
    private AbsDevice device;
    @BindView(7180)
    TextView bindSuc;

    /**
     * Stays null until onDeviceSettingResponse arrives. jumpToDeviceName passes it as it is, so
     * the naming screen can receive null if the timer fires first.
     */
    private DeviceSetting deviceSetting = null;

    /**
     * A null device is routed through bindBleDevice, which builds the device and calls back here
     * with it. If no account token exists, bindBleDevice returns early and nothing is sent, so the
     * screen stays in its waiting state.
     */
    private void bindDevice(AbsDevice device) {
        if (null == device) {
            // No device yet: build it from the local settings and bind that
            bindBleDevice();
            return;
        }
        // The transaction lets onDeviceBindResponse and onErrorResponse ignore responses started
        // by other screens.
        DeviceBindRequest request = new DeviceBindRequest(transactions.createTransaction(), device);
        Cache.get(IDeviceNet.class).bindDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Decides whether Back is honoured; switchUiType keeps it in step with the visible views.
     */
    private UIType uiType = UIType.def;

    @KeepNoProguard
    public enum UIType {
        def,
        bind_fail
    }

    /**
     * The bundle keys must match those read in onCreate. The device name put here is not read
     * there, because onCreate uses a fixed name.
     */
    public static void openDeviceBind(Activity context, String sku, String deviceUuid, String bleName, String bluetoothAddress, String deviceName, String softVersion, String hardVersion, final String wifiMac, final String wifiName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_version_soft", softVersion);
        bundle.putString("intent_ac_version_hard", hardVersion);
        bundle.putString("intent_ac_wifi_mac", wifiMac);
        bundle.putString("intent_ac_key_wifi_name", wifiName);
        JumpUtil.jumpWithBundle(context, DeviceBindAc.class, true, bundle);
    }

    private void requestDeviceSetting() {
        DeviceSettingRequest request = new DeviceSettingRequest(transactions.createTransaction(), sku, deviceUuid);
        Cache.get(INet.class).getDeviceSetting(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void requestLightWifi() {
        LightWifiRequest request = new LightWifiRequest(transactions.createTransaction(), sku, deviceUuid, wifiName);
        Cache.get(ILightNet.class).updateLightWifi(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Packs the intent values into a BleWifiDeviceSetting and serializes it to JSON as the
     * extension settings, alongside an empty JSON object, then wraps it in an AbsDevice. The same
     * soft and hard versions fill both the device and the Wi-Fi version fields.
     */
    private void bindBleDevice() {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        BleWifiDeviceSetting ds = new BleWifiDeviceSetting(sku, deviceUuid, softVersion, hardVersion, deviceName, "");
        ds.setBleName(bleName);
        ds.setAddress(bluetoothAddress);
        ds.setWifiMac(wifiMac);
        ds.setWifiSoftVersion(softVersion);
        ds.setWifiHardVersion(hardVersion);
        String dsStr = JsonUtil.toJson(ds);
        DeviceExtMode deviceExtMode = new DeviceExtMode("{}", dsStr);
        device = new AbsDevice(ds.getDevice(), ds.getSku(), ds.getVersionHard(),
                ds.getVersionSoft(), ds.getDeviceName(), deviceExtMode);
        bindDevice(device);
    }

    @Override
    protected int getLayout() {
        return R.layout.h721214_ac_bind;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    /**
     * Back is swallowed while binding is in progress; only the bind_fail layout lets the default
     * back handling run.
     */
    @Override
    public void onBackPressed() {
        if (UIType.bind_fail.equals(uiType)) super.onBackPressed();
    }

    @OnClick(5293)
    public void onClickBack(View v) {
        // Disabled at once so further taps do nothing while the screen closes.
        v.setEnabled(false);
        finish();
    }


    @OnClick(6710)
    public void onClickRetry(View view) {
        // Taps on the same view too soon after the last one are dropped. Retries with no network
        // only show a toast.
        if (isTooQuickClick(view.getId())) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        // Resends the kept device. If it is still null because no token existed earlier, it is
        // built first.
        bindDevice(device);
        // Returning to the default layout hides the retry controls and help until a new failure
        // arrives.
        switchUiType(UIType.def);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        // The name is fixed here rather than taken from the intent. It is the name that is bound
        // and the one passed to the naming screen.
        deviceName = "Baby monitor";
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
        softVersion = intent.getStringExtra("intent_ac_version_soft");
        hardVersion = intent.getStringExtra("intent_ac_version_hard");
        wifiMac = intent.getStringExtra("intent_ac_wifi_mac");

        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            LogInfra.Log.e(TAG, "sku or device null");
            finish();
        }
        // Help is scoped to this one sku.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        switchUiType(UIType.def);
        // Binding starts as soon as the screen opens, after the layout is set to def so the step
        // view shows.
        bindBleDevice();
        // The top margin is 61/750 of the screen width in integer math; a 1080-pixel width gives
        // 1080 * 61 / 750 = 87 pixels.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the ten-second timer from opening the naming screen
        // after this one is gone.
        handler.removeCallbacksAndMessages(null);
        if (null != supManager) supManager.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        DeviceBindRequest request = response.getRequest();
        // Counts a successful bind under the requested sku.
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
        bindSuc.setText(R.string.h721214_bind_suc_wait_hint);
        // Both follow-up requests are sent without waiting on each other, and neither is awaited
        // before the jump.
        requestLightWifi();
        requestDeviceSetting();
        // Removing first keeps a single pending timer, so a repeated success restarts the
        // ten-second wait instead of queuing two jumps.
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 10 * 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingResponse(DeviceSettingResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        // Kept only to pass on to the naming screen; the screen state does not change.
        deviceSetting = response.getSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        // When the network is down, the message is replaced with the local network-anomaly text
        // before any further handling.
        boolean isNetworkBroken = response.isNetworkBroken();
        if (isNetworkBroken) {
            response.message = getString(R.string.network_anomaly);
        }
        // Only a failed bind changes the layout. Failures of the Wi-Fi update or of the settings
        // request leave the screen waiting for the timer.
        if (response.request instanceof DeviceBindRequest) {
            String sku = ((DeviceBindRequest) response.request).sku;
            AnalyticsRecorder.getInstance().recordTimes(isNetworkBroken ? "bind_failed_network_error" : "bind_failed_server_error", "sku", sku);
            switchUiType(UIType.bind_fail);
        }
    }

    /**
     * Delivered on a background thread, so the check-and-jump is posted to the main-thread
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onIotEventV1(IotMsgEventV1 event) {
        if (isFinishing() || isActivityDestroyed()) return;
        IotMsgV1 eventMsg = event.getMsg();
        if (eventMsg.getSku().equals(sku) && eventMsg.getDevice().equals(deviceUuid)
                && eventMsg.getCmd().equals("IoTConnected")) {
            handler.post(() -> {
                // The pending 101 message acts as a flag. If the timer already fired or the bind
                // has not yet succeeded, the event is ignored, and removing the message here means
                // the naming screen opens once, not twice.
                if (!handler.hasMessages(101)) return;
                LogInfra.Log.w(TAG, "IoTConnected jump to adjust ac");
                handler.removeMessages(101);
                jumpToDeviceName();
            });
        }
    }

    /**
     * Main-looper handler whose message 101 is the post-bind timer. The default dispatch still
     * runs before the jump.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 101) {
                jumpToDeviceName();
            }
        }
    };

    private void jumpToDeviceName() {
        // A jump from a late timer or event after the screen is closing is ignored.
        if (isActivityDestroyed() || isFinishing()) return;
        H721214DeviceNameAc.start(this, sku, deviceUuid, deviceName, bluetoothAddress, bleName, wifiMac, softVersion, deviceSetting);
    }

    /**
     * Keeps uiType and the visible views in step. bind_fail shows the failure controls, the Back
     * button and help; def shows only the step view.
     */
    private void switchUiType(UIType uiType) {
        this.uiType = uiType;
        switch (uiType) {
            case bind_fail:
                bindFailController.setVisibility(View.VISIBLE);
                stepBind.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                supManager.show();
                break;
            case def:
                bindFailController.setVisibility(View.GONE);
                stepBind.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                supManager.dismiss();
                break;
        }
    }

}
