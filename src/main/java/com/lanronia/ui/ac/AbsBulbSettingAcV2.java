/*
 * Drives a bulb device settings screen. onCreate reads the device fields from the launching
 * Intent, fills the info view and the name field, and starts the support and unbind helpers. The
 * name field switches between a read-only display and a single-line edit mode. Done checks the
 * text and sends a rename request, and the matching DeviceNameResponse, picked out by its
 * transaction, stores the name, posts a NameUpdateEvent and leaves edit mode. One loading dialog,
 * tied to a fixed key, covers the request, and finish, back and onDestroy all lead into a release
 * step that runs once.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

public abstract class AbsBulbSettingAcV2 extends AbsNetActivity {

    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;

    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.on_off_switch)
    View onOffSwitch;
    @BindView(R2.id.bulb_on_off_memory)
    View onOffMemoryView;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewV1 infoViewV1;
    /**
     * -1 hides the on/off memory row, 1 shows it with the switch selected, and any other value
     * shows it unselected.
     */
    protected int onOffMemory;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected int deviceNameLimit;
    protected String hardwareVersion;
    protected String softwareVersion;
    protected CheckVersion checkVersion;
    /**
     * True while the name field is in edit mode, so setNameEditMode moves the cursor to the end
     * only when edit mode starts.
     */
    private boolean deviceNameEditing;
    private SupManager supManager;
    private IUnBindM unBindManager;
    /**
     * Set by release so that its cleanup runs once and isClosing reports true from then on.
     */
    private boolean released;

    /**
     * finish, onBackPressed and onDestroy can each call this, for example a back press followed by
     * onDestroy. The released check makes every call after the first a no-op, so the helpers are
     * destroyed and onReleased runs only once.
     */
    private void release() {
        if (released) return;
        released = true;
        dismissLoading();
        if (supManager != null) supManager.onDestroy();
        if (unBindManager != null) unBindManager.onDestroy();
        onReleased();
    }

    protected void onReleased() {

    }

    protected void showUnbindDialog() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::doUnbind);
    }

    /**
     * Applies a confirmed rename: it broadcasts the name, puts the stored name back in the field,
     * hides the keyboard, returns to read-only mode and closes the dialog that requestDeviceName
     * opened.
     */
    protected void updateDeviceName3() {
        NameUpdateEvent.post(sku, deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditMode(false);
        dismissLoading();
    }

    protected abstract void openSoftVersion();

    protected void updateOnOffMemory(int onOffMemory) {
        this.onOffMemory = onOffMemory;
        // Any value other than -1 shows the row, so 0 gives a visible, unselected switch and 1 a
        // selected one.
        if (onOffMemory == -1) {
            onOffMemoryView.setVisibility(View.GONE);
        } else {
            onOffMemoryView.setVisibility(View.VISIBLE);
            onOffSwitch.setSelected(this.onOffMemory == 1);
        }
    }

    protected void dismissLoading() {
        // Uses the same key that showLoading sets. release and the response callbacks call this
        // whether or not a dialog is showing.
        LoadingDialog.hideByKey("AbsBulbSettingAcV2");
    }

    /**
     * Builds the extras that onCreate reads back, so the keys here must match those in onCreate.
     * The device id goes under the key "device".
     */
    protected static Bundle buildArguments(String sku, String deviceId, String deviceName, int deviceNameInputLimit,
                                           String deviceVersionHard, String deviceVersionSoft, int onOffMemory, CheckVersion checkVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceVersionHard", deviceVersionHard);
        bundle.putString("deviceVersionSoft", deviceVersionSoft);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putInt("onOffMemory", onOffMemory);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        return bundle;
    }

    protected void onParseIntent(Intent intent) {

    }

    protected void showLoading() {
        // The delay argument is 1000 * 60 = 60000, and the event key links this dialog to
        // dismissLoading.
        LoadingDialog.createWithDelayAndListener(this, 1000 * 60, null)
                .setEventKey("AbsBulbSettingAcV2")
                .show();
    }

    /**
     * The new name is held only in the request; deviceName changes only when the response arrives,
     * so a failed request leaves the stored name as it was.
     */
    protected void requestDeviceName(String deviceName) {
        showLoading();
        // A new transaction lets onDeviceNameResponse ignore responses to requests this screen did
        // not send.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, deviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    protected void doUnbind() {
        unBindManager.unbindDevice();
    }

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
        return R.layout.compoent_ac_bulb_setting_v3;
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
    public void onClickBtnBack(View v) {
        // Disabling the button keeps a second tap from calling finish again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Whitespace at the ends is trimmed before both checks, so a name made only of spaces
        // counts as empty.
        String name = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.name_lights_hint);
        } else {
            // Length is checked against deviceNameLimit, which is 22 when the Intent gave none. A
            // name that fails the check shows the invalid-input toast and sends no request.
            if (StrUtil.isLengthWithin(name, deviceNameLimit)) {
                requestDeviceName(name);
            } else {
                showToast(R.string.invalid_input);
            }
        }
    }

    @OnClick(R2.id.btn_delete)
    public void onClickDelete() {
        if (ClickUtil.instance.isRapidClick()) return;
        showUnbindDialog();
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Focus is turned back on first because read-only mode switches it off, and requestFocus
        // has no effect on a view that cannot take focus.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditMode(true);
    }

    private void setNameEditMode(boolean editable) {
        // Skipped once the screen is finishing, destroyed or released, so a late response does not
        // change the views of a closing screen.
        if (isClosing()) return;
        btnDeviceNameDone.setVisibility(editable ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Runs only when edit mode starts, so a repeat call during editing keeps the user's
            // cursor position.
            if (!deviceNameEditing) StrUtil.moveCursorToEnd(deviceNameEdit);
            this.deviceNameEditing = true;
        } else {
            // Read-only mode passes 2 to setMultiLine and removes focusability;
            // onClickDeviceNameEdit turns focusability back on.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            this.deviceNameEditing = false;
        }
    }

    @OnClick({R2.id.container_soft_version})
    public void onClickSoftVersion() {
        if (ClickUtil.instance.isRapidClick()) return;
        openSoftVersion();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing int extras fall back to 22 for the name limit and to -1 for on/off memory.
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        hardwareVersion = intent.getStringExtra("deviceVersionHard");
        softwareVersion = intent.getStringExtra("deviceVersionSoft");
        onOffMemory = intent.getIntExtra("onOffMemory", -1);
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
        // Called after the shared fields are read, so a subclass that reads its own extras already
        // has these values set.
        onParseIntent(intent);
        unBindManager = new UnUnBindMV1(this, sku, deviceId);
        // The update flag is true only when a CheckVersion was passed and it reports that an
        // update is needed.
        infoViewV1.setFullDeviceInfo(true, softwareVersion, checkVersion != null && checkVersion.isNeedUpdate(), hardwareVersion, sku);
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        updateOnOffMemory(onOffMemory);
        // Multiplying before dividing keeps integer division from turning 61 / 750 into 0. For
        // example, a screen width of 1080 gives 65880 / 750 = 87.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Drops responses that belong to another transaction.
        if (!transactions.isMyTransaction(response)) return;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        // The name comes from the request that the response carries, so it is the text that was
        // sent even if the field has changed since.
        deviceName = response.getRequest().getDeviceName();
        updateDeviceName3();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only rename failures close the loading dialog here; other errors get only the base
        // handling.
        if (response.request instanceof DeviceNameRequest) dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInfoUpdate(EventInfoUpdate event) {
        // Ignores updates for other devices. The new name is stored, but the field keeps its text
        // until the next cancel or rename response sets it.
        if (!event.matches(sku, deviceId)) return;
        deviceName = event.deviceName;
        hardwareVersion = event.hardVersion;
        softwareVersion = event.softVersion;
        checkVersion = event.checkVersion;
        infoViewV1.setFullDeviceInfo(true, softwareVersion, checkVersion != null && checkVersion.isNeedUpdate(), hardwareVersion, sku);
    }

    protected boolean isClosing() {
        // Also true after release while the activity itself is not yet finished, for example
        // between release and super.onBackPressed in onBackPressed.
        return isFinishedOrDestroyed() || released;
    }

}
