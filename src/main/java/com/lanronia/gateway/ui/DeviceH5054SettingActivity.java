/*
 * Settings screen for one device, identified by the sku and uuid in the launching intent. It
 * renames the device, toggles server-side push, toggles local voice and vibration warnings,
 * deletes device data and unbinds the device. Each network action shows a loading dialog and sends
 * a request tagged with a new transaction. An EventBus handler finishes the action and ignores
 * responses that fail the transaction check; error responses only hide the dialog. The pushOpen
 * field drives the push switch image and whether the warning switches can be used. Push, name and
 * data changes are broadcast as EventH5054SettingChange.
 */
package com.lanronia.gateway.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.gateway.H5040Constant;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.net.INet;
import com.lanronia.gateway.net.LeakSettingRequest;
import com.lanronia.gateway.net.LeakSettingResponse;
import com.lanronia.gateway.net.LeakSettingsPushRequest;
import com.lanronia.gateway.net.LeakSettingsPushResponse;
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

public class DeviceH5054SettingActivity extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {

    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;

    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;

    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.switch_push)
    ImageView switch_push;
    @BindView(R2.id.switch_voice_warning)
    ImageView switchVoiceWarning;
    @BindView(R2.id.switch_vibration_warning)
    ImageView switchVibrationWarning;

    @BindView(R2.id.unable_view)
    View unableView;
    @BindView(R2.id.btn_unbind)
    View unbind;
    @BindView(R2.id.tv_model)
    TextView tvModel;
    @BindView(R2.id.guide_view)
    GuideView guideView;

    @BindView(R2.id.line_check_push)
    View checkPush;

    /**
     * True while the name field is in edit mode, so setNameEditMode moves the cursor to the end
     * only on the first switch into edit mode.
     */
    private boolean editingName;
    private String sku;
    private String deviceUuid;
    /**
     * Last confirmed name. Cancel restores the field to it, and it changes only when a rename
     * response arrives.
     */
    private String deviceName;
    /**
     * Push state as last confirmed. It starts from the intent extra and is then replaced by the
     * settings response and by push toggle responses.
     */
    private boolean pushOpen;

    /**
     * Soft version checked by refreshGuide; while it is empty the guide stays hidden.
     */
    private String gwVersionSoft;
    private IUnBindM unBindM;
    private SupManager supManager;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_activity_device_h5054_setting;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the button before finish makes further taps do nothing while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_unbind)
    public void onClickDelete(View view) {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes),
                () -> {
                    confirmUnbind();
                });
    }

    @OnClick(R2.id.ll_delete)
    public void onClickDeleteData() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_delete_data_des),
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                () -> {
                    requestDeleteData();
                });
    }

    /**
     * Tapping the field enters edit mode and opens the keyboard. Cancel restores the last
     * confirmed name and leaves edit mode. Done validates the name and sends the rename; edit mode
     * ends only when the rename response arrives.
     */
    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        int viewid = view.getId();
        if (viewid == R.id.device_name_edit) {
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setNameEditMode(true);
        } else if (viewid == R.id.device_name_cancel) {
            deviceNameEdit.setText(deviceName);
            setNameEditMode(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (viewid == R.id.device_name_done) {
            onClickDone();
        }
    }

    @OnClick(R2.id.switch_push)
    public void onClickSwitchPush(View view) {
        showLoading();
        // The request carries the opposite of the current state, but pushOpen is not touched here.
        // The switch flips only when onLeakSettingPushResponse applies the requested state, and on
        // an error response it keeps its old image.
        LeakSettingsPushRequest leakSettingsPushRequest = new LeakSettingsPushRequest(transactions.createTransaction(), sku, deviceUuid, !pushOpen);
        Cache.get(INet.class).changePushStatus(leakSettingsPushRequest).enqueue(new Network.IHCallBack<>(leakSettingsPushRequest));
    }

    @OnClick(R2.id.switch_voice_warning)
    public void onClickSwitchVoiceWarning() {
        // Voice and vibration flags live in a local store keyed by device uuid, not on the server.
        // The switch images are re-read from that store after each change.
        ConfigH5040Warning.read().changeConfigVoice(deviceUuid);
        updateWarningSwitches();
    }

    @OnClick(R2.id.switch_vibration_warning)
    public void onClickSwitchVibrationWarning() {
        ConfigH5040Warning.read().changeConfigVibration(deviceUuid);
        updateWarningSwitches();
    }

    @OnClick(R2.id.unable_view)
    public void onClickUnableView(View view) {
        // The overlay is shown over the warning switches while push is off; tapping it only logs.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickUnableView()");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");

        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        // The default of true does not take effect, because the check below closes the screen when
        // this extra is missing.
        pushOpen = intent.getBooleanExtra("intent_ac_key_device_open_push", true);
        gwVersionSoft = intent.getStringExtra("intent_ac_key_gw_version_soft");
        intent.getStringExtra("intent_ac_key_gw_version_hard");

        // Sku, uuid and the push extra are required. Without them the screen closes before unBindM
        // and supManager exist, which is why onDestroy null-checks both.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid) || !intent.hasExtra("intent_ac_key_device_open_push")) {
            finish();
            return;
        }
        unBindM = new UnUnBindMV1(this, sku, deviceUuid);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // 22 is the same maximum name length that onClickDone checks, so the hint and the
        // validation agree.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(22));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);

        tvModel.setText(sku);

        // The first switch state comes from the intent. requestLeakSettings then fetches the
        // server's push state and soft version, and its response refreshes both.
        updatePushSwitch();
        updateWarningSwitches();

        requestLeakSettings();
        guideView.setLineVis(false);

        // Cached guides are allowed only on this first show; later refreshes pass false.
        refreshGuide(true);

        // The top spacer scales with screen width. On a 1080 px screen, integer math gives 1080 *
        // 61 / 750 = 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unBindM != null) {
            unBindM.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDeleteDataResponse(DeviceDeleteDataResponse deviceDeleteDataResponse) {
        if (!transactions.isMyTransaction(deviceDeleteDataResponse)) return;
        showToast(deviceDeleteDataResponse.message);
        hideLoading();
        // Broadcasts that the data was deleted before recording the analytics count.
        EventH5054SettingChange.postDataChanged();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse deviceNameResponse) {
        if (!transactions.isMyTransaction(deviceNameResponse)) {
            return;
        }
        hideLoading();
        DeviceNameRequest deviceNameRequest = deviceNameResponse.getRequest();
        // The new name is taken from the request this response answers, not read back from the
        // edit field.
        deviceName = deviceNameRequest.getDeviceName();
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditMode(false);
        // Two broadcasts go out: NameUpdateEvent with sku and uuid for the wider app, and
        // EventH5054SettingChange for listeners of this screen.
        NameUpdateEvent.post(sku, deviceUuid, deviceName);
        EventH5054SettingChange.postNameChanged(deviceName);
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSmartHomeResult()");
        }
        refreshGuide(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeakSettingPushResponse(LeakSettingsPushResponse leakSettingsPushResponse) {
        if (!transactions.isMyTransaction(leakSettingsPushResponse)) return;
        hideLoading();
        LeakSettingsPushRequest request = leakSettingsPushResponse.getRequest();
        // Applies the state that was requested, then refreshes the switches and broadcasts the
        // change.
        pushOpen = request.pushState;
        refreshPushState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeakSettingResponse(LeakSettingResponse leakSettingResponse) {
        if (!transactions.isMyTransaction(leakSettingResponse)) return;
        boolean pushOpen = leakSettingResponse.pushOpen();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLeakSettingResponse() pushOpen = " + pushOpen);
        }
        if (!TextUtils.isEmpty(leakSettingResponse.getGwVersionHard())) {
            leakSettingResponse.getGwVersionHard();
        }
        // The soft version is overwritten only when the response carries one, so an empty value
        // keeps the version from the intent.
        if (!TextUtils.isEmpty(leakSettingResponse.getGwVersionSoft())) {
            gwVersionSoft = leakSettingResponse.getGwVersionSoft();
        }
        this.pushOpen = pushOpen;
        // The guide is re-evaluated because a new soft version can change whether the device is
        // supported.
        refreshGuide(false);
        refreshPushState();
    }

    @Override
    public void onUnbindSuc(String sku, String uuid, String msg) {
        showToast(msg);
        // Drops the local warning flags for the unbound uuid so no stale entry remains.
        ConfigH5040Warning.read().removeConfig(uuid);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", uuid);

        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);

        // Jumps to the main screen class taken from the app config, passing the unbound uuid and
        // sku in the bundle.
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    /**
     * Shows the guide and its divider line only when a soft version is known, the device is
     * supported for that version, and at least one guide exists. Otherwise both are hidden. It is
     * skipped once the screen is finishing or destroyed.
     */
    private void refreshGuide(boolean useCache) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(gwVersionSoft)) {
            guideView.setVisibility(View.GONE);
            checkPush.setVisibility(View.GONE);
            return;
        }
        if (!H5040Constant.isH5054Supported(sku, gwVersionSoft)) {
            guideView.setVisibility(View.GONE);
            checkPush.setVisibility(View.GONE);
            return;
        }
        // Passes useCache through to the guide lookup: true from onCreate, false from later
        // refreshes.
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(useCache, sku);
        guideView.setGuides(sku, guides);
        // A null or empty guide list hides both the guide view and its divider line.
        guideView.setVisibility(guides == null || guides.isEmpty() ? View.GONE : View.VISIBLE);
        checkPush.setVisibility(guides == null || guides.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void confirmUnbind() {
        unBindM.unbindDevice(this);
    }

    private void hideLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * Runs after every server-confirmed push change. It updates the push image and warning switch
     * availability, then broadcasts the new state.
     */
    private void refreshPushState() {
        updatePushSwitch();
        updateWarningSwitches();
        EventH5054SettingChange.postPushChanged(pushOpen);
    }

    /**
     * Edit mode shows done and cancel, allows two lines and focus, and narrows the right margin.
     * View mode shows a single line, drops focus and widens the margin.
     */
    protected void setNameEditMode(boolean show) {
        int vis = show ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(vis);
        deviceNameCancel.setVisibility(vis);
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = info.rightMarginPercent;
        if (!show) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            // For example, a 1080 px wide phone gets 1080 * 0.061 = 65 px here, against 1080 *
            // 0.031944 = 34 px in edit mode.
            percentVal.percent = 0.061f;
            editingName = false;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // Tapping the field while already editing calls this again; the flag leaves the cursor
            // where the user put it.
            if (!editingName) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            editingName = true;
            percentVal.percent = 0.031944f;
        }
        // The percent is written into the layout info and into the explicit margins, so both
        // agree. marginEnd mirrors rightMargin for right-to-left layouts.
        layoutParams.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        layoutParams.setMarginEnd(layoutParams.rightMargin);
        deviceNameEdit.setLayoutParams(layoutParams);
    }

    private void onClickDone() {
        // The text is trimmed first. An empty result shows the naming hint, and a result that
        // fails the 22 length check shows the invalid input message; neither sends a request.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        Log.i(TAG, "newDeviceName = " + newDeviceName);
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        boolean isValidName = StrUtil.isLengthWithin(newDeviceName, 22);
        Log.i(TAG, "isValidName = " + isValidName);
        if (isValidName) {
            requestRename(newDeviceName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    private void requestRename(String deviceName) {
        showLoading();
        DeviceNameRequest deviceNameRequest = new DeviceNameRequest(transactions.createTransaction(), sku, deviceUuid, deviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(deviceNameRequest).enqueue(new Network.IHCallBack<>(deviceNameRequest));
    }

    private void updatePushSwitch() {
        switch_push.setImageResource(pushOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void updateWarningSwitches() {
        // With push off, the overlay is shown and both warning switches are disabled. Their images
        // still show the stored flags.
        if (pushOpen) {
            unableView.setVisibility(View.GONE);
            switchVoiceWarning.setEnabled(true);
            switchVibrationWarning.setEnabled(true);
        } else {
            unableView.setVisibility(View.VISIBLE);
            switchVoiceWarning.setEnabled(false);
            switchVibrationWarning.setEnabled(false);
        }
        // Index 0 holds the voice flag and index 1 the vibration flag.
        boolean[] warnings = ConfigH5040Warning.read().readConfig(deviceUuid);
        switchVoiceWarning.setImageResource(warnings[0] ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        switchVibrationWarning.setImageResource(warnings[1] ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void requestDeleteData() {
        showLoading();
        DeviceDeleteDataRequest deviceDeleteDataRequest = new DeviceDeleteDataRequest(transactions.createTransaction(), sku, deviceUuid, "", 0);
        Cache.get(IDeviceNet.class).deleteData(deviceDeleteDataRequest).enqueue(new Network.IHCallBack<>(deviceDeleteDataRequest));
    }

    private void showLoading() {
        // Each call creates a new dialog, which the static hideLoading later closes.
        LoadingDialog.create(this).show();
    }

    /**
     * No loading dialog is shown for this fetch; onLeakSettingResponse handles the result.
     */
    private void requestLeakSettings() {
        LeakSettingRequest request = new LeakSettingRequest(transactions.createTransaction(), deviceUuid, sku);
        Cache.get(INet.class).getLeakSettings(request).enqueue(new Network.IHCallBack<>(request));
    }

}
