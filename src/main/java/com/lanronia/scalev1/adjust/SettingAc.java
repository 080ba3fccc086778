/*
 * Shows the settings screen for one bound scale: its model (sku), an editable device name, a kg/lb
 * toggle, links to the user and Fitbit screens, and an unbind action. launch packs the sku, mac,
 * name, name limit and device id into extras, and onCreate reads them back and builds the unbind
 * helper and the support panel. releaseResources tears those two down once. A rename goes from
 * edit mode to done, then updateDeviceName, then a network reply matched by transaction, then
 * onNameSaved. The loading dialog keyed "SettingAc" opens and closes along that path. Unbinding
 * disconnects the scale by mac, asks for confirmation, and on success deletes the device locally
 * and opens the main screen.
 */
package com.lanronia.scalev1.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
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
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.adjust.fitbit.FitbitAc;
import com.lanronia.scalev1.adjust.user.UserManagerAc;
import com.lanronia.scalev1.event.EventConnectChange;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the unbind listener: unBinder is handed this activity, so a successful unbind calls back
 * into onUnbindSuc.
 */
public class SettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {

    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.weight_unit)
    ImageView weightUnitIv;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    /**
     * Filled from the launch extras in onCreate; deviceName is also replaced by the saved name
     * after a successful rename, so cancel restores the last saved value rather than the launch
     * value.
     */
    protected String sku;
    protected String device;
    protected String deviceName;
    protected String mac;

    /**
     * Maximum name length, checked in onClickBtnDeviceDone and shown in the hint.
     */
    protected int nameInputLimit;
    private IUnBindM unBinder;
    /**
     * True while the name field is in edit mode; setNameEditing uses it to move the cursor only on
     * the switch into edit mode, not on repeated calls.
     */
    private boolean nameEditing;
    private SupManager supManager;
    /**
     * Set by the first releaseResources call; it makes release run once and makes
     * isActivityDestroyed report true from then on.
     */
    private boolean released;

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_setting;
    }

    /**
     * These keys must match the ones onCreate reads; mac goes under "intent_ac_key_mac" while the
     * other values use their plain names.
     */
    public static void launch(Context context, String sku, String mac, String deviceName, int deviceNameInputLimit, String device) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("intent_ac_key_mac", mac);
        bundle.putString("deviceName", deviceName);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putString("device", device);
        JumpUtil.jumpWithBundle(context, SettingAc.class, bundle);
    }


    /**
     * finish, onBackPressed and onDestroy all call releaseResources, and the released flag keeps
     * the helpers' onDestroy from running more than once.
     */
    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        super.onErrorResponse(error);
        // Only the rename request opens the loading dialog on this screen, so only its failure
        // closes it here; other errors are left to the base class.
        if (error.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabling the button stops a second tap from calling finish again while the activity
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // Tapping empty space hides the keyboard but does not leave edit mode.
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // The scale is disconnected before the confirmation appears, whatever the user then
        // answers.
        if (mac != null) {
            ScaleApi.INSTANCE.disconnectByMac(mac);
        }
        // startUnbind runs only when the user picks yes.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no),
                ResUtil.getString(R.string.yes),
                this::startUnbind);
    }

    protected void startUnbind() {
        // A successful result comes back through onUnbindSuc.
        unBinder.unbindDevice(this);
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeviceCancel() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // Drops the typed text and shows the last saved name again.
        deviceNameEdit.setText(deviceName);
        setNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // The text is trimmed, so a name of only spaces counts as empty and gets the hint toast;
        // the length limit is checked on the trimmed text.
        String name = deviceNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(com.lanronia.base2home.R.string.name_lights_hint);
            return;
        }
        if (!StrUtil.isLengthWithin(name, nameInputLimit)) {
            toast(com.lanronia.base2home.R.string.invalid_input);
            return;
        }
        updateDeviceName(name);
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // The field is non-focusable in display mode, so focus is enabled here before requestFocus
        // and showSoftInput, or neither would take effect.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditing(true);
    }

    @OnClick(R2.id.weight_unit)
    public void onClickWeightUnit() {
        if (ClickUtil.instance.isRapidClick())
            return;
        // Flips the stored unit, then redraws the icon from the stored value instead of toggling
        // the image locally.
        UserConfig.read().changeWeightUnit();
        refreshWeightUnitIcon();
    }


    @OnClick(R2.id.user_info_controller)
    public void onClickUserInfo() {
        if (ClickUtil.instance.isRapidClick())
            return;
        UserManagerAc.launch(this);
    }

    @OnClick(R2.id.user_fitbit_controller)
    public void onClickFitbit() {
        if (ClickUtil.instance.isRapidClick())
            return;
        JumpUtil.jump(this, FitbitAc.class);
    }

    private void refreshWeightUnitIcon() {
        boolean kg = UserConfig.read().isWeightUnitKg();
        weightUnitIv.setImageResource(kg ? R.mipmap.new_scale_setting_switch_kg : R.mipmap.new_scale_setting_switch_lbs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Ignores replies to requests that this screen's transactions did not create.
        if (!transactions.isMyTransaction(response))
            return;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onDeviceNameResponse()");
        DeviceNameRequest request = response.getRequest();
        // The saved name is taken from the original request, not the response body, and becomes
        // the new deviceName.
        String deviceName = request.getDeviceName();
        this.deviceName = deviceName;
        onNameSaved();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectChange(EventConnectChange e) {
        QNBleDevice devAdress =e.device ;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mac = intent.getStringExtra("intent_ac_key_mac");
        sku = intent.getStringExtra("sku");
        device = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        // Falls back to 22 when the extra is absent; launch always supplies one.
        nameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        // The unbinder needs sku and device, so it is built only after the extras are read.
        unBinder = new UnUnBindMV1(this, sku, device);
        String nameHint = ResUtil.getStringFormat(com.lanronia.base2home.R.string.setting_device_name_hint, String.valueOf(nameInputLimit));
        // The hint is drawn at size 12 and filled with the limit; a limit of 22 puts "22" into the
        // formatted hint.
        StrUtil.setHintWithSize(deviceNameEdit, 12, nameHint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts in display mode: two lines, not focusable, no done or cancel buttons.
        setNameEditing(false);
        tvModel.setText(sku);
        refreshWeightUnitIcon();
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top spacer's height scales with screen width by 61/750; a 1080 px wide screen gives
        // 1080*61/750 = 87 px after integer division.
        adjustViewHeight(R.id.top_flag,
                AppUtil.getScreenWidth() * 61 / 750
        );
    }

    @Override
    public void onUnbindSuc(String sku, String device, String msg) {
        toast(msg);
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", device);
        bundle.putString("intent_ac_key_sku", sku);
        // Removes the device from the local user config and records a delete_device count, then
        // opens the main activity with the unbound device and sku in its bundle.
        UserConfig.read().deleteDevice(sku, device);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    private void setNameEditing(boolean editing) {
        // After release this returns early, because isActivityDestroyed also checks released, so
        // late callbacks such as onNameSaved leave the views alone.
        if (isActivityDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            // Edit mode makes the field single-line and focusable; display mode below wraps it to
            // two lines and removes focusability, so a tap goes to onClickDeviceNameEdit instead.
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // 首次进入编辑时才执行
            if (!nameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            nameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            nameEditing = false;
        }
    }


    protected void dismissLoading() {
        // Closes only the dialog opened by showLoading, matched through the shared "SettingAc"
        // key.
        LoadingDialog.hideByKey("SettingAc");
    }

    /**
     * 设备名字请求网络
     */
    protected void updateDeviceName(String deviceName) {
        showLoading();
        // The new transaction id lets onDeviceNameResponse recognise the reply; a failure arrives
        // through onErrorResponse instead.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, device, deviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("SettingAc").show();
    }

    protected void onNameSaved() {
        // Posts the new name to other subscribers, then resets the field, hides the keyboard,
        // leaves edit mode and closes the loading dialog.
        NameUpdateEvent.post(sku, device, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditing(false);
        dismissLoading();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    private void releaseResources() {
        // Guards against the three lifecycle paths each calling this.
        if (released) {
            return;
        }
        released = true;
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unBinder != null) {
            unBinder.onDestroy();
        }
    }

    @Override
    protected boolean isActivityDestroyed() {
        // Reports destroyed as soon as resources are released, even before the framework destroys
        // the activity.
        return super.isActivityDestroyed() || released;
    }
}
