/*
 * Hosts the settings screen for one device, identified by the sku, device id and name that
 * launch() puts in the intent and onCreate reads back. Renaming switches the name field between a
 * read-only single-line state and an editable two-line state, then sends a network request. The
 * voice and shake switches are stored in AlarmSwitchConfig and redrawn from it after each change.
 * Unbinding and deleting data each ask for confirmation first, and network replies come back as
 * EventBus events on the main thread, filtered by the transactions this screen created. The
 * loading dialog opened before each request is closed by the matching reply or by onErrorResponse.
 */
package com.lanronia.h502324.adjust;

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
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.device.net.DeviceDeleteDataRequest;
import com.lanronia.base2home.device.net.DeviceDeleteDataResponse;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.h502324.R;
import com.lanronia.h502324.R2;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {
    /**
     * Intent extra keys; KEY_UNBIND and KEY_SKU are also reused for the bundle sent to the main
     * activity after an unbind.
     */
    private static final String KEY_SKU = "intent_ac_key_sku";
    private static final String KEY_DEVICE = "intent_ac_key_device";
    private static final String KEY_DEVICE_NAME = "intent_ac_key_device_name";
    private static final String KEY_UNBIND = "intent_ac_key_unbind";
    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.voice_switch)
    ImageView voiceSwitch;
    @BindView(R2.id.shake_switch)
    ImageView shakeSwitch;
    @BindView(R2.id.line_guide)
    View line;
    private String sku;
    private String deviceId;
    private String deviceName;
    private IUnBindM unbindManager;
    private SupManager supManager;
    /**
     * True only while the name field is in its editable state; lets setNameEditing tell a fresh
     * switch into editing from a repeated one.
     */
    private boolean isEditing;

    /**
     * Packs the three values under the same keys that onCreate reads, so a key changed in one
     * place must change in the other.
     */
    public static void launch(Context context, String sku, String deviceId, String deviceName) {
        Bundle data = new Bundle();
        data.putString(KEY_SKU, sku);
        data.putString(KEY_DEVICE, deviceId);
        data.putString(KEY_DEVICE_NAME, deviceName);
        JumpUtil.jumpWithBundle(context, SettingAc.class, data);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h502324_ac_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra(KEY_SKU);
        deviceId = intent.getStringExtra(KEY_DEVICE);
        deviceName = intent.getStringExtra(KEY_DEVICE_NAME);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        tvModel.setText(sku);
        unbindManager = new UnUnBindMV1(this, sku, deviceId);
        // The limit 22 shown in the hint matches the one onClickDone checks, so the two must
        // change together.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, 22);
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts in the read-only state, so the name field is not focusable until the user taps
        // it.
        setNameEditing(false);
        refreshSwitches();
        refreshGuides(true);
        // Integer arithmetic: on a 1080-pixel-wide screen the margin is 1080 * 61 / 750 = 87
        // (87.84 truncated).
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }


    @OnClick(R2.id.back)
    public void onBackClicked(View view) {
        // Disables the button so repeated taps during finishing are ignored.
        view.setEnabled(false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSmartHomeResult()");
        }
        // Passes false here, while onCreate passes true, so only the first load asks
        // SmartHomeGuideM for an automatic request.
        refreshGuides(false);
    }

    private void refreshGuides(boolean isAutoRequest) {
        // Events can arrive after the screen is gone, so views are not touched then.
        if (isActivityDestroyed()) {
            return;
        }
        guideView.setLineVis(false);
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(isAutoRequest, sku);
        guideView.setGuides(sku, guides);
        // The divider line is shown only when there is at least one guide; a null or empty list
        // hides it.
        if (guides != null && !guides.isEmpty()) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }


    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        int vId = view.getId();
        // The field is made focusable here because the read-only state turned focus off, so a tap
        // arrives as a click rather than typing.
        if (vId == R.id.device_name_edit) {
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setNameEditing(true);
        } else if (vId == R.id.device_name_cancel) {
            // Cancel restores the last saved name, which onLightNameResponse updates after a
            // successful rename.
            deviceNameEdit.setText(deviceName);
            setNameEditing(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (vId == R.id.device_name_done) {
            onClickDone();
        }
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        // Taps that ClickUtil reports as rapid are dropped before the keyboard is hidden.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    private void setNameEditing(boolean editing) {
        int vis = editing ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(vis);
        deviceNameCancel.setVisibility(vis);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        // The right-margin percentage is changed in place on the layout info and then turned into
        // pixels below.
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            percentVal.percent = 0.061f;
            isEditing = false;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // Moves the cursor to the end only on the switch into editing, so tapping the field
            // again while editing keeps the cursor where it is.
            if (!isEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            isEditing = true;
            percentVal.percent = 0.031944f;
        }
        // Example on a 1080-pixel-wide screen: read-only gives 1080 * 0.061 = 65.88, truncated to
        // 65; editing gives 1080 * 0.031944 = 34.499, truncated to 34.
        lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        // Sets the end margin to the same value as the right margin, so the layout matches in
        // either layout direction.
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        deviceNameEdit.setLayoutParams(lp);
    }

    private void onClickDone() {
        LogInfra.Log.i(TAG, "onClickDone()");
        // The name is trimmed first, so a name of only spaces becomes empty and gets the
        // empty-name toast.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        LogInfra.Log.i(TAG, "newDeviceName = " + newDeviceName);
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // Only a name that passes StrUtil.isLengthWithin with limit 22 is sent; otherwise the
        // invalid-input toast is shown and no request is made.
        boolean isValidName = StrUtil.isLengthWithin(newDeviceName, 22);
        LogInfra.Log.i(TAG, "isValidName = " + isValidName);
        if (isValidName) {
            updateDeviceName(newDeviceName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    private void updateDeviceName(String newDeviceName) {
        showLoading();
        // The new transaction lets onLightNameResponse accept only the reply to this request.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceId, newDeviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse rsp) {
        // Replies to requests created elsewhere are ignored, leaving this screen's state
        // unchanged.
        if (!transactions.isMyTransaction(rsp)) {
            return;
        }
        LogInfra.Log.i(TAG, "onLightNameResponse()");
        // The saved name is taken from the request carried by the response, so it is the exact
        // trimmed text that was sent.
        deviceName = rsp.getRequest().getDeviceName();
        NameUpdateEvent.post(sku, deviceId, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditing(false);
        dismissLoading();
    }

    @OnClick({R2.id.voice_switch, R2.id.shake_switch})
    public void onSwitchClick(View view) {
        // The tapped switch stays disabled while the stored value is flipped and the images are
        // redrawn.
        view.setEnabled(false);
        AlarmSwitchConfig config = AlarmSwitchConfig.read();
        // Type 1 is used for voice and 2 for shake here and in refreshSwitches; any view other
        // than voice_switch is treated as shake.
        if (view.getId() == R.id.voice_switch) {
            boolean voiceSwitch = config.getAlarmSwitch(sku, deviceId, 1);
            config.updateSwitch(sku, deviceId, 1, !voiceSwitch);
        } else {
            boolean shakeSwitch = config.getAlarmSwitch(sku, deviceId, 2);
            config.updateSwitch(sku, deviceId, 2, !shakeSwitch);
        }
        refreshSwitches();
        view.setEnabled(true);
    }

    /**
     * Reads both switch states again from a fresh AlarmSwitchConfig and shows the on or off image
     * for each.
     */
    private void refreshSwitches() {
        AlarmSwitchConfig config = AlarmSwitchConfig.read();
        boolean voiceSwitch = config.getAlarmSwitch(sku, deviceId, 1);
        this.voiceSwitch.setImageResource(voiceSwitch ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        boolean shakeSwitch = config.getAlarmSwitch(sku, deviceId, 2);
        this.shakeSwitch.setImageResource(shakeSwitch ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }


    @OnClick(R2.id.btn_delete)
    public void onBtnDeleteClicked(View view) {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> unbindCurrentDevice());
    }

    /**
     * This activity is the listener, so a successful unbind arrives at onUnbindSuc.
     */
    private void unbindCurrentDevice() {
        unbindManager.unbindDevice(this);
    }

    @Override
    public void onUnbindSuc(String sku, String deviceId, String message) {
        // Removes the stored switch states for the unbound device before leaving the screen.
        AlarmSwitchConfig.read().removeRecord(sku, deviceId);
        showToast(message);
        Bundle data = new Bundle();
        data.putString(KEY_UNBIND, deviceId);
        data.putString(KEY_SKU, sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        // Goes to the main activity set in Base2homeConfig, passing the unbound device id under
        // KEY_UNBIND and its sku under KEY_SKU.
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, data);
    }

    @OnClick({R2.id.delete_data_label, R2.id.iv_delete})
    public void onDeleteDataClicked(View view) {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.h721214_delete_data),
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> deleteDeviceData());
    }

    private void deleteDeviceData() {
        showLoading();
        // Sends an empty string and 0 along with sku and device id.
        DeviceDeleteDataRequest request = new DeviceDeleteDataRequest(transactions.createTransaction(), sku, deviceId, "", 0);
        Cache.get(IDeviceNet.class).deleteData(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteResponse(DeviceDeleteDataResponse response) {
        // Only the reply to a request this screen created is handled; its transaction is read from
        // the echoed request.
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        dismissLoading();
        showToast(response.message);
        // Posts EventDeleteData for this device after the toast, then counts the action in
        // AnalyticsRecorder.
        EventDeleteData.post(sku, deviceId);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Closes the loading dialog so a failed rename or data delete does not leave it showing.
        dismissLoading();
    }

    protected void showLoading() {
        // Uses the DialogDim style with 30 * 1000L = 30000 as the delay argument.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30 * 1000L).show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers are created in onCreate, so they are only released here if they were set.
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unbindManager != null) {
            unbindManager.onDestroy();
        }
    }

}
