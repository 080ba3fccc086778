/*
 * Abstract base for a device settings screen that renames the device, unbinds it after a
 * confirmation and also shows the software version and update state. onCreate reads the values
 * that buildArguments packs, including a serialized CheckVersion, builds the unbinder through the
 * createUnbinder hook and fills the info view. Tapping the version row calls the subclass's
 * openUpgradePage only when an update is needed. A rename follows the same path as the
 * single-version screen: Done validates the name, updateDeviceName enqueues a transaction-tagged
 * request, and the matching response or error closes the keyed loading dialog. An EventInfoUpdate
 * for the same SKU and device replaces the shown name, software version, update state and hardware
 * version. release runs once, guarded by the destroyed flag.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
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
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.DeviceBaseInfoViewV1;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply openUpgradePage and may override createUnbinder and recycle.
 */
public abstract class NormalSettingAcV2 extends AbsNetActivity {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.device_base_info_container)
    protected DeviceBaseInfoViewV1 infoView;
    protected String sku;
    protected int deviceNameLimit;
    protected String deviceName;
    protected String deviceId;
    /**
     * Empty or null means no release info is shown in the info view.
     */
    protected String softVersion;
    /**
     * May be null; then the version row ignores taps and no update is flagged.
     */
    protected CheckVersion checkVersion;
    private SupManager supManager;
    /**
     * 界面是否被销毁
     */
    private boolean destroyed;
    private boolean deviceNameEditing;
    protected IUnBindM unBindManager;

    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_normal_setting_v2;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);

    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) return;
        ConfirmDialog.showWithDoneListener(this,
                ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no),
                ResUtil.getString(R.string.yes),
                this::unbind
        );
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // With the default limit of 22, a 23-character name is rejected with invalid_input and no
        // request is sent.
        if (StrUtil.isLengthWithin(newName, deviceNameLimit)) {
            updateDeviceName(newName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.container_soft_version)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Both a null checkVersion and one not needing an update leave the tap without effect.
        if (null != checkVersion && checkVersion.isNeedUpdate())
            openUpgradePage();
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The field is non-focusable outside edit mode, so this must come before requestFocus.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setDeviceNameEditMode(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // The limit is 22 when the Intent has no such extra.
        deviceNameLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        String deviceHardVersion = intent.getStringExtra("deviceHardVersion");
        softVersion = intent.getStringExtra("deviceSoftVersion");
        // Read as a Serializable under the same key buildArguments uses.
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_deviceCheckVersion");
        // Called from inside this onCreate, after sku and deviceId are set, so an override can
        // only rely on state that exists at this point.
        unBindManager = createUnbinder();
        {
            String deviceNameHit = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameLimit));
            // Shows the limit in the hint at size 12, e.g. "22" for a limit of 22.
            StrUtil.setHintWithSize(deviceNameEdit, 12, deviceNameHit);
        }
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditMode(false);
        boolean hasReleaseInfo = !TextUtils.isEmpty(softVersion);
        boolean needUp = null != checkVersion && checkVersion.isNeedUpdate();
        // For example, softVersion "" with a null checkVersion gives hasReleaseInfo false and
        // needUp false.
        infoView.setFullDeviceInfo(hasReleaseInfo, softVersion, needUp, deviceHardVersion, sku);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top margin is 61/750 of the screen width, e.g. 1080 px gives 87 after integer
        // division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse deviceNameResponse) {
        // Replies to other screens' transactions are ignored.
        if (!transactions.isMyTransaction(deviceNameResponse)) return;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        deviceName = deviceNameResponse.getRequest().getDeviceName();
        refreshDeviceName();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only rename failures close the loading dialog here.
        if (response.request instanceof DeviceNameRequest)
            dismissLoading();
    }

    /**
     * Called only from the version-row tap, and only when checkVersion reports that an update is
     * needed.
     */
    protected abstract void openUpgradePage();

    private void release() {
        // 避免重复执行
        if (destroyed) return;
        // Set before teardown; it also makes isFinishedOrDestroyed true for later view updates.
        destroyed = true;
        if (null != supManager) supManager.onDestroy();
        if (null != unBindManager) unBindManager.onDestroy();
        recycle();
    }

    /**
     * The name, version, limit and CheckVersion keys match the reads in onCreate.
     */
    protected static Bundle buildArguments(String sku, String deviceId, String deviceName, String deviceHardVersion, String deviceSoftVersion, @DrawableRes int deviceSkuRes, @NonNull CheckVersion deviceCheckVersion, int deviceNameInputLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceHardVersion", deviceHardVersion);
        bundle.putString("deviceSoftVersion", deviceSoftVersion);
        bundle.putInt("intent_ac_deviceSkuRes", deviceSkuRes);
        bundle.putSerializable("intent_ac_deviceCheckVersion", deviceCheckVersion);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        return bundle;
    }

    private void setDeviceNameEditMode(boolean editMode) {
        // Skips view changes once the screen is finishing or released.
        if (isFinishedOrDestroyed()) return;
        btnDeviceNameDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Moves the cursor to the end only when entering edit mode from display mode.
            if (!deviceNameEditing) StrUtil.moveCursorToEnd(deviceNameEdit);
            deviceNameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    protected void refreshDeviceName() {
        // Broadcasts the confirmed name, then restores display mode and closes the loading dialog.
        NameUpdateEvent.post(sku, deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditMode(false);
        dismissLoading();
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        return super.isFinishedOrDestroyed() || destroyed;
    }

    protected void recycle() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "execRecycle()");
    }

    /**
     * Default unbinder built from sku and deviceId; override it to unbind differently.
     */
    protected BaseUnUnBindM createUnbinder() {
        return new UnUnBindMV1(this, sku, deviceId);
    }

    protected void dismissLoading() {
        // This key differs from the single-version screen's, so each screen hides only its own
        // dialog.
        LoadingDialog.hideByKey("NormalSettingAcV2");
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60_000L, null)
                .setEventKey("NormalSettingAcV2")
                .show();
    }

    protected void updateDeviceName(String newName) {
        showLoading();
        // A fresh transaction id lets the response handler match this request.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    protected void unbind() {
        // Delegates to the unbinder built in onCreate.
        unBindManager.unbindDevice();
    }

    /**
     * 设备信息更新时刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInfoUpdate(EventInfoUpdate event) {
        // Ignores updates meant for another SKU or device.
        if (!event.matches(sku, deviceId)) return;
        // Only the stored name changes here; the field shows it the next time Cancel or
        // refreshDeviceName writes deviceName into it.
        deviceName = event.deviceName;
        this.softVersion = event.softVersion;
        CheckVersion checkVersion = event.checkVersion;
        this.checkVersion = checkVersion;
        // The hardware version is shown but not stored, because no field holds it.
        String hardVersion = event.hardVersion;
        boolean hasReleaseInfo = !TextUtils.isEmpty(softVersion);
        boolean needUp = null != checkVersion && checkVersion.isNeedUpdate();
        infoView.setFullDeviceInfo(hasReleaseInfo, softVersion, needUp, hardVersion, sku);
    }

}
