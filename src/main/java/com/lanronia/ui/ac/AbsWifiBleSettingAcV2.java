/*
 * Drives a device settings screen for Wi-Fi/BLE devices. It reads the device identity from the
 * launching intent, using the keys that createBundle writes, then fills in a renameable name
 * field, a MAC row, guides and hardware info. Subclasses supply the Wi-Fi setup and remote control
 * screens. A rename goes showLoading, then DeviceNameRequest, then onDeviceNameResponse or
 * onErrorResponse, and both close the same keyed loading dialog. EventBus handlers update
 * connection state, MAC and guides on the main thread. release() runs once from finish, back or
 * destroy; after it, isFinishedOrDestroyed turns true and the view-updating helpers stop.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.MacEvent;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.event.WifiInputLimitEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiBleSettingAcV2 extends AbsNetActivity {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.mac_setting_container)
    View macSettingContainer;
    @BindView(R2.id.line_mac_address)
    View lineMacAddress;
    @BindView(R2.id.mac_showing)
    TextView macShowingTv;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.bg_round_2_bottom_flag)
    View bottomFlag;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewNoRoundBg infoView;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected String bleAddress;
    protected String wifiMac;
    protected String versionHard;
    /**
     * Maximum name length checked in onClickBtnDeviceDone and shown in the hint; 22 when the
     * intent does not carry it.
     */
    protected int deviceNameInputLimit;
    /**
     * True while the name field is in edit mode; setDeviceNameEditing reads it to move the cursor
     * only on entering edit mode.
     */
    private boolean deviceNameEditing;
    /**
     * Set only by onConnectTypeEvent; stays 0 until the first event, so the remote control click
     * shows the BLE toast until then.
     */
    protected int connectType;
    protected int switchType;
    private SupManager supManager;
    /**
     * Set by release() so cleanup runs once; isFinishedOrDestroyed also reports it.
     */
    private boolean destroyed;
    private IUnBindM unBindManager;

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_wifi_setting_v4;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Returns null when sku or device is empty, so callers must check before attaching it. Every
     * key here must match the key onCreate reads, or the value falls back to its default there.
     */
    protected static Bundle createBundle(String sku, String device,
                                         String deviceName, int deviceNameInputLimit, String wifiMac, String bleAddress,
                                         int wifiInputLimitSsid, int wifiInputLimitPassword, String versionHard) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("sku", sku);
        args.putString("device", device);
        args.putString("deviceName", deviceName);
        args.putString("intent_ac_key_ble_address", bleAddress);
        args.putInt("deviceNameInputLimit", deviceNameInputLimit);
        args.putString("intent_ac_device_wifi_mac", wifiMac);
        args.putInt("intent_ac_key_wifi_input_limit_ssid", wifiInputLimitSsid);
        args.putInt("intent_ac_key_wifi_input_limit_password", wifiInputLimitPassword);
        args.putString("intent_ac_key_version_hard", versionHard);
        return args;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before anything else so a re-created instance does not report itself destroyed.
        destroyed = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // Defaults apply when the extra is absent: 22 for the name limit, and 31 for both Wi-Fi
        // limits below.
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        bleAddress = intent.getStringExtra("intent_ac_key_ble_address");
        wifiMac = intent.getStringExtra("intent_ac_device_wifi_mac");
        versionHard = intent.getStringExtra("intent_ac_key_version_hard");
        if (LogInfra.openLog()) {
            LogInfra.Log.e(tag, "versionHard:" + versionHard);
        }
        // Built after sku and deviceId are read, because the unbind manager is tied to this one
        // device.
        unBindManager = new UnUnBindMV1(this, sku, deviceId);
        int wifiInputLimitSsid = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        int wifiInputLimitPassword = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        // The hint embeds the length limit, e.g. 22, so the user sees the allowed size before
        // typing.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts in read mode: multi-line, not focusable, and with the done and cancel buttons
        // hidden.
        setDeviceNameEditing(false);
        infoView.setDeviceInfo(versionHard, sku);
        updateMacView();
        loadGuides(true);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // Top offset scales with screen width, e.g. 1080 * 61 / 750 = 87 px after integer
        // truncation.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.wifi_setting_container)
    public void onClick2WifiSettingAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openWifiSetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectTypeEvent(EventConnectType event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onConnectTypeEvent() connectType = " + event.connectType + " , switchType = " + event.connectStatus);
        }
        // The event's connectStatus is stored as switchType; onClick2RemoteControlAc checks both
        // values.
        connectType = event.connectType;
        switchType = event.connectStatus;

    }

    @OnClick(R2.id.connect_control_container)
    public void onClick2RemoteControlAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only connectType 1 counts as a BLE link, and BleController must also report a live
        // connection, or the open-BLE toast is shown.
        boolean isBleConnected = connectType == 1;
        if (!(isBleConnected && BleController.getInstance().isConnected())) {
            showToast(ResUtil.getString(R.string.control_remote_open_ble));
        } else {
            // Only switchType 3 opens the remote control; any other value shows the turn-on toast.
            if (switchType != 3) {
                showToast(ResUtil.getString(R.string.b2light_please_open_the_light));
            } else {
                openRemoteControl();
            }
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Responses to other screens' transactions are ignored, so a rename sent elsewhere does
        // not overwrite this field.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceNameRequest request = response.getRequest();
        // The new name comes from the request this screen sent, not from the response body.
        String name = request.getDeviceName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeviceNameResponse() name = " + name);
        }
        deviceName = name;
        deviceNameEdit.setText(deviceName);
        // Broadcasts the rename so other screens can update, then drops back to read mode and
        // closes the loading dialog.
        NameUpdateEvent.post(sku, deviceId, name);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        dismissLoading();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only rename failures close the loading dialog; edit mode stays on so the user can retry.
        if (errorResponse.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Restores the last confirmed name, dropping whatever was typed.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String currentName = deviceNameEdit.getText().toString();
        String newDeviceName = StrUtil.trimOrEmpty(currentName);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickBtnDeviceDone() newDeviceName = " + newDeviceName);
        }
        // Empty input shows the naming hint, input that fails StrUtil.isLengthWithin against
        // deviceNameInputLimit shows invalid_input, and only valid input sends a request.
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
        } else if (StrUtil.isLengthWithin(newDeviceName, deviceNameInputLimit)) {
            requestDeviceName(newDeviceName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focusability is restored here because read mode turns it off; while off, a tap reaches
        // this click handler instead of focusing the field.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSmartHomeResult()");
        }
        // Reloads guides without the cache after a smart home result, whereas onCreate loads from
        // the cache.
        loadGuides(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {
        String eventSku = event.getMac();
        String eventDevice = event.getSku();
        // The event must match this screen: its getMac value against sku and its getSku value
        // against deviceId. Either value being empty also drops the event.
        if (TextUtils.isEmpty(eventSku) || TextUtils.isEmpty(eventDevice) || !eventSku.equals(sku) || !eventDevice.equals(deviceId)) {
            return;
        }
        String newMac = event.getDeviceName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onMacEvent() sku = " + eventSku + " ; device = " + eventDevice + " ; mac = " + newMac);
        }
        // A blank value leaves the current MAC row untouched.
        if (TextUtils.isEmpty(newMac)) {
            return;
        }
        wifiMac = newMac;
        updateMacView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiInputLimitEvent(WifiInputLimitEvent event) {
        // The limits are only logged and are not stored.
        int wifiInputLimitSsid = event.getMinLength();
        int wifiInputLimitPassword = event.getMaxLength();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onWifiInputLimitEvent() wifiInputLimitSsid = " + wifiInputLimitSsid + " ; wifiInputLimitPassword = " + wifiInputLimitPassword);
        }
    }

    private void requestDeviceName(String newDeviceName) {
        // The loading dialog opens before the call and is closed by onDeviceNameResponse or, for a
        // failure, by onErrorResponse.
        showLoading();
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newDeviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void setDeviceNameEditing(boolean edit) {
        // Does nothing once the screen is finishing or released, because the bound views may no
        // longer be usable.
        if (isFinishedOrDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(edit ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Moves the cursor to the end only on the switch into edit mode, so a second tap while
            // editing keeps the user's cursor position.
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            // Read mode wraps the name over up to 2 lines and makes the field non-focusable, so
            // the next tap goes to onClickDeviceNameEdit.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    private void loadGuides(boolean fromCache) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(fromCache, sku);
        guideView.setGuides(sku, guides);
        // The guide list changes the content height, so the delete button position is
        // recalculated.
        adjustDeleteButton();
    }

    private void updateMacView() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // With no Wi-Fi MAC, both the row and its divider are hidden, which shortens the content
        // and can let the delete button move to the bottom.
        if (TextUtils.isEmpty(wifiMac)) {
            macSettingContainer.setVisibility(View.GONE);
            lineMacAddress.setVisibility(View.GONE);
        } else {
            macSettingContainer.setVisibility(View.VISIBLE);
            lineMacAddress.setVisibility(View.VISIBLE);
            macShowingTv.setText(wifiMac);
        }
        adjustDeleteButton();
    }

    // Pins the delete button to the screen bottom if there is enough room below the content, else places it below the content.
    private void adjustDeleteButton() {
        // Posted so the measurement runs after layout, when bottomFlag.getBottom() holds its real
        // position.
        bottomFlag.post(new CaughtRunnable() {
            @Override
            public void execute() {
                int flagBottom = bottomFlag.getBottom();
                int screenHeight = AppUtil.getScreenHeight();
                int screenWidth = AppUtil.getScreenWidth();
                // E.g. width 1080 gives bottomMargin 518 and addTopMargin 86. With screen height
                // 2340 and flagBottom 1900, the gap is 440, which is below 518, so the button goes
                // below the content with an 86 px top margin.
                int bottomMargin = screenWidth * 180 / 375;
                int addTopMargin = screenWidth * 30 / 375;
                PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                if ((screenHeight - flagBottom) >= bottomMargin) {
                    // The two rules conflict, so each branch removes the other branch's rule and
                    // resets the top margin.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.removeRule(RelativeLayout.BELOW);
                    lp.topMargin = 0;
                } else {
                    lp.addRule(RelativeLayout.BELOW, R.id.bg_round_2_bottom_flag);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.topMargin = addTopMargin;
                }
                btnDeleteTv.setLayoutParams(lp);
            }
        });
    }

    /**
     * Hook for subclasses; release() calls it at most once.
     */
    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "execRecycle()");
        }
    }

    protected void dismissLoading() {
        // Must use the same key as showLoading, or the dialog is never found to hide.
        LoadingDialog.hideByKey("AbsWifiBleSettingAcV1");
    }

    protected void showLoading() {
        // Keyed dialog with a 60000 ms delay value; the key lets dismissLoading close it from a
        // response handler.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("AbsWifiBleSettingAcV1").show();
    }

    protected void unbindDevice() {
        unBindManager.unbindDevice();
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The unbind runs only from the confirm button's listener; the no button just closes the
        // dialog.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes),
                this::unbindDevice);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disables the button at once so a second tap cannot start another finish.
        view.setEnabled(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // release() also runs from finish() and onDestroy(); the destroyed flag keeps the cleanup
        // to one run.
        release();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void release() {
        // Guards against the repeated calls that back, finish and destroy make in sequence.
        if (!destroyed) {
            destroyed = true;
            if (supManager != null) supManager.onDestroy();
            if (unBindManager != null) unBindManager.onDestroy();
            recycle();
        }
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        return super.isFinishedOrDestroyed() || destroyed;
    }

    protected abstract void openWifiSetting();

    protected abstract void openRemoteControl();
}
