/*
 * Base screen for a Wi-Fi device's settings. It reads the device identity from the launching
 * intent, lets the user rename the device, shows the MAC address and setup guides, and offers
 * unbinding behind a confirm dialog. A rename goes through updateDeviceName4, which shows a keyed
 * loading dialog and sends a DeviceNameRequest; the matching DeviceNameResponse or error arrives
 * on the main thread and closes that dialog. EventBus events refresh the guides and the MAC row,
 * and each refresh re-runs adjustDeleteButtonPosition. Teardown runs once through
 * releaseResources, after which the destroyed flag makes the refresh and edit-mode methods return
 * early.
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

public abstract class AbsWifiSettingAcV1 extends AbsNetActivity {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.line_mac_address)
    View lineMacAddress;
    @BindView(R2.id.mac_showing)
    TextView macShowingTv;
    @BindView(R2.id.mac_setting_container)
    View macSettingContainer;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewNoRoundBg infoView;
    @BindView(R2.id.bg_round_2_bottom_flag)
    View bottomFlag;

    /**
     * Tracks whether the name field is in edit mode, so setDeviceNameEditing can tell a real
     * switch into editing from a repeated call.
     */
    private boolean deviceNameEditing;
    private IUnBindM unBindManager;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected String macAddress;
    protected int deviceNameInputLimit;
    protected String deviceVersionHard;
    private SupManager supManager;

    /**
     * The keys written here are the same ones onCreate reads back from the intent, so a renamed
     * key must change in both places. A caller that omits deviceNameInputLimit gets 22 in
     * onCreate.
     */
    protected static Bundle createArguments(String sku, String deviceId, String deviceName, int deviceNameInputLimit, String macAddress, String deviceVersionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceVersionHard", deviceVersionHard);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putString("intent_ac_device_wifi_mac", macAddress);
        return bundle;
    }

    /**
     * Hook called in onCreate after the base fields are read and before any view is filled, so
     * subclasses can pull extra extras from the same intent.
     */
    protected void onIntentParsed(Intent intent) {

    }

    private void adjustDeleteButtonPosition() {
        // Posted so the measure runs after layout; before layout, getBottom on bottomFlag would
        // not yet reflect the content height.
        bottomFlag.post(new CaughtRunnable() {
            @Override
            public void execute() {
                int bottomFlagBottom = bottomFlag.getBottom();
                // Threshold scales with screen width. For a 1080-pixel-wide screen it is
                // 1080*180/375 = 518, so a 2340-pixel screen whose content ends at 1700 leaves 640
                // and pins the button to the bottom.
                int minSpace2Screen = AppUtil.getScreenWidth() * (180) / 375;
                int screenHeight = AppUtil.getScreenHeight();
                RelativeLayout.LayoutParams lpUnBind = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                // Enough room below the content: pin to the screen bottom; otherwise place below the content
                if (screenHeight - bottomFlagBottom >= minSpace2Screen) {
                    lpUnBind.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Each branch removes the other branch's rule, because the same LayoutParams
                    // object is reused on every refresh and both rules would otherwise stay set.
                    lpUnBind.removeRule(RelativeLayout.BELOW);
                    lpUnBind.topMargin = 0;
                } else {
                    lpUnBind.addRule(RelativeLayout.BELOW, R.id.bg_round_2_bottom_flag);
                    lpUnBind.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Gap below the content also scales with width: on a 1080-pixel screen it is
                    // 1080*30/375 = 86 after integer truncation.
                    lpUnBind.topMargin = AppUtil.getScreenWidth() * 30 / 375;
                }
                btnDeleteTv.setLayoutParams(lpUnBind);
            }
        });
    }

    /**
     * The request carries a transaction from transactions, so onDeviceNameResponse can drop
     * responses that belong to other screens. The loading dialog stays up until that response or
     * onErrorResponse dismisses it, or until its 60-second delay runs out.
     */
    private void updateDeviceName4(String deviceName) {
        showLoadingDialog();
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, deviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Edit mode shows the done and cancel buttons, makes the field single-line and focusable. View
     * mode hides the buttons, allows two lines and drops focus. The cursor moves to the end only
     * on the switch from view mode, so a repeated call does not move it while the user is typing.
     */
    private void setDeviceNameEditing(boolean deviceNameEditing) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        this.btnDeviceNameDone.setVisibility(deviceNameEditing ? View.VISIBLE : View.GONE);
        this.btnDeviceNameCancel.setVisibility(deviceNameEditing ? View.VISIBLE : View.GONE);
        if (deviceNameEditing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            if (!this.deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            this.deviceNameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            this.deviceNameEditing = false;
        }
    }

    /**
     * The lazy flag is passed to SmartHomeGuideM: onCreate passes true and a smart-home result
     * event passes false. Any change in guide height can move the content bottom, so the delete
     * button is placed again.
     */
    private void refreshGuide(boolean lazy) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        List<Guide> cachedGuides = SmartHomeGuideM.instance.getCachedGuides(lazy, sku);
        guideView.setGuides(sku, cachedGuides);
        adjustDeleteButtonPosition();
    }

    private void refreshMacAddress() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // An empty or null address hides both the MAC row and its divider instead of showing a
        // blank value.
        if (TextUtils.isEmpty(macAddress)) {
            macSettingContainer.setVisibility(View.GONE);
            lineMacAddress.setVisibility(View.GONE);
        } else {
            macSettingContainer.setVisibility(View.VISIBLE);
            lineMacAddress.setVisibility(View.VISIBLE);
            macShowingTv.setText(macAddress);
        }
        adjustDeleteButtonPosition();
    }

    protected void execRecycle2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "execRecycle()");
        }
    }

    /**
     * Set once by releaseResources and reset only in onCreate; it keeps teardown from running
     * twice and feeds isFinishedOrDestroyed.
     */
    private boolean destroyed;

    @Override
    public void finish() {
        // Releasing here, and again from onBackPressed and onDestroy, is harmless because
        // releaseResources runs its body only on the first call.
        releaseResources();
        super.finish();
    }

    private void releaseResources() {
        if (!destroyed) {
            destroyed = true;
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (unBindManager != null) {
                unBindManager.onDestroy();
            }
            execRecycle2();
        }
    }

    protected void dismissLoadingDialog() {
        // Uses the same event key that both show methods set, so this hides whichever of them
        // opened the dialog.
        LoadingDialog.hideByKey("AbsWifiBleSettingAcV1");
    }

    protected void showLoadingDialog() {
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("AbsWifiBleSettingAcV1").show();
    }

    /**
     * Same keyed dialog as showLoadingDialog, but the caller picks the timeout and gets a listener
     * for the automatic close.
     */
    protected void showLoadingDialogWithTimeout(long timeoutMs, LoadingDialog.AutoCloseListener listener) {
        LoadingDialog.createWithDelayAndListener(this, timeoutMs, listener).setEventKey("AbsWifiBleSettingAcV1").show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_wifi_setting;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @OnClick(R2.id.wifi_setting_container)
    public void onClick2WifiSettingAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openWifiSetting();
    }

    protected abstract void openWifiSetting();

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Unbinding runs only from the confirm dialog's done action. Cancelling leaves the device
        // bound.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::unbindDevice);
    }

    /**
     * Relies on onCreate having created unBindManager; a subclass may override to add steps around
     * the unbind.
     */
    protected void unbindDevice() {
        unBindManager.unbindDevice();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button blocks a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Restores the last name confirmed by the server (or the intent's name), dropping any
        // unsaved typing.
        this.deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The name is trimmed before checks. An empty result shows a hint toast, and a result
        // longer than deviceNameInputLimit shows an invalid-input toast. Both cases stay in edit
        // mode, and so does a valid name until its response arrives.
        String deviceName = StrUtil.trimOrEmpty(this.deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(deviceName)) {
            showToast(R.string.name_lights_hint);
        } else {
            if (StrUtil.isLengthWithin(deviceName, deviceNameInputLimit)) {
                updateDeviceName4(deviceName);
            } else {
                showToast(R.string.invalid_input);
            }
        }
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus is enabled here before requestFocus because view mode turns focusability off.
        // Without this step the field could not take focus or the keyboard.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);

        setDeviceNameEditing(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before anything else so an instance reused after an earlier teardown is not
        // treated as destroyed.
        destroyed = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // Default length limit of 22 when the intent has none. The same number is shown in the
        // hint text below.
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        macAddress = intent.getStringExtra("intent_ac_device_wifi_mac");
        deviceVersionHard = intent.getStringExtra("deviceVersionHard");
        onIntentParsed(intent);

        unBindManager = new UnUnBindMV1(this, sku, deviceId);
        String hintName = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hintName);
        InputUtil.initEditText(deviceNameEdit);
        this.deviceNameEdit.setText(this.deviceName);
        // Starts in view mode, so the field cannot be edited until the user taps it.
        this.setDeviceNameEditing(false);

        infoView.setDeviceInfo(deviceVersionHard, sku);

        refreshMacAddress();
        refreshGuide(true);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();

        // Top offset scales with width: 1080*61/750 = 87 pixels on a 1080-pixel-wide screen.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Ignores name responses whose transaction this screen did not create.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeviceNameResponse()");
        }
        // The new name is taken from the request this screen sent, not from the response body.
        // Storing it in deviceName makes a later cancel restore this name, and NameUpdateEvent
        // lets other screens show it.
        String deviceName = response.getRequest().getDeviceName();
        this.deviceName = deviceName;
        deviceNameEdit.setText(deviceName);
        NameUpdateEvent.post(sku, deviceId, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);

        dismissLoadingDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only rename failures close the loading dialog here. Other requests are left to the base
        // handler.
        if (errorResponse.request instanceof DeviceNameRequest) {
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
        // The value from getMac is compared with this.sku and the value from getSku with
        // this.deviceId; getDeviceName supplies the new address. The event is skipped if either id
        // is empty or does not match this screen's device.
        String sku = event.getMac();
        String device = event.getSku();
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return;
        }
        if (sku.equals(this.sku) && device.equals(this.deviceId)) {
            String macAddress = event.getDeviceName();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onMacEvent() sku = " + sku + " ; device = " + device + " ; mac = " + macAddress);
            }
            // An empty new address keeps the address already shown rather than hiding the row.
            if (TextUtils.isEmpty(macAddress)) {
                return;
            } else {
                this.macAddress = macAddress;
            }
            refreshMacAddress();
        }
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Also true once releaseResources has run, so refreshes and edit-mode changes stop from
        // finish or back press on, before the platform marks the activity as finished.
        return super.isFinishedOrDestroyed() || destroyed;
    }
}
