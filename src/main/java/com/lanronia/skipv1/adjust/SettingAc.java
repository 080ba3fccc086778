package com.lanronia.skipv1.adjust;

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
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.SkipDeviceInfoEvent;
import com.lanronia.skipv1.SkipM;
import com.lanronia.skipv1.adjust.user.UserManagerAc;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device settings screen covering rename, firmware status and update, user info and unbinding.
 */
public class SettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {

    /**
     * Reached from finish(), onBackPressed() and onDestroy(). The destroyed flag makes the
     * managers' onDestroy() run only once.
     */
    private void releaseResources() {
        if (!this.destroyed) {
            this.destroyed = true;
            if (this.supManager != null) {
                this.supManager.onDestroy();
            }
            if (this.unbindM != null) {
                this.unbindM.onDestroy();
            }
        }
    }

    @OnClick({5148})
    public void onClickAcContainer() {
        if (!ClickUtil.instance.isRapidClick()) {
            InputUtil.hideSoftInput(this.deviceNameEdit);
        }
    }

    @OnClick({5409})
    public void onClickBtnBack(View view) {
        // Disabled first, with no rapid-click check here, so a second tap cannot call finish()
        // again.
        view.setEnabled(false);
        finish();
    }

    @OnClick({5427})
    public void onClickBtnDeviceCancel() {
        if (!ClickUtil.instance.isRapidClick()) {
            // Restores the last saved name and discards the edit.
            this.deviceNameEdit.setText(this.deviceName);
            setNameEditing(false);
            InputUtil.hideSoftInput(this.deviceNameEdit);
        }
    }

    @OnClick({5428})
    public void onClickBtnDeviceDone() {
        if (!ClickUtil.instance.isRapidClick()) {
            // An empty trimmed name shows a hint. A name longer than nameInputLimit is rejected.
            // Only a valid name is sent.
            String trimOrEmpty = StrUtil.trimOrEmpty(this.deviceNameEdit.getText().toString());
            if (TextUtils.isEmpty(trimOrEmpty)) {
                toast(com.lanronia.base2home.R.string.name_lights_hint);
            } else if (StrUtil.isLengthWithin(trimOrEmpty, this.nameInputLimit)) {
                requestRename(trimOrEmpty);
            } else {
                toast(com.lanronia.base2home.R.string.invalid_input);
            }
        }
    }

    @OnClick({5718})
    public void onClickDeviceNameEdit() {
        if (!ClickUtil.instance.isRapidClick()) {
            // Focus must be re-enabled before requestFocus(), because the field is non-focusable
            // outside edit mode.
            this.deviceNameEdit.setFocusable(true);
            this.deviceNameEdit.setFocusableInTouchMode(true);
            this.deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(this.deviceNameEdit);
            setNameEditing(true);
        }
    }

    @OnClick({7357})
    public void onClickUserInfo() {
        if (!ClickUtil.instance.isRapidClick()) {
            UserManagerAc.startFrom(this);
        }
    }



