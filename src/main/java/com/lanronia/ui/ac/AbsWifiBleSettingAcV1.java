/*
 * Base settings screen for a Wi-Fi/BLE device. It reads the device details from the launching
 * Intent and shows the name, MAC, hardware info and guides. The user can rename or unbind the
 * device or open Wi-Fi setup, which subclasses supply through goToWifiSetting. A rename sends a
 * network request, and its result comes back on the main thread through the subscriber methods or
 * onErrorResponse, each of which closes the loading dialog for name requests. The destroyed flag
 * is set once by releaseResources and read through isFinishedOrDestroyed, so the refresh methods
 * do no view work after teardown.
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

/**
 * Subclasses must implement goToWifiSetting and may override recycle for their own cleanup, which
 * runs at most once, inside releaseResources.
 */
public abstract class AbsWifiBleSettingAcV1 extends AbsNetActivity {

    @BindView(R.id.device_name_edit)
    ClearEditText deviceNameEdit;

    @BindView(R.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R.id.btn_device_name_cancel)
    View btnDeviceNameCancel;

    @BindView(R.id.line_mac_address)
    View lineMacAddress;
    @BindView(R.id.mac_showing)
    TextView macShowingTv;
    @BindView(R.id.mac_setting_container)
    View macSettingContainer;
    @BindView(R.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R.id.bg_round_2_bottom_flag)
    View bottomFlag;
    @BindView(R.id.guide_view)
    GuideView guideView;
    @BindView(R.id.device_base_info_container)
    DeviceBaseInfoViewNoRoundBg infoView;

    /**
     * 型号
     */
    protected String sku;
    /**
     * 设备ID
     */
    protected String deviceId;
    /**
     * 设备MAC
     */
    protected String wifiMac;
    protected String bleAddress;
    /**
     * 设备名称
     */
    protected String deviceName;
    /**
     * 设备名称输入框最大长度
     */
    protected int deviceNameInputLimit;
    /**
     * wifi ssid最大长度
     */
    protected int wifiInputLimitSsid;
    /**
     * wifi password最大长度
     */
    protected int wifiInputLimitPassword;
    /**
     * hardVersion is shown by infoView next to the sku; softVersion is the empty string when the
     * arguments were built with buildArguments.
     */
    protected String hardVersion;
    protected String softVersion;

    /**
     * Starts false in onCreate and is set true only by releaseResources, which makes teardown run
     * at most once and makes isFinishedOrDestroyed report true from then on.
     */
    private boolean destroyed;
    /**
     * Created in onCreate from sku and deviceId; unbindDevice calls it without a null check, so it
     * depends on onCreate having run.
     */
    private IUnBindM unBindM;
    private boolean deviceNameEditing;
    /**
     * Created and shown at the end of onCreate; released in releaseResources.
     */
    private SupManager supManager;

