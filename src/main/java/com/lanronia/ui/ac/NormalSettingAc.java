/*
 * A device settings screen that shows the device's name in an editable field, renames it over the
 * network and can unbind the device once the user confirms. onCreate reads the values that
 * buildArguments packs (SKU, device id, name, name length limit, hardware version), fills the
 * field and info view, and starts a SupManager. A rename goes from the Done button through
 * updateDeviceName, which shows a keyed loading dialog and enqueues a DeviceNameRequest tagged
 * with a new transaction. The matching DeviceNameResponse stores the name, broadcasts it and
 * leaves edit mode. For that request, onErrorResponse only hides the dialog. finish, onBackPressed
 * and onDestroy all call release, and the destroyed flag makes its teardown run once.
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
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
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

public class NormalSettingAc extends AbsNetActivity {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.device_base_info_container)
    protected DeviceBaseInfoView infoView;
    protected String sku;
    /**
     * Maximum name length, checked against the trimmed input on Done and shown in the hint. It is
     * 22 when the launching Intent lacks the extra.
     */
    protected int deviceNameLimit;
    /**
     * Last confirmed name: Cancel writes it back into the field, and it changes only when a rename
     * response arrives.
     */
    protected String deviceName;
    protected String deviceId;
    private SupManager supManager;
    /**
     * 界面是否被销毁
     */
    private boolean destroyed;
    /**
     * True while in edit mode, so that entering edit mode again does not move the cursor a second
     * time.
     */
    private boolean deviceNameEditing;
    private IUnBindM unBindManager;

    @Override
    public void finish() {
        // Released before super.finish so the managers are torn down even though onDestroy comes
        // later; the later calls return early on the destroyed flag.
        release();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_normal_setting;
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
        // The back button has no rapid-click check; disabling it stops a second tap from calling
        // finish again while the screen closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Discards whatever was typed and restores the last confirmed name.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);

    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) return;
        // unbind is the dialog's done listener, so unbinding starts from the confirm choice and
        // not from the tap on Delete itself.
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
        // Surrounding spaces are dropped, e.g. "  Lamp " becomes "Lamp". Input that is only spaces
        // becomes empty and gets the hint toast without sending a request.
        String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // Names that fail StrUtil.isLengthWithin show invalid_input, and the field stays in edit
        // mode so the user can shorten the name.
        if (StrUtil.isLengthWithin(newName, deviceNameLimit)) {
            updateDeviceName(newName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Outside edit mode the field is made non-focusable, so focusability must be restored
        // before requestFocus can take effect.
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
        // Extra keys must match those written by buildArguments.
        sku = intent.getStringExtra("sku");
        deviceId = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        String deviceHardVersion = intent.getStringExtra("deviceHardVersion");
        // Built after sku and deviceId are read because the unbinder is given them here.
        unBindManager = new UnUnBindMV1(this, this.sku, this.deviceId);
        {
            // Puts the limit into the hint, e.g. a limit of 22 is formatted in as "22", and the
            // hint is sized at 12.
            String deviceNameHit = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameLimit));
            StrUtil.setHintWithSize(deviceNameEdit, 12, deviceNameHit);
        }
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // The screen starts in display mode: two lines, not focusable, Done and Cancel hidden.
        setDeviceNameEditMode(false);
        infoView.setDeviceInfo(deviceHardVersion, sku);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top margin is 61/750 of the screen width. Multiplying first keeps precision: 1080 *
        // 61 / 750 = 65880 / 750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse deviceNameResponse) {
        // Drops responses to requests this screen did not create.
        if (!transactions.isMyTransaction(deviceNameResponse)) return;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        // Takes the name from the request carried by the response, i.e. the name that was
        // submitted.
        deviceName = deviceNameResponse.getRequest().getDeviceName();
        refreshDeviceName();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only a failed rename closes the loading dialog; other errors are left to super.
        if (response.request instanceof DeviceNameRequest)
            dismissLoading();
    }

    private void release() {
        // 避免重复执行
        if (destroyed) return;
        // Set before teardown, which also makes isFinishedOrDestroyed true so later edit-mode
        // switches skip the views.
        destroyed = true;
        if (null != supManager) supManager.onDestroy();
        if (null != unBindManager) unBindManager.onDestroy();
        recycle();
    }

    /**
     * Keys and types must match the getStringExtra and getIntExtra reads in onCreate.
     */
    protected static Bundle buildArguments(String sku, String deviceId, String deviceName, String deviceHardVersion, int deviceNameInputLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", deviceId);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceHardVersion", deviceHardVersion);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        return bundle;
    }

    private void setDeviceNameEditMode(boolean editMode) {
        // Returns early once finishing or released, so the views are not changed while the screen
        // goes away.
        if (isFinishedOrDestroyed()) return;
        btnDeviceNameDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // The cursor moves to the end only on the switch into edit mode; repeated taps keep
            // the user's cursor position.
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
        // Posts the new name for other listeners before the field returns to display mode and the
        // loading dialog closes.
        NameUpdateEvent.post(sku, deviceId, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditMode(false);
        dismissLoading();
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Also true as soon as release has run, before the framework reports the activity
        // finished.
        return super.isFinishedOrDestroyed() || destroyed;
    }

    /**
     * A hook that runs once, at the end of release; the base version only logs.
     */
    protected void recycle() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "execRecycle()");
    }

    protected void dismissLoading() {
        // The key must equal the one set in showLoading so that this screen's dialog is the one
        // hidden.
        LoadingDialog.hideByKey("NormalSettingAc");
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60_000L, null)
                .setEventKey("NormalSettingAc")
                .show();
    }

    protected void updateDeviceName(String newName) {
        showLoading();
        // The new transaction lets onDeviceNameResponse recognise the reply to this request.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    protected void unbind() {
        unBindManager.unbindDevice();
    }
}
