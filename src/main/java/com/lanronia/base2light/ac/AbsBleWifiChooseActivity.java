/*
 * Lets the user pick a Wi-Fi network and password and sends them to a device over BLE, then waits
 * for the device to report whether it joined the network. Launch extras are read in
 * onBeforePermissionRequest, and each onResume starts a Wi-Fi scan whose results can auto-select a
 * network through chooseWifiDef. The uiType field is the single screen state: handlers change it
 * and then call updateUiByType, which first overrides it from the Bluetooth status and then
 * toggles every view. Sending validates lengths, may ask about 5 GHz and spaces, saves the
 * password, and starts a MultipleWifiController. EventMultipleWifi and then EventNotifyWifiConnect
 * finish the flow, under a 60-second loading dialog.
 */
package com.lanronia.base2light.ac;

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
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.event.WifiInputLimitEvent;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.sku.WifiPswConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMultipleWifi;
import com.lanronia.base2light.ble.controller.MultipleWifiController;
import com.lanronia.base2light.light.ILightNet;
import com.lanronia.base2light.light.LightWifiRequest;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择wifi
 */
public abstract class AbsBleWifiChooseActivity extends BaseRPEventActivity implements WifiListViewV1.WifiChooseListener {
    /**
     * Maximum SSID length, checked against both the character count and the encoded byte count in
     * onClickSendWifi. It defaults to 31 when the launch intent lacks the extra, is replaced by
     * WifiInputLimitEvent, and is pushed into the name field by applyInputLimits.
     */
    protected int wifiSsidLimit;
    /**
     * Maximum password length in bytes; only the encoded byte count is checked against it, not the
     * character count.
     */
    protected int wifiPasswordLimit;
    /**
     * Created in onBeforePermissionRequest for the single launch sku. It is shown with the send
     * area and in both Bluetooth error states, dismissed otherwise, and null-checked in onDestroy
     * in case it was never created.
     */
    private SupManager supManager;

