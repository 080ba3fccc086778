/*
 * Base settings screen for a single device: the user can rename it, unbind it after confirming,
 * and tap a limit switch whose action is left to subclasses through switchLimit. onCreate reads
 * sku, device id, name and name length limit from the intent extras written by createArguments,
 * then sets up the unbind helper, the name field, the device info view and SupManager. A rename is
 * sent to the server when the account has a token and completed in onDeviceNameResponse; without a
 * token it is written to the offline device list. Both paths end in applyDeviceName. release tears
 * down the helpers only once, whichever of finish, onBackPressed or onDestroy calls it first.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

public abstract class AbsLimitSettingAc extends AbsNetActivity {
    @BindView(R2.id.info_controller)
    DeviceBaseInfoView infoContainer;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.title_done)
    View btnDeviceNameDone;
    @BindView(R2.id.title_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.limit_opt_container)
    View limitContainer;
    @BindView(R2.id.limit_opt_switch)
    ImageView limitSwitchIv;

    /**
     * Set by the first release call. It blocks a second teardown and makes setDeviceNameEditing do
     * nothing from then on.
     */
    private boolean released;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    /**
     * The longest name onClickBtnDeviceDone accepts. It is 22 when the extra is missing, and it is
     * also shown in the field's hint.
     */
    protected int deviceNameInputLimit;
    private IUnBindM unBindM;
    private SupManager supManager;

    /**
     * Records whether the field is already in edit mode, so the cursor moves to the end only when
     * editing starts, not on repeated calls.
     */
    private boolean deviceNameEditing;

    protected abstract void handleIntent(Intent intent);

    protected abstract void switchLimit();
    /**
     * finish, onBackPressed and onDestroy all call this method, and more than one of them can run
     * for the same activity. The released flag makes sure supManager and unBindM are destroyed and
     * recycle runs only on the first call.
     */
    private void release(){
        if(released){
            return;
        }
        released =true;
        if(supManager!=null){
            supManager.onDestroy();
        }
        if(unBindM!=null){
            unBindM.onDestroy();
        }
        recycle();
    }

    /**
     * The keys written here must match the ones onCreate reads. The hardware version is stored
     * under intent_ac_deviceHardVersion and is only passed on to the info view.
     */
    protected static Bundle createArguments(String sku, String device, String deviceName, int deviceNameInputLimit, String deviceHardVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", device);
        bundle.putString("deviceName", deviceName);
        bundle.putString("intent_ac_deviceHardVersion", deviceHardVersion);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        return bundle;
    }

    /**
     * Offline rename: finds the device in the stored offline list, renames it and writes it back.
     * If no record is found it only logs and returns, leaving deviceName and the field unchanged.
     */
    private void saveOfflineDeviceName(String name) {
        AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
        if (device == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        device.setDeviceName(name);
        OfflineDeviceListConfig.read().addOfflineDevice(device);
        deviceName = name;
        applyDeviceName();
    }

    /**
     * Switches the name field between single-line editable mode with Done and Cancel visible, and
     * a read-only display of up to two lines.
     */
    private void setDeviceNameEditing(boolean isEdit)  {
       if(isLoading()){
           return;
       }
        btnDeviceNameDone.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    /**
     * The view is disabled before finish so that a second tap cannot call finish again; no
     * rapid-click check is used here.
     */
    @OnClick(R2.id.iv_top_back)
    public void onClickBtnBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.title_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Puts back the last confirmed deviceName and discards whatever was typed.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_device_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // unbindDevice is passed as the dialog's done listener, so unbinding happens only through
        // that dialog.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::unbindDevice);
    }

    @OnClick(R2.id.title_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String name = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        // A name that is empty after trimming gets the name hint toast, and one that fails the
        // deviceNameInputLimit check gets invalid_input. Neither one is submitted.
        if (TextUtils.isEmpty(name)) {
            toast(R.string.name_lights_hint);
            return;
        }
        if (!StrUtil.isLengthWithin(name, deviceNameInputLimit)) {
            toast(R.string.invalid_input);
            return;
        }
        submitDeviceName(name);
    }

    /**
     * Shared end of both rename paths: it broadcasts the new name, refreshes the field, leaves
     * edit mode and hides the loading dialog.
     */
    protected void applyDeviceName() {
        NameUpdateEvent.post( sku,deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        dismissLoading();
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditing(true);
    }

    @OnClick(R2.id.limit_opt_switch)
    public void onClickLimitSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchLimit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        String deviceHardVersion = intent.getStringExtra("intent_ac_deviceHardVersion");
        // Subclasses read their own extras here, after the base fields are set and before the
        // unbind helper and name field are set up.
        handleIntent(intent);
        unBindM = new UnUnBindMV1(this, sku, deviceId);
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // The field starts read-only; editing begins only through onClickDeviceNameEdit.
        setDeviceNameEditing(false);
        infoContainer.setDeviceInfo(deviceHardVersion, sku);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top margin scales with screen width as 61/750 of it. For example, 1080 * 61 / 750
        // gives 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    /**
     * 回收资源
     */
    protected void recycle() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,"execRecycle()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Responses to requests this activity did not create are dropped, because the event bus
        // delivers every DeviceNameResponse to every subscriber.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,"onDeviceNameResponse()");
        }
        // The name comes from the original request, so it is exactly the value that was submitted.
        deviceName = response.getRequest().getDeviceName();
        applyDeviceName();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed rename closes the loading dialog here; other request failures are left to
        // the base class.
        if (errorResponse.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    /**
     * True once the activity is finishing or destroyed, or once release has run.
     */
    protected boolean isLoading() {
        return isFinishedOrDestroyed() || released;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected void dismissLoading() {
        // The dialog is shown and hidden by the event key AbsLimitSettingAc, so the key here and
        // in showLoading must stay the same.
        LoadingDialog.hideByKey("AbsLimitSettingAc");
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("AbsLimitSettingAc").show();
    }

    protected void submitDeviceName(String name) {
        // With a token, the request carries a new transaction so onDeviceNameResponse can
        // recognise its reply, and the screen updates only when that reply arrives. Without a
        // token, the name is saved locally at once.
        if (AccountConfig.read().isHadToken()) {
            showLoading();
            DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, name);
            Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            saveOfflineDeviceName(name);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_limit_setting;
    }

    protected void unbindDevice() {
        unBindM.unbindDevice();
    }

    /**
     * When canChangeLimit is false, the row and the switch are disabled and the row is dimmed to
     * 30% opacity. limitState picks the on or off image separately, so a disabled switch can still
     * show on.
     */
    protected void updateLimitState(boolean canChangeLimit, boolean limitState) {
        limitContainer.setEnabled(canChangeLimit);
        limitContainer.setAlpha(canChangeLimit?1f:0.3f);
        limitSwitchIv.setEnabled(canChangeLimit);
        limitSwitchIv.setImageResource(limitState ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @Override
    public void onBackPressed() {
        // Releasing here as well means the helpers are torn down even when back is pressed before
        // finish is reached.
        release();
        super.onBackPressed();
    }
}
