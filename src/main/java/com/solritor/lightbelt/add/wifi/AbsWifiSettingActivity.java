/*
 * Screen that sends a Wi-Fi name and password to a light strip over Bluetooth LE.
 * onBeforePermissionRequest reads the device identity from the intent and derives its GATT UUIDs
 * from the sku. onResume then checks Bluetooth, sets the screen state and starts a Wi-Fi scan
 * through WifiListView, whose callbacks pick a network. The uiType field is the one shared state:
 * refreshUi renders it, but lets the phone's Bluetooth status override it. EventBus events report
 * Bluetooth changes, device scans, connection results, the send result and the device's Wi-Fi
 * join. Subclasses decide whether losing Bluetooth ends setup, and how to exit, go back and skip.
 */
package com.solritor.lightbelt.add.wifi;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.net.ILightNet;
import com.solritor.lightbelt.add.net.LightWifiRequest;
import com.solritor.lightbelt.add.wifi.event.EventNotifyWifiConnect;
import com.solritor.lightbelt.ap.WifiChangeEvent;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.multi.MultiWifiModel;
import com.solritor.lightbelt.light.controller.multi.WifiController;
import com.solritor.lightbelt.light.event.EventMultiWifi;
import com.solritor.lightbelt.main.OldLightSkuAddressConfig;
import com.solritor.lightbelt.util.UUIDUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 直接进入当前页面的步骤如下:
 1. 判断手机蓝牙是否支持，是否打开
 2. 判断设备蓝牙是否连接
 */
public abstract class AbsWifiSettingActivity extends BaseRPEventActivity implements AbsDialog.DoneListener, WifiListView.WifiChooseListener {
    @BindView(R.id.other_wifi_name)
    EditText otherWifiName;
    @BindView(R.id.wifi_list)
    WifiListView wifiList;
    @BindView(R.id.wifi_choose)
    TextView wifiChoose;
    @BindView(R.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R.id.back_container)
    View back;
    @BindView(R.id.wifi_arrow_container)
    View skip;

    @BindView(R.id.input_wifi_hint)
    View passwordHint;
    @BindView(R.id.input_wifi_too_long)
    View wifiLimitHint;
    @BindView(R.id.password_edit)
    EditText passwordEdit;

    @BindView(R.id.send_wifi)
    View sendWifi;
    @BindView(R.id.send_wifi_container)
    View bleDisconnectContainer;
    @BindView(R.id.refresh_wifi)
    ImageView wifiRefresh;

    @BindView(R.id.other_wifi)
    View otherWifiNameLabel;
    @BindView(R.id.ble_uninited_container)
    View bleUnableContainer;

    @BindView(R.id.wifi_hint)
    View wifiHint;

    @BindView(R.id.wifi_searching)
    View wifiSearching;

    /**
     * Device name from the intent; scanned devices must match it exactly, and it keys the saved
     * address in OldLightSkuAddressConfig.
     */
    protected String bleName;
    protected String sku;
    protected String deviceId;
    protected String deviceName;
    protected boolean wifiConnected;
    protected String bleAddress;
    /**
     * Only ever set to true, so onScanEvent acts on the first matching device and ignores every
     * later scan result.
     */
    private boolean bleDeviceFound;
    /**
     * Carries the BLE scan timeout and the delayed scroll-to-top; onDestroy removes everything
     * pending on it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the placeholder searching text until a scan result or user choice replaces it; sent as
     * the network name in the wifi_choose_normal state.
     */
    protected String chosenWifiName;
    /**
     * Name captured at send time, so the success handler reports what was actually sent even if
     * the chooser changes afterwards.
     */
    protected String connectingWifiName;
    /**
     * Set once the user taps a network; from then on list updates no longer auto-select one.
     */
    private boolean wifiManuallySelected;
    /**
     * True only for the scan started from onResume; refreshWifiList(false) is the only place that
     * sets it false. It gates both auto-selection and hiding the loading dialog in
     * onWifiListUpdated.
     */
    private boolean scanning;
    /**
     * Both UUIDs come from the sku and are pushed into the BLE comm singletons before each
     * connect.
     */
    private UUID mServiceUUID;
    private UUID mCharacteristicUUID;
    private UIType uiType = UIType.wifi_searching;
    /**
     * Last choose state rendered (normal or other); closing the expanded list returns to it.
     */
    private UIType previousUiType;
    /**
     * Entry behind the current choice; its ScanResult decides which analytics session
     * onClickSendWifi begins.
     */
    private WifiModel selectedWifi;