    @OnClick({7370})
    public void onClickVersionController() {
        // Launches the update screen only when checkVersion reports a needed update. Otherwise the
        // tap is ignored.
        if (!ClickUtil.instance.isRapidClick() && this.checkVersion != null && this.checkVersion.isNeedUpdate()) {
            SkipOta.launch(this, this.sku, this.deviceName, this.checkVersion.getCurVersionSoft(), R.mipmap.add_list_type_device_5020, this.checkVersion, this.deviceId);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.sku = intent.getStringExtra("intent_ac_sku");
        this.deviceId = intent.getStringExtra("intent_ac_device");
        this.deviceName = intent.getStringExtra("intent_ac_deviceName");
        // Falls back to 22 characters when the extra is absent.
        this.nameInputLimit = intent.getIntExtra("intent_ac_deviceNameInputLimit", 22);
        this.checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_checkVersion");
        // Three states: no device info hides the version text; info with no update shows the
        // current firmware without arrow or flag; an available update shows the "new" label with
        // both.
        if (SkipM.instance.deviceInfos.get(this.deviceId) == null) {
            this.tvNew.setVisibility(View.INVISIBLE);
        } else if (this.checkVersion == null || !this.checkVersion.isNeedUpdate()) {
            this.ivArrow.setVisibility(View.GONE);
            this.versionFlag.setVisibility(View.GONE);
            this.tvNew.setText(SkipM.instance.getFirmwareVersion(this.deviceId));
            this.tvNew.setTextColor(ResUtil.getColor(R.color.font_style_70_5_textColor));
        } else {
            this.ivArrow.setVisibility(View.VISIBLE);
            this.versionFlag.setVisibility(View.VISIBLE);
            this.tvNew.setText(ResUtil.getText(R.string.version_new));
            this.tvNew.setTextColor(ResUtil.getColor(R.color.font_style_70_9_textColor));
        }
        this.unbindM = new UnUnBindMV1(this, this.sku, this.deviceId);
        // The hint shows the limit, e.g. 22.
        StrUtil.setHintWithSize(this.deviceNameEdit, 12, ResUtil.getStringFormat(com.lanronia.base2home.R.string.setting_device_name_hint, String.valueOf(this.nameInputLimit)));
        InputUtil.initEditText(this.deviceNameEdit);
        this.deviceNameEdit.setText(this.deviceName);
        setNameEditing(false);
        this.tvModel.setText(this.sku);
        this.supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{this.sku});
        this.supManager.show();
        // The top spacer is 61/750 of the screen width, e.g. 1080 px wide gives 65880 / 750 = 87
        // px.
        adjustTopMargin(com.lanronia.base2home.R.id.top_flag, (AppUtil.getScreenWidth() * 61) / 750);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfo(SkipDeviceInfoEvent skipDeviceInfoEvent) {
        // Device info can arrive after onCreate, so the version text is refreshed once it exists.
        if (SkipM.instance.deviceInfos.get(this.deviceId) != null) {
            this.tvNew.setVisibility(View.VISIBLE);
            if (this.checkVersion == null || !this.checkVersion.isNeedUpdate()) {
                this.ivArrow.setVisibility(View.GONE);
                this.versionFlag.setVisibility(View.GONE);
                this.tvNew.setTextColor(ResUtil.getColor(R.color.font_style_70_5_textColor));
                this.tvNew.setText(SkipM.instance.getFirmwareVersion(this.deviceId));
            } else {
                this.ivArrow.setVisibility(View.VISIBLE);
                this.versionFlag.setVisibility(View.VISIBLE);
                this.tvNew.setText(ResUtil.getText(R.string.version_new));
                this.tvNew.setTextColor(ResUtil.getColor(R.color.font_style_70_9_textColor));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse deviceNameResponse) {
        // Only replies to requests created by this activity's transactions are handled.
        if (this.transactions.isMyTransaction(deviceNameResponse)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onDeviceNameResponse()");
            }
            // The saved name is taken from the original request.
            this.deviceName = deviceNameResponse.getRequest().getDeviceName();
            onNameUpdated();
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only rename failures hide the loading dialog here.
        if (errorResponse.request instanceof DeviceNameRequest) {
            dismissLoading();
        }
    }

    protected void onNameUpdated() {
        NameUpdateEvent.post(this.sku, this.deviceId, this.deviceName);
        this.deviceNameEdit.setText(this.deviceName);
        InputUtil.hideSoftInput(this.deviceNameEdit);
        setNameEditing(false);
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNewFlag();
    }

    @Override
    public void onUnbindSuc(String sku, String device, String msg) {
        toast(msg);
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", device);
        bundle.putString("intent_ac_key_sku", sku);
        // Local device state is removed before jumping to the main screen, which receives the
        // unbound device and sku.
        SkipM.instance.removeDevice(device);
        UserConfig.read().deleteDevice(sku, device);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    private void setNameEditing(boolean editing) {
        // Does nothing once busy or destroyed, so views are not touched after release.
        if (!isBusy()) {
            this.btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
            this.btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
            if (editing) {
                StrUtil.setSingleLine(this.deviceNameEdit);
                this.deviceNameEdit.setFocusable(true);
                this.deviceNameEdit.setFocusableInTouchMode(true);
                // The cursor moves to the end only on entering edit mode, not on repeated calls
                // while editing.
                if (!this.editingName) {
                    StrUtil.moveCursorToEnd(this.deviceNameEdit);
                }
                this.editingName = true;
                return;
            }
            // Outside edit mode the name wraps to at most 2 lines.
            StrUtil.setMultiLine(this.deviceNameEdit, 2);
            this.deviceNameEdit.setFocusableInTouchMode(false);
            this.deviceNameEdit.setFocusable(false);
            this.editingName = false;
        }
    }

    private void updateNewFlag() {
        // Only hides the text here. Showing it again is left to onDeviceInfo.
        if (SkipM.instance.deviceInfos.get(this.deviceId) == null) {
            this.tvNew.setVisibility(View.INVISIBLE);
        }
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("SettingAc");
    }

    protected void showLoading() {
        // The event key must match the one in dismissLoading(), or that call will not hide this
        // dialog.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("SettingAc").show();
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_setting;
    }

    @Override
    protected boolean isBusy() {
        // A destroyed screen counts as busy, so late callbacks skip UI work.
        return super.isBusy() || this.destroyed;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @OnClick({5420})
    public void onClickBtnDelete() {
        if (!ClickUtil.instance.isRapidClick()) {
            // Unbinding runs only after the user confirms.
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(com.lanronia.base2home.R.string.dialog_unbind_label), ResUtil.getString(com.lanronia.base2home.R.string.no), ResUtil.getString(com.lanronia.base2home.R.string.yes), this::unbindDevice);
        }
    }

    protected void requestRename(String name) {
        showLoading();
        // The transaction id lets onDeviceNameResponse recognize the reply.
        DeviceNameRequest deviceNameRequest = new DeviceNameRequest(this.transactions.createTransaction(), this.sku, this.deviceId, name);
        Cache.get(IDeviceNet.class).updateDeviceName(deviceNameRequest).enqueue(new Network.IHCallBack<>(deviceNameRequest));
    }

    protected void unbindDevice() {
        this.unbindM.unbindDevice(this);
    }

    /**
     * These extra keys must match the ones read in onCreate().
     */
    public static void start(Context context, String sku, String device, String deviceName, int deviceNameInputLimit, CheckVersion checkVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putInt("intent_ac_deviceNameInputLimit", deviceNameInputLimit);
        bundle.putSerializable("intent_ac_checkVersion", checkVersion);
        JumpUtil.jumpWithBundle(context, SettingAc.class, bundle);
    }

    @BindView(5718)
    ClearEditText deviceNameEdit;
    @BindView(5427)
    View btnDeviceNameCancel;
    @BindView(5428)
    View btnDeviceNameDone;
    @BindView(7370)
    View versionController;
    @BindView(7371)
    View versionFlag;
    @BindView(6522)
    ImageView ivArrow;
    @BindView(7261)
    TextView tvModel;
    @BindView(7272)
    TextView tvNew;
    private boolean destroyed;
    private boolean editingName;
    private SupManager supManager;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected int nameInputLimit;
    private CheckVersion checkVersion;
    private IUnBindM unbindM;
}
