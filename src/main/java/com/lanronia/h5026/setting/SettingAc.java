/*
 * Settings screen for one device, opened through start with sku, device id and a name length
 * limit. It fetches settings from the server and switches between a loading view, a failure view
 * with retry, and the filled-in page. Renames, AI toggles and angle changes use the same endpoint
 * and come back through onResponseSetting, which replaces the cached Setting and redraws the page;
 * failures of these calls go to onErrorResponse. Voice and vibration switches are stored locally
 * per device. Deleting data and unbinding each ask for confirmation and use their own requests.
 */
package com.lanronia.h5026.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceDeleteDataRequest;
import com.lanronia.base2home.device.net.DeviceDeleteDataResponse;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.lanronia.h5026.add.PairAc;
import com.lanronia.h5026.detail.db.DbController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsNetActivity implements BaseUnUnBindM.OnUnbindListener {

    @BindView(R2.id.scroll_container)
    NestedScrollView scrollContainer;
    @BindView(R2.id.net_fail_fresh_view)
    NetFailFreshViewV1 netFailFresh;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewV1NoRoundBg infoView;
    @BindView(R2.id.btn_device_name_done)
    View btnDeviceNameDone;
    @BindView(R2.id.btn_device_name_cancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.mac_showing)
    TextView macShowingTv;
    @BindView(R2.id.angle_icon)
    ImageView angleIconIv;
    @BindView(R2.id.voice_switch)
    ImageView voiceSwitchIv;
    @BindView(R2.id.vibration_switch)
    ImageView vibrationSwitchIv;
    @BindView(R2.id.ai_switch)
    ImageView aiSwitchIv;

    private int nameMaxLength;
    private String deviceId;
    private String sku;
    private IUnBindM unbindManager;
    /**
     * Starts empty, so getters return defaults (angle 0, AI off, null strings) until the first
     * reply arrives. It is only ever replaced by a non-null Setting.
     */
    private Setting setting = new Setting();
    /**
     * Current screen state. onNetChangeEvent reloads only while this is net_fail.
     */
    private UiType uiType;
    private SupManager supManager;
    /**
     * Set by releaseResources so the managers are torn down once, even though finish,
     * onBackPressed and onDestroy all call it.
     */
    private boolean released;
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    /**
     * True while the name field is in edit mode. It lets the cursor move to the end only when
     * editing begins.
     */
    private boolean nameEditing;
    /**
     * Main-looper handler that lets background subscribers trigger view work. Messages arriving
     * after the activity is destroyed are dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isActivityDestroyed()) {
                return;
            }
            SettingAc.this.dispatchMessage(msg.what);
        }
    };

    private enum UiType {
        loading,
        suc,
        net_fail,
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.h5026_ac_setting_v1;
    }

    /**
     * The bundle keys written here must match the keys onCreate reads.
     */
    public static void start(Context context, String sku, String device, int nameMaxLength, String softVersion, String hardVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putInt("deviceNameInputLimit", nameMaxLength);
        bundle.putString("intent_ac_key_softVersion", softVersion);
        bundle.putString("intent_ac_key_hardVersion", hardVersion);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    /**
     * Teardown of the support and unbind managers. It runs only on the first of finish,
     * onBackPressed or onDestroy to call it.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unbindManager != null) {
            unbindManager.onDestroy();
        }
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        this.sku = intent.getStringExtra("intent_ac_key_sku");
        this.deviceId = intent.getStringExtra("intent_ac_key_device");
        // Falls back to 22 when the caller passes no limit. The same number fills the hint text
        // and bounds the rename check.
        nameMaxLength = intent.getIntExtra("deviceNameInputLimit", 22);
        this.unbindManager = new UnUnBindMV1(this, sku, deviceId);
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(nameMaxLength));
        // Hint text is drawn at size 12 and states the limit, for example 22.
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        // Starts in display mode: done and cancel are hidden and the field cannot take focus.
        setDeviceNameEditing(false);
        netFailFresh.setListener(() -> loadData());
        // Created for this sku and shown at once. releaseResources later calls its onDestroy.
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top spacer height scales with screen width at 61/750. For example, 1080 px wide
        // gives 1080*61/750 = 87 px after integer division; multiplying first keeps the fraction
        // from being lost.
        adjustViewHeight(com.lanronia.base2home.R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Warning switches come from local config, so they are drawn here without waiting for the
        // server.
        updateWarningSwitches();
        // Without a network the fetch is skipped and the failure view is shown. The retry listener
        // or onNetChangeEvent loads the data later.
        if (NetUtil.isNetworkAvailable(this)) {
            loadData();
        } else {
            showUi(UiType.net_fail);
        }
    }

    /**
     * Handler codes: 100 hides the loading dialog and 101 reloads settings. Any other value is
     * ignored.
     */
    private void dispatchMessage(int what) {
        if (what == 100) {
            hideLoading();
        } else if (what == 101) {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void loadData() {
        showUi(UiType.loading);
        requestSetting();
    }

    /**
     * Only suc fills the views from setting. loading and net_fail just swap the retry view with
     * the hidden scroll content.
     */
    private void showUi(UiType type) {
        uiType = type;
        if (UiType.suc.equals(type)) {
            scrollContainer.setVisibility(View.VISIBLE);
            netFailFresh.hide();
            // Each redraw discards an unfinished rename and shows the stored name again.
            resetDeviceNameInput();
            updateAngleIcon(setting.getAngle());
            updateWarningSwitches();
            updateAiSwitch(setting.isEnableAI());
            macShowingTv.setText(setting.getWifiMac());
            infoView.setFullDeviceInfo(true, setting.getVersionSoft(), false, setting.getVersionHard(), sku);
        } else if (UiType.net_fail.equals(type)) {
            netFailFresh.showFailure();
            scrollContainer.setVisibility(View.GONE);
        } else if (UiType.loading.equals(type)) {
            netFailFresh.showLoading();
            scrollContainer.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        LoadingDialog.hideLoading();
    }

    private void resetDeviceNameInput() {
        //设备名
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        deviceNameEdit.setText(currentDeviceName());
    }

    private void updateAngleIcon(int angle) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "angle = " + angle);
        // Only exactly 180 shows the rotated icon. Every other value, including 0, shows the
        // upright one.
        int res = angle == 180 ? R.mipmap.new_h5026_install_btn_rotate_180 : R.mipmap.new_h5026_install_btn_rotate_0;
        angleIconIv.setImageResource(res);
    }

    private void updateAiSwitch(boolean enableAI) {
        aiSwitchIv.setImageResource(enableAI ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void updateWarningSwitches() {
        // Index 0 is voice and index 1 is vibration. The null checks skip any switch view that is
        // not bound.
        boolean[] configMap = WarningPushConfig.read().readConfig(deviceId);
        if (null != voiceSwitchIv) {
            voiceSwitchIv.setImageResource(configMap[0] ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        }
        if (null != vibrationSwitchIv) {
            vibrationSwitchIv.setImageResource(configMap[1] ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        }
    }

    private String currentDeviceName() {
        // Returns an empty string only when setting is null. Otherwise it returns the stored name,
        // which is null before the first load.
        return setting == null ? "" : setting.getDeviceName();
    }

    private void requestSetting() {
        // A plain RequestSetting keeps type get, so its reply only redraws the page and opens no
        // hint dialog.
        RequestSetting request = new RequestSetting(transactions.createTransaction(), sku, deviceId);
        Cache.get(ISettingNet.class).getSetting(request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.btn_device_name_done)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The trimmed text is what gets checked and sent. With the default limit of 22, a name
        // that StrUtil.isLengthWithin rejects toasts invalid_input and sends no request.
        String text = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(text)) {
            toast(R.string.name_lights_hint);
        } else {
            if (StrUtil.isLengthWithin(text, nameMaxLength)) {
                requestChangeDeviceName(text);
            } else {
                toast(R.string.invalid_input);
            }
        }
    }

    @OnClick(R2.id.btn_device_name_cancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Cancel restores the name from the last reply instead of keeping the typed text.
        deviceNameEdit.setText(setting.getDeviceName());
        setDeviceNameEditing(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    private void requestChangeDeviceName(String deviceName) {
        // The loading dialog stays up until onResponseSetting or onErrorResponse hides it.
        showLoading();
        RequestDeviceName request = new RequestDeviceName(transactions.createTransaction(), sku, deviceId, deviceName);
        Cache.get(ISettingNet.class).changeDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSetting(ResponseSetting response) {
        // Replies that fail the transactions check are ignored here.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // All four settings calls share this reply type, so the request's type decides which
        // first-time hint, if any, is shown.
        SettingType type = response.getRequest().type;
        if (SettingType.ai.equals(type)) {
            // The hint opens automatically only after the first successful change of this kind.
            // The saved flag blocks it from then on.
            if (!SharedPreManager.getInstance().getBoolean("sp_key_ai_hint_show", false)) {
                // The hint text comes from the setting held before this reply, because setting is
                // replaced further down.
                showAiHintDialog(setting.getAiHint());
                SharedPreManager.getInstance().saveBoolean("sp_key_ai_hint_show", true);
            }
        } else if (SettingType.angle.equals(type)) {
            if (!SharedPreManager.getInstance().getBoolean("sp_key_rollover_angle_hint_show", false)) {
                showAngleHintDialog(setting.getHeartIntervalTime());
                SharedPreManager.getInstance().saveBoolean("sp_key_rollover_angle_hint_show", true);
            }
        }
        // If parsing returns null, the previous setting is kept. The name is still posted and the
        // page is still redrawn.
        Setting s = response.getSetting();
        if (s != null) {
            this.setting = s;
        }
        NameUpdateEvent.post(setting.getDeviceName());
        showUi(UiType.suc);
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (NetUtil.isNetworkAvailable(this) && UiType.net_fail.equals(this.uiType)) {
            handler.sendEmptyMessage(101);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceDeleteDataResponse(DeviceDeleteDataResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The toast is sent to the UI thread because this subscriber runs in the background.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void execute() {
                SettingAc.this.toast(response.message);
            }
        });
        hideLoading();
        // Listeners are notified and the local tables for this account, sku and device are
        // cleared. The database work stays on this background thread.
        EventDeleteData.post();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        DbController.clearTables(AccountConfig.read().getAccountId(), sku, deviceId);
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        // RequestAi, RequestAngle and RequestDeviceName extend RequestSetting, so a failed change
        // also switches the page to the failure view. Other requests, such as delete data, get the
        // base handling.
        if (error.request instanceof RequestSetting) {
            showUi(UiType.net_fail);
            hideLoading();
        } else {
            super.onErrorResponse(error);
            hideLoading();
        }
    }

    @OnClick(R2.id.delete_data_container)
    public void onClickDeleteData(View view) {
        // Throttled by view id. The delete request is sent only if the user confirms with yes.
        if (isTooQuickClick(view.getId())) {
            return;
        }
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_delete_data_des),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> {
                    requestDeleteData();
                });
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

    /**
     * Switches the name field between editing mode (single line, focusable, done and cancel shown)
     * and display mode (multi-line with 2, unfocusable, buttons hidden).
     */
    private void setDeviceNameEditing(boolean editing) {
        if (isActivityDestroyed()) {
            return;
        }
        btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // The cursor jumps to the end only when edit mode starts, so taps during editing leave
            // it where the user put it.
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

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabled so a second tap cannot call finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.wifi_container)
    public void onClick2WifiSetting() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Passes the address from setting, which stays null until the first load.
        PairAc.startChangeWifi(this, sku, deviceId, setting.getAddress());
    }


    @OnClick(R2.id.angle_icon)
    public void onClickBtnAngleRollover() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Alternates between the two angles: 0 goes to 180, and any other stored value goes to 0.
        // The icon changes only after the reply redraws the page.
        if (setting.getAngle() == 0) {
            requestAngleChange(180);
        } else {
            requestAngleChange(0);
        }
    }

    @OnClick(R2.id.ai_switch)
    public void onClickAiSwitch(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        // Sends the opposite of the stored flag. The switch image updates only when the reply
        // redraws the page.
        boolean enable = !setting.isEnableAI();
        RequestAi request = new RequestAi(transactions.createTransaction(), sku, deviceId, enable);
        Cache.get(ISettingNet.class).changeAi(request).enqueue(new Network.IHCallBack<>(request));
    }


    @OnClick(R2.id.btn_delete)
    public void onClickUnbind(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> {
                    requestUnbind();
                });
    }

    private void requestUnbind() {
        // The result comes back through onUnbindSuc, because this activity is passed as the
        // listener.
        unbindManager.unbindDevice(this);
    }

    @Override
    public void onUnbindSuc(String sku, String device, String msg) {
        // The local warning config for the unbound device is removed before the screen is left.
        WarningPushConfig.read().removeConfig(device);
        jumpAfterUnbind(msg);
    }

    private void jumpAfterUnbind(String msg) {
        toast(msg);
        Bundle bundle = new Bundle();
        // The main activity receives the unbound device id and sku in this bundle.
        bundle.putString("intent_ac_key_unbind", deviceId);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    @OnClick(R2.id.pic_hint_icon)
    public void onClickRolloverHint(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showAngleHintDialog(setting.getHeartIntervalTime());
        // Opening the hint by hand also sets the flag, so the automatic hint after an angle change
        // will not appear.
        SharedPreManager.getInstance().saveBoolean("sp_key_rollover_angle_hint_show", true);
    }

    private void showAngleHintDialog(int heartIntervalTime) {
        String des = ResUtil.getStringFormat(R.string.h5026_rollover_hint_dialog_des, String.valueOf(heartIntervalTime));
        DefScrollHintDialog.create(this, ResUtil.getString(R.string.h5026_angle_rollover), des, ResUtil.getString(R.string.hint_done_got_it), true).show();
    }

    private void requestAngleChange(int angle) {
        showLoading();
        RequestAngle request = new RequestAngle(transactions.createTransaction(), sku, deviceId, angle);
        Cache.get(ISettingNet.class).changeAngle(request).enqueue(new Network.IHCallBack<>(request));
    }


    @OnClick(R2.id.ai_hint_icon)
    public void onClickAiHint(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showAiHintDialog(setting.getAiHint());
        // Opening the hint by hand also sets the flag, so the automatic hint after an AI change
        // will not appear.
        SharedPreManager.getInstance().saveBoolean("sp_key_ai_hint_show", true);
    }

    private void showAiHintDialog(String aiHint) {
        DefScrollHintDialog.create(this, ResUtil.getString(R.string.h5026_ai_dialog_title), aiHint, ResUtil.getString(R.string.hint_done_got_it), true).show();
    }

    private void requestDeleteData() {
        showLoading();
        DeviceDeleteDataRequest deleteDataRequest = new DeviceDeleteDataRequest(transactions.createTransaction(), sku, deviceId, "", 0);
        Cache.get(IDeviceNet.class).deleteData(deleteDataRequest).enqueue(new Network.IHCallBack<>(deleteDataRequest));
    }

    private void showLoading() {
        LoadingDialog.create(this).show();
    }

    @OnClick(R2.id.voice_switch)
    public void onClickVoiceSwitch(View view) {
        if (isTooQuickClick(view.getId())) {
            return;
        }
        // Voice and vibration change local config only, with no server call. Both icons are then
        // redrawn from that config.
        WarningPushConfig.read().changeConfigVoice(this.deviceId);
        updateWarningSwitches();
    }

    @OnClick(R2.id.vibration_switch)
    public void onClickVibrationSwitch(View view) {
        if (isTooQuickClick(view.getId())) {
            return;
        }
        WarningPushConfig.read().changeConfigVibration(this.deviceId);
        updateWarningSwitches();
    }
}
