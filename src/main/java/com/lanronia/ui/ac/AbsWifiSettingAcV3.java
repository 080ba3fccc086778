/*
 * Base screen for a Wi-Fi device's settings: it shows the device name, MAC, versions and guides,
 * lets the user rename or unbind the device, and leaves opening the Wi-Fi setting to subclasses
 * through openWifiSetting. onCreate reads the launch extras (the keys createArguments writes) and
 * then sets up the views, guides, support panel and unbind helper. A rename goes from the done
 * button through requestDeviceName to a network call, and its outcome arrives on the main thread
 * in onDeviceNameResponse or onErrorResponse. EventBus events refresh the guides and MAC row, and
 * each refresh re-places the delete button after layout. release frees the helpers once, from
 * finish, onBackPressed or onDestroy.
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
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.MacEvent;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;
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

public abstract class AbsWifiSettingAcV3 extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.mac_setting_container)
    View macSettingContainer;
    @BindView(R2.id.line_mac_address)
    View lineMacAddress;
    @BindView(R2.id.mac_showing)
    TextView macShowingTv;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewV1NoRoundBg infoView;
    @BindView(R2.id.bg_round_2_bottom_flag)
    View bottomFlag;
    protected String sku;
    protected String device;
    protected String deviceName;
    protected String macAddress;
    protected String deviceVersionHard;
    protected String deviceVersionSoft;
    /**
     * Upper bound checked by StrUtil.isLengthWithin and shown in the input hint; onCreate falls
     * back to 22 when the extra is absent.
     */
    protected int deviceNameInputLimit;
    private SupManager supManager;
    /**
     * Set by release so cleanup runs once, and read by isFinishedOrDestroyed so later view
     * refreshes are skipped.
     */
    private boolean destroyed;
    /**
     * Previous editing state, read by setDeviceNameEditing so the cursor jumps to the end only
     * when editing begins.
     */
    private boolean deviceNameEditing;
    private IUnBindM unbindM;

    /**
     * Writes under the same keys onCreate reads back; the MAC goes under
     * intent_ac_device_wifi_mac, not under its parameter name, so both sides must change together.
     */
    protected static Bundle createArguments(String sku, String device, String deviceName, int deviceNameInputLimit,
                                            String macAddress, String deviceVersionSoft, String deviceVersionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", device);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceVersionHard", deviceVersionHard);
        bundle.putString("deviceVersionSoft", deviceVersionSoft);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putString("intent_ac_device_wifi_mac", macAddress);
        return bundle;
    }

    @OnClick(R2.id.wifi_setting_container)
    public void onClick2WifiSettingAc() {
        // Taps that ClickUtil reports as rapid are dropped, on top of the binding's own
        // debouncing, so the subclass's openWifiSetting is not started twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openWifiSetting();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabled first so a second tap before the screen closes cannot call finish again.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Restores the last confirmed name, discarding whatever was typed since editing began.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Nothing is unbound until the user confirms; only the yes button runs unbindDevice.
        ConfirmDialog.showWithDoneListener(this,
                ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no),
                ResUtil.getString(R.string.yes),
                this::unbindDevice);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_wifi_setting_v3;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Surrounding spaces are stripped before checking, so "  Lamp " is sent as "Lamp" and an
        // all-space entry counts as empty.
        String name = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // A name that fails the length check against deviceNameInputLimit gets a toast and no
        // request; the edit stays open.
        boolean withinLimit = StrUtil.isLengthWithin(name, deviceNameInputLimit);
        if (withinLimit) {
            requestDeviceName(name);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus has to be re-enabled here because the non-editing state turns it off in
        // setDeviceNameEditing.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reset before super.onCreate so isFinishedOrDestroyed reports false while the base class
        // sets up; the bound views are used right after super.onCreate returns.
        destroyed = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        device = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        macAddress = intent.getStringExtra("intent_ac_device_wifi_mac");
        deviceVersionHard = intent.getStringExtra("deviceVersionHard");
        deviceVersionSoft = intent.getStringExtra("deviceVersionSoft");
        // Hook for subclasses to read extra intent values; it runs after the base extras are set
        // and before the views and unbind helper use them.
        parseExtParams2(intent);
        unbindM = new UnUnBindMV1(this, sku, device);
        // The hint shows the limit, for example the default 22, and is drawn at size 12 so it fits
        // the field.
        String deviceHintInput = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, deviceHintInput);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Puts the field in its read-only, two-line state before the user first taps it.
        setDeviceNameEditing(false);
        infoView.setFullDeviceInfo(true, deviceVersionSoft, false, deviceVersionHard, sku);
        refreshMacView();
        refreshGuide(true);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // Top margin scales with screen width at 61/750; on a 1080-pixel-wide screen that is
        // 1080*61/750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Responses to requests made by other screens share the bus, so only this screen's own
        // transactions are handled.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeviceNameResponse()");
        }
        // The confirmed name is taken from the request echoed in the response, not from the edit
        // field, which the user may have changed since.
        this.deviceName = response.getRequest().getDeviceName();
        deviceNameEdit.setText(deviceName);
        // Broadcasts the new name with sku and device so other screens can update their copy.
        NameUpdateEvent.post(sku, device, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        dismissLoadingDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only rename failures close the loading dialog; every other error is left to the base
        // class.
        if (response.request instanceof DeviceNameRequest) {
            dismissLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSmartHomeResult()");
        }
        // Guides may have changed, so they are reloaded with hasNet false, which also re-places
        // the delete button.
        refreshGuide(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {
        String copyOfMac = event.getMac();
        String copyOfSku = event.getSku();
        // Events missing either value are ignored.
        if (TextUtils.isEmpty(copyOfMac) || TextUtils.isEmpty(copyOfSku)) {
            return;
        }
        // The event's getMac value must equal this screen's sku and its getSku value must equal
        // device; the new address is then read from getDeviceName.
        if (copyOfMac.equals(sku) && copyOfSku.equals(device)) {
            String newMac = event.getDeviceName();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onMacEvent() sku = " + copyOfMac + " ; device = " + copyOfSku + " ; mac = " + newMac);
            }
            // An empty value keeps the current MAC rather than hiding the row.
            if (!TextUtils.isEmpty(newMac)) {
                macAddress = newMac;
                refreshMacView();
            }
        }
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Counting the destroyed flag lets the refresh methods stop touching views as soon as
        // release runs, even before the platform reports the activity finished.
        return super.isFinishedOrDestroyed() || destroyed;
    }

    /**
     * Pins the delete button to the bottom when there is enough room below the content,
     * otherwise places it right below the content.
     */
    private void adjustDeleteButtonLayout() {
        // Posted so the measurement runs after layout, when getBottom reflects the current content
        // height.
        bottomFlag.post(new CaughtRunnable() {
            @Override
            public void runSafe() {
                int y = bottomFlag.getBottom();
                int screenHeight = AppUtil.getScreenHeight();
                int marginDelta = screenHeight - y;
                int screenWidth = AppUtil.getScreenWidth();
                // Example on a 1080x2340 screen: threshold is 1080*180/375 = 518; with bottomFlag
                // ending at 1600, the gap 740 is at least 518, so the button is pinned to the
                // bottom. Otherwise it sits below the flag with a top margin of 1080*30/375 = 86.
                int threshold = screenWidth * 180 / 375;
                PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) btnDeleteTv.getLayoutParams();
                if (marginDelta >= threshold) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.removeRule(RelativeLayout.BELOW);
                    lp.topMargin = 0;
                } else {
                    lp.addRule(RelativeLayout.BELOW, R.id.bg_round_2_bottom_flag);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.topMargin = screenWidth * 30 / 375;
                }
                btnDeleteTv.setLayoutParams(lp);
            }
        });
    }

    private void release() {
        // Guarded so the several callers (finish, onBackPressed, onDestroy) free the helpers and
        // call recycle only once.
        if (!destroyed) {
            destroyed = true;
            if (null != supManager) {
                supManager.onDestroy();
            }
            if (null != unbindM) {
                unbindM.onDestroy();
            }
            recycle();
        }
    }

    private void requestDeviceName(String deviceName) {
        showLoadingDialog();
        // The new transaction is what onDeviceNameResponse later uses to recognise this request's
        // response.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, device, deviceName);
        // Runs asynchronously; the loading dialog shown above stays until it is dismissed through
        // the shared key.
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void setDeviceNameEditing(boolean editing) {
        // Skipped after release so views are not changed on a closing screen.
        if (isFinishedOrDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // The cursor is moved only on the switch into editing, so repeated taps on the field
            // do not reset it.
            if (!this.deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            // In the non-editing state the name wraps to at most 2 lines and cannot take focus, so
            // a tap reaches onClickDeviceNameEdit instead of starting to type.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    private void refreshGuide(boolean hasNet) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The guides shown are chosen by hasNet and sku; the content height can change, so the
        // delete button is placed again afterwards.
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(hasNet, sku);
        guideView.setGuides(sku, guides);
        adjustDeleteButtonLayout();
    }

    private void refreshMacView() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // With no MAC, both the MAC row and its divider line are hidden.
        if (TextUtils.isEmpty(macAddress)) {
            macSettingContainer.setVisibility(View.GONE);
            lineMacAddress.setVisibility(View.GONE);
        } else {
            macSettingContainer.setVisibility(View.VISIBLE);
            lineMacAddress.setVisibility(View.VISIBLE);
            macShowingTv.setText(macAddress);
        }
        adjustDeleteButtonLayout();
    }

    /**
     * Subclass hook run once from release; the base version only logs.
     */
    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "execRecycle()");
        }
    }

    protected void dismissLoadingDialog() {
        // Must use the same key as showLoadingDialog, or this call would not close that dialog.
        LoadingDialog.hideByKey("AbsWifiBleSettingAcV1");
    }

    protected abstract void openWifiSetting();

    /**
     * Base version only logs the intent; subclasses override it to read their own extras.
     */
    protected void parseExtParams2(Intent intent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "parseExtParams() intent = " + intent);
        }
    }

    protected void showLoadingDialog() {
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("AbsWifiBleSettingAcV1").show();
    }

    protected void unbindDevice() {
        // This activity is passed as the OnUnbindListener for the result of the unbind.
        unbindM.unbindDevice(this);
    }

    @Override
    public void finish() {
        // release runs before the platform finish so helpers are freed while the activity is still
        // intact.
        release();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // release runs first; if the default back handling also calls finish, the destroyed guard
        // makes the second release a no-op.
        release();
        super.onBackPressed();
    }
}
