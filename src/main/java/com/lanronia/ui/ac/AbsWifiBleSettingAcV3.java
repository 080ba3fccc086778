/*
 * Base settings screen for a device reached over Wi-Fi and Bluetooth. onCreate reads the device's
 * identifiers, versions and name limit from the launching Intent and shows them, and the user can
 * rename or unbind the device. Renaming enters an edit mode and sends a DeviceNameRequest tagged
 * with a transaction; the request completes in onDeviceNameResponse, or in onErrorResponse on
 * failure, and both paths close the loading dialog keyed by the class name. EventBus subscribers
 * on the main thread refresh the shown MAC and the guide list. finish, onBackPressed and onDestroy
 * all go through destroyOnce, whose flag also makes isAcDestroyed stop later UI work.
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
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.DeviceBaseInfoViewV2;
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

public abstract class AbsWifiBleSettingAcV3 extends AbsNetActivity {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.bg_round_2_bottom_flag)
    View bottomFlag;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewV2 infoView;
    protected String sku;
    protected String device;
    protected String deviceName;
    protected String wifiMac;
    protected String bleAddress;
    /**
     * Longest name accepted on rename; it defaults to 22 when the Intent lacks the extra and is
     * also shown in the hint.
     */
    protected int deviceNameInputLimit;
    protected String versionHard;
    protected String versionSoft;
    protected CheckVersion checkVersion;
    /**
     * True while in edit mode, so that re-entering edit mode does not move the cursor again.
     */
    private boolean deviceNameEditing;
    /**
     * Set by destroyOnce and cleared in onCreate; it guards the one-time release and feeds
     * isAcDestroyed.
     */
    private boolean destroyed;
    private SupManager supManager;
    private IUnBindM unBinder;

    /**
     * Packs the extras under the same keys that onCreate reads. It returns null when sku or device
     * is empty, so callers must handle a null Bundle. The SSID and password limits are stored as
     * well; when they are absent, onCreate falls back to 31 for each.
     */
    protected static Bundle buildArguments(String sku, String device, String deviceName, int deviceNameInputLimit,
                                           String wifiMac, String bleAddress,
                                           int wifiInputLimitSsid, int wifiInputLimitPassword,
                                           String versionHard, String versionSoft, CheckVersion checkVersion) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", device);
        bundle.putString("deviceName", deviceName);
        bundle.putString("intent_ac_key_ble_address", bleAddress);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putString("intent_ac_device_wifi_mac", wifiMac);
        bundle.putInt("intent_ac_key_wifi_input_limit_ssid", wifiInputLimitSsid);
        bundle.putInt("intent_ac_key_wifi_input_limit_password", wifiInputLimitPassword);
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_key_version_soft", versionSoft);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        return bundle;
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        // Drops a click that ClickUtil judges to follow the previous one too quickly; the other
        // click handlers apply the same check.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // unbindDevice runs only as the dialog's done listener, not when the dialog is dismissed
        // another way.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::unbindDevice);
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Outside edit mode the field is made unfocusable, so focus has to be re-enabled before
        // requestFocus can take it and the keyboard can attach.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditMode(true);
    }

    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "execRecycle()");
        }
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("AbsWifiBleSettingAcV3");
    }

    protected void showLoading() {
        // Passes 1000 * 60L, which is 60,000 ms. The class-name event key is what lets
        // dismissLoading find and hide this dialog.
        LoadingDialog.createWithDelayAndListener(this, 1000 * 60L, null).setEventKey("AbsWifiBleSettingAcV3").show();
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Blank or whitespace-only input becomes empty after trimming and is caught by the check
        // below.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnDeviceDone() newDeviceName = " + newDeviceName);
        }
        if (TextUtils.isEmpty(newDeviceName)) {
            toast(R.string.name_lights_hint);
            return;
        }
        // Rejects a name that StrUtil finds longer than deviceNameInputLimit; such a name sends no
        // request and leaves edit mode on.
        if (!StrUtil.isLengthWithin(newDeviceName, deviceNameInputLimit)) {
            toast(R.string.invalid_input);
            return;
        }
        requestDeviceName(newDeviceName);
    }

    private void requestDeviceName(String newDeviceName) {
        showLoading();
        // The transaction lets onDeviceNameResponse ignore answers to other requests; the local
        // name changes only when the answer arrives.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, device, newDeviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Restores the last confirmed name, which discards the typed text.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only hides the keyboard; edit mode and the typed text stay as they are.
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Ignores responses to requests this screen did not create.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The new name is read from the request that succeeded, not from the response body.
        String newDeviceName = response.getRequest().getDeviceName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDeviceNameResponse() name = " + newDeviceName);
        }
        deviceName = newDeviceName;
        deviceNameEdit.setText(newDeviceName);
        // Notifies other listeners of the rename.
        NameUpdateEvent.post(sku, device, newDeviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditMode(false);
        // Closes the dialog opened in requestDeviceName; on failure, onErrorResponse closes it
        // instead.
        dismissLoading();
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_wifi_ble_setting;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabling the button stops a second tap from calling finish again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.wifi_setting_container)
    public void onClick2WifiSettingAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openWifiSetting();
    }

    protected abstract void openWifiSetting();

    @OnClick(R2.id.container_soft_version)
    public void onClickSoftVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openSoftVersion();
    }

    protected abstract void openSoftVersion();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate, so that isAcDestroyed is false while the screen is being
        // set up.
        destroyed = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        device = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        bleAddress = intent.getStringExtra("intent_ac_key_ble_address");
        wifiMac = intent.getStringExtra("intent_ac_device_wifi_mac");
        versionHard = intent.getStringExtra("intent_ac_key_version_hard");
        versionSoft = intent.getStringExtra("intent_ac_key_version_soft");
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
        int wifiInputLimitSsid = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        int wifiInputLimitPassword = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        // Created only after sku and device are read; unbindDevice and destroyOnce depend on it.
        unBinder = new UnUnBindMV1(this, sku, device);
        // The hint embeds the limit, for example 22 when the Intent gave none.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts in display mode: two lines and not focusable until the field is tapped.
        setDeviceNameEditMode(false);
        // The update flag is true only when a CheckVersion was passed and it reports that an
        // update is needed.
        infoView.setDeviceInfo(versionHard, versionSoft, true,
                checkVersion != null && checkVersion.isNeedUpdate(),
                wifiMac, sku);
        // The first display passes true for cacheFirst; refreshes from onEventSmartHomeResult pass
        // false.
        refreshGuides(true);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The margin scales against a 750-unit width with integer division; for example, a
        // 1080-pixel-wide screen gives 61 * 1080 / 750 = 87.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    /**
     * Accepts an update only when it matches this screen's sku and device and carries a non-empty
     * MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {
        String eventSku = event.getMac();
        String eventDevice = event.getSku();
        if (TextUtils.isEmpty(eventSku) || TextUtils.isEmpty(eventDevice)) {
            return;
        }
        if (!eventSku.equals(sku) || !eventDevice.equals(device)) {
            return;
        }
        String deviceWifiMac = event.getDeviceName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onMacEvent() sku = " + eventSku + " ; device = " + eventDevice + " ; mac = " + deviceWifiMac);
        }
        if (TextUtils.isEmpty(deviceWifiMac)) {
            return;
        }
        wifiMac = deviceWifiMac;
        // Redraws the info view with the new MAC; the update flag is taken from checkVersion as in onCreate.
        infoView.setDeviceInfo(versionHard, versionSoft, true,
                checkVersion != null && checkVersion.isNeedUpdate(),
                wifiMac, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiInputLimitEvent(WifiInputLimitEvent event) {
        int wifiInputLimitSsid = event.getMinLength();
        int wifiInputLimitPassword = event.getMaxLength();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWifiInputLimitEvent() wifiInputLimitSsid = " + wifiInputLimitSsid + " ; wifiInputLimitPassword = " + wifiInputLimitPassword);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the managers before the superclass tears the activity down.
        destroyOnce();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSmartHomeResult()");
        }
        refreshGuides(false);
    }

    private void refreshGuides(boolean cacheFirst) {
        // Skips the refresh once the screen is finishing or has been released.
        if (isAcDestroyed()) {
            return;
        }
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(cacheFirst, sku);
        guideView.setGuides(sku, guides);
        // A new guide list changes the content height, so the delete button's position is worked
        // out again.
        updateDeleteButtonLayout();
    }

    // Pins the delete button to the screen bottom when there is enough room, else places it below the content.
    private void updateDeleteButtonLayout() {
        // Posted to the view's queue so that getBottom is read after layout, rather than while the
        // new guides are still pending.
        bottomFlag.post(new CaughtRunnable() {
            @Override
            public void execute() {
                int bottom = bottomFlag.getBottom();
                // The free space needed is 180/375 of the screen width; on a 1080-pixel-wide
                // screen that is 1080 * 180 / 375 = 518.
                int height = AppUtil.getScreenWidth() * 180 / 375;
                // For example, a screen height of 2340 with the flag bottom at 1700 leaves 640,
                // which is at least 518, so the button is pinned to the bottom.
                if (AppUtil.getScreenHeight() - bottom >= height) {
                    PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The opposite rule is removed each time because this runs on every refresh
                    // and the two placements conflict.
                    lp.removeRule(RelativeLayout.BELOW);
                    lp.topMargin = 0;
                    btnDeleteTv.setLayoutParams(lp);
                } else {
                    PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                    lp.addRule(RelativeLayout.BELOW, R.id.bg_round_2_bottom_flag);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // 30/375 of the width, which is 86 on a 1080-pixel-wide screen.
                    lp.topMargin = 30 * AppUtil.getScreenWidth() / 375;
                    btnDeleteTv.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Switches between single-line focusable editing with done and cancel shown, and a two-line
     * read-only display with them hidden.
     */
    private void setDeviceNameEditMode(boolean editMode) {
        if (isAcDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
        }
        if (editMode) {
            // Moves the cursor to the end only on entering edit mode; further taps while editing
            // leave the cursor where the user put it.
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            deviceNameEditing = false;
        }
    }

    protected boolean isAcDestroyed() {
        // True when the superclass reports the activity finishing or destroyed, or after
        // destroyOnce has run.
        return isFinishedOrDestroyed() || destroyed;
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only a failed rename closes the loading dialog here; other errors are left to the
        // superclass.
        if (response.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    @Override
    public void finish() {
        // Releases first, so that events arriving while the activity closes see isAcDestroyed as
        // true.
        destroyOnce();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        destroyOnce();
        super.onBackPressed();
    }

    // Releases the managers only once, whichever of finish, back or destroy comes first.
    private void destroyOnce() {
        if (!destroyed) {
            destroyed = true;
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (unBinder != null) {
                unBinder.onDestroy();
            }
            // recycle is the subclass hook for cleanup; in this class it only logs.
            recycle();
        }
    }

    protected void unbindDevice() {
        // Delegates to the unbinder created in onCreate; it is reached from the confirm dialog.
        unBinder.unbindDevice();
    }
}
