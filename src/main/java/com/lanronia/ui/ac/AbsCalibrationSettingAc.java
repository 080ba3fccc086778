/*
 * Settings screen for one device: the user can rename it, unbind it after a confirmation dialog,
 * and start a calibration that each subclass implements in startCalibration. onCreate reads the
 * launch extras written by createArguments, fills the name field and device info, and starts with
 * the name field read-only. If the account has a token, a confirmed name is sent to the server and
 * the reply is handled by onDeviceNameResponse or onErrorResponse; otherwise the name is written
 * to the offline device list. Both paths end in refreshDeviceName, which broadcasts the name and
 * returns the field to read-only mode. release runs once from finish, onDestroy or onBackPressed,
 * and after it edit-mode changes are blocked.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.DeviceBaseInfoView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsCalibrationSettingAc extends AbsNetActivity {
    /**
     * Last accepted device name. Cancel restores the field to it, and after onCreate it changes
     * only after a successful server rename or offline save.
     */
    protected String deviceName;
    protected String deviceId;
    protected String sku;
    /**
     * Maximum name length checked by StrUtil.isLengthWithin and shown in the hint; it is 22 when
     * the launch intent carries none.
     */
    protected int deviceNameInputLimit;
    protected boolean calibrationEnable;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.calibration_container)
    View calibrationContainer;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoView infoView;
    /**
     * True while the field is in edit mode, so the cursor is moved to the end only on the switch
     * into editing.
     */
    private boolean deviceNameEditing;
    private SupManager supManager;
    private IUnBindM unBindManager;
    /**
     * Set once by release. After that, isInvalid reports true and setDeviceNameEditMode stops
     * changing the views.
     */
    private boolean released;
    /**
     * Keys written here must match the getXxxExtra calls in onCreate; the device id goes under
     * "device" and the two versions go under the intent_ac_ keys.
     */
    protected static Bundle createArguments(String sku,String device, String deviceName, int deviceNameInputLimit,
                                            boolean calibrationEnable,String softVersion,String hardVersion){
        Bundle bundle=new Bundle();
        bundle.putString("sku",sku);
        bundle.putString("device",device);
        bundle.putString("deviceName",deviceName);
        bundle.putInt("deviceNameInputLimit",deviceNameInputLimit);
        bundle.putBoolean("calibrationEnable",calibrationEnable);
        bundle.putString("intent_ac_deviceVersionSoft",softVersion);
        bundle.putString("intent_ac_deviceVersionHard",hardVersion);
        return bundle;
    }
    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_setting_calibration;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // Falls back to 22 characters when the caller gave no limit; the same value is formatted
        // into the hint below.
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        calibrationEnable=intent.getBooleanExtra("calibrationEnable",false);
        String deviceVersionHard = intent.getStringExtra("intent_ac_deviceVersionHard");
        // The unbind manager is scoped to this sku and device and is destroyed in release.
        unBindManager = new UnUnBindMV1(this, sku, deviceId);
        //自定义设备名
        StrUtil.setHintWithSize(deviceNameEdit, 12, ResUtil.getStringFormat(R.string.setting_device_name_hint,String.valueOf(deviceNameInputLimit)));
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts read-only: Done and Cancel are hidden and the field cannot be typed into until
        // the user taps it.
        setDeviceNameEditMode(false);
        infoView.setDeviceInfo(deviceVersionHard,sku);
        setCalibrationContainerEnabled(calibrationEnable);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // Multiplying before dividing keeps integer precision; a screen 1080 pixels wide gives
        // 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Guards UI changes once the activity is finishing or destroyed, or once release has run.
     */
    protected boolean isInvalid() {
        return isFinishedOrDestroyed()
                || released;
    }

    /**
     * Read-only mode clears focusability, so it is restored before requestFocus, which has no
     * effect on a non-focusable view; then the keyboard opens and edit mode starts.
     */
    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditMode(true);
    }
    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The trimmed text is checked in order. Empty text shows a hint toast. A length that
        // StrUtil.isLengthWithin accepts for deviceNameInputLimit is submitted. Anything else
        // shows the invalid-input toast. In both toast cases the field stays in edit mode.
        String inputName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(inputName)) {
            toast(R.string.name_lights_hint);
        } else if (StrUtil.isLengthWithin(inputName, deviceNameInputLimit)) {
            submitDeviceName(inputName);
        } else {
            toast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Drops the typed text by restoring the last accepted name before leaving edit mode.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }
    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // unbindDevice runs only through the dialog's done listener, so nothing is unbound without
        // confirmation.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::unbindDevice);
    }
    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button stops a second tap from calling finish again while the activity
        // closes.
        view.setEnabled(false);
        finish();
    }
    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Tapping the background only hides the keyboard; edit mode and the typed text stay.
        InputUtil.hideSoftInput(deviceNameEdit);
    }
    @OnClick(R2.id.calibration_label)
    public void onClickBtnCalibration() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        startCalibration();
    }
    private void release() {
        // finish, onBackPressed and onDestroy can each reach this in one close, so the flag makes
        // the managers' onDestroy and the recycle hook run only once.
        if (!released) {
            released = true;
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (unBindManager != null) {
                unBindManager.onDestroy();
            }
            recycle();
        }
    }
    /**
     * 离线状态修改本地数据
     */
    private void saveDeviceNameOffline(String deviceName) {
        // Reached only when the account has no token. If the offline list has no record for this
        // sku and device, the name, the field and edit mode are all left unchanged.
        AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
        if (device == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        device.setDeviceName(deviceName);
        // The changed device is written back through addOfflineDevice before the field is updated
        // and the event is posted.
        OfflineDeviceListConfig.read().addOfflineDevice(device);
        this.deviceName=deviceName;
        refreshDeviceName();
    }
    /**
     * 自定义设备名管理
     */
    private void setDeviceNameEditMode(boolean editMode) {
        if (isInvalid()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // 进入编辑状态，默认光标在编辑框尾部
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            // Read-only mode shows up to two lines and drops focusability so the field cannot be
            // typed into.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }
    protected void setCalibrationContainerEnabled(boolean enabled){
        if(calibrationContainer!=null){
            calibrationContainer.setEnabled(enabled);
            // A disabled container is dimmed to 30% opacity; an enabled one is shown at full
            // opacity.
            calibrationContainer.setAlpha(enabled?1:0.3f);
        }
    }
    /**
     * Subclass hook run when the calibration label is tapped.
     */
    protected abstract void startCalibration();
    /**
     * Shared end of both rename paths. It posts NameUpdateEvent with the current deviceName for
     * subscribers elsewhere, resets the field, hides the keyboard, leaves edit mode and closes the
     * loading dialog.
     */
    protected void refreshDeviceName(){
        NameUpdateEvent.post(sku, deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditMode(false);
        hideLoading();
    }
    /**
     * Hook run once from release; the base version only logs, and subclasses can override it.
     */
    protected void recycle(){
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "execRecycle()");
        }
    }
    /**
     * Both methods key the dialog by the base class's simple name, so hideLoading closes the
     * dialog that showLoading opened, even when a subclass is running.
     */
    protected void hideLoading(){
        LoadingDialog.hideByKey(AbsCalibrationSettingAc.class.getSimpleName());
    }
    protected void showLoading(){
        // Passes 60 * 1000 = 60000 ms to the dialog factory.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000, null)
                .setEventKey(AbsCalibrationSettingAc.class.getSimpleName())
                .show();
    }
    protected void submitDeviceName(String newName){
        // With a token, the request carries a new transaction so onDeviceNameResponse can pick out
        // its own reply. The loading dialog stays up until that reply or onErrorResponse.
        if (AccountConfig.read().isHadToken()) {
            showLoading();
            DeviceNameRequest request=new DeviceNameRequest(transactions.createTransaction(),sku,deviceId,newName);
            Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            saveDeviceNameOffline(newName);
        }
    }
    /**
     * Precondition: onCreate has created unBindManager; calling this earlier would throw a
     * NullPointerException.
     */
    protected void unbindDevice(){
        unBindManager.unbindDevice();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Responses to transactions this screen did not create are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        }
        // The new name comes from the request carried in the response, which is the name this
        // screen sent.
        deviceName=response.getRequest().getDeviceName();
        refreshDeviceName();
    }
    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed rename closes the loading dialog here. The field stays in edit mode with
        // the typed name, so Done can be pressed again.
        if(errorResponse.request instanceof DeviceNameRequest){
            hideLoading();
        }
    }
    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * super.onBackPressed may finish the activity, and the released flag turns that second release
     * call into a no-op.
     */
    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }
}
