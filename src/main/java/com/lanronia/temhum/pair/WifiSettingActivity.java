/*
 * Lets the user pick or type a Wi-Fi network name and password and hand them to a device, either
 * during pairing or when reopened later for an already paired device. The intent extra "from"
 * picks the mode: 100 means the reopened mode, where Bluetooth problems show as overlays; any
 * other value means the pairing flow, where losing Bluetooth leaves for the main page. The screen
 * is a small state machine: handlers set uiType, and updateUi redraws all views from it after
 * first forcing a Bluetooth state if Bluetooth is off or disconnected. Scan results arrive through
 * WifiListView callbacks. Sending binds a WifiSettingsController to WifiComm, then waits for two
 * EventBus events on the main thread: one when the settings are sent, and one when the device
 * reports its Wi-Fi connection result.
 */
package com.lanronia.temhum.pair;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.ble.THGattCallbackImp;
import com.lanronia.temhum.controller.event.EventNotifyWifiConnect;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.lanronia.temhum.controller.event.EventWifiSettings;
import com.lanronia.temhum.controller.mode.WifiSendMode;
import com.lanronia.temhum.controller.multiple.WifiComm;
import com.lanronia.temhum.controller.multiple.WifiSettingsController;
import com.lanronia.temhum.custom.SkipWifiDialog;
import com.lanronia.temhum.device.ui.DeviceTHDetailActivity;
import com.lanronia.temhum.pair.mode.WifiMode;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity acts as the skip dialog's done listener, the WifiListView's choice listener and the
 * list adapter's item callback, so all three feed the same selection and navigation code.
 */
