/*
 * Runs the settings screen for one H7024 light: renaming the device, changing its bulb count over
 * Bluetooth, showing version info and unbinding it. The launch extras set up the name editor, the
 * bulb count display and the unbind helper. Bulb count changes go out as a Bluetooth command, and
 * the new count is applied when an EventBulbNum arrives on the main thread. Renames go to the
 * server when the account has a token and to the offline device list otherwise; both paths end in
 * applyDeviceName. A main-thread handler runs a 20 second timeout that turns an unanswered
 * Bluetooth connect into a failure result.
 */
package com.lanronia.h7024.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.BleConnectDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.ble.BleController;
import com.lanronia.h7024.H7024Constant;
import com.lanronia.h7024.R;
import com.lanronia.h7024.R2;
import com.lanronia.h7024.add.BulbNumSettingDialog;
import com.lanronia.h7024.ble.BulbNumController;
import com.lanronia.h7024.ble.EventBulbNum;
import com.lanronia.h7024.ble.EventConnectBle;
import com.lanronia.h7024.ble.EventConnectResult;
import com.lanronia.h7024.ble.H7024Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7024SettingAc extends AbsNetActivity implements BleConnectDialog.ConnectListener {
    @BindView(R2.id.bulb_setting_label)
    TextView bulbSettingLabel;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.bulb_setting_num)
    TextView bulbSettingNum;
    @BindView(R2.id.bulb_setting_sub_num)
    TextView bulbSettingSubNum;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewNoRoundBg infoView;
    /**
     * Created at the end of onCreate, so the click and event handlers that use it assume onCreate
     * has finished.
     */
    private BleConnectDialog bleConnectDialog;

    protected String sku;
    private SupManager supManager;

    protected String deviceId;
    protected String deviceName;
    /**
     * Maximum name length checked in onClickDone; defaults to 22 when the launch intent does not
     * carry it.
     */
    protected int nameInputLimit;
    /**
     * True while the name editor is in edit mode, so the cursor moves to the end only when edit
     * mode is entered, not on repeated calls.
     */
    private boolean nameEditing;
    private IUnBindM unBinder;
    /**
     * Last known bulb count, seeded from the intent with a default of 1 and replaced by each
     * successful EventBulbNum.
     */
    private int bulbNum;

    /**
     * Bound to the main looper so the timeout runs on the same thread as the dialog it changes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connectTimeoutTask = () -> onConnectTimeout();

    /**
     * Packs the launch extras under the same keys that onCreate reads back.
     */
    public static Bundle buildBundle(String sku, String device, String deviceName, int nameLimit, int bulbNum,
                                     String address, String wifiSoftVersion, String wifiHardVersion) {
        final Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", device);
        bundle.putString("deviceName", deviceName);
        bundle.putInt("deviceNameInputLimit", nameLimit);
        bundle.putString("intent_ac_versionHard", wifiHardVersion);
        bundle.putString("intent_ac_versionSoft", wifiSoftVersion);
        bundle.putInt("intent_ac_key_bulb_num", bulbNum);
        bundle.putString("intent_ac_key_ble_address", address);
        return bundle;
    }

    /**
     * Sends a synthetic failure through the normal result handler, which acts only if the connect
     * dialog is still showing.
     */
    private void onConnectTimeout() {
        final EventConnectResult eventConnectResult = new EventConnectResult(EventConnectResult.FAILURE);
        onBleConnectResult(eventConnectResult);
    }

    /**
     * With Bluetooth off, only a toast is shown and no timeout is scheduled.
     */
    private void startBleConnect() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.main_operation_fail_ble_not_open);
        } else {
            bleConnectDialog.show();
            // Removing the pending task first keeps at most one timeout queued when the user
            // retries.
            handler.removeCallbacks(connectTimeoutTask);
            handler.postDelayed(connectTimeoutTask, 20 * 1000L);
        }
    }

    /**
     * The loading dialog opened here has no event key, so onEventBulbNum closes it through
     * hideLoading rather than dismissLoading.
     */
    private void sendBulbNum(int num) {
        final boolean connected = BleController.getInstance().isConnected();
        if (!connected) {
            toast(R.string.bluetooth_disconnect);
            return;
        }
        final BulbNumController cmd = new BulbNumController(num);
        H7024Ble.instance.sendController(cmd);
        LoadingDialog.create(this).show();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7024_act_bulb_setting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(EventConnectResult event) {
        // Results that arrive after the dialog is closed are ignored, and any result cancels the
        // pending timeout.
        if (bleConnectDialog.isShowing()) {
            handler.removeCallbacks(connectTimeoutTask);
            if (event.isSuccess()) {
                bleConnectDialog.hide();
            } else {
                // On a failed result the dialog stays open and setStatus receives whether the
                // event is not a failure.
                bleConnectDialog.setStatus(!event.isFailure(), false);
            }
        }
    }

    @OnClick({R2.id.back})
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        int vId = view.getId();
        if (vId == R.id.device_name_edit) {
            // The field is kept non-focusable outside edit mode, so focus has to be enabled here
            // before the keyboard can appear.
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setNameEditMode(true);
        } else if (vId == R.id.device_name_cancel) {
            // Cancel puts back the last saved name and drops whatever was typed.
            deviceNameEdit.setText(deviceName);
            this.setNameEditMode(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (vId == R.id.device_name_done) {
            this.onClickDone();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // Reads the Bluetooth address extra without storing it.
        intent.getStringExtra("intent_ac_key_ble_address");
        String wifiHardVersion = intent.getStringExtra("intent_ac_versionHard");
        nameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        unBinder = new UnUnBindMV1(this, sku, deviceId);
        final String deviceNameInputLimitHint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(nameInputLimit));
        // The hint states the length limit, for example a limit of 22 is formatted into
        // setting_device_name_hint.
        StrUtil.setHintWithSize(deviceNameEdit, 12, deviceNameInputLimitHint);
        InputUtil.initEditText(deviceNameEdit);

        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);

        infoView.setDeviceInfo(wifiHardVersion, sku);
        // Falls back to 1 bulb unit when the extra is absent.
        bulbNum = getIntent().getIntExtra("intent_ac_key_bulb_num", 1);
        showBulbNum(bulbNum);

        bleConnectDialog = BleConnectDialog.create(this, this);

        // Integer arithmetic; on a 1080 pixel wide screen this gives 1080 * 61 / 750 = 87.
        int width = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, width);
    }

    @Override
    protected void onDestroy() {
        // Stops the timeout from firing into a destroyed activity.
        handler.removeCallbacks(connectTimeoutTask);
        if (null != supManager) {
            supManager.onDestroy();
        }
        if (null != unBinder) {
            unBinder.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Closes the keyed loading dialog opened by showLoading when a request fails.
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum event) {
        // Only write replies close the loading dialog, while any successful event, read or write,
        // updates the count on screen.
        if (event.isWrite()) {
            LoadingDialog.hideLoading();
        }
        if (event.isSuccess()) {
            bulbNum = event.getBulbNum();
            showBulbNum(bulbNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse response) {
        LogInfra.Log.i(TAG, "onLightNameResponse()");
        // Responses to requests made by other screens are ignored; the transaction id comes from
        // saveDeviceNameOnline.
        if (!transactions.isMyTransaction(response)) return;
        dismissLoading();
        // The new name is taken from the original request, not from the response body.
        applyDeviceName(response.getRequest().getDeviceName());
    }

    @OnClick(R2.id.bulb_num_container)
    public void onViewClicked(View view) {
        final boolean connected = BleController.getInstance().isConnected();
        if (!connected) {
            // When not connected, the user is asked whether to connect, and on confirm the connect
            // dialog and timeout start.
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.ble_control_hint_des),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    () -> startBleConnect());
            return;
        }
        BulbNumSettingDialog.create(this, sku, bulbNum, num -> {
            sendBulbNum(num);
        }).show();
    }

    @Override
    public boolean startConnectBle() {
        // Posts a connect request for the Bluetooth layer; the outcome comes back as an
        // EventConnectResult.
        EventConnectBle.post();
        return true;
    }

    /**
     * Shared final step of both save paths: it stores the name, posts NameUpdateEvent with sku and
     * device id, and leaves edit mode.
     */
    private void applyDeviceName(String newName) {
        deviceName = newName;
        NameUpdateEvent.post(sku, deviceId, newName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditMode(false);
    }

    /**
     * Shows the count in units and in bulbs; with 3 units and a per-unit value of 4, the lines
     * read 3 units and 12 bulbs.
     */
    private void showBulbNum(int num) {
        bulbSettingNum.setText(ResUtil.getStringFormat(R.string.bulb_unit, num));
        int bulbsPerUnit = H7024Constant.getBulbNumPerUnit("H7024");
        bulbSettingSubNum.setText(ResUtil.getStringFormat(R.string.bulb_num, num * bulbsPerUnit));
    }

    private void saveDeviceName(String newName) {
        // Only accounts with a token save online, and only that path shows the keyed loading
        // dialog.
        if (AccountConfig.read().isHadToken()) {
            showLoading();
            saveDeviceNameOnline(newName);
        } else {
            saveDeviceNameOffline(newName);
        }
    }

    private void unbind() {
        unBinder.unbindDevice();
    }

    private void saveDeviceNameOffline(String newName) {
        // No device record means a log entry and an early return, so the screen stays in edit mode
        // with the old stored name.
        final AbsDevice d = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
        if (null == d) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        d.setDeviceName(newName);
        final DeviceExtMode deviceExt = d.getDeviceExt();
        String deviceSettingsJson = deviceExt.getDeviceSettings();
        // The name is also written into the settings JSON, so both copies match once the record is
        // stored again.
        final BleDeviceSetting deviceSettings = JsonUtil.fromJson(deviceSettingsJson, BleDeviceSetting.class);
        // When the JSON cannot be parsed, the name already set on the record is not stored and the
        // UI is left unchanged.
        if (null == deviceSettings) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
            }
            return;
        }
        deviceSettings.setDeviceName(newName);
        final String settingJson = JsonUtil.toJson(deviceSettings);
        deviceExt.setDeviceSettings(settingJson);
        // Stores the changed record again through addOfflineDevice.
        OfflineDeviceListConfig.read().addOfflineDevice(d);
        applyDeviceName(newName);
    }

    private void saveDeviceNameOnline(String newName) {
        // The transaction id created here is the one onLightNameResponse checks before it accepts
        // the reply.
        final DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newName);
        final IDeviceNet service = Cache.get(IDeviceNet.class);
        service.updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void onClickDone() {
        LogInfra.Log.i(TAG, "onClickDone()");
        // Leading and trailing spaces are removed before the empty check, so a name of only spaces
        // counts as empty.
        final String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        LogInfra.Log.i(TAG, "newDeviceName = " + newName);
        if (TextUtils.isEmpty(newName)) {
            toast(R.string.name_lights_hint);
        } else {
            // Names longer than nameInputLimit as measured by isLengthWithin are rejected with a
            // toast.
            final boolean valid = StrUtil.isLengthWithin(newName, this.nameInputLimit);
            LogInfra.Log.i(TAG, "isValidName = " + valid);
            if (valid) {
                saveDeviceName(newName);
            } else {
                toast(R.string.invalid_input);
            }
        }
    }

    protected void dismissLoading() {
        // Keyed by the class name, so it closes only the dialog opened by showLoading.
        LoadingDialog.hideByKey(getClass().getName());
    }

    protected void showLoading() {
        LoadingDialog.create(this).setEventKey(getClass().getName()).show();
    }

    protected void setNameEditMode(boolean editMode) {
        int visibility = editMode ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(visibility);
        deviceNameCancel.setVisibility(visibility);

        // The cast assumes the edit field sits in a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) this.deviceNameEdit.getLayoutParams();

        // right margin as a fraction of the screen width
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().rightMarginPercent;

        if (!editMode) {
            StrUtil.setSingleLine(this.deviceNameEdit);
            this.deviceNameEdit.setFocusable(false);
            this.deviceNameEdit.setFocusableInTouchMode(false);
            // Outside edit mode the right margin is 6.1 percent of the screen width, for example
            // 65 pixels on a 1080 pixel screen.
            percentVal.percent = 0.061f;
            this.nameEditing = false;
        } else {
            StrUtil.setMultiLine(this.deviceNameEdit, 2);
            this.deviceNameEdit.setFocusableInTouchMode(true);
            this.deviceNameEdit.setFocusable(true);

            if (!nameEditing) {
                StrUtil.moveCursorToEnd(this.deviceNameEdit);
            }
            this.nameEditing = true;
            // In edit mode the margin shrinks to about 3.2 percent (34 pixels at 1080), giving the
            // edit field more width.
            percentVal.percent = 0.031944f;
        }
        // The margin is converted to pixels here and set as both right and end margin, so
        // left-to-right and right-to-left layouts match.
        lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        this.deviceNameEdit.setLayoutParams(lp);
    }

    @OnClick(R2.id.btn_delete)
    public void onClickUnbind(View view) {
        // The unbind runs only after the user confirms.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> {
                    unbind();
                });
    }
}