    /**
     * Returns null when sku or device is empty, so callers must handle a missing bundle. Each key
     * here must match the key read in onBeforePermissionRequest; a renamed key on one side
     * silently yields null or the default limit of 31.
     */
    protected static Bundle buildLaunchBundle(String sku,
                                              String device,
                                              String bleName,
                                              String bleAddress,
                                              String deviceName,
                                              String adjustAcClassName,
                                              int wifiInputLimitSsid,
                                              int wifiInputLimitPassword,
                                              String versionHard,
                                              String versionSoft) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_bleName", bleName);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        bundle.putString("intent_ac_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_ac_class_name", adjustAcClassName);
        bundle.putInt("intent_ac_wifi_input_ssid_limit", wifiInputLimitSsid);
        bundle.putInt("intent_ac_wifi_input_password_limit", wifiInputLimitPassword);
        bundle.putString("intent_ac_versionHard", versionHard);
        bundle.putString("intent_ac_versionSoft", versionSoft);
        return bundle;
    }

    /**
     * Disabled on its first tap in onClickBack, so a second quick tap cannot call exitPage twice.
     */
    @BindView(R.id.back)
    View back;
    @BindView(R.id.skip)
    View skip;

    // 展开wifi列表前的界面类型，收起列表时恢复
    private UIType lastUiType;
    @BindView(R.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R.id.wifi_fresh)
    ImageView wifiRefresh;
    /**
     * Shows chooseWifiName in every Wi-Fi state; setWifiChooseWeight changes its right padding
     * percentage depending on whether the list is expanded.
     */
    @BindView(R.id.wifi_choose)
    TextView wifiChoose;
    /**
     * Supplies scan results through onReadWifiListOver and user picks through chooseWifi, because
     * the activity registers itself as its listener in onCreate.
     */
    @BindView(R.id.wifi_list)
    WifiListViewV1 wifiList;
    /**
     * Visible only when a scan returns exactly one network on Android 8.0 or later; it is hidden
     * again whenever the normal choose state is drawn.
     */
    @BindView(R.id.wifi_hint)
    View wifiHint;
    @BindView(R.id.wifi_hint2)
    TextView wifiHint2;
    @BindView(R.id.wifi_hint_tips)
    View wifiHintTips;
    @BindView(R.id.wifi_limit_hint)
    View wifiLimitHint;
    @BindView(R.id.wifi_searching)
    View wifiSearching;

    //choose wifi
    @BindView(R.id.controller2_bg)
    View controller2Bg;
    /**
     * Holds the typed network name field; visible only in wifi_choose_other, together with
     * controller2Bg.
     */
    @BindView(R.id.controller2)
    View controller2;
    @BindView(R.id.other_wifi_name_label)
    View otherWifiNameLabel;
    @BindView(R.id.other_wifi_name)
    EditText otherWifiName;
    @BindView(R.id.password_edit)
    ClearEditText passwordEdit;
    /**
     * Its BELOW rule is re-anchored under the typed name field or the chosen-network label,
     * depending on the choose state.
     */
    @BindView(R.id.password_hint)
    View passwordHint;
    @BindView(R.id.send_wifi)
    View sendWifi;
    /**
     * Its selected flag is the save-password toggle. It is initialised from WifiPswConfig in
     * onCreate but only written back to the config when a send happens.
     */
    @BindView(R.id.tv_save_psw)
    TextView tvSavePsw;

    @BindView(R.id.ble_disconnect_container)
    View bleDisconnectContainer;
    @BindView(R.id.ble_connect)
    View bleConnect;
    @BindView(R.id.ble_unable_container)
    View bleUnableContainer;

    /**
     * Container shown only in the two choose states.
     */
    @BindView(R.id.controller3)
    View controller3;
    /**
     * Set to true once the device reports a successful connection; nothing in this class resets
     * it.
     */
    protected boolean wifiConnected;

    /**
     * The name that passed validation on the last send tap; the success handler uploads it in
     * LightWifiRequest.
     */
    protected String sendingWifiName;
    /**
     * Starts as the "searching" text from onCreate, so the label shows that until chooseWifiDef
     * stores a real network name.
     */
    protected String chooseWifiName;
    /**
     * Lets saveAndSendWifi tell a send from a scanned entry apart from a typed name when it
     * records analytics.
     */
    private WifiModel selectedWifiModel;
    protected String bleAddress;
    protected String sku;
    protected String device;
    protected String deviceName;
    protected String bleName;
    protected String versionHard;
    protected String versionSoft;
    protected String adjustAcClassName;
    /**
     * Bound to the main looper so posted UI work runs on the UI thread; onDestroy removes every
     * pending callback.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once the user taps a list entry, which stops later resume scans from
     * overwriting that choice with the current or first network.
     */
    private boolean hadSelectedWifi;
    /**
     * True for scans started by onResume, which auto-select a network and show no loading dialog;
     * false for the refresh button, which shows the dialog and never auto-selects.
     */
    private boolean chooseCurWifi;
    /**
     * Set by the connection timeout so that a later failure event does not report the failure a
     * second time; cleared after every connection event.
     */
    private boolean wifiConnectOvertime;
    /**
     * Starts in wifi_searching, the one state in which onClickArrow ignores taps.
     */
    private UIType uiType = UIType.wifi_searching;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Reads every launch extra. The int limits fall back to 31 when absent, which only happens for
     * intents not built by buildLaunchBundle.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_sku");
        bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        device = intent.getStringExtra("intent_ac_device");
        deviceName = intent.getStringExtra("intent_ac_deviceName");
        bleName = intent.getStringExtra("intent_ac_bleName");
        versionHard = intent.getStringExtra("intent_ac_versionHard");
        versionSoft = intent.getStringExtra("intent_ac_versionSoft");
        adjustAcClassName = intent.getStringExtra("intent_ac_adjust_ac_class_name");
        wifiSsidLimit = intent.getIntExtra("intent_ac_wifi_input_ssid_limit", 31);
        wifiPasswordLimit = intent.getIntExtra("intent_ac_wifi_input_password_limit", 31);
        supManager = new SupManager(this, UiConfig.createCompact(), new String[]{sku});
        // Recomputes the send button on each edit, so in wifi_choose_other the button becomes
        // enabled only once the typed name is non-empty.
        otherWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendWifiButton();
            }
        });
        // 密码框获取焦点时，填充已保存的密码
        passwordEdit.setFocusChangeCallback(this::onPasswordFocusChanged);
    }

    /**
     * With required BLE, Bluetooth being off ends the page. Otherwise the page stays and shows the
     * Bluetooth-off state, from which it can recover.
     */
    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        //蓝牙enbale
        if (isBleRequired()) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                toast(R.string.bluetooth_disconnect);
                exitPage();
            }
        } else {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                uiType = UIType.ble_unable;
                updateUiByType();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_wifi_choose;
    }

    /**
     * Closes the loading dialog and unregisters BLE events before the base finish; onDestroy
     * repeats both steps so they also run when the activity is destroyed without finish.
     */
    @Override
    public void finish() {
        dismissLoadingDialog();
        getBleManager().setEventRegistered(false, this.getClass().getName());
        super.finish();
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        view.setEnabled(false);//防止连续点击两次
        exitPage();
    }

    /**
     * Skipping only happens after the user confirms the dialog; what skipping does is left to the
     * subclass's onSkipConfirmed.
     */
    @OnClick(R.id.skip)
    public void onClickSkipWifi(View view) {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_skip_wifi_des), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> onSkipConfirmed());

    }

    /**
     * Toggles the expanded list. Collapsing restores lastUiType, the choose state saved the last
     * time one was drawn. For example, wifi_choose_other becomes wifi_expand on the first tap and
     * wifi_choose_other again on the second. Taps are ignored while scanning because no choose
     * state exists yet.
     */
    @OnClick({R.id.wifi_arrow, R.id.wifi_choose})
    public void onClickArrow(View view) {
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        if (UIType.wifi_expand.equals(uiType)) {
            uiType = this.lastUiType;
        } else {
            uiType = UIType.wifi_expand;
            //隐藏输入法
            hideInputMethod();
        }
        updateUiByType();
    }

    /**
     * Only logs the tap on either Bluetooth error overlay.
     */
    @OnClick({R.id.ble_unable_container, R.id.ble_disconnect_container})
    public void onClickHintViewContainer(View view) {
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onClickHintViewContainer()");
    }

    /**
     * A tap on the page background hides the keyboard.
     */
    @OnClick(R.id.ac_container)
    public void onClickAcContainer(View view) {
        hideInputMethod();
    }

    /**
     * The name comes from the chosen list entry in the normal state and from the typed field
     * otherwise. It then passes the empty, SSID-length and password-byte checks. Sending then goes
     * through an optional 5 GHz confirmation, an optional space confirmation, and finally
     * saveAndSendWifi.
     */
    @OnClick(R.id.send_wifi)
    public void onClickSendWifi(View view) {
        boolean normal = UIType.wifi_choose_normal.equals(uiType);
        String wifiName;
        if (normal) {
            wifiName = this.chooseWifiName;
        } else {
            wifiName = otherWifiName.getText().toString();
        }
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "wifiName = " + wifiName);
        if (TextUtils.isEmpty(wifiName)) {
            toast(R.string.wifi_name_empty);
            return;
        }

        // Both tests are needed because multibyte characters make the byte count larger than the
        // length. For example, a 20-character name that encodes to 40 bytes passes the first test
        // but is rejected by the second when the limit is 31.
        if (wifiName.length() > wifiSsidLimit || StrUtil.toUtf8(wifiName).getBytes().length > wifiSsidLimit) { // 长度与字节数均不能超过限制
            toast(R.string.wifi_name_too_long);
            return;
        }
        // Stored only after the name checks pass, and before the password check and dialogs.
        this.sendingWifiName = wifiName;
        //校验密码
        String password = passwordEdit.getText().toString();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "password = " + (TextUtils.isEmpty(password) ? "" : "***"));
        // An empty password skips the byte check entirely, so networks without a password can be
        // sent.
        if (!TextUtils.isEmpty(password)) {
            int passwordBytesLen = StrUtil.toUtf8(password).getBytes().length;
            if (LogInfra.openLog())
                LogInfra.Log.i(tag, "passwordBytesLen = " + passwordBytesLen);
            if (passwordBytesLen > wifiPasswordLimit) {
                toast(R.string.wifi_password_too_long);
                return;
            }
        }
        //5G确认
        if (WifiUtil.is5GhzSsid(wifiName)) {
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.wifi_name_hint_2), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> confirmWifiNameAndSend(wifiName, password, normal)).show();
        } else {
            checkPasswordThenSave(wifiName, password, normal);
        }

    }

    /**
     * The rapid-click guard stops a double tap from toggling the box twice. The new state is
     * recorded for analytics here but is persisted only when a send happens.
     */
    @OnClick(R.id.tv_save_psw)
    public void onClickSavePsw() {
        if (ClickUtil.instance.isRapidClick()) return;
        boolean checked = !tvSavePsw.isSelected();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "save_wifi_ssid", checked ? "choose" : "unchoose");
        tvSavePsw.setSelected(checked);
        updateSavePswIcon();
    }

    /**
     * When Bluetooth is off, the user gets a toast, but the reconnect is still attempted.
     */
    @OnClick(R.id.ble_connect)
    public void onClickReconnect(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        //判断蓝牙是否开启
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
        }
        retryBleConnect();
    }

    /**
     * Called by the list when the user taps an entry; the flag keeps later automatic scans from
     * replacing this choice.
     */
    @Override
    public void chooseWifi(WifiModel wifiModel) {
        if (isDestroyed()) return;
        hadSelectedWifi = true;
        chooseWifiDef(wifiModel);
    }

    /**
     * The top spacer margin scales with screen width; for example, a 1080-pixel screen gives 1080
     * * 61 / 750 = 87 pixels after integer division.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化wifi长度限制
        applyInputLimits();
        chooseWifiName = ResUtil.getString(R.string.wifi_searching);
        wifiHint2.setText(ResUtil.fromHtml(ResUtil.getString(R.string.wifi_fail_reason_tips)));
        wifiList.setListener(this);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        tvSavePsw.setSelected(WifiPswConfig.read().getSavePswOpen());
        updateSavePswIcon();
        getBleManager().setEventRegistered(true, this.getClass().getName());
    }

    /**
     * Each resume re-checks the BLE link and then starts a scan with auto-selection. A choice the
     * user already made survives, because hadSelectedWifi stays true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isBleRequired()) {
            if (!BleController.getInstance().isConnected()) {
                exitPage();
                return;
            }
        } else {
            if (BleController.getInstance().isBluetoothEnabled()) {
                if (!BleController.getInstance().isConnected()) {
                    uiType = UIType.ble_disconnect;
                }
            } else {
                uiType = UIType.ble_unable;
            }
        }
        updateUiByType();
        refreshWifiList(true);
    }

    /**
     * Clears pending handler posts and releases the list and scanner before the base destroy, so
     * no delayed scroll runs against destroyed views.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        getBleManager().setEventRegistered(false, this.getClass().getName());
        handler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.destroy();
        }
        ScanManager.getInstance().release();
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * With required BLE, turning Bluetooth off ends the page. Otherwise, turning it on tries to
     * reconnect and turning it off shows the Bluetooth-off state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean enable = event.getEnabled();
        if (isBleRequired()) {
            if (!enable) {
                toast(R.string.bluetooth_disconnect);
                exitPage();
            }
        } else {
            if (enable) {
                retryBleConnect();
            } else {
                uiType = UIType.ble_unable;
                updateUiByType();
            }
        }
    }

    /**
     * Without required BLE, a successful connection always moves to the normal choose state, even
     * if the user had been typing another network's name. The updateUiByType call also closes the
     * loading dialog opened by retryBleConnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (isBleRequired()) {
            if (!connectSuc) {
                toast(R.string.bluetooth_disconnect);
                exitPage();
            }
        } else {
            if (connectSuc) {
                uiType = UIType.wifi_choose_normal;
            } else {
                uiType = UIType.ble_disconnect;
            }
            updateUiByType();
        }

    }

    /**
     * Final result from the device. Success reports analytics, may upload the network name, and
     * then either exits or calls the success hook. Failure reports analytics only if the timeout
     * has not already done so, then shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyWifiConnect(EventNotifyWifiConnect event) {
        boolean wifiConnected = event.getConnected();
        if (LogInfra.openLog())
            LogInfra.Log.e(tag, "onEventNotifyWifiConnect() connectSuc = " + wifiConnected);
        dismissLoadingDialog();
        if (wifiConnected) {
            toast(R.string.wifi_connect_suc);
            if (LogInfra.openLog())
                LogInfra.Log.i(tag, "设备连接Wi-Fi成功");
            this.wifiConnected = true;
            reportWifiSetResult(true);
            if (isLightWifiUploadNeeded()) {
                // Uploads sendingWifiName, the last validated name, for this sku and device; the
                // callback result is not used here.
                LightWifiRequest request = new LightWifiRequest(transactions.createTransaction(), sku, device, sendingWifiName);
                Cache.get(ILightNet.class).updateLightWifi(request).enqueue(new Network.IHCallBack<>(request));
            }
            if (shouldExitAfterConnect()) {
                exitPage();
            } else {
                onWifiSetSuccess();
            }
        } else {
            // After a timeout, onWifiConnectTimeout has already reported the failure, so a late
            // failure event only shows a toast.
            if (!wifiConnectOvertime) {
                reportWifiSetResult(false);
            }
            toast(R.string.wifi_connect_fail);
        }
        wifiConnectOvertime = false;
    }

    /**
     * The device's acknowledgement that it received the Wi-Fi details; the subclass-overridable
     * onWifiSendResult handles it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultipleWifi(EventMultipleWifi event) {
        boolean result = event.isResult();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventMultipleWifi() result = " + result);
        onWifiSendResult(result);
    }

    /**
     * The event's min length becomes the SSID limit and its max length the password limit; both
     * are then applied to the input fields at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiInputLimitEvent(WifiInputLimitEvent event) {
        int minLength = event.getMinLength();
        int maxLength = event.getMaxLength();
        wifiSsidLimit = minLength;
        wifiPasswordLimit = maxLength;
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onWifiInputLimitEvent() wifiInputLimitSsid = " + wifiSsidLimit + " ; wifiInputLimitPassword = " + wifiPasswordLimit);
        applyInputLimits();
    }

    /**
     * Back is ignored unless the subclass's canGoBack allows it.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack())
            super.onBackPressed();
    }

    /**
     * Runs when a scan finishes. On resume-triggered scans without a user choice, it selects the
     * entry matching the phone's current SSID, or the first entry when none matches.
     */
    @Override
    public void onReadWifiListOver(List<WifiModel> list) {
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onReadWifiListOver() chooseCurWifi = " + chooseCurWifi + " ; hadSelectedWifi = " + hadSelectedWifi);
        if (isDestroyed()) return;
        // Only refresh-triggered scans open the loading dialog, so only those close it here.
        if (!chooseCurWifi) dismissLoadingDialog();
        // Android 8.0及以上只读取到一个Wi-Fi时显示提示
        boolean showHint = list.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        wifiHint.setVisibility(showHint ? View.VISIBLE : View.GONE);
        // Auto-selection only runs for resume scans and only until the user has picked a network
        // by hand.
        if (chooseCurWifi && !hadSelectedWifi) {
            String curConnectWifiName = WifiUtil.getCurrentSsid();
            if (LogInfra.openLog())
                LogInfra.Log.w(tag, "curConnectWifiName = " + curConnectWifiName);
            if (curConnectWifiName != null && !TextUtils.isEmpty(curConnectWifiName)) {
                for (WifiModel wifiModel : list) {
                    if (curConnectWifiName.equals(wifiModel.name)) {
                        chooseWifiDef(wifiModel);
                        return;
                    }
                }
            }
            if (LogInfra.openLog())
                LogInfra.Log.i(tag, "onReadWifiListOver() 默认选择第一个wifi");
            // Reached when there is no current SSID or no entry matches it.
            chooseWifiDef(list.get(0));
        }
    }

    /**
     * A manual refresh shows the loading dialog and never auto-selects.
     */
    @OnClick(R.id.wifi_fresh)
    public void onClickWifiFresh(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        refreshWifiList(false);
    }

    /**
     * Opens the help web page at the H5 host with a fixed title.
     */
    @OnClick(R.id.wifi_hint2)
    public void onClickWifiHint2() {
        if (ClickUtil.instance.isRapidClick()) return;
        String url = Constant.getH5Host();
        String title = ResUtil.getString(com.lanronia.base2home.R.string.ap_wifi_fail_h5_title);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        JumpUtil.jumpWithBundle(this, WebActivity.class, bundle);
    }

    /**
     * Records the sku under "set_suc" or "set_fail" and closes the analytics session opened by
     * Wifi.beginFromScan or Wifi.beginFromInput.
     */
    private void reportWifiSetResult(boolean result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(result ? "set_suc" : "set_fail", sku);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", map);
        Wifi.finish(result);
    }

    /**
     * The flag must be stored before the scan starts, because onReadWifiListOver reads it when
     * results arrive.
     */
    private void refreshWifiList(boolean chooseCurWifi) {
        this.chooseCurWifi = chooseCurWifi;
        wifiList.startScan();
        if (!chooseCurWifi) showLoadingDialog();
    }

    // region send wifi functions

    /**
     * 保存密码并发送 WiFi 信息
     */
    private void saveAndSendWifi(String wifiName, String password, boolean normal) {
        // Persists the toggle state first, then passes the same flag to savePsw along with the
        // name and password.
        WifiPswConfig.read().savePswOpen(tvSavePsw.isSelected());
        WifiPswConfig.read().savePsw(tvSavePsw.isSelected(), wifiName, password);
        showLoadingDialog();
        sendWifiInfoToBle(wifiName, password);
        // Counts as a list send only in the normal state, with a scanned model whose name equals
        // the name being sent; otherwise it is treated as typed input.
        boolean isFormList = normal && selectedWifiModel != null && selectedWifiModel.getScanResult() != null && wifiName.equals(selectedWifiModel.name);
        if (isFormList) {
            Wifi.beginFromScan(sku, selectedWifiModel.getScanResult(), password);
        } else {
            Wifi.beginFromInput(wifiName, password, sku);
        }
    }

    /**
     * 显示 WiFi 连接失败并关闭加载弹窗
     */
    private void showWifiConnectFail() {
        // The dialog is closed before the destroyed check, so it is closed even when the toast is
        // skipped.
        dismissLoadingDialog();
        if (isDestroyed()) return;
        toast(R.string.wifi_connect_fail);
    }

    /**
     * 蓝牙未连接时进行重新连接
     */
    private void retryBleConnect() {
        // If connectBle2 fails immediately, the disconnected state is drawn, and that redraw also
        // closes the dialog. Otherwise the dialog stays until EventBleConnect triggers a redraw.
        showLoadingDialog();
        if (!connectBle2(bleAddress)) {
            uiType = UIType.ble_disconnect;
            updateUiByType();
        }
    }

    /**
     * 滚动 WiFi 列表到顶部
     */
    private void scrollWifiListToTop() {
        if (isDestroyed()) return;
        wifiList.scrollToPosition(0);
    }

    /**
     * 更新发送按钮可用状态
     */
    private void updateSendWifiButton() {
        // Enabled in the normal choose state, or in the other-network state with a non-empty typed
        // name; disabled in every other state.
        String name = otherWifiName.getText().toString();
        boolean enable = (UIType.wifi_choose_other.equals(uiType) && !TextUtils.isEmpty(name))
                || UIType.wifi_choose_normal.equals(uiType);
        sendWifi.setEnabled(enable);
        // Disabled buttons are dimmed to 30% opacity.
        sendWifi.setAlpha(enable ? 1.0f : 0.3f);
    }

    /**
     * 设置 controller2 相关视图可见性
     */
    private void setController2Visible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        controller2.setVisibility(v);
        controller2Bg.setVisibility(v);
    }

    /**
     * 设置 controller3 可见性
     */
    private void setController3Visible(boolean visible) {
        controller3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置密码提示相对位置
     */
    private void setPasswordHintBelow(int anchorId) {
        // The cast works because PercentRelativeLayout's params are assigned to
        // RelativeLayout.LayoutParams; re-setting them makes the new BELOW rule take effect.
        RelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, anchorId);
        passwordHint.setLayoutParams(lp);
    }

    /**
     * 更新保存密码 icon
     */
    private void updateSavePswIcon() {
        // The checkbox icon is square and scales with screen width; for example, 1080 * 21 / 375
        // gives 60 pixels on a 1080-pixel screen.
        Drawable checkboxDrawable = ResUtil.getDrawable(R.drawable.checkbox_selector);
        int w = AppUtil.getScreenWidth() * 21 / 375;
        checkboxDrawable.setBounds(0, 0, w, w);
        tvSavePsw.setCompoundDrawables(checkboxDrawable, null, null, null);
    }

    /**
     * 如果当前是选择已有 WiFi，则填充已保存密码
     */
    private void fillSavedPassword() {
        // Only the normal state has a known network name to look up; the other state fills the
        // password when the password field gains focus instead.
        if (LogInfra.openLog())
            LogInfra.Log.w(tag, "uiType" + uiType + "-----chooseWifiName:" + chooseWifiName);
        if (UIType.wifi_choose_normal.equals(uiType)) {
            if (!TextUtils.isEmpty(chooseWifiName)) {
                String psw = WifiPswConfig.read().getSavePsw(chooseWifiName);
                passwordEdit.setText(psw);
            }
        }
    }

    /**
     * 设置发送 WiFi 区域可见性
     */
    private void setSendWifiVisible(boolean visible) {
        // Always resets the button to enabled and opaque; updateUiByType then recalculates the
        // real state through updateSendWifiButton.
        sendWifi.setVisibility(visible ? View.VISIBLE : View.GONE);
        sendWifi.setEnabled(true); // 默认可用
        sendWifi.setAlpha(1.0f);
        if (visible) {
            supManager.show();
        } else {
            supManager.dismiss();
        }
    }

    private void setWifiHintVisible(boolean visible) {
        wifiHintTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        wifiLimitHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        wifiHint2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setWifiArrowState(boolean visible, boolean pointUp) {
        wifiArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;
        wifiArrow.setImageResource(pointUp ? R.mipmap.new_update_list_arrow_on : R.mipmap.new_update_list_arrow_under);
    }

    /**
     * The right padding is 18% of the layout when the list is expanded and 8% otherwise; nothing
     * changes if the layout defines no padding percentage.
     */
    private void setWifiChooseWeight(boolean large) {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().paddingRightPercent;
        if (percentVal != null) {
            percentVal.percent = large ? 0.18f : 0.08f;
        }
        wifiChoose.setLayoutParams(lp);
    }

    private void setWifiRefreshVisible(boolean visible) {
        wifiRefresh.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setWifiListVisible(boolean visible) {
        wifiList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setWifiSearchingVisible(boolean visible) {
        wifiSearching.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 应用输入框长度限制（SSID / 密码）
     */
    private void applyInputLimits() {
        // Limits typing to the current character limits; onClickSendWifi still performs the byte
        // checks.
        StrUtil.setMaxLength(otherWifiName, wifiSsidLimit);
        StrUtil.setMaxLength(passwordEdit, wifiPasswordLimit);
    }

    /**
     * A run mode version of 0 selects the two-argument controller; any other value is passed on to
     * the controller.
     */
    private void sendWifiInfoToBle(String wifiName, String password) {
        int runModeVer = getRunModeVersion();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "bleSendWifiInfo() runModeVersion = " + runModeVer);
        MultipleWifiController controller = runModeVer == 0 ? new MultipleWifiController(wifiName, password) : new MultipleWifiController(wifiName, password, runModeVer);
        getBleManager().startMultiController(controller);
    }

    /**
     * 检查密码是否包含空格，必要时弹窗确认，否则直接保存发送
     */
    private void checkPasswordThenSave(String wifiName, String password, boolean normal) {
        // A password containing a space needs a "yes" confirmation before it is sent; "no"
        // abandons the send.
        if (WifiUtil.containsSpace(password)) {
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.password_include_space), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes),
                    () -> onPasswordSpaceConfirmed(wifiName, password, normal)).show();
        } else {
            saveAndSendWifi(wifiName, password, normal);
        }
    }

    /**
     * 选择一个 WiFi 项，更新 UI 并填充保存密码
     */
    private void chooseWifiDef(WifiModel wifiModel) {
        // uiType is set before fillSavedPassword because that method only fills the password in
        // the normal state. An entry whose isVisible is false switches to the typed-name state,
        // which clears the password.
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "chooseWifiDef()");
        this.chooseWifiName = wifiModel.name;
        uiType = wifiModel.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        this.selectedWifiModel = wifiModel;
        fillSavedPassword();
        updateUiByType();
    }

    /**
     * 使用蓝牙地址重新连接
     */
    private boolean connectBle2(String bleAddress) {
        // The boolean result only reports whether the connection attempt could start; the actual
        // outcome arrives as EventBleConnect.
        return getBleManager().connectBle(bleAddress, true);
    }

    // endregion

    // region protected methods

    protected void showLoadingDialog() {
        // Every loading dialog here uses the same event key, so dismissLoadingDialog closes
        // whichever one is open. The null listener means the 60-second expiry just closes the
        // dialog.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("AbsBleWifiChooseActivity").show();
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.hideByKey("AbsBleWifiChooseActivity");
    }

    protected void onWifiSetSuccess() {
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "toWifiSetSuc()");
    }

    protected void setBackAndSkipVisible(boolean backVisible, boolean skipVisible) {
        back.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        skip.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The Bluetooth status overrides any requested state, so callers cannot show a Wi-Fi state
     * while Bluetooth is off or disconnected. Every redraw also closes the loading dialog.
     */
    protected void updateUiByType() {
        LogInfra.Log.i(tag, "uiType = " + uiType);
        //蓝牙未开启或未连接时切换到对应界面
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
                setWifiChooseWeight(false);
                wifiChoose.setText(chooseWifiName);
                setWifiArrowState(false, false);
                setWifiRefreshVisible(false);
                setController2Visible(false);
                setController3Visible(false);
                setSendWifiVisible(false);
                setWifiListVisible(false);
                setWifiHintVisible(false);
                tvSavePsw.setVisibility(View.GONE);
                break;
            case wifi_choose_other:
            case wifi_choose_normal:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                // Remembered so that collapsing the expanded list returns to this choose state.
                lastUiType = uiType;
                setWifiArrowState(true, false);
                setController2Visible(UIType.wifi_choose_other.equals(uiType));
                setController3Visible(true);
                setSendWifiVisible(true);
                setPasswordHintBelow(UIType.wifi_choose_other.equals(uiType) ? R.id.other_wifi_name : R.id.wifi_choose);
                setWifiChooseWeight(false);
                wifiChoose.setText(chooseWifiName);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                if (UIType.wifi_choose_normal.equals(uiType)) wifiHint.setVisibility(View.GONE);
                setWifiHintVisible(true);
                if (UIType.wifi_choose_other.equals(uiType)) {
                    // Clears the password so a previous network's password is not sent with a
                    // newly typed name.
                    passwordEdit.setText("");
                }
                tvSavePsw.setVisibility(View.VISIBLE);
                break;
            case wifi_expand:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                setWifiArrowState(true, true);
                setWifiListVisible(true);
                setWifiRefreshVisible(true);
                setWifiChooseWeight(true);
                wifiChoose.setText(chooseWifiName);
                setController3Visible(false);
                setSendWifiVisible(false);
                setController2Visible(false);
                setWifiSearchingVisible(false);
                setWifiHintVisible(false);
                // The scroll is delayed by 200 ms so the list is made visible before it is
                // scrolled.
                handler.postDelayed(() -> scrollWifiListToTop(), 200);
                tvSavePsw.setVisibility(View.GONE);
                break;
            case ble_unable:
                hideInputMethod();
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                tvSavePsw.setVisibility(View.GONE);
                supManager.show();
                break;
            case ble_disconnect:
                hideInputMethod();
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                tvSavePsw.setVisibility(View.GONE);
                supManager.show();
                break;
        }
        updateSendWifiButton();
        dismissLoadingDialog();
    }

    // endregion

    protected abstract boolean isBleRequired();

    /**
     * Returning 0 selects the default MultipleWifiController.
     */
    protected abstract int getRunModeVersion();

    protected abstract void onSkipConfirmed();

    /**
     * Called from back, permission and Bluetooth failures, and after a successful connection when
     * shouldExitAfterConnect returns true.
     */
    protected abstract void exitPage();

    /**
     * Used for event registration, connecting and sending the Wi-Fi details, so it must be usable
     * from onCreate until onDestroy.
     */
    protected abstract AbsBle getBleManager();

    protected abstract boolean canGoBack();

    /**
     * By default the page exits after a successful connection; returning false calls
     * onWifiSetSuccess instead.
     */
    protected boolean shouldExitAfterConnect() {
        return true;
    }

    /**
     * By default the network name is uploaded after every successful connection.
     */
    protected boolean isLightWifiUploadNeeded() {
        return true;
    }

    /**
     * On success, a new 60-second dialog is shown whose expiry calls onWifiConnectTimeout; the
     * connection event closes it first if it arrives in time. On failure, the dialog is closed and
     * a toast is shown.
     */
    protected void onWifiSendResult(boolean result) {
        if (result) {
            LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, () -> onWifiConnectTimeout()).setEventKey("AbsBleWifiChooseActivity").show();
            if (LogInfra.openLog())
                LogInfra.Log.i(tag, "发送Wi-Fi成功；等待Wi-Fi连接");
            toast(R.string.wifi_setting_suc);
        } else {
            dismissLoadingDialog();
            toast(R.string.wifi_setting_fail);
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        if (isDestroyed()) return;
        InputUtil.hideSoftInput(passwordEdit);
        InputUtil.hideSoftInput(otherWifiName);
    }

    private void onPasswordSpaceConfirmed(String wifiName, String password, boolean normal) {
        saveAndSendWifi(wifiName, password, normal);
    }

    /**
     * In the typed-name state, focusing the password field fills the saved password for the
     * trimmed typed name.
     */
    private void onPasswordFocusChanged(boolean hasFocus) {
        if (hasFocus && uiType == UIType.wifi_choose_other) {
            String name = otherWifiName.getText().toString().trim();
            String psw = WifiPswConfig.read().getSavePsw(name);
            passwordEdit.setText(psw);
        }
    }

    /**
     * The flag must be set before reporting, so a later failure event knows the failure was
     * already counted.
     */
    private void onWifiConnectTimeout() {
        if (LogInfra.openLog()) LogInfra.Log.e(tag, "wifiConnectOvertime");
        wifiConnectOvertime = true;
        showWifiConnectFail();
        reportWifiSetResult(false);
    }

    private void confirmWifiNameAndSend(String wifiName, String password, boolean normal) {
        checkPasswordThenSave(wifiName, password, normal);
    }

    /**
     * wifi_searching precedes any choice; the two choose states differ in whether a name is typed;
     * wifi_expand shows the list; the two ble states cover Bluetooth being off or disconnected.
     */
    public enum UIType {
        wifi_searching,
        wifi_choose_normal,
        wifi_choose_other,
        wifi_expand,
        ble_unable,
        ble_disconnect
    }
}
