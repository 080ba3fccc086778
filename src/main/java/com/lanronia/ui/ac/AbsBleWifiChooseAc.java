/*
 * Base activity for a setup step where the user picks a scanned Wi-Fi network, or types a hidden
 * one, and enters a password; Bluetooth state decides whether the chooser or a Bluetooth problem
 * panel is shown. onResume starts a scan, and onReadWifiListOver auto-selects the currently
 * connected SSID or the first result. selectWifi then sets uiType and redraws through
 * updateUiByState, which toggles the views for each UIType. Sending checks the name and password
 * lengths and asks for confirmation on a 5 GHz name or spaces in the password. It then persists
 * the save-password choice and hands off to the subclass hook and the Wifi flow. Subclasses supply
 * the device id, length limits, intent parsing, reconnect, exit and cleanup.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.sku.WifiPswConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleWifiChooseAc extends BaseRPEventActivity implements WifiListViewV1.WifiChooseListener {
    /**
     * Main-looper handler for the delayed list scroll; releaseResources removes its pending
     * callbacks.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as searching, so the chooser shows placeholder text until a network is selected.
     */
    protected UIType uiType = UIType.wifi_searching;
    /**
     * Text shown in the chooser; it holds the searching placeholder until selectWifi replaces it
     * with a network name.
     */
    protected String chooseWifiName;
    /**
     * Records only wifi_choose_normal or wifi_choose_other, so collapsing the expanded list
     * returns to the last selection mode.
     */
    private UIType lastUiType;
    /**
     * True for scans started by onResume. No loading dialog is shown for these scans, and only
     * their results may auto-select a network.
     */
    private boolean wifiScanRequested;
    /**
     * Set once the user picks from the list, which stops later resume scans from overriding that
     * pick.
     */
    private boolean wifiChosen;
    /**
     * Makes releaseResources run only once, although both finish and onDestroy call it.
     */
    private boolean released;
    @BindView(6165)
    View otherWifiNameLabel;
    @BindView(6164)
    EditText otherWifiName;
    @BindView(6811)
    TextView wifiChoose;
    @BindView(6810)
    ImageView wifiArrow;
    @BindView(6824)
    ImageView wifiRefresh;
    @BindView(6825)
    View wifiSearching;
    @BindView(6822)
    WifiListViewV1 wifiList;
    @BindView(6820)
    View wifiLimitHint;
    @BindView(6339)
    View sendWifi;
    @BindView(6380)
    View skip;
    @BindView(5216)
    View bleDisconnectContainer;
    @BindView(5219)
    View bleUnableContainer;
    @BindView(5480)
    View controller2;
    @BindView(5481)
    View controller2_bg;
    @BindView(5482)
    View controller3;
    @BindView(6177)
    ClearEditText passwordEdit;
    @BindView(6180)
    View passwordHint;
    @BindView(6816)
    View wifiHintTips;
    @BindView(6815)
    View wifiHint;
    @BindView(6821)
    TextView wifiHint2;
    @BindView(5218)
    View bleConnect;
    @BindView(5189)
    View back;
    @BindView(6677)
    TextView tvSavePsw;
    private SupManager supManager;
    /**
     * Last selected model; sendWifiConfig uses its scan result when the name being sent still
     * matches.
     */
    private WifiModel wifiModel;

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // The intent is read before getWifiDeviceId() is used for the SupManager below.
        readIntent(getIntent());
        supManager = new SupManager(this, UiConfig.createCompact(), new String[]{getWifiDeviceId()});
        // Re-evaluates whether the send button is enabled each time the typed network name
        // changes.
        otherWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // When the password field gains focus in wifi_choose_other, a saved password for the typed
        // name is filled in.
        passwordEdit.setFocusChangeCallback((b) -> onInputFocusChanged(b));
        // These are character caps only; byte limits are checked again on send because multi-byte
        // text can exceed them.
        StrUtil.setMaxLength(otherWifiName, getWifiLengthLimits()[0]);
        StrUtil.setMaxLength(passwordEdit, getWifiLengthLimits()[1]);
        chooseWifiName = ResUtil.getString(R.string.wifi_searching);
        wifiList.setListener(this);
        // Restores the save-password checkbox from the persisted preference; a change is persisted
        // again only when a network is sent.
        tvSavePsw.setSelected(WifiPswConfig.read().getSavePswOpen());
        updateSavePswCheckbox();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin is 61/750 of the screen width; for example, 1080 px wide gives 1080 * 61
        // / 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        wifiHint2.setText(ResUtil.fromHtml(ResUtil.getString(R.string.wifi_fail_reason_tips)));
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        // With MAIN_ORDERED, delivery is queued on the main thread even when the event is posted
        // from it, unlike the MAIN subscriber below.
        onBtStatusChanged(btStatusEvent.getEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        onBleConnectChanged(eventBleConnect.isSuccess());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_choose_wifi;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A scan started from resume counts as automatic: it shows no loading dialog and is
        // allowed to auto-select.
        refreshWifiList(true);
        // Bluetooth state is rechecked on every resume and on permission grant, and the subclass
        // decides the UI for it.
        if (BleController.getInstance().isBluetoothEnabled()) {
            onBleStatus(BleController.getInstance().isConnected());
        } else {
            onBleUnavailable();
        }
    }

    private void refreshWifiList(boolean isFromResume) {
        wifiScanRequested = isFromResume;
        wifiList.startScan();
        if (!isFromResume) {
            showLoading();
        }
    }

    @Override
    public void onReadWifiListOver(List<WifiModel> list) {
        // Scan results can arrive after the activity is destroyed; views are not touched in that
        // case.
        if (isDestroyed()) {
            return;
        }
        // Only a manual refresh shows a loading dialog, so only then is it dismissed here.
        if (!wifiScanRequested) {
            dismissLoading();
        }
        // The hint appears only when exactly one network is listed on Android 8.0 (API 26) or
        // later.
        boolean showWifiHint = list.size() == 1 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        wifiHint.setVisibility(showWifiHint ? View.VISIBLE : View.GONE);
        // Auto-selection example: with results [A, B] and the phone connected to B, B is selected;
        // with no match, A is selected. After a user pick or a manual refresh, the current choice
        // is kept.
        if (wifiScanRequested && !wifiChosen) {
            String curConnectWifiName = WifiUtil.getCurrentSsid();
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "curConnectWifiName = " + curConnectWifiName);
            }
            if (curConnectWifiName != null && !TextUtils.isEmpty(curConnectWifiName)) {
                for (WifiModel wi : list) {
                    if (curConnectWifiName.equals(wi.name)) {
                        selectWifi(wi);
                        return;
                    }
                }
            }
            selectWifi(list.get(0));
        }
    }

    @Override
    public void chooseWifi(WifiModel model) {
        if (isDestroyed()) {
            return;
        }
        // Marks the choice as user-made, so resume scans stop re-selecting.
        wifiChosen = true;
        selectWifi(model);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        if (BleController.getInstance().isBluetoothEnabled()) {
            onBleStatus(BleController.getInstance().isConnected());
        } else {
            onBleUnavailable();
        }
    }

    protected void updateUiByState() {
        // Bluetooth state overrides uiType before the switch, and the overwritten value stays in
        // uiType. Leaving a Bluetooth panel therefore needs selectWifi, the arrow toggle or a
        // subclass to set uiType again.
        LogInfra.Log.i(tag, "uiType = " + uiType);
        if (!BleController.getInstance().isBluetoothEnabled()) {
            uiType = UIType.ble_unable;
        } else if (!BleController.getInstance().isConnected()) {
            uiType = UIType.ble_disconnect;
        }
        switch (uiType) {
            case wifi_searching:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                setWifiSearchingVisible(true);
                setWifiChoosePercent(false);
                wifiChoose.setText(chooseWifiName);
                setWifiArrow(false, false);
                setWifiRefreshVisible(false);
                setControllerVisibility(false);
                setController3Visibility(false);
                setSendButtonVisible(false);
                setWifiListVisible(false);
                setHintVisible(false);
                tvSavePsw.setVisibility(View.GONE);
                break;
            case wifi_choose_other:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                // Remembered so the arrow can collapse the expanded list back to this mode.
                lastUiType = uiType;
                setWifiArrow(true, false);
                setControllerVisibility(true);
                setController3Visibility(true);
                setSendButtonVisible(true);
                // Here the password block sits below the typed-name field; in wifi_choose_normal
                // it sits below the chooser.
                layoutPasswordBelow(R.id.other_wifi_name);
                setWifiChoosePercent(false);
                wifiChoose.setText(chooseWifiName);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                setHintVisible(true);
                // Typed-name mode starts with an empty password; a saved one is filled in on focus
                // instead.
                passwordEdit.setText("");
                tvSavePsw.setVisibility(View.VISIBLE);
                break;
            case wifi_choose_normal:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                lastUiType = uiType;
                setWifiArrow(true, false);
                setController3Visibility(true);
                setSendButtonVisible(true);
                layoutPasswordBelow(R.id.wifi_choose);
                setWifiChoosePercent(false);
                wifiChoose.setText(chooseWifiName);
                setControllerVisibility(false);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                // wifiHint is hidden only in this mode; the other modes keep the visibility set by
                // onReadWifiListOver.
                wifiHint.setVisibility(View.GONE);
                setHintVisible(true);
                tvSavePsw.setVisibility(View.VISIBLE);
                break;
            case wifi_expand:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                setWifiArrow(true, true);
                setWifiListVisible(true);
                setWifiRefreshVisible(true);
                setWifiChoosePercent(true);
                wifiChoose.setText(chooseWifiName);
                setController3Visibility(false);
                setSendButtonVisible(false);
                setHintVisible(false);
                setControllerVisibility(false);
                setWifiSearchingVisible(false);
                // The scroll runs 200 ms later, after the list is shown; scrollListToTop skips it
                // if the activity is destroyed.
                mainHandler.postDelayed(() -> scrollListToTop(), 200);
                tvSavePsw.setVisibility(View.GONE);
                break;
            case ble_unable:
                // Bluetooth states change only the two panels and the checkbox; the chooser views
                // keep whatever visibility they had before.
                hideKeyboard();
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                tvSavePsw.setVisibility(View.GONE);
                break;
            case ble_disconnect:
                hideKeyboard();
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                tvSavePsw.setVisibility(View.GONE);
                break;
        }
        // Every state ends by recomputing the send button and dismissing any loading dialog,
        // including one shown by a manual refresh or a reconnect.
        updateSendButton();
        dismissLoading();
    }

    private void scrollListToTop() {
        if (isDestroyed()) return;
        wifiList.scrollToPosition(0);
    }

    private void setWifiChoosePercent(boolean expanded) {
        // The chooser's right padding becomes 18% of the parent when the list is expanded and 8%
        // otherwise. If the layout defines no percent right padding, the params are only
        // reapplied.
        float percent = expanded ? 0.18f : 0.08f;
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().paddingRightPercent;
        if (percentVal != null) {
            percentVal.percent = percent;
        }
        wifiChoose.setLayoutParams(lp);
    }

    private void setWifiSearchingVisible(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(gone);
    }

    private void setWifiRefreshVisible(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(gone);
    }

    private void setWifiListVisible(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(gone);
    }

    private void setSendButtonVisible(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(gone);
        // Enabled state and alpha are reset here, and updateSendButton at the end of
        // updateUiByState sets the final values. The SupManager panel is shown and dismissed
        // together with the send button.
        sendWifi.setEnabled(true);
        sendWifi.setAlpha(1.0f);
        if (visible) {
            supManager.show();
        } else {
            supManager.dismiss();
        }
    }

    private void setHintVisible(boolean visible) {
        wifiHintTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        wifiLimitHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        wifiHint2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setWifiArrow(boolean visible, boolean expanded) {
        int gone = visible ? View.VISIBLE : View.GONE;
        wifiArrow.setVisibility(gone);
        if (!visible) {
            return;
        }
        // The arrow image switches between the expanded and the collapsed drawable.
        int resourceId = expanded ? R.mipmap.new_update_list_arrow_on : R.mipmap.new_update_list_arrow_under;
        wifiArrow.setImageResource(resourceId);
    }

    protected void setBackSkipVisibility(boolean backVisible, boolean skipVisible) {
        back.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        skip.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
    }

    private void setController3Visibility(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        controller3.setVisibility(gone);
    }

    private void setControllerVisibility(boolean visible) {
        int gone = visible ? View.VISIBLE : View.GONE;
        controller2.setVisibility(gone);
        controller2_bg.setVisibility(gone);
    }

    private void layoutPasswordBelow(int viewId) {
        // Assumes the hint uses percent layout params. addRule replaces any earlier BELOW anchor,
        // so switching modes moves the block rather than stacking rules.
        RelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, viewId);
        passwordHint.setLayoutParams(lp);
    }

    protected abstract void onBleStatus(boolean isConnected);

    protected abstract void onBleUnavailable();

    protected abstract void onBtStatusChanged(boolean enable);

    protected abstract void onBleConnectChanged(boolean connected);

    private void updateSavePswCheckbox() {
        Drawable right = ResUtil.getDrawable(R.drawable.checkbox_selector);
        // Bounds are required because setCompoundDrawables uses them as set. The icon is a square
        // with sides 21/375 of the screen width; for example, 1080 * 21 / 375 = 60 px.
        right.setBounds(0, 0,
                AppUtil.getScreenWidth() * 21 / 375,
                AppUtil.getScreenWidth() * 21 / 375);
        tvSavePsw.setCompoundDrawables(right, null, null, null);
    }

    // 根据UI的选择，做好wifi的名称的设置
    private void selectWifi(WifiModel ssid) {
        // Visible networks select list mode and others select typed-name mode. uiType and the name
        // must be set before fillSavedPassword reads them. The filled password survives because
        // updateUiByState clears the password only in typed-name mode.
        this.chooseWifiName = ssid.name;
        this.uiType = ssid.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        this.wifiModel = ssid;
        // 设置缓存的密码
        fillSavedPassword();
        updateUiByState();
    }


    @OnClick(6339)
    public void onClickSendWifi(View view) {
        String wifiName;
        // In list mode the chosen name is sent; in every other state the typed name is sent.
        boolean isFromList = UIType.wifi_choose_normal.equals(uiType);
        if (isFromList) {
            wifiName = chooseWifiName;
        } else {
            wifiName = otherWifiName.getText().toString();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "wifiName = " + wifiName);
        }
        if (TextUtils.isEmpty(wifiName)) {
            showToast(R.string.wifi_name_empty);
            return;
        }
        int[] lens = getWifiLengthLimits();
        // Both checks use limit index 0. For example, with a limit of 32, eleven characters of
        // three UTF-8 bytes each pass the 11-character check but make 33 bytes and are rejected.
        if (wifiName.length() > lens[0] || StrUtil.toUtf8(wifiName).getBytes().length > lens[0]) {
            showToast(R.string.wifi_name_too_long);
            return;
        }

        String password = passwordEdit.getText().toString();
        // An empty password skips the byte check and is sent as empty.
        if (!TextUtils.isEmpty(password)) {
            int passwordBytesLen = StrUtil.toUtf8(password).getBytes().length;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "passwordBytesLen = " + passwordBytesLen);
            }
            if (passwordBytesLen > lens[1]) {
                showToast(R.string.wifi_password_too_long);
                return;
            }
        }

        // Confirmation chain: a 5 GHz name asks first, then a password containing spaces asks.
        // Only each dialog's done listener continues to the next step.
        if (WifiUtil.is5GhzSsid(wifiName)) {
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.wifi_name_hint_2), ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    () -> sendWifiAfterHint(wifiName, password, isFromList)).show();
            return;
        }
        checkPasswordAndSend(wifiName, password, isFromList);
    }

    private void sendWifiAfterHint(String wifiName, String password, boolean isFromList) {
        checkPasswordAndSend(wifiName, password, isFromList);
    }

    private void checkPasswordAndSend(String wifiName, String password, boolean isFromList) {
        if (WifiUtil.containsSpace(password)) {
            //密码中包含空格，需要提示用户是否继续
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.password_include_space), ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    () -> sendWifiDirect(wifiName, password, isFromList)).show();
            return;
        }
        sendWifiDirect(wifiName, password, isFromList);
    }

    private void sendWifiDirect(String wifiName, String password, boolean isFromList) {
        sendWifiConfig(wifiName, password, isFromList);
    }

    protected void reportSetResult(boolean success) {
        //对每个机型记录setwifi次数
        HashMap<String, Object> setSuc = new HashMap<>();
        // The event maps set_suc or set_fail to the device id, and Wifi.finish closes the flow
        // started in sendWifiConfig.
        String already = (success ? "set_suc" : "set_fail");
        setSuc.put(already, getWifiDeviceId());
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", setSuc);
        Wifi.finish(success);
    }

    protected void showLoading() {
        // The dialog is keyed by tag so dismissLoading can hide it; 60 * 1000 = 60 000 ms is
        // passed as its delay.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000)
                .setEventKey(tag).show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    @OnClick(6380)
    public void onClickSkipWifi(View view) {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_skip_wifi_des), ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm),
                this::onSkipWifi);
    }

    @OnClick(6824)
    public void onClickWifiFresh(View view) {
        refreshWifiList(false);
    }

    @OnClick({6810, 6811})
    public void onClickArrow(View view) {
        // The arrow does nothing while searching; otherwise it toggles between the expanded list
        // and the mode stored in lastUiType.
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        if (UIType.wifi_expand.equals(uiType)) {
            uiType = lastUiType;
        } else {
            uiType = UIType.wifi_expand;
            //切换到其他选择界面，需要隐藏键盘
            hideKeyboard();
        }
        updateUiByState();
    }

    private void hideKeyboard() {
        if (isDestroyed()) {
            return;
        }
        InputUtil.hideSoftInput(passwordEdit);
        InputUtil.hideSoftInput(otherWifiName);
    }

    @OnClick(5064)
    public void onClickAcContainer(View view) {
        hideKeyboard();
    }

    @OnClick({5219, 5216})
    public void onClickHintViewContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickHintViewContainer()");
        }
    }

    @OnClick({5218})
    public void onClickReconnect(View view) {
        // With Bluetooth off the toast is shown, but the loading dialog and the reconnect still
        // run.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.bluetooth_unable_des);
        }
        showLoading();
        reconnectBle();
    }

    @OnClick({5189})
    public void onClickBack(View view) {
        // The button is disabled at once, so repeated taps cannot start exitSetup twice.
        view.setEnabled(false);
        exitSetup();
    }

    @Override
    public void finish() {
        // Called from finish as well as onDestroy, so cleanup starts before the finish transition;
        // the released flag turns the second call into a no-op.
        releaseResources();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        dismissLoading();
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (wifiList != null) {
            wifiList.destroy();
        }
        // Drops the pending list scroll so it cannot run after release.
        mainHandler.removeCallbacksAndMessages(null);
        onReleaseResources();
    }

    @OnClick(6677)
    public void onClickSavePsw() {
        // Rapid repeated taps are ignored; the new toggle state is persisted only when a network
        // is sent.
        if (ClickUtil.instance.isRapidClick()) return;
        boolean isSelect = !tvSavePsw.isSelected();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "save_wifi_ssid",
                isSelect ? "choose" : "unchoose");
        tvSavePsw.setSelected(isSelect);
        updateSavePswCheckbox();
    }

    // 发送wifi信息
    private void sendWifiConfig(String ssid, String password, boolean isFromList) {
        // Persists the checkbox state and, depending on that flag, the password for this name
        // before the send starts.
        WifiPswConfig.read().savePswOpen(tvSavePsw.isSelected());
        WifiPswConfig.read().savePsw(tvSavePsw.isSelected(), ssid, password);
        // The loading dialog is shown before the subclass hook and the Wifi flow start.
        showLoading();
        onWifiConfigSending(ssid, password);
        // A scan-based start happens only when the network came from the list, the model carries a
        // scan result and its name still equals the sent name. Otherwise the flow starts from the
        // name as entered.
        boolean isScanResultWifi = isFromList && wifiModel != null && wifiModel.getScanResult() != null && ssid.equals(wifiModel.name);
        if (isScanResultWifi) {
            Wifi.beginFromScan(getWifiDeviceId(), wifiModel.getScanResult(), password);
        } else {
            Wifi.beginFromInput(ssid, password, getWifiDeviceId());
        }
    }

    private void updateSendButton() {
        String otherName = otherWifiName.getText().toString();
        // The button is active in list mode, or in typed-name mode once a name is entered; when
        // inactive it is drawn at 30% opacity.
        boolean isActive = (UIType.wifi_choose_other.equals(uiType) && !TextUtils.isEmpty(otherName))
                || UIType.wifi_choose_normal.equals(uiType);
        sendWifi.setEnabled(isActive);
        sendWifi.setAlpha(isActive ? 1f : 0.3f);
    }

    // 填充已缓存的wifi点选密码
    private void fillSavedPassword() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "uiType" + uiType + "-----chooseWifiName:" + chooseWifiName);
        }
        // Only list mode fills the password here; typed-name mode fills it when the password field
        // gains focus.
        if (UIType.wifi_choose_normal.equals(uiType) && !TextUtils.isEmpty(chooseWifiName)) {
            String psw = WifiPswConfig.read().getSavePsw(chooseWifiName);
            passwordEdit.setText(psw);
        }
    }

    @OnClick(6821)
    public void onClickWifiHint2() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Opens the failure help page at the H5 host in WebActivity with a localized title.
        String url = Constant.getH5Host();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", ResUtil.getString(R.string.ap_wifi_fail_h5_title));
        JumpUtil.jumpWithBundle(this, WebActivity.class, bundle);
    }

    //输入框聚焦，就要展示密码
    private void onInputFocusChanged(boolean hasFocus) {
        if (hasFocus && uiType == UIType.wifi_choose_other) {
            //显示本地保存的密码
            String otherName = otherWifiName.getText().toString().trim();
            String psw = WifiPswConfig.read().getSavePsw(otherName);
            passwordEdit.setText(psw);
        }
    }

    protected abstract void exitSetup();

    protected abstract void reconnectBle();

    /**
     * Shows a toast, then runs the subclass's exit.
     */
    protected void showBluetoothDisconnected() {
        showToast(R.string.bluetooth_disconnect);
        exitSetup();
    }

    protected abstract String getWifiDeviceId();

    protected abstract void onWifiConfigSending(String ssid, String password);

    protected abstract void onReleaseResources();

    protected abstract void onSkipWifi();

    protected abstract void readIntent(Intent intent);

    /**
     * 返回数组[数组长度为2]，0为wifi名字最大字节长度，1为wifi密码最大字节长度
     */
    protected abstract int[] getWifiLengthLimits();

    public enum UIType {
        wifi_searching,//搜索界面
        wifi_choose_normal,//搜索列表中已选中的wifi
        wifi_choose_other,//输入SSID
        wifi_expand,//展开列表
        ble_unable,//蓝牙不可用
        ble_disconnect //蓝牙断开
    }
}
