/*
 * Runs the adjust screen for a light that can be reached over a Wi-Fi path through WifiReadManager
 * and over Bluetooth through a subclass-supplied AbsBleReadManager. Two shared fields, bleUIType
 * and wifiUIType, each track one path as ing, suc or fail. Manager callbacks, the connect panel
 * and EventBus events change these fields and then call jumpToUpdate. jumpToUpdate combines the
 * pair with lightInfo.powerOn into a RealUIType for the subclass's showUIType. Bluetooth wins
 * whenever it has succeeded: power toggles go over BLE then, and over Wi-Fi only otherwise.
 */
package com.solritor.lightbelt.adjust.fuc;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AbsAdjustActivity;
import com.solritor.lightbelt.adjust.fuc.connect.ConnectUI;
import com.solritor.lightbelt.adjust.fuc.mode.ModeEvent;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.ap.WifiChangeEvent;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.sku.group.GroupListManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiBleAdjustActivity<T extends AbsWifiBleLightInfo> extends AbsAdjustActivity<T>
        implements IBleWifi, IWifi, ConnectUI.DoneListener {
    protected String deviceTopic;
    protected ConnectUI connectUI;
    /**
     * Each AbsUI added here is destroyed in onDestroy; connectUI is always the first entry.
     */
    protected List<AbsUI> uiList = new ArrayList<>();
    /**
     * Starts null, and onResume treats null like fail, so the first resume starts the Wi-Fi online
     * check.
     */
    protected UIType wifiUIType;
    protected UIType bleUIType;
    protected WifiReadManager wifiReadManager;
    protected AbsBleReadManager<T, IBleWifi> bleReadManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceTopic = intent.getStringExtra("intent_ac_key_device_topic");
        String wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
        LogInfra.Log.i(TAG, "topic = " + deviceTopic + " ; wifiName = " + wifiName);
        lightInfo.wifiName = wifiName;

        connectUI = new ConnectUI(this, this);
        uiList.add(connectUI);
        layoutBelow(connectUI.getContentView(), getContentFlagId(), connectUI);

        initUI();
        // With bleUIType ing and wifiUIType still null, computeRealUIType yields ing, so the first
        // screen shows the connecting state.
        bleUIType = UIType.ing;
        jumpToUpdate();
        wifiReadManager = new WifiReadManager(deviceTopic, lightInfo.deviceId, lightInfo.deviceSku, this);
        // Both managers must exist before requestRPPermission, because onRPPermissionGranted calls
        // bleReadManager.checkConnection.
        bleReadManager = createBleReadManager(this);
        GroupListManager.INSTANCE.register();
        requestRPPermission();
    }

    protected abstract void initUI();

    protected abstract AbsBleReadManager<T, IBleWifi> createBleReadManager(IBleWifi iBleWifi);

    /**
     * Skips all work once the activity is destroyed, so late manager callbacks or events do not
     * touch views; otherwise it clears the loading shown by toggleOnOff or onModeEvent and
     * redraws.
     */
    protected void jumpToUpdate() {
        if (isDestroyed()) {
            return;
        }

        hideLoading3();
        RealUIType realUIType = computeRealUIType();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        showUIType(realUIType);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        bleUIType = UIType.ing;
        bleReadManager.checkConnection();
    }

    protected abstract void showUIType(RealUIType realUIType);


    protected enum RealUIType {
        wifi_suc_ing, ing, fail, ble_suc, wifi_suc, close
    }


    protected enum UIType {
        ing, suc, fail
    }

    /**
     * Bluetooth success decides first, then Wi-Fi success, and fail is shown only when both paths
     * failed. Examples: ble suc with power on gives ble_suc; ble fail, wifi suc, power off gives
     * close; ble ing, wifi suc gives wifi_suc_ing whatever the power; ble fail, wifi null gives
     * ing.
     */
    private RealUIType computeRealUIType() {
        boolean open = lightInfo.powerOn;
        LogInfra.Log.i(TAG, "bleUI = " + bleUIType + " ; wifiUI = " + wifiUIType + " ; open = " + open);
        if (UIType.suc.equals(bleUIType)) {
            if (open) {
                return RealUIType.ble_suc;
            } else {
                return RealUIType.close;
            }
        }
        if (UIType.suc.equals(wifiUIType)) {
            if (UIType.ing.equals(bleUIType)) {
                return RealUIType.wifi_suc_ing;
            }
            if (open) {
                return RealUIType.wifi_suc;
            } else {
                return RealUIType.close;
            }
        }
        if (UIType.fail.equals(bleUIType) && UIType.fail.equals(wifiUIType)) {
            return RealUIType.fail;
        }
        return RealUIType.ing;
    }


    /**
     * Sizes the view from the AbsUI's layout width and height and anchors it below the view with
     * id resId.
     */
    protected void layoutBelow(View view, int resId, AbsUI ui) {
        PercentRelativeLayout.LayoutParams params = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, resId);
        addContentView(view, params);
    }


    /**
     * Same as layoutBelow, but also sets the bottom margin to margin.
     */
    protected void layoutBelowWithMargin(View view, int resId, AbsUI ui, int margin) {
        PercentRelativeLayout.LayoutParams params = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, resId);
        params.bottomMargin = margin;
        addContentView(view, params);
    }

    /**
     * Releases both managers, then every UI in uiList, before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        wifiReadManager.release();
        bleReadManager.onDestroy();
        for (AbsUI ui : uiList) {
            ui.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the Wi-Fi check only when it has failed or never started, so a running or
        // successful check is left alone.
        if (UIType.fail.equals(wifiUIType) || wifiUIType == null) {
            wifiUIType = UIType.ing;
            jumpToUpdate();
            wifiReadManager.ensureOnline();
        }
    }

    @Override
    protected boolean isUpdateAllowed() {
        // Updates are allowed only after a full BLE read, that is, after onReadOver.
        return UIType.suc.equals(bleUIType);
    }

    @Override
    protected void toggleOnOff() {
        // If neither path has succeeded, nothing is sent and no loading is shown.
        if (UIType.suc.equals(bleUIType)) {//已连接ble
            showLoading3();
            // Asks for the inverse of the current power state.
            SwitchController controller = new SwitchController(!lightInfo.powerOn);
            bleReadManager.readController(controller);
        } else if (UIType.suc.equals(wifiUIType)) {//已连接wifi
            showLoading3();
            CmdTurn cmdTurn = lightInfo.buildTurnCmd();
            wifiReadManager.sendCmd(cmdTurn);
        }
    }

    @Override
    public void finish() {
        super.finish();
        wifiReadManager.release();
        bleReadManager.onDestroy();
    }

    @Override
    public boolean canShowConnectDialog() {
        // Returns false and shows a toast when Bluetooth is off; otherwise it restarts the BLE
        // connection check and returns true.
        LogInfra.Log.i(TAG, "onDoneConnectBle()");
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
            return false;
        }
        bleUIType = UIType.ing;
        jumpToUpdate();
        bleReadManager.checkConnection();
        return true;
    }

    @Override
    public void onFailRetry() {
        LogInfra.Log.i(TAG, "onDoneReconnect()");
        //这里load
        wifiUIType = UIType.ing;
        bleUIType = UIType.ing;

        jumpToUpdate();

        // A connected Wi-Fi manager only needs an online check; otherwise ensureOnline is used.
        if (wifiReadManager.isConnected()) {
            wifiReadManager.checkOnline();
        } else {
            wifiReadManager.ensureOnline();
        }
        bleReadManager.checkConnection();
    }


    @Override
    public void onBleConnected() {
        LogInfra.Log.i(TAG, "subscribeSuc()");
    }

    @Override
    public void showLoading() {
        // Marks the Wi-Fi path failed and redraws.
        LogInfra.Log.i(TAG, "offline()");
        wifiUIType = UIType.fail;
        jumpToUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only the enabled event restarts the BLE check; a disable event changes nothing here.
        if (event.getEnabled()) {
            bleUIType = UIType.ing;
            bleReadManager.checkConnection();
            jumpToUpdate();
        }
    }

    @Override
    public void onBleDisconnected() {
        LogInfra.Log.i(TAG, "onIotDisconnect()");
        wifiUIType = UIType.fail;
        jumpToUpdate();
    }

    @Override
    public void sendCmd(Cmd cmd) {
        // Marks Wi-Fi failed and redraws; the cmd is only logged.
        LogInfra.Log.i(TAG, "onReadOvertime() cmd = " + cmd);
        wifiUIType = UIType.fail;
        jumpToUpdate();
    }


    @Override
    public void hideLoading() {
        LogInfra.Log.i(TAG, "onIotConnecting()");
        wifiUIType = UIType.ing;
        jumpToUpdate();
    }


    @Override
    public void sendCmdWithResult(Cmd cmd, AbsCmd absCmd) {
        // Goes the same way as a failed write: Wi-Fi is marked failed.
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + cmd);
        doWriteFail(cmd.name());
    }

    protected abstract void handleCmd(AbsCmd absCmd);


    protected abstract void handleReadResult(String code, String value);

    @Override
    public void onReadResult(String code, String value) {
        // Ignored once BLE has succeeded; otherwise the subclass applies the code/value pair and
        // the screen is redrawn.
        if (UIType.suc.equals(bleUIType)) {
            return;
        }
        handleReadResult(code, value);
        jumpToUpdate();
    }

    @Override
    public void onWriteResult(boolean writeSuc, AbsCmd absCmd) {
        // Also ignored after BLE success; a failed write marks Wi-Fi failed through doWriteFail.
        if (UIType.suc.equals(bleUIType)) {
            return;
        }
        LogInfra.Log.i(TAG, "onWriteResult() writeSuc = " + writeSuc);
        if (writeSuc) {
            handleCmd(absCmd);
        } else {
            doWriteFail(absCmd.getCmd().name());
        }
    }

    private void doWriteFail(String cmd) {
        LogInfra.Log.i(TAG, "doWriteFail() cmd = " + cmd);
        wifiUIType = UIType.fail;
        jumpToUpdate();
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(TAG, "onReadOver()");
        bleUIType = UIType.suc;
        jumpToUpdate();
    }

    @Override
    public void onPowerOff() {
        LogInfra.Log.i(TAG, "onPowerOff()");
        jumpToUpdate();
    }

    @Override
    public void onConnectFail() {
        LogInfra.Log.i(TAG, "onConnectFail()");
        bleUIType = UIType.fail;
        if (UIType.fail.equals(wifiUIType)) {
            wifiUIType = UIType.ing;
        }
        if (wifiReadManager.isConnected()) {
            wifiReadManager.checkOnline();
        } else {
            wifiReadManager.ensureOnline();
        }
        jumpToUpdate();
    }

    @Override
    public void onDisconnect() {
        LogInfra.Log.i(TAG, "onDisconnect()");
        bleUIType = UIType.ing;
        jumpToUpdate();
    }


    @Override
    public void onBleWifiReady() {
        String deviceId = lightInfo.deviceId;
        String sku = lightInfo.deviceSku;
        String wifiSoftVersion = lightInfo.wifiSoftVersion;
        String wifiHardVersion = lightInfo.wifiHardVersion;
        LogInfra.Log.i(TAG, "onSyncWifiVersion() wifiSoft = " + wifiSoftVersion + " ; wifiHard = " + wifiHardVersion);
        WifiVersionSyncRequest wifiVersionSyncRequest = new WifiVersionSyncRequest(transactions.createTransaction(), deviceId, sku, wifiHardVersion, wifiSoftVersion);
        Cache.get(IDeviceNet.class).syncWifiVersion(wifiVersionSyncRequest).enqueue(new Network.IHCallBack(wifiVersionSyncRequest));

    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        if (errorResponse.request instanceof WifiVersionSyncRequest) {
            return;
        }
        super.onErrorResponse(errorResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(ModeEvent event) {
        showLoading3();
        SubMode subMode = event.getSubMode();
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subMode;
        ModeController controller = new ModeController(modeModel, true);
        bleReadManager.readController(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(WifiChangeEvent event) {
        String wifiName = event.getWifiName();
        // An empty or null name keeps the previous wifiName.
        if (TextUtils.isEmpty(wifiName)) {
            return;
        }
        lightInfo.wifiName = wifiName;
    }
}