public class WifiSettingActivity extends BaseRPEventActivity implements
        AbsDialog.DoneListener, WifiListView.WifiChooseListener, BaseListAdapter.OnClickItemCallback {
    @BindView(R2.id.ble_disconnect_container)
    View bleDisconnectContainer;
    @BindView(R2.id.ble_unable_container)
    View bleUnableContainer;
    private String bluetoothAddress;
    private String sku;
    @BindView(R2.id.back)
    View back;
    @BindView(R2.id.password_edit)
    EditText passwordEdit;
    @BindView(R2.id.send_wifi)
    View sendWifi;
    @BindView(R2.id.skip)
    View skip;
    @BindView(R2.id.wifi_choose)
    TextView wifiChoose;
    @BindView(R2.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R2.id.wifi_hint)
    View wifiHint;
    @BindView(R2.id.wifi_list)
    WifiListView wifiList;
    @BindView(R2.id.wifi_refresh)
    ImageView wifiRefresh;
    @BindView(R2.id.wifi_searching)
    View wifiSearching;
    @BindView(R2.id.other_wifi_name_label)
    View otherWifiNameLabel;
    @BindView(R2.id.other_wifi_name)
    EditText otherWifiName;
    @BindView(R2.id.wifi_limit_hint)
    View wifiLimitHint;
    @BindView(R2.id.password_hint)
    View passwordHint;
    /**
     * Starts as wifi_searching, so before any network is chosen the screen shows only the
     * searching label.
     */
    private UIType uiType = UIType.wifi_searching;
    private Handler handler = new Handler();
    private String deviceUuid;
    /**
     * Set once the user picks a network; after that, silent scans on resume no longer auto-select
     * and overwrite the choice.
     */
    private boolean wifiSelected;
    private String chooseWifiName;
    /**
     * True only when the activity was opened with "from" equal to 100; it decides between showing
     * overlays and finishing, or leaving for the main page.
     */
    private boolean isBack;
    private String secretCode;
    private String deviceName;
    /**
     * Remembers whether the scan in progress was started without a loading dialog, so
     * onWifiListUpdated knows whether to hide one and whether to auto-select.
     */
    private boolean silentSearch;
    /**
     * Kept only for analytics: on send it decides whether the name came from a scan result or was
     * typed.
     */
    private WifiModel selectedWifiModel;
    /**
     * Records the last wifi_choose_normal or wifi_choose_other state, so collapsing the expanded
     * list returns to it.
     */
    private UIType previousUiType;

    @Override
    public void onClickItem(int pos, Object data, View v) {
        // The adapter's data must be a WifiMode; any other object makes this cast throw.
        onWifiItemClicked(pos, (WifiMode) data, v);
    }

    private void scrollWifiListToTop() {
        // Guards the delayed scroll posted from updateUi, which may run after the activity is
        // gone.
        if (isDestroyed()) return;
        wifiList.scrollToPosition(0);
    }

    /**
     * The two ble_ states only toggle overlay containers on top of whatever the Wi-Fi views last
     * showed; the other four decide which Wi-Fi views are visible.
     */
    public enum UIType {
        wifi_searching,
        wifi_choose_normal,
        wifi_choose_other,
        wifi_expand,
        ble_unable,
        ble_disconnect,
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, including the delayed list
        // scroll.
        handler.removeCallbacksAndMessages(null);
        LoadingDialog.hideDialog();
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer(View v) {
        hideKeyboard();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_activity_wifi_setting;
    }

    @OnClick({R2.id.wifi_arrow, R2.id.wifi_choose})
    public void onClickArrow(View v) {
        // Nothing has been found yet, so there is no list to expand or collapse.
        if (UIType.wifi_searching.equals(uiType)) return;
        LogInfra.Log.i(TAG, "onClickArrow()");
        boolean isWifiExpand = UIType.wifi_expand.equals(uiType);
        LogInfra.Log.i(TAG, "isWifiExpand = " + isWifiExpand);
        if (isWifiExpand) {
            // Collapsing goes back to the choose state saved by updateUi, since wifi_expand never
            // writes previousUiType.
            uiType = previousUiType;
        } else {
            uiType = UIType.wifi_expand;
            hideKeyboard();
        }
        updateUi();
    }

    private void hideKeyboard() {
        if (isDestroyed()) return;
        InputUtil.hideSoftInput((View) passwordEdit);
        InputUtil.hideSoftInput((View) otherWifiName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int from = intent.getIntExtra("intent_ac_key_wifi_setting_from", -1);
        LogInfra.Log.i(TAG, "from = " + from);
        // In the reopened mode the device uuid and name are not read, so gotoMainPage would send
        // them as null; that path is only reached in the pairing flow.
        boolean isBack = 100 == from;
        LogInfra.Log.i(TAG, "isBack = " + isBack);
        sku = intent.getStringExtra("intent_ac_key_sku");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        secretCode = intent.getStringExtra("intent_ac_key_device_secretCode");
        if (!isBack) {
            deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
            deviceName = intent.getStringExtra("intent_ac_key_device_name");
        }
        // Caps the typed name at 31 characters, the same limit onClickSendWifi checks for scanned
        // names.
        StrUtil.setMaxLength(otherWifiName, 31);
        this.isBack = isBack;
        updateBackSkipButtons(isBack);
        // Holds the searching label until a scan or click puts a real network name here.
        chooseWifiName = ResUtil.getString(R.string.temhum_wifi_searching);
        LogInfra.Log.i(TAG, "chooseWifiName = " + chooseWifiName);
        wifiList.setListener(this);
    }

    private void updateBackSkipButtons(boolean isBack) {
        back.setVisibility(isBack ? View.VISIBLE : View.GONE);
        // Back and skip are exclusive: the reopened mode can simply go back, while the pairing
        // flow offers skip, which leads to the main page.
        skip.setVisibility(isBack ? View.GONE : View.VISIBLE);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabling the button stops repeated taps from calling finish again while the activity
        // closes.
        v.setEnabled(false);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened mode: Bluetooth off gives ble_unable, on but not connected gives
        // ble_disconnect, and connected keeps the current uiType.
        if (isBack) {
            boolean bleEnabled = BleController.getInstance().isBluetoothEnabled();
            if (bleEnabled) {
                boolean bleConnected = BleController.getInstance().isConnected();
                if (!bleConnected) {
                    uiType = UIType.ble_disconnect;
                }
            } else {
                uiType = UIType.ble_unable;
            }
        } else {
            boolean bleConnected = BleController.getInstance().isConnected();
            // In the pairing flow a lost connection leaves the page at once, without starting a
            // scan.
            if (!bleConnected) {
                leavePage();
                return;
            }
        }
        updateUi();
        // Each resume starts a silent scan with no loading dialog; its results may auto-select a
        // network if the user has not chosen one.
        startWifiSearch(true);
    }

    private void startWifiSearch(boolean silent) {
        this.silentSearch = silent;
        wifiList.startScan();
        if (!silent) {
            // Only user-requested refreshes show a loading dialog; onWifiListUpdated hides it when
            // results arrive.
            LoadingDialog.createDialog(this).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        if (isBack) {
            if (!btOpen) {
                uiType = UIType.ble_unable;
                updateUi();
                return;
            }
            // When Bluetooth is turned back on, reconnecting is skipped while the app is in the
            // background.
            if (BaseApplication.getBaseApplication().isInBackground()) return;
            connectBle();
        } else {
            if (!btOpen) {
                toast(R.string.bluetooth_disconnect);
                leavePage();
            }
        }
    }

    @Override
    public void finish() {
        // Hides the loading dialog before closing so it does not stay on screen after the activity
        // is gone.
        LoadingDialog.hideDialog();
        super.finish();
    }

    private void connectBle() {
        // Returns quietly while in the background; the reconnect button or a later Bluetooth event
        // can try again.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        LoadingDialog.createDialog(this).show();
        BluetoothDevice data = BleController.getInstance().getRemoteDevice(bluetoothAddress);
        // No device object for the stored address is treated as a disconnect; updateUi also hides
        // the loading dialog just shown.
        if (data == null) {
            uiType = UIType.ble_disconnect;
            updateUi();
            return;
        }
        boolean connect = BleController.getInstance().connect(data, new THGattCallbackImp(), false);
        // If the connect attempt starts, the dialog stays up until a later event, such as
        // onEventSecretKey, calls updateUi and hides it.
        if (!connect) {
            uiType = UIType.ble_unable;
            updateUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey event) {
        boolean result = event.isResult();
        LogInfra.Log.i(TAG, "onEventSecretKey() result = " + result);
        if (result) {
            // Once the key exchange succeeds, the choose screen shows; updateUi may still switch
            // to a Bluetooth state if the link is already gone.
            uiType = UIType.wifi_choose_normal;
        } else {
            uiType = UIType.ble_disconnect;
        }
        updateUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean isConnected = event.isSuccess();
        LogInfra.Log.i(TAG, "connectSuc = " + isConnected);
        if (isBack) {
            // A failed connection shows ble_unable if Bluetooth itself is off, and ble_disconnect
            // otherwise; a success changes nothing here and waits for the key event.
            if (!isConnected) {
                boolean bleEnabled = BleController.getInstance().isBluetoothEnabled();
                uiType = bleEnabled ? UIType.ble_disconnect : UIType.ble_unable;
                updateUi();
            }
        } else {
            if (!isConnected) {
                toast(R.string.bluetooth_disconnect);
                leavePage();
            }
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // Runs after the base class handles the granted permission; each mode reacts to Bluetooth
        // being off in its own way, as in onBTStatusEvent.
        if (isBack) {
            boolean bleEnabled = BleController.getInstance().isBluetoothEnabled();
            if (!bleEnabled) {
                uiType = UIType.ble_unable;
                updateUi();
            }
        } else {
            boolean bleEnabled = BleController.getInstance().isBluetoothEnabled();
            if (!bleEnabled) {
                toast(R.string.bluetooth_disconnect);
                leavePage();
            }
        }
    }

    @OnClick(R2.id.send_wifi)
    public void onClickSendWifi(View v) {
        LogInfra.Log.i(TAG, "onClickSendWifi()");
        boolean isWifiChooseNormal = UIType.wifi_choose_normal.equals(uiType);
        // In wifi_choose_normal the scanned name is sent; in every other state, including
        // wifi_choose_other, the typed name field is used.
        String wifiName = isWifiChooseNormal ? chooseWifiName : otherWifiName.getText().toString();
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        if (TextUtils.isEmpty(wifiName)) {
            toast(R.string.temhum_wifi_name_empty);
            return;
        }
        // Example: a 32-character scanned name is refused with a toast, while a 31-character name
        // continues.
        if (wifiName.length() > 31) {
            toast(R.string.temhum_wifi_name_too_long);
            return;
        }
        LoadingDialog.createDialog(this).show();
        String password = passwordEdit.getText().toString();
        LogInfra.Log.i(TAG, "password length = " + password.length());
        WifiSendMode mode = new WifiSendMode(wifiName, password);
        WifiSettingsController controller = new WifiSettingsController(mode);
        // Analytics start only if binding succeeds; the loading dialog shown above is hidden later
        // by the result events.
        boolean bound = WifiComm.getInstance().bindController(controller);
        if (bound) {
            // Counts as chosen from a scan only in normal mode, with a saved model that has a scan
            // result and whose name still matches the name being sent.
            boolean fromChosen = isWifiChooseNormal && selectedWifiModel != null && selectedWifiModel.getScanResult() != null &&
                    wifiName.equals(selectedWifiModel.name);
            if (fromChosen) {
                Wifi.beginFromScan(sku, selectedWifiModel.getScanResult(), password);
            } else {
                Wifi.beginFromInput(wifiName, password, sku);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyWifiConnect(EventNotifyWifiConnect event) {
        boolean connectSuc = event.isConnectSuc();
        LogInfra.Log.i(TAG, "onEventNotifyWifiConnect() connectSuc = " + connectSuc);
        LoadingDialog.hideDialog();
        // Success records analytics and leaves the page; failure records analytics but stays, so
        // the user can edit and send again.
        if (connectSuc) {
            toast(R.string.temhum_wifi_connect_suc);
            LogInfra.Log.i(TAG, "设备连接Wi-Fi成功");
            reportWifiSetting(true);
            leavePage();
        } else {
            reportWifiSetting(false);
            toast(R.string.temhum_wifi_connect_fail);
        }
    }

    private void reportWifiSetting(boolean isSuc) {
        HashMap<String, Object> params = new HashMap<>();
        // Records the sku under "set_suc" or "set_fail" in the "wifi_set_times" event, then closes
        // the analytics session begun in onClickSendWifi.
        params.put(isSuc ? "set_suc" : "set_fail", sku);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", params);
        Wifi.finish(isSuc);
    }

    private void leavePage() {
        // While the app is in the background, nothing happens and the page stays open.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        if (isBack) {
            finish();
        } else {
            gotoMainPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSetting(EventWifiSettings event) {
        boolean result = event.isResult();
        LogInfra.Log.i(TAG, "onEventWifiSetting() result = " + result);
        if (result) {
            // The settings reached the device; the dialog now waits up to 35 * 1000 = 35000 ms for
            // the connect result, then calls onWifiConnectTimeout if none has hidden it first.
            LoadingDialog.createAutoCloseDialog(this, 35 * 1000, new LoadingDialog.AutoCloseListener() {
                @Override
                public void onAutoClose() {
                    onWifiConnectTimeout();
                }
            }).show();
            LogInfra.Log.i(TAG, "发送Wi-Fi成功；等待Wi-Fi连接");
            toast(R.string.temhum_wifi_setting_suc);
        } else {
            LoadingDialog.hideDialog();
            toast(R.string.temhum_wifi_setting_fail);
        }
    }

    private void onWifiConnectTimeout() {
        LoadingDialog.hideDialog();
        // The dialog is hidden even after destroy; only the toast needs a live activity.
        if (isDestroyed()) return;
        toast(R.string.temhum_wifi_connect_fail);
    }

    @OnClick(R2.id.skip)
    public void onClickSkipWifi(View v) {
        LogInfra.Log.i(TAG, "onClickSkipWifi()");
        SkipWifiDialog.newInstance(this, this).show();
    }

    private void setWifiChooseHeightPercent(boolean isExpand) {
        // Heights are fractions of the parent layout: 0.18 when the list is expanded, 0.08 when
        // collapsed.
        float percent = isExpand ? 0.18f : 0.08f;
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal heightPercent = params.getPercentLayoutInfo().heightPercent;
        // If the layout gives the view no percent height, nothing changes, but the params are
        // still set back.
        if (heightPercent != null) {
            heightPercent.percent = percent;
        }
        wifiChoose.setLayoutParams(params);
    }

    private void updateUi() {
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        // Bluetooth state takes precedence: whatever state a caller set is replaced by ble_unable
        // when Bluetooth is off, or by ble_disconnect when it is not connected.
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
                setWifiChooseHeightPercent(false);
                wifiChoose.setText(chooseWifiName);
                updateWifiArrow(false, false);
                setWifiRefreshVisible(false);
                setOtherWifiVisible(false);
                setPasswordVisible(false);
                setSendWifiVisible(false);
                setWifiListVisible(false);
                break;
            case wifi_choose_normal:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                // Saving the state here is what lets onClickArrow collapse back to it.
                previousUiType = uiType;
                updateWifiArrow(true, false);
                setPasswordVisible(true);
                setSendWifiVisible(true);
                anchorPasswordHintBelow(R.id.wifi_choose);
                setWifiChooseHeightPercent(false);
                wifiChoose.setText(chooseWifiName);
                setOtherWifiVisible(false);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                // Switching to either choose state clears the password, so a password typed for
                // one network is not sent to another.
                passwordEdit.getText().clear();
                break;
            case wifi_choose_other:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                previousUiType = uiType;
                updateWifiArrow(true, false);
                setOtherWifiVisible(true);
                setPasswordVisible(true);
                setSendWifiVisible(true);
                // The password block is anchored below the typed name field here, and below the
                // scanned name in normal mode, so it follows whichever name view is visible.
                anchorPasswordHintBelow(R.id.other_wifi_name);
                setWifiChooseHeightPercent(false);
                wifiChoose.setText(chooseWifiName);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                passwordEdit.getText().clear();
                break;
            case wifi_expand:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                updateWifiArrow(true, true);
                setWifiListVisible(true);
                setWifiRefreshVisible(true);
                setWifiChooseHeightPercent(true);
                wifiChoose.setText(chooseWifiName);
                setPasswordVisible(false);
                setSendWifiVisible(false);
                setOtherWifiVisible(false);
                setWifiSearchingVisible(false);
                // The scroll is delayed 200 ms, giving the newly visible list time to lay out;
                // onDestroy removes it if the activity closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollWifiListToTop();
                    }
                }, 200);
                break;
            // The two Bluetooth states change only the overlays; the Wi-Fi views below keep their
            // last visibility.
            case ble_disconnect:
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                break;
            case ble_unable:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                break;
        }
        // Runs for every state, so any loading dialog shown before calling updateUi is dismissed
        // here.
        LoadingDialog.hideDialog();
    }

    @OnClick({R2.id.ble_unable_container, R2.id.ble_disconnect_container})
    public void onClickHintViewContainer(View v) {
        // Consumes clicks so they do not reach the views below.
    }

    @OnClick(R2.id.ble_reconnect)
    public void onClickReconnect(View v) {
        // With Bluetooth off only a hint is shown, but the connect attempt still runs and ends in
        // a Bluetooth state through updateUi.
        boolean bleEnable = BleController.getInstance().isBluetoothEnabled();
        if (!bleEnable) {
            toast(R.string.bluetooth_unable_des);
        }
        v.setEnabled(false);
        connectBle();
        v.setEnabled(true);
    }

    @OnClick(R2.id.wifi_refresh)
    public void onClickWifiFresh(View v) {
        LogInfra.Log.i(TAG, "onClickWifiFresh()");
        startWifiSearch(false);
    }

    private void updateWifiArrow(boolean show, boolean isExpand) {
        int visibility = show ? View.VISIBLE : View.GONE;
        wifiArrow.setVisibility(visibility);
        if (!show) return;
        // The arrow points down while the list is expanded and right while it is collapsed.
        int resId = isExpand ? R.mipmap.sensor_export_arrow_down : R.mipmap.sensor_export_arrow_right;
        wifiArrow.setImageResource(resId);
    }

    private void setWifiRefreshVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(visibility);
    }

    private void setWifiSearchingVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(visibility);
    }

    private void anchorPasswordHintBelow(int anchor) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, anchor);
        passwordHint.setLayoutParams(params);
    }

    private void setOtherWifiVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        otherWifiNameLabel.setVisibility(visibility);
        otherWifiName.setVisibility(visibility);
    }

    private void setPasswordVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        passwordHint.setVisibility(visibility);
        passwordEdit.setVisibility(visibility);
        wifiLimitHint.setVisibility(visibility);
    }

    private void setSendWifiVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(visibility);
    }

    private void setWifiListVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(visibility);
    }

    /**
     * Marks the choice as the user's own, so later silent scans leave it alone.
     */
    public void onWifiItemClicked(int position, WifiMode item, View view) {
        LogInfra.Log.i(TAG, "onClickItem() pos = " + position);
        selectWifiMode(item);
        wifiSelected = true;
    }

    private void selectWifiMode(WifiMode item) {
        String wifiName = item.getWifiModel().name;
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        chooseWifiName = wifiName;
        boolean isWifiCurrent = item.isNormalWifi();
        // Unlike selectWifi, selectedWifiModel is not changed here, so send analytics compare
        // against the model chosen before.
        uiType = isWifiCurrent ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        updateUi();
    }

    @Override
    public void onDone(AbsDialog dialog) {
        gotoMainPage();
    }

    /**
     * Sends EventTabDefault, then passes the main activity class and DeviceTHDetailActivity with
     * the device extras to finishOtherAndStartNewAc.
     */
    private void gotoMainPage() {
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_secretCode", secretCode);
        Class<?> clazz = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, DeviceTHDetailActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // In the pairing flow the system back key does nothing; the user must finish setup or
        // skip.
        if (isBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWifiChosen(WifiModel model) {
        if (isDestroyed()) return;
        wifiSelected = true;
        selectWifi(model);
    }

    @Override
    public void onWifiListUpdated(List<WifiModel> list) {
        if (isDestroyed()) return;
        if (!silentSearch) {
            LoadingDialog.hideDialog();
        }
        // The hint shows only for exactly one result on API 26 (Android O) or later.
        boolean hasHint = list.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        wifiHint.setVisibility(hasHint ? View.VISIBLE : View.GONE);
        // Auto-selection runs only for silent scans before the user has chosen a network. Example:
        // results [A, B, C] with the phone on B select B; with no current SSID they select A.
        if (silentSearch && !wifiSelected) {
            String curConnectWifiName = WifiUtil.getCurrentSsid();
            LogInfra.Log.w(TAG, "curConnectWifiName = " + curConnectWifiName);
            if (!TextUtils.isEmpty(curConnectWifiName) && curConnectWifiName != null) {
                for (WifiModel model : list) {
                    if (curConnectWifiName.equals(model.name)) {
                        selectWifi(model);
                        return;
                    }
                }
            }
            selectWifi(list.get(0));
        }
    }

    private void selectWifi(WifiModel model) {
        String wifiName = model.name;
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        chooseWifiName = wifiName;
        // A visible network uses its scanned name in normal mode; any other goes to the typed name
        // mode.
        boolean isWifiCurrent = model.isVisible();
        uiType = isWifiCurrent ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        selectedWifiModel = model;
        updateUi();
    }
}
