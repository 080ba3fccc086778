/*
 * Drives the adjust screen for one Bluetooth light. It stacks a connection panel, a timer row, a
 * brightness row and a red/blue mode row, and keeps a three-state connection flag that, together
 * with the light's power flag, decides which rows are visible. User actions arrive as EventBus
 * events or through toggleOnOff and become controllers handed to PlantReadManager. Each command
 * result, read completion, power-off, failure or disconnect ends in jumpToUpdate, which redraws
 * the whole screen from lightInfo. Connection checks start after the permission callback, and
 * reconnects first reset the flag to connecting.
 */
package com.solritor.lightbelt.adjust.plant;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AbsAdjustActivity;
import com.solritor.lightbelt.adjust.NormalSettingActivity;
import com.solritor.lightbelt.adjust.event.PlantModeEvent;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.connect.BleConnectUI;
import com.solritor.lightbelt.adjust.fuc.timer.TimerEvent;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.adjust.fuc.timer.TimerUI;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.plant.RedBlueController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7017AdjustActivity extends AbsAdjustActivity<H7017LightInfo> implements IBle,BleConnectUI.BleReconnectListener {
    /**
     * Connection state as this screen sees it: ing while connecting, suc after a completed read,
     * fail after a failed connect.
     */
    private UIType uiType;
    /**
     * Sends controllers to the device and reports back through the IBle callbacks below; it is
     * built with lightInfo and this activity as listener.
     */
    private PlantReadManager plantReadManager;
    private BleConnectUI bleConnectUI;
    private TimerUI timerUI;
    private BrightnessUI brightnessUI;
    private PlantModeUI plantModeUI;
    /**
     * Each panel is collected here so onDestroy can tear down all of them.
     */
    private List<AbsUI> uis = new ArrayList<>();
    /**
     * Ids given to the timer, brightness and mode views so each row can be placed below the one
     * before it with RelativeLayout.BELOW.
     */
    private final static int[] vIds = {1,2,3};

    @Override
    protected void initDevice(Intent intent, String identifier) {
        // Creates the light model that PlantReadManager receives and jumpToUpdate renders.
        lightInfo = new H7017LightInfo(identifier);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleConnectUI = new BleConnectUI(this,this);
        uis.add(bleConnectUI);
        View view = bleConnectUI.getContentView();
        // The connection panel sits directly below the base content anchor.
        addBelowView(view, getContentFlagId(),bleConnectUI);
        // Half a percent of the screen width, e.g. 1080 px gives 5 px, used as each control row's
        // bottom margin.
        int marginBottom = (int) (AppUtil.getScreenWidth() * 0.005f);
        timerUI = new TimerUI(this);
        uis.add(timerUI);
        view = timerUI.getContentView();
        view.setId(vIds[0]);
        // The timer row anchors to the same content anchor as the connection panel, while the
        // brightness and mode rows chain below it by id.
        addBelowViewWithMargin(view,getContentFlagId(),timerUI,marginBottom);
        brightnessUI = new BrightnessUI(this);
        uis.add(brightnessUI);
        view = brightnessUI.getContentView();
        view.setId(vIds[1]);
        addBelowViewWithMargin(view,vIds[0],brightnessUI,marginBottom);
        plantModeUI = new PlantModeUI(this);
        uis.add(plantModeUI);
        view = plantModeUI.getContentView();
        view.setId(vIds[2]);
        addBelowViewWithMargin(view,vIds[1],plantModeUI,marginBottom);
        // Starting in the connecting state makes the first jumpToUpdate show only the connection
        // panel.
        uiType = UIType.ing;
        jumpToUpdate();
        // The manager is created after the first redraw, which does not use it.
        plantReadManager = new PlantReadManager(lightInfo, this);


        // No connection check starts here; onRPPermissionGranted starts it.
        requestRPPermission();
    }

    private void addBelowView(View view, int id,AbsUI ui) {
        // Sizes the view from the panel's own width and height and anchors it below the view with
        // the given id.
        PercentRelativeLayout.LayoutParams params = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, id);
        addContentView(view, params);
    }

    private void addBelowViewWithMargin(View view, int id, AbsUI ui,int bottomMargin) {
        PercentRelativeLayout.LayoutParams params = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        params.addRule(RelativeLayout.BELOW, id);
        params.bottomMargin = bottomMargin;
        addContentView(view, params);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // Only once permission is granted does the first connection check run.
        plantReadManager.checkConnection();
    }

    @Override
    protected boolean isUpdateAllowed() {
        // Updates are allowed only after a completed read; otherwise the user gets a disconnected
        // toast.
        boolean opened = UIType.suc.equals(uiType);
        if (!opened) {
            toast(R.string.lightbelt_disconnected);
        }
        return opened;
    }

    /**
     * Redraws the whole screen from uiType and lightInfo, first closing any timer dialog and the
     * loading indicator, so it can follow any state change.
     */
    private void jumpToUpdate() {
        timerUI.dismissDialog();
        hideLoading3();
        RealUIType realUIType = getRealUIType();
        LogInfra.Log.i(TAG,"realUIType = "+realUIType);
        switch (realUIType) {
            // While connecting, only the connection panel shows, and the on/off control is drawn
            // in its unavailable, off look.
            case ing:
                timerUI.hide();
                brightnessUI.hide();
                plantModeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.ing);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(plantModeUI.getOffIconRes());
                break;
            // The same as ing except that the connection panel shows the failure state.
            case fail:
                timerUI.hide();
                brightnessUI.hide();
                plantModeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.fail);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(plantModeUI.getOffIconRes());
                break;
            // Shows all three control rows filled with the latest device values and hides the
            // connection panel.
            case open:
                timerUI.show();
                brightnessUI.show();
                plantModeUI.show();
                bleConnectUI.hide();
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_bluetooth, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_on, true);
                timerUI.updateTimerInfo(lightInfo.timerInfo);
                brightnessUI.updateBrightness(true,lightInfo.brightness);
                plantModeUI.selectMode(lightInfo.redValue,lightInfo.blueValue);
                refreshUpdateState();
                setHeaderImage(lightInfo.powerOn ? plantModeUI.getOnIconRes() : plantModeUI.getOffIconRes());
                setNeedUpdate(true);
                break;
            // The timer stays visible and editable while brightness and mode are hidden and the
            // connection panel shows its off state.
            case close:
                timerUI.show();
                timerUI.updateTimerInfo(lightInfo.timerInfo);
                brightnessUI.hide();
                plantModeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.close);
                setNeedUpdate(true);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off, true);
                setConnectStatus(UIType.suc.equals(uiType)?R.mipmap.lightbelt_light_icon_connect_bluetooth:R.mipmap.lightbelt_light_icon_connect_wifi,
                        R.string.lightbelt_aal_light_connect_label_suc);
                setHeaderImage(lightInfo.powerOn ? plantModeUI.getOnIconRes() : plantModeUI.getOffIconRes());
                break;
            default:
                break;
        }
    }

    /**
     * Maps connection state and power flag to a screen state: suc with power on gives open, suc
     * with power off gives close, fail gives fail, and ing or null gives ing.
     */
    private RealUIType getRealUIType() {
        if (UIType.suc.equals(uiType)) {
            if (lightInfo.powerOn) {
                return RealUIType.open;
            } else {
                return RealUIType.close;
            }
        } else if (UIType.fail.equals(uiType)) {
            return RealUIType.fail;
        }
        return RealUIType.ing;
    }

    @Override
    protected void openSetting() {
        // Passes the device id, sku, Bluetooth address and name to NormalSettingActivity as string
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", lightInfo.deviceId);
        bundle.putString("intent_ac_key_sku", lightInfo.deviceSku);
        bundle.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceAddress);
        bundle.putString("intent_ac_key_device_name", lightInfo.deviceName);
        JumpUtil.jumpWithBundle(this, NormalSettingActivity.class, false, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {
        // Loading is shown before the state check; only jumpToUpdate hides it.
        showLoading3();
        TimerInfo timerInfo = event.getTimerInfo();
        // Clamps the event's fields in place before they become the controller's start and end.
        timerInfo.check();
        boolean open = timerInfo.open;
        if (UIType.suc.equals(uiType)) {
            // Maps open and close times to start and end, e.g. the timer on at 07:00 - 22:30 gives
            // enabled true, start 7:00, end 22:30.
            AutoTimeInfo autoTimeInfo = new AutoTimeInfo();
            autoTimeInfo.enabled = open;
            autoTimeInfo.startHour = timerInfo.openHour;
            autoTimeInfo.startMinute = timerInfo.openMin;
            autoTimeInfo.endHour = timerInfo.closeHour;
            autoTimeInfo.endMinute = timerInfo.closeMin;
            AutoTimeController controller = new AutoTimeController(autoTimeInfo);
            plantReadManager.readController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent brightnessEvent) {
        showLoading3();
        int brightness = brightnessEvent.getBrightness();
        LogInfra.Log.i(TAG,"onBrightnessEvent() brightness = "+brightness);
        // The brightness value goes to a BrightnessController unchanged; no uiType check is made
        // here.
        BrightnessController controller = new BrightnessController(brightness);
        plantReadManager.readController(controller);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantModeEvent(PlantModeEvent plantModeEvent) {
        showLoading3();
        // The event's modeId and modeValue are used as the red and blue values.
        int redValue = plantModeEvent.modeId;
        int blueValue = plantModeEvent.modeValue;
        LogInfra.Log.i(TAG,"onPlantModeEvent() red = "+redValue+", blue = "+blueValue);
        RedBlueController controller = new RedBlueController(redValue,blueValue);
        plantReadManager.readController(controller);
    }


    @Override
    protected void toggleOnOff() {
        // Acts only while connected; the controller asks for the opposite of the current powerOn
        // flag.
        if (UIType.suc.equals(uiType)) {
            showLoading3();
            boolean on = lightInfo.powerOn;
            SwitchController controller = new SwitchController(!on);
            plantReadManager.readController(controller);
        }
    }

    @Override
    public void onResult(byte op, boolean success) {
        // Each command result, successful or not, triggers a full redraw; op and success are not
        // read.
        jumpToUpdate();
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(TAG,"onReadOver()");
        // A completed read is what marks the connection as successful.
        uiType = UIType.suc;
        jumpToUpdate();
    }

    @Override
    public void onPowerOff() {
        LogInfra.Log.i(TAG,"onPowerOff()");
        // uiType stays as it is; the redraw chooses open or close from lightInfo.powerOn.
        jumpToUpdate();
    }

    @Override
    public void onConnectFail() {
        LogInfra.Log.i(TAG,"onConnectFail()");
        // The fail state makes the connection panel show its failure view until reconnect.
        uiType = UIType.fail;
        jumpToUpdate();
    }

    @Override
    public void onDisconnect() {
        LogInfra.Log.i(TAG,"onDisconnect()");
        // Falls back to connecting, redraws, then starts a new connection check.
        uiType = UIType.ing;
        jumpToUpdate();
        plantReadManager.checkConnection();
    }

    @Override
    public void reconnect() {
        LogInfra.Log.i(TAG,"onDoneConnectBle()");
        // With Bluetooth off, only a toast is shown and the state does not change.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
            return;
        }
        uiType = UIType.ing;
        jumpToUpdate();
        plantReadManager.checkConnection();
    }


    @Override
    public void finish() {
        // Releases the manager as soon as finishing begins; onDestroy releases it again.
        super.finish();
        plantReadManager.onDestroy();
    }

    @Override
    protected void onDestroy() {
        plantReadManager.onDestroy();
        // Each panel gets onDestroy, which for TimerUI also closes its dialog.
        for (AbsUI ui : uis) {
            ui.onDestroy();
        }
        super.onDestroy();
    }

    private enum UIType {
        ing,
        suc,
        fail
    }

    /**
     * Screen states chosen by getRealUIType; open and close split the connected state by the power
     * flag.
     */
    private enum RealUIType {
        ing,
        fail,
        open,
        close
    }


}