    private void adjustDeleteButtonLayout() {
        // Posted so the measurement runs after layout, when bottomFlag.getBottom() holds its real
        // position rather than the zero of an unlaid view.
        bottomFlag.post(new CaughtRunnable() {
            @Override
            public void execute() {
                int flagBottom = bottomFlag.getBottom();
                // Space needed below the content, scaled from a 375-wide design: on a 1080 px wide
                // screen, 1080 * 180 / 375 = 518 px.
                int realSpace = (AppUtil.getScreenWidth() * 180) / 375;
                int diff = AppUtil.getScreenHeight() - flagBottom;

                PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                // With enough room the button is pinned to the screen bottom; otherwise it goes
                // right under the content so it does not overlap it. Each branch removes the other
                // rule, because a rule left over from an earlier call would conflict.
                if (diff >= realSpace) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.removeRule(RelativeLayout.BELOW);
                    lp.topMargin = 0;
                } else {
                    lp.addRule(RelativeLayout.BELOW, R.id.bg_round_2_bottom_flag);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Same scaling: 1080 * 30 / 375 = 86 px gap on a 1080 px wide screen.
                    lp.topMargin = (AppUtil.getScreenWidth() * 30) / 375;
                }
                btnDeleteTv.setLayoutParams(lp);
            }
        });
    }

    /**
     * onBackPressed, finish and onDestroy all call this, often one after another; the flag keeps
     * supManager, unBindM and recycle from being torn down more than once.
     */
    private void releaseResources() {
        if (!destroyed) {
            destroyed = true;
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (unBindM != null) {
                unBindM.onDestroy();
            }
            recycle();
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_wifi_setting;
    }

    protected abstract void goToWifiSetting();

    protected static Bundle buildArguments(String sku, String deviceId, String deviceName, int deviceNameInputLimit, String mac, String bleAddress, int wifiInputLimitSsid, int wifiInputLimitPassword, String hardVersion) {
        // Same as buildArgumentsWithSoftVersion with the empty string as softVersion.
        return buildArgumentsWithSoftVersion(sku, deviceId, deviceName, deviceNameInputLimit, mac, bleAddress, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion, "");
    }

    protected static Bundle buildArgumentsWithSoftVersion(String sku, String deviceId, String deviceName, int deviceNameInputLimit, String mac, String bleAddress, int wifiInputLimitSsid, int wifiInputLimitPassword, String hardVersion,String softVersion) {
        // Returns null when sku or deviceId is empty, so callers must check before putting the
        // result into an Intent.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads from the Intent; renaming either side
        // alone would silently load null or the default values.
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("intent_ac_key_ble_address", bleAddress);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putString("intent_ac_device_wifi_mac", mac);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid", wifiInputLimitSsid);
        bundle.putInt("intent_ac_key_wifi_input_limit_password", wifiInputLimitPassword);
        bundle.putString("intent_ac_key_version_hard", hardVersion);
        bundle.putString("intent_ac_key_version_soft", softVersion);

        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reset before super.onCreate so that isFinishedOrDestroyed is false for any work done
        // during creation.
        destroyed = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // If the key is absent the limit falls back to 22, which also shapes the hint text below.
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        bleAddress = intent.getStringExtra("intent_ac_key_ble_address");
        wifiMac = intent.getStringExtra("intent_ac_device_wifi_mac");
        hardVersion = intent.getStringExtra("intent_ac_key_version_hard");
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        // Both Wi-Fi limits default to 31 when absent; onWifiInputLimitEvent may later replace
        // them.
        wifiInputLimitSsid = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        wifiInputLimitPassword = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        unBindM = new UnUnBindMV1(this, sku, deviceId);

        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        // The hint is drawn at size 12 and shows the allowed name length.
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts in display mode: multi-line, not focusable, Done and Cancel hidden.
        setNameEditMode(false);

        infoView.setDeviceInfo(hardVersion, sku);
        refreshMacAddress();
        // true requests the locally cached guides; later refreshes from onEventSmartHomeResult
        // pass false.
        refreshGuide(true);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // Top offset scaled from a 750-wide design: on a 1080 px wide screen, 1080 * 61 / 750 = 87
        // px.
        adjustTopMargin(R.id.top_flag, (AppUtil.getScreenWidth() * 61) / 750);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Drops responses to requests this screen did not create through
        // transactions.createTransaction.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceNameRequest request = response.getRequest();
        // The name is taken from the sent request, not from the response body, so the screen shows
        // exactly what the user submitted.
        String deviceName = request.getDeviceName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeviceNameResponse() name = " + deviceName);
        }
        this.deviceName = deviceName;
        deviceNameEdit.setText(deviceName);
        // Notifies other listeners of the new name for this sku and device id.
        NameUpdateEvent.post(sku, deviceId, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditMode(false);
        dismissLoadingDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only name requests close the dialog. The field stays in edit mode with the typed text,
        // so the user can retry.
        if (response.request instanceof DeviceNameRequest) {
            dismissLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSmartHomeResult()");
        }
        refreshGuide(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {
        String sku = event.getMac();
        String device = event.getSku();
        // 只处理当前设备的事件
        if (!(TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) && sku.equals(this.sku) && device.equals(this.deviceId)) {
            String mac = event.getDeviceName();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onMacEvent() sku = " + sku + " ; device = " + device + " ; mac = " + mac);
            }
            // An empty address is ignored, so an address already shown stays visible.
            if (!TextUtils.isEmpty(mac)) {
                wifiMac = mac;
                refreshMacAddress();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiInputLimitEvent(WifiInputLimitEvent event) {
        int ssidLimit = event.getMinLength();
        int passwordLimit = event.getMaxLength();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onWifiInputLimitEvent() wifiInputLimitSsid = " + ssidLimit + " ; wifiInputLimitPassword = " + passwordLimit);
        }
        // The new limits are only stored; nothing on this screen is redrawn with them.
        wifiInputLimitSsid = ssidLimit;
        wifiInputLimitPassword = passwordLimit;
    }

    @Override
    public void onBackPressed() {
        // Released before super so that teardown happens even if the super call finishes the
        // activity.
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Also true right after releaseResources, before the framework marks the activity
        // finished.
        return super.isFinishedOrDestroyed() || destroyed;
    }

    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "execRecycle()");
        }
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.hideByKey("AbsWifiBleSettingAcV1");
    }

    protected void showLoadingDialog() {
        // The same event key links this dialog to the hide call in dismissLoadingDialog.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("AbsWifiBleSettingAcV1").show();
    }

    protected void unbindDevice() {
        unBindM.unbindDevice();
    }

    @OnClick(R.id.ac_container)
    public void onClickAcContainer() {
        // Rapid repeated clicks are ignored here and in the other handlers that use ClickUtil.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabled right away so a second tap cannot call finish again while the activity closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Restores the last name the server accepted, discarding the typed text.
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String tips = ResUtil.getString(R.string.dialog_unbind_label);
        String left = ResUtil.getString(R.string.no);
        String right = ResUtil.getString(R.string.yes);
        // unbindDevice runs only when the user confirms with the right-hand button.
        ConfirmDialog.showWithDoneListener(this, tips, left, right, this::unbindDevice);
    }

    @OnClick(R.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The text is trimmed first, so a name of only spaces counts as empty.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickBtnDeviceDone() newDeviceName = " + newDeviceName);
        }
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
        } else {
            // The check goes against deviceNameInputLimit (22 unless the Intent sets it); a
            // rejected name gets the invalid_input toast and no request is sent.
            if (StrUtil.isLengthWithin(newDeviceName, deviceNameInputLimit)) {
                updateDeviceName5(newDeviceName);
            } else {
                showToast(R.string.invalid_input);
            }
        }
    }

    @OnClick(R.id.wifi_setting_container)
    public void onClick2WifiSettingAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        goToWifiSetting();
    }

    @OnClick(R.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus has to be turned back on here, because display mode disables it.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditMode(true);
    }

    private void updateDeviceName5(String newDeviceName) {
        showLoadingDialog();
        // A fresh transaction id lets onDeviceNameResponse tell this reply apart from others;
        // failures reach onErrorResponse.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newDeviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
    }

    private void setNameEditMode(boolean nameEditMode) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Done and Cancel are shown only while editing.
        btnDeviceNameDone.setVisibility(nameEditMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(nameEditMode ? View.VISIBLE : View.GONE);
        if (nameEditMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // deviceNameEditing makes moveCursorToEnd run only when entering edit mode, not on repeated
            // calls while already editing.
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            // Display mode wraps the name over two lines and removes focusability, so a tap goes
            // to onClickDeviceNameEdit instead of opening the keyboard.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    private void refreshGuide(boolean local) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(local, sku);
        guideView.setGuides(sku, guides);
        // The guide list changes the content height, so the delete button position is measured
        // again.
        adjustDeleteButtonLayout();
    }

    private void refreshMacAddress() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // With no Wi-Fi MAC, both the MAC row and its divider line are hidden.
        if (TextUtils.isEmpty(wifiMac)) {
            macSettingContainer.setVisibility(View.GONE);
            lineMacAddress.setVisibility(View.GONE);
        } else {
            macSettingContainer.setVisibility(View.VISIBLE);
            lineMacAddress.setVisibility(View.VISIBLE);
            macShowingTv.setText(wifiMac);
        }
        adjustDeleteButtonLayout();
    }
}
