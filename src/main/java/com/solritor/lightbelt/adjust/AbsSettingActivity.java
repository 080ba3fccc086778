/*
 * Base settings screen for one device: it edits the device name and unbinds the device. onCreate
 * takes the uuid, sku, Bluetooth address and name from the Intent and finishes at once if the sku
 * or uuid is empty. A name is saved either by a server request, when the account holds a token, or
 * directly in the offline device list; both paths post a NameUpdateEvent and leave edit mode.
 * Unbinding is confirmed through UnbindDialog, whose onDone either sends an unbind request or,
 * without a token, finishes locally; either way finishUnbind closes Bluetooth, drops the device
 * from the offline list and returns to the main screen.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;
import com.solritor.lightbelt.main.DeviceSettings;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsSettingActivity extends BaseRPNetActivity implements AbsDialog.DoneListener {
    /**
     * Together with sku, identifies the device in network requests and in the offline device list.
     */
    protected String deviceUuid;
    protected String sku;
    protected String bluetoothAddress;

    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    /**
     * True while in edit mode; it lets setEditMode tell the first switch into editing from a
     * repeated one.
     */
    private boolean isEditing;
    /**
     * The last saved name; cancel puts it back into the edit field, and it changes only after a
     * save succeeds.
     */
    protected String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        sku = intent.getStringExtra("intent_ac_key_sku");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        // Both values are keys for every request and offline lookup, so the screen closes when
        // either is null or empty.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            finish();
            return;
        }
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        // The hint is built with the argument "22" and shown at size 13.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, "22");
        StrUtil.setHintWithSize(deviceNameEdit, 13, hint);
        InputUtil.initEditText(deviceNameEdit);

        deviceNameEdit.setText(deviceName);
        // The screen starts read-only: Done and Cancel are hidden and the field cannot take focus.
        setEditMode(false);
    }

    /**
     * Switches the name field between read-only and editing: it toggles Done/Cancel visibility and
     * focusability, and narrows the right margin while editing.
     */
    private void setEditMode(boolean isEdit) {
        int visibility = isEdit ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(visibility);
        deviceNameCancel.setVisibility(visibility);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        // percentVal.percent is the screen-width fraction used for the right margin below.
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!isEdit) {
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            // The percent is written back into the layout's own PercentVal, so the percent layout
            // keeps using this margin on later layout passes.
            percentVal.percent = 61f / 1000;
            isEditing = false;
        } else {
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // The cursor jumps to the end of the text only on entering edit mode, so a repeated
            // call does not move a cursor the user has placed.
            if (!isEditing) {
                deviceNameEdit.setSelection(deviceNameEdit.getText().toString().length());
            }
            isEditing = true;
            percentVal.percent = 0.031944f;
        }
        // On a 1080-pixel-wide screen this gives 1080 * 0.061 = 65.88, truncated to 65 pixels when
        // read-only, and 1080 * 0.031944 = 34.5, truncated to 34 pixels while editing.
        lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        // The end margin is set to the same value so layouts that use start/end margins match the
        // right margin.
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        deviceNameEdit.setLayoutParams(lp);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @OnClick({R2.id.back})
    public void onClickBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        int id = view.getId();
        if (id == R.id.device_name_edit) {
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setEditMode(true);
        } else if (id == R.id.device_name_cancel) {
            deviceNameEdit.setText(deviceName);
            setEditMode(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (id == R.id.device_name_done) {
            // Done may leave edit mode open when the name is rejected or the save fails, so the
            // text can be corrected.
            submitName();
        }
    }

    private void submitName() {
        Log.i(TAG, "onClickDone()");
        // 名称的输入
        String newLightName = deviceNameEdit.getText().toString().trim();
        Log.i(TAG, "newLightName = " + newLightName);
        // The name is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(newLightName)) {
            toast(R.string.name_lights_hint);
            return;
        }
        // Names that fail StrUtil.isLengthWithin22 are rejected with a toast and nothing is saved.
        boolean isValidName = StrUtil.isLengthWithin22(newLightName);
        Log.i(TAG, "isValidName = " + isValidName);
        if (isValidName) {
            saveDeviceName(newLightName);
        } else {
            toast(R.string.invalid_input);
        }
    }

    private void saveDeviceName(String newLightName) {
        // With a token, the loading dialog stays up until onLightNameResponse or onErrorResponse
        // hides it; the name and edit mode are updated only in onLightNameResponse.
        if (AccountConfig.read().isHadToken()) {
            LoadingDialog.createDialog(this).show();
            DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceUuid, newLightName);
            Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
        } else {
            // Without a token the rename goes straight into the offline device list; a missing
            // device or settings JSON that fails to parse stops here with a log, leaving the old
            // name and edit mode in place.
            AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceUuid);
            if (device == null) {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
                return;
            }
            device.setDeviceName(newLightName);
            DeviceExtMode deviceExt = device.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            if (deviceSettings == null) {
                LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            // The name is kept both on the device and inside its serialized DeviceSettings, so the
            // JSON is parsed, changed and written back.
            deviceSettings.deviceName = newLightName;
            deviceExt.setDeviceSettings(JsonUtil.toJson(deviceSettings));
            // The renamed device is written back into the offline list through addOfflineDevice.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            deviceName = newLightName;
            // 更新通知
            NameUpdateEvent.sendNameUpdateEvent(newLightName);
            InputUtil.hideSoftInput(deviceNameEdit);
            setEditMode(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse response) {
        LogInfra.Log.i(TAG, "onLightNameResponse()");
        deviceName = response.getRequest().getDeviceName();
        NameUpdateEvent.sendNameUpdateEvent(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setEditMode(false);
        LoadingDialog.hideDialog();
    }

    @OnClick(R2.id.adjust_unbind)
    public void onClickUnbind(View view) {
        view.setEnabled(false);
        // This activity is passed as the DoneListener, so confirming the dialog ends up in onDone.
        UnbindDialog.newInstance(this, this, R.string.dialog_unbind_label, R.string.yes, R.string.no).show();
        view.setEnabled(true);
    }

    /**
     * Shared end of both unbind paths: it shows the message, closes Bluetooth, drops the device
     * from the offline list and opens the main activity with the unbound uuid and sku in the
     * bundle.
     */
    private void finishUnbind(String message) {
        toast(message);
        BleController.getInstance().closeBt();
        OfflineDeviceListConfig.read().removeBoundDevice(sku, deviceUuid);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceUuid);
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    //解绑设备
    private void requestUnbind() {
        // The loading dialog is hidden by onDeviceUnbindResponse on success or by onErrorResponse
        // on failure.
        LoadingDialog.createDialog(this).show();
        DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), deviceUuid, sku);
        Cache.get(IDeviceNet.class).unbindDevice(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        LoadingDialog.hideDialog();
        // The server's message is what the user sees as the unbind toast.
        finishUnbind(response.message);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        LoadingDialog.hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.hideDialog();
    }

    @Override
    public void onDone(AbsDialog baseDialog) {
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(TAG, "hadToken = " + hadToken);
        if (hadToken) {
            requestUnbind();
        } else {
            finishUnbind(ResUtil.getString(R.string.lightbelt_unbind_suc));
        }
    }

}