    /**
     * The six screen states refreshUi can render; ble_unable and ble_disconnect only toggle their
     * overlays.
     */
    public enum UIType {
        wifi_searching,
        wifi_choose_normal,
        wifi_choose_other,
        wifi_expand,
        ble_unable,
        ble_disconnect;
    }


    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_wifi_setting;
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are removed first so the scan timeout or scroll cannot run against
        // views being torn down.
        mainHandler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.stopScan();
        }
        ScanManager.getInstance().release();
        super.onDestroy();
    }

    private void scrollWifiListToTop() {
        // Needed because this runs from a delayed post that can fire after the activity is gone.
        if (isDestroyed()) {
            return;
        }
        wifiList.scrollToPosition(0);
    }

    @OnClick(R.id.ac_container)
    public void onClickAcContainer(View view) {
        hideInputMethod();
    }

    private void hideInputMethod() {
        if (isDestroyed()) {
            return;
        }
        InputUtil.hideSoftInput(passwordEdit);
        InputUtil.hideSoftInput(otherWifiName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the application-wide keepBleConnected flag to false as soon as this screen is
        // created.
        LightbeltApplicationImp.keepBleConnected = false;
        // Limits the typed network name to 31 characters.
        StrUtil.setMaxLength(otherWifiName, 31);
        // Shown in the chooser row while uiType is wifi_searching, until a scan result is applied.
        chosenWifiName = ResUtil.getString(R.string.wifi_searching);
        LogInfra.Log.i(TAG, "chooseWifiName = " + chosenWifiName);
        // Registers this activity for onWifiChosen and onWifiListUpdated.
        wifiList.setListener(this);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        bleAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        deviceId = intent.getStringExtra("intent_ac_key_device_uuid");
        LogInfra.Log.i(TAG, "sku = " + sku + " ; address = " + bleAddress + " ; deviceId = " + deviceId);
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        LogInfra.Log.i(TAG, "deviceName = " + deviceName + " ; bleName = " + bleName);
        // A different sku gives different UUIDs; connectBle hands these to BleSingleComm and
        // BleMultiComm.
        mServiceUUID = UUIDUtil.getServiceUuid(sku);
        mCharacteristicUUID = UUIDUtil.getCharacteristicUuid(sku);
        LogInfra.Log.i(TAG, "serviceUUID = " + mServiceUUID + " ; characteristicUUID = " + mCharacteristicUUID);
    }

    @OnClick(R.id.back_container)
    public void onClickBack(View view) {
        // Disabling the view stops a second tap from calling exitSetup again.
        view.setEnabled(false);
        exitSetup();
    }

    protected void setNavigationVisible(boolean backVisible, boolean skipVisible) {
        back.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        skip.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the BLE setup flow a lost connection ends setup at once. Otherwise the state becomes
        // ble_unable when Bluetooth is off or ble_disconnect when it is on but unconnected; when
        // connected, uiType keeps its value, wifi_searching on first entry.
        if(isBleSetupFlow()){
            // 未链接，退出
            if (!BleController.getInstance().isConnected()) {
                exitSetup();
                return;
            }
        }else{
            if(BleController.getInstance().isBluetoothEnabled()){
                if (!BleController.getInstance().isConnected()) {
                    uiType = UIType.ble_disconnect;
                }
            }else{
                uiType = UIType.ble_unable;
            }
        }
        refreshUi();
        // The scan runs on every resume; true marks it as the initial scan, so no loading dialog
        // is shown and results auto-select a network.
        refreshWifiList(true);
    }


    private void refreshWifiList(boolean firstScan){
        // A manual refresh sets scanning to false, which ends auto-selection and lets
        // onWifiListUpdated hide the dialog shown below.
        scanning = firstScan;
        wifiList.startScan();
        if(!firstScan){
            LoadingDialog.createDialog(this).show();
        }
    }

    @OnClick({R.id.wifi_arrow, R.id.wifi_choose})
    public void onClickArrow(View view) {
        // The arrow does nothing until a network has been chosen.
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        LogInfra.Log.i(TAG, "onClickArrow()");
        boolean isWifiExpand = UIType.wifi_expand.equals(uiType);
        LogInfra.Log.i(TAG, "isWifiExpand = " + isWifiExpand);
        // Toggles between the list and the last choose state: from wifi_choose_other a tap gives
        // wifi_expand, and a second tap returns to wifi_choose_other.
        if (isWifiExpand) {
            uiType = previousUiType;
        } else {
            uiType = UIType.wifi_expand;
            // The keyboard is hidden when the list opens, since the password field is hidden too.
            hideInputMethod();
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        boolean btOpen = btStatusEvent.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);

        // Outside the BLE setup flow, Bluetooth turning on triggers a reconnect and turning off
        // shows ble_unable; inside it, turning off ends setup and turning on is ignored.
        if(!isBleSetupFlow()){
            if (btOpen) {
                connectBle();
            } else {
                uiType = UIType.ble_unable;
                refreshUi();
            }
        }else{
            if(!btOpen){
                toast(R.string.bluetooth_disconnect);
                exitSetup();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent scanEvent) {
        if (bleDeviceFound) {
            return;
        }
        BluetoothDevice device = scanEvent.getDevice();
        String bleName = device.getName();
        // An empty bleName ignores every device; a device whose name differs, including a null
        // name, is skipped.
        if (TextUtils.isEmpty(this.bleName) || !this.bleName.equals(bleName)) {
            return;
        }
        bleDeviceFound = true;
        bleAddress = device.getAddress();
        // The address is saved under bleName so the next connectBle can connect directly without
        // scanning.
        OldLightSkuAddressConfig.read().saveAddress(this.bleName, bleAddress);
        // Stopping the scan also cancels the 10-second timeout before connecting.
        stopBleScan();
        connectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyWifiConnect(EventNotifyWifiConnect event) {
        // Reports whether the device joined the network, which comes after the send itself
        // succeeded.
        boolean connectSuc = event.isConnectSuc();
        LogInfra.Log.i(TAG, "onEventNotifyWifiConnect() connectSuc = " + connectSuc);
        LoadingDialog.hideDialog();
        // On success the change is broadcast, analytics closed, the server updated asynchronously
        // and setup exited; on failure the screen stays so the user can try again.
        if (connectSuc) {
            toast(R.string.wifi_connect_suc);
            LogInfra.Log.i(TAG, "设备连接Wi-Fi成功");
            WifiChangeEvent.sendWifiChangeEvent(connectingWifiName);
            wifiConnected = true;
            recordWifiSetResult(true);
            // The server request carries connectingWifiName, the name last sent, not the chooser
            // text.
            LightWifiRequest wifiRequest = new LightWifiRequest(transactions.createTransaction(), sku, deviceId, connectingWifiName);
            Cache.get(ILightNet.class).updateLightWifi(wifiRequest)
                    .enqueue(new Network.IHCallBack<>(wifiRequest));
            exitSetup();
        } else {
            recordWifiSetResult(false);
            toast(R.string.wifi_connect_fail);
        }
    }

    private void recordWifiSetResult(boolean success) {
        HashMap<String, Object> attrValues = new HashMap<>();
        // One event named wifi_set_times with key set_suc or set_fail and the sku as its value,
        // e.g. set_fail to the sku on failure.
        attrValues.put(success ? "set_suc" : "set_fail", sku);
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", attrValues);

        // Ends the Wi-Fi analytics session begun with beginFromScan or beginFromInput in
        // onClickSendWifi.
        Wifi.finish(success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "connectSuc = " + connectSuc);
        // Outside the BLE setup flow, success shows the chooser and failure the disconnect
        // overlay; refreshUi still forces ble_disconnect if the controller reports no connection.
        // Inside it, only failure matters and ends setup.
        if(!isBleSetupFlow()){
            if (connectSuc) {
                uiType = UIType.wifi_choose_normal;
            } else {
                uiType = UIType.ble_disconnect;
            }
            refreshUi();
        }else{
            if(!connectSuc){
                toast(R.string.bluetooth_disconnect);
                exitSetup();
            }
        }

    }


    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // After permission is granted, Bluetooth being off either shows ble_unable or, in the BLE
        // setup flow, ends setup.
        if(!isBleSetupFlow()){
            if(!BleController.getInstance().isBluetoothEnabled()){
                uiType = UIType.ble_unable;
                refreshUi();
            }
        }else{
            if(!BleController.getInstance().isBluetoothEnabled()){
                toast(R.string.bluetooth_disconnect);
                exitSetup();
            }
        }

    }

    @OnClick(R.id.send_wifi)
    public void onClickSendWifi(View view) {
        LogInfra.Log.i(TAG, "onClickSendWifi()");
        // Only wifi_choose_normal uses the chosen name; in every other state the typed name from
        // otherWifiName is sent.
        boolean useSelectedWifi = UIType.wifi_choose_normal.equals(uiType);
        String wifiName = useSelectedWifi ? chosenWifiName : otherWifiName.getText().toString();
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        // An empty name stops here before any dialog is shown or anything is sent; an empty
        // password is sent as it is.
        if (TextUtils.isEmpty(wifiName)) {
            toast(R.string.wifi_name_empty);
            return;
        }
        connectingWifiName = wifiName;
        // The dialog shown here is hidden by showWifiSetResult(false) if sending fails, or
        // replaced by the 30-second dialog when EventMultiWifi reports success.
        LoadingDialog.createDialog(this).show();
        String password = passwordEdit.getText().toString();
        MultiWifiModel multiWifiModel = new MultiWifiModel(wifiName, password);
        WifiController wifiController = new WifiController(multiWifiModel);
        boolean sendMsg = BleMultiComm.getInstance().send(wifiController);

        LogInfra.Log.i(TAG, "sendMsg = " + sendMsg);
        if (!sendMsg) {
            showWifiSetResult(false);
        } else {
            // Scan-based analytics needs all of: the name came from the chooser, an entry was
            // selected, it has a ScanResult, and its name equals the sent name. Choosing Home from
            // the list gives beginFromScan; typing Home in other mode gives beginFromInput.
            boolean scanResult = useSelectedWifi && selectedWifi != null
                    && selectedWifi.getScanResult() != null && wifiName.equals(selectedWifi.name);
            if (scanResult) {
                Wifi.beginFromScan(sku, selectedWifi.getScanResult(), password);
            } else {
                Wifi.beginFromInput(wifiName, password, sku);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiWifi(EventMultiWifi eventMultiWifi) {
        // Routes the result carried by EventMultiWifi through the same path as a failed send.
        showWifiSetResult(eventMultiWifi.result);
    }

    private void showWifiSetResult(boolean result) {
        if (result) {
            // After 30000 ms this dialog closes itself and onWifiConnectTimeout shows the failure
            // toast.
            LoadingDialog.createAutoCloseDialog(this, 30000, new LoadingDialog.AutoCloseListener() {
                @Override
                public void onAutoClose() {
                    onWifiConnectTimeout();
                }
            }).show();
            LogInfra.Log.i(TAG, "发送Wi-Fi成功；等待Wi-Fi连接");
            toast(R.string.wifi_setting_suc);
        } else {
            LoadingDialog.hideDialog();
            toast(R.string.wifi_setting_fail);
        }
    }

    @Override
    public void onWifiChosen(WifiModel wifiModel) {
        if (isDestroyed()) {
            return;
        }
        // Marks the choice as manual before applying it so later list updates do not replace it.
        wifiManuallySelected = true;
        applySelectedWifi(wifiModel);
    }

    private void applySelectedWifi(WifiModel wifiModel) {
        String wifiName = wifiModel.name;
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        chosenWifiName = wifiName;
        // Visible networks give wifi_choose_normal; any other entry gives wifi_choose_other, where
        // the user types the name.
        uiType = wifiModel.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        selectedWifi = wifiModel;
        refreshUi();
    }

    @Override
    public void onWifiListUpdated(List<WifiModel> wifiModelList) {
        if (isDestroyed()) {
            return;
        }
        // Only a manual refresh shows a loading dialog, so only then is it hidden here.
        if (!scanning) {
            LoadingDialog.hideDialog();
        }

        // 仅在Android 8.0及以上且列表只有一项时显示提示
        int wifiHintVisibility = wifiModelList.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? View.VISIBLE : View.GONE;
        wifiHint.setVisibility(wifiHintVisibility);

        // During the initial scan every update re-selects until the user picks a network or
        // refreshes by hand. The phone's current SSID wins if it is in the list; e.g. phone on
        // Home with Home listed selects Home, otherwise the first entry is used.
        if (scanning && !wifiManuallySelected) {
            String curConnectWifiName = WifiUtil.getCurrentSsid();
            LogInfra.Log.w(TAG, "curConnectWifiName = " + curConnectWifiName);
            if (!TextUtils.isEmpty(curConnectWifiName) && curConnectWifiName != null) {
                for (WifiModel wifiModel : wifiModelList) {
                    if (curConnectWifiName.equals(wifiModel.name)) {
                        applySelectedWifi(wifiModel);
                        return;
                    }
                }
            }
            applySelectedWifi(wifiModelList.get(0));
        }
    }

    private void refreshUi() {
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        // Bluetooth status overrides the requested state: off forces ble_unable, and on but
        // unconnected forces ble_disconnect, whatever the caller set.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            uiType = UIType.ble_unable;
        } else if (!BleController.getInstance().isConnected()) {
            uiType = UIType.ble_disconnect;
        }
        switch (uiType) {
            case wifi_choose_normal:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                // Only the two choose states record previousUiType, so collapsing the list returns
                // to one of them.
                previousUiType = uiType;
                updateArrowVisibility(true, false);
                setPasswordVisible(true);
                setSendVisible(true);
                setPasswordHintBelow(R.id.wifi_choose);
                setWifiChooseWeight(false);
                wifiChoose.setText(chosenWifiName);

                setOtherWifiVisible(false);
                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                // The password is cleared every time a choose state is rendered, including when
                // collapsing the list back.
                passwordEdit.getText().clear();
                wifiHint.setVisibility(View.GONE);
                break;
            case wifi_choose_other:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                previousUiType = uiType;
                updateArrowVisibility(true, false);
                setOtherWifiVisible(true);
                setPasswordVisible(true);
                setSendVisible(true);
                setPasswordHintBelow(R.id.other_wifi_name);
                setWifiChooseWeight(false);
                wifiChoose.setText(chosenWifiName);

                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                passwordEdit.getText().clear();
                break;
            case wifi_expand:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                updateArrowVisibility(true, true);
                setWifiListVisible(true);
                setRefreshVisible(true);
                setWifiChooseWeight(true);
                wifiChoose.setText(chosenWifiName);

                setPasswordVisible(false);
                setSendVisible(false);
                setOtherWifiVisible(false);
                setSearchingVisible(false);
                // The scroll is posted 200 ms later instead of running at once, after the list has
                // just been made visible; scrollWifiListToTop skips it if the activity is gone by
                // then.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollWifiListToTop();
                    }
                }, 200);
                break;
            case wifi_searching:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                setSearchingVisible(true);
                setWifiChooseWeight(false);
                wifiChoose.setText(chosenWifiName);

                updateArrowVisibility(false, false);
                setRefreshVisible(false);

                setOtherWifiVisible(false);
                setPasswordVisible(false);
                setSendVisible(false);
                setWifiListVisible(false);
                break;
            // The two Bluetooth states only toggle their overlays and leave the other views as the
            // previous state set them.
            case ble_unable:
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                break;
            case ble_disconnect:
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                break;
        }
        // Every render hides the loading dialog, so a caller that shows one and then calls
        // refreshUi, such as connectBle on failure, loses it.
        LoadingDialog.hideDialog();
    }

    @OnClick(R.id.refresh_wifi)
    public void onClickWifiFresh(View view) {
        LogInfra.Log.i(TAG, "onClickWifiFresh()");
        refreshWifiList(false);
    }

    @OnClick({R.id.ble_uninited_container, R.id.send_wifi_container})
    public void onClickHintViewContainer(View view){

    }
    @OnClick(R.id.reconnect)
    public void onClickReconnect(View view) {
        // The toast only warns; connectBle is still attempted when Bluetooth is off.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
        }
        // The button is enabled again right after connectBle returns, without waiting for the
        // connection result.
        view.setEnabled(false);
        connectBle();
        view.setEnabled(true);
    }

    private void connectBle() {
        // The connection outcome arrives later through EventBleConnect, not through a return
        // value.
        LoadingDialog.createDialog(this).show();
        // Both comm singletons get this sku's UUIDs before any connect.
        BleSingleComm.getInstance().setUuids(mServiceUUID, mCharacteristicUUID);
        BleMultiComm.getInstance().setUuids(mServiceUUID, mCharacteristicUUID);
        // Address priority: bleAddress from the intent or an earlier scan, then the address saved
        // under bleName, else a scan. With no intent address but a saved one, the saved address is
        // used and no scan runs.
        if (TextUtils.isEmpty(bleAddress) && TextUtils.isEmpty(OldLightSkuAddressConfig.read().getBleAddress(bleName))) {
            startBleScan();
        } else {
            if (TextUtils.isEmpty(bleAddress)) {
                bleAddress = OldLightSkuAddressConfig.read().getBleAddress(bleName);
            }
            BluetoothDevice bluetoothDevice = BleController.getInstance().getRemoteDevice(bleAddress);
            // A missing device or a rejected connect both fall back to the ble_disconnect overlay.
            if (bluetoothDevice == null) {
                uiType = UIType.ble_disconnect;
                refreshUi();
            } else {
                if (!BleController.getInstance().connect(bluetoothDevice, new LightGattCallbackImp(), false)) {
                    uiType = UIType.ble_disconnect;
                    refreshUi();
                }
            }
        }
    }

    /**
     * Kept in a field so removeCallbacks can cancel this same instance.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onScanTimeout();
        }
    };

    /**
     * Runs when no matching device was found within 10 seconds of starting the scan.
     */
    private void onScanTimeout() {
        // The dialog is hidden before the destroyed check so it never stays open.
        LoadingDialog.hideDialog();
        if (isDestroyed()) {
            return;
        }
        stopBleScan();
        // The overlay shown depends on Bluetooth state at timeout time, though refreshUi checks it
        // again.
        uiType = BleController.getInstance().isBluetoothEnabled() ? UIType.ble_disconnect : UIType.ble_unable;
        refreshUi();
    }

    private void stopBleScan() {
        mainHandler.removeCallbacks(scanTimeoutTask);
        ScanManager.getInstance().stopScan();
    }

    protected void startBleScan() {
        // Removing any pending timeout first means repeated calls keep just one 10000 ms timer.
        mainHandler.removeCallbacks(scanTimeoutTask);
        if (BleController.getInstance().isBluetoothEnabled()) {
            ScanManager.getInstance().startScanWithParams(new ScanParams());
            mainHandler.postDelayed(scanTimeoutTask, 10000);
        } else {
            uiType = UIType.ble_unable;
            refreshUi();
        }
    }

    private void updateArrowVisibility(boolean visible, boolean expand) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wifiArrow.setVisibility(visibility);
        if (visible) {
            // Down arrow while the list is expanded, right arrow otherwise; the expand flag is
            // ignored when the arrow is hidden.
            int drawable = expand ? R.mipmap.sensor_export_arrow_down : R.mipmap.sensor_export_arrow_right;
            wifiArrow.setImageResource(drawable);
        }
    }

    private void setRefreshVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(visibility);
    }


    private void setSearchingVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(visibility);
    }

    private void setPasswordHintBelow(int rule) {
        // addRule replaces the earlier BELOW anchor, so the hint sits under either the chooser row
        // or the typed name field.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, rule);
        passwordHint.setLayoutParams(layoutParams);
    }

    private void setOtherWifiVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        otherWifiNameLabel.setVisibility(visibility);
        otherWifiName.setVisibility(visibility);
    }

    private void onWifiConnectTimeout() {
        LoadingDialog.hideDialog();
        if (isDestroyed()) {
            return;
        }
        toast(R.string.wifi_connect_fail);
    }

    private void setPasswordVisible(boolean visible) {
        // Password hint, field and length-limit hint always show or hide together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        passwordHint.setVisibility(visibility);
        passwordEdit.setVisibility(visibility);
        wifiLimitHint.setVisibility(visibility);
    }

    private void setSendVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(visibility);
    }

    private void setWifiListVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(visibility);
    }

    private void setWifiChooseWeight(boolean expand) {
        // Right-padding percent of the chooser row: 0.18 when the list is expanded, 0.08
        // otherwise. It is left unchanged when the layout gives no percent value.
        float weightVal = expand ? 0.18f : 0.08f;
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal heightPercent = layoutParams.getPercentLayoutInfo().paddingRightPercent;
        if (heightPercent != null) {
            heightPercent.percent = weightVal;
        }
        // The params are set back on the view so the changed percent takes effect.
        wifiChoose.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.wifi_arrow_container)
    public void onClickSkipWifi(View view) {
        LogInfra.Log.i(TAG, "onClickSkipWifi()");
        // Passing this as listener routes the dialog's confirmation to onDone.
        SkipWifiDialog.create(this, this).show();
    }

    @Override
    public void onDone(AbsDialog dialog) {
        // Confirming the skip dialog is the only path to onSkipConfirmed here.
        onSkipConfirmed();
    }

    @Override
    public void onBackPressed() {
        // Only system back is gated by canGoBack; the on-screen back button calls exitSetup
        // directly.
        if(canGoBack()){
            super.onBackPressed();
        }
    }

    /**
     * 是否为已连接蓝牙的流程；该流程下蓝牙断开即退出
     */
    protected abstract boolean isBleSetupFlow();

    /**
     * 退出当前配网
     */
    protected abstract void exitSetup();

    /**
     * 是否可以后退
     */
    protected abstract boolean canGoBack();

    /**
     * 跳过确定
     */
    protected abstract void onSkipConfirmed();


}
