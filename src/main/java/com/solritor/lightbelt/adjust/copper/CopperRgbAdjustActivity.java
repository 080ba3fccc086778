/*
 * Drives the control screen for one light over BLE: it stacks connect, delay-close, brightness,
 * DIY and mode panels, sends their EventBus requests as controllers to a CopperRgbBleReadManager,
 * and redraws when the manager reports back through the IBle callbacks. Link state lives in uiType
 * (ing, suc, fail), and jumpToUpdate joins it with lightInfo.powerOn into one of four screen
 * states. refreshUi applies that state by showing or hiding panels. Each user write shows a
 * loading indicator first, and every callback ends in refreshUi, which hides it again. Connection
 * checks start only once the permission callback fires, and start again after a disconnect or a
 * reconnect request.
 */
package com.solritor.lightbelt.adjust.copper;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanronia.base2home.custom.DelayTimeModel;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AbsAdjustActivity;
import com.solritor.lightbelt.adjust.NormalSettingActivity;
import com.solritor.lightbelt.adjust.event.CloseAudioRecordEvent;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.connect.BleConnectUI;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseEvent;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseUI;
import com.solritor.lightbelt.adjust.fuc.diy.DiyUI;
import com.solritor.lightbelt.adjust.fuc.mode.AbsModeUI;
import com.solritor.lightbelt.adjust.fuc.mode.ModeEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopperRgbAdjustActivity extends AbsAdjustActivity<CopperRgbLightInfo> implements IBle, BleConnectUI.BleReconnectListener {
    private BleConnectUI bleConnectUi;
    private DelayCloseUI delayCloseUi;
    private BrightnessUI brightnessUi;
    private DiyUI diyUi;
    private AbsModeUI modeUi;
    /**
     * Holds link state only; power state comes from lightInfo, and jumpToUpdate combines the two.
     */
    private UIType uiType;
    private CopperRgbBleReadManager bleReadManager;
    /**
     * Distinct ids for the four stacked panels, so each RelativeLayout BELOW rule can name the
     * panel above it; the mode panel keeps the last id, also after it is swapped.
     */
    private static final int[] viewIds = {1, 2, 3, 4};
    /**
     * Every panel ever created, so onDestroy can release each one, including a mode panel that
     * onReadOver replaced.
     */
    private List<AbsUI> uiList = new ArrayList<>();

    @Override
    protected void initDevice(Intent intent, String deviceUuid) {
        // onCreate reads lightInfo.deviceSku right after its super call, so lightInfo must already
        // be set by then.
        lightInfo = new CopperRgbLightInfo(deviceUuid);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleConnectUi = new BleConnectUI(this, this);
        uiList.add(bleConnectUi);
        // The connect panel and the delay-close panel both hang below the content flag view. Only
        // one of them is visible at a time, because refreshUi shows the connect panel exactly when
        // it hides the others.
        layoutBelow(bleConnectUi.getContentView(), getContentFlagId(), bleConnectUi);
        // The bottom gap is half a percent of screen width, truncated to an int: a 1080 px wide
        // screen gives 5 px.
        int margin = (int) (AppUtil.getScreenWidth() * 0.005f);
        delayCloseUi = new DelayCloseUI(this, DelayTimeModel.DEFAULT_TIMES);
        uiList.add(delayCloseUi);
        View delayCloseView = delayCloseUi.getContentView();
        delayCloseView.setId(viewIds[0]);
        layoutBelow(delayCloseView, getContentFlagId(), delayCloseUi, margin);
        brightnessUi = new BrightnessUI(this);
        uiList.add(brightnessUi);
        View brightnessView = brightnessUi.getContentView();
        brightnessView.setId(viewIds[1]);
        layoutBelow(brightnessView, delayCloseView.getId(), brightnessUi, margin);
        diyUi = new DiyUI(this, lightInfo.deviceSku, false);
        uiList.add(diyUi);
        View diyView = diyUi.getContentView();
        diyView.setId(viewIds[2]);
        layoutBelow(diyView, brightnessView.getId(), diyUi, margin);
        modeUi = new H7310ModeUI(this);
        uiList.add(modeUi);
        View modeView = modeUi.getContentView();
        modeView.setId(viewIds[3]);
        layoutBelow(modeView, diyView.getId(), modeUi, margin);
        // Starts in the connecting state, so the first refresh shows the connect panel with all
        // controls hidden.
        uiType = UIType.ing;
        refreshUi();
        // Created before the permission request, because the grant callback calls checkConnection
        // on it.
        bleReadManager = new CopperRgbBleReadManager(lightInfo, this);
        requestRPPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent brightnessEvent) {
        // The loading indicator stays up until the manager's result reaches onResult, whose
        // refreshUi hides it.
        showLoading3();
        int brightness = brightnessEvent.getBrightness();
        LogInfra.Log.i(TAG, "onBrightnessEvent() brightness = " + brightness);
        BrightnessController brightnessController = new BrightnessController(brightness);
        bleReadManager.readController(brightnessController);
    }


    private void refreshUi() {
        // Hides loading on every pass, since each write result and each connection change ends
        // here.
        hideLoading3();
        RealUIType realUIType = jumpToUpdate();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        switch (realUIType) {
            case open:
                delayCloseUi.show();
                brightnessUi.show();
                diyUi.show();
                modeUi.show();
                bleConnectUi.hide();
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_bluetooth, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_on, true);
                // Only the open state pushes lightInfo values into the panels; the brightness
                // control is enabled only outside scene mode.
                delayCloseUi.onCmdChanged(lightInfo.delayClose);
                boolean sceneMode = lightInfo.isSceneMode();
                brightnessUi.updateBrightness(!sceneMode, lightInfo.brightness);
                modeUi.updateModel(lightInfo.modeModel);
                diyUi.updateModel(lightInfo.modeModel);
                refreshUpdateState();
                setHeaderImage(lightInfo.powerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());
                setNeedUpdate(true);
                break;
            // Connected but powered off: the controls are hidden, the connect panel shows its
            // close state, and the switch stays tappable.
            case close:
                delayCloseUi.hide();
                brightnessUi.hide();
                diyUi.hide();
                modeUi.hide();
                bleConnectUi.show();
                bleConnectUi.updateConnectUI(BleConnectUI.ConnectUIType.close);
                setNeedUpdate(true);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off, true);
                setConnectStatus(UIType.suc.equals(uiType) ? R.mipmap.lightbelt_light_icon_connect_bluetooth : R.mipmap.lightbelt_light_icon_connect_wifi, R.string.lightbelt_aal_light_connect_label_suc);
                setHeaderImage(lightInfo.powerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());
                break;
            // ing and fail differ only in the connect panel's state; both disable the switch and
            // show the off header image.
            case ing:
                delayCloseUi.hide();
                brightnessUi.hide();
                diyUi.hide();
                modeUi.hide();
                bleConnectUi.show();
                bleConnectUi.updateConnectUI(BleConnectUI.ConnectUIType.ing);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUi.getHeaderImageOff());
                break;
            case fail:
                delayCloseUi.hide();
                brightnessUi.hide();
                diyUi.hide();
                modeUi.hide();
                bleConnectUi.show();
                bleConnectUi.updateConnectUI(BleConnectUI.ConnectUIType.fail);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUi.getHeaderImageOff());
                break;
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        uiType = UIType.ing;
        // Connection checking starts here rather than in onCreate, so the device is not contacted
        // before the permission is granted.
        bleReadManager.checkConnection();
    }

    /**
     * ing covers checking and connecting, suc is set once a full read finishes, and fail follows a
     * failed connection.
     */
    private enum UIType {
        ing, suc, fail
    }

    /**
     * Screen state derived by jumpToUpdate; open and close both need a suc link.
     */
    private enum RealUIType {
        ing, fail, open, close
    }

    /**
     * Sizes the view from the panel's own layout width and height and places it below the view
     * whose id is layoutAbove, with no margin.
     */
    private void layoutBelow(View view, int layoutAbove, AbsUI uiAbove) {
        PercentRelativeLayout.LayoutParams layoutParams = createContentParams(uiAbove.getLayoutWidth(), uiAbove.getLayoutHeight());
        layoutParams.addRule(RelativeLayout.BELOW, layoutAbove);
        addContentView(view, layoutParams);
    }

    /**
     * Same as the three-argument form, but adds marginBottom as the bottom margin.
     */
    private void layoutBelow(View view, int layoutAbove, AbsUI uiAbove, int marginBottom) {
        PercentRelativeLayout.LayoutParams layoutParams = createContentParams(uiAbove.getLayoutWidth(), uiAbove.getLayoutHeight());
        layoutParams.addRule(RelativeLayout.BELOW, layoutAbove);
        layoutParams.bottomMargin = marginBottom;
        addContentView(view, layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        bleReadManager.onDestroy();
    }

    @Override
    protected void onDestroy() {
        bleReadManager.onDestroy();
        for (AbsUI ui : uiList) {
            ui.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isUpdateAllowed() {
        // Changes are allowed only over a completed link; otherwise the user gets a disconnected
        // toast and the method returns false.
        boolean isSuc = UIType.suc.equals(uiType);
        if (!isSuc) {
            toast(R.string.lightbelt_disconnected);
        }
        return isSuc;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(DelayCloseEvent delayCloseEvent) {
        int minutes = delayCloseEvent.getMinutes();
        boolean open = delayCloseEvent.isOpen();
        LogInfra.Log.i(TAG, "onDelayCloseEvent() open = " + open + " ; minutes = " + minutes);
        showLoading3();
        DelayTimeInfo delayTimeInfo = new DelayTimeInfo();
        delayTimeInfo.enabled = open;
        // The minutes are split into hours and a remainder, with the same values in both the input
        // and the current fields: 135 becomes 2 h 15 min, and 0 becomes 0 h 0 min.
        delayTimeInfo.inputHours = minutes / 60;
        delayTimeInfo.inputMinutes = minutes % 60;
        delayTimeInfo.hours = minutes / 60;
        delayTimeInfo.minutes = minutes % 60;
        DelayCloseController controller = new DelayCloseController(delayTimeInfo);
        bleReadManager.readController(controller);
    }

    @Override
    protected void openSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", lightInfo.deviceId);
        bundle.putString("intent_ac_key_sku", lightInfo.deviceSku);
        bundle.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceAddress);
        bundle.putString("intent_ac_key_device_name", lightInfo.deviceName);
        JumpUtil.jumpWithBundle(this, NormalSettingActivity.class, false, bundle);
    }

    @Override
    protected void toggleOnOff() {
        // Taps while not connected are ignored without feedback; the command asks for the opposite
        // of the last known power state.
        if (UIType.suc.equals(uiType)) {
            showLoading3();
            SwitchController switchController = new SwitchController(!lightInfo.powerOn);
            bleReadManager.readController(switchController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(ModeEvent modeEvent) {
        showLoading3();
        SubMode subMode = modeEvent.getSubMode();
        // A fresh ModeModel that carries only the chosen sub mode; lightInfo's model is not
        // changed in this method.
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subMode;
        ModeController modeController = new ModeController(modeModel, true);
        bleReadManager.readController(modeController);
    }

    @Override
    public void onResult(byte cmd, boolean isSuc) {
        // For command 5, the sub mode now held in lightInfo decides two things: whether the DIY
        // apply result is reported as success (only after a successful write), and whether audio
        // recording is stopped (every type but mic stops it).
        if (5 == cmd) {
            //首先判断发送的模式是什么
            SubMode sendSubMode = lightInfo.modeModel.subMode;
            DiyApplyResultEvent.sendDiyApplyResultEvent(isSuc && SubModeType.newDiy.equals(sendSubMode.getType()));
            boolean isMicMode = SubModeType.mic.equals(sendSubMode.getType());
            Log.i(TAG, "设置非micModel，暂停录音 isMicMode = " + isMicMode);
            CloseAudioRecordEvent.sendCloseAudioRecordEvent(!isMicMode);
        }
        // Every result redraws the screen and clears loading, whether or not the write succeeded.
        refreshUi();
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(TAG, "onReadOver()");
        // A finished read sequence marks the link as connected.
        uiType = UIType.suc;
        // The mode panel is swapped at most once: after the swap it is an H7310SupportMicModeUI,
        // and this check skips it.
        if (!(modeUi instanceof H7310SupportMicModeUI)) {
            String deviceAlias = lightInfo.deviceAlias;
            try {
                // Dots are stripped before parsing, so an alias of 1.01.00 becomes 10100. A null
                // or non-numeric alias throws, is caught below and keeps the plain panel.
                int v = Integer.parseInt(deviceAlias.replace(".", ""));
                // from 10100 on, the mode UI with mic support takes the place of the plain one
                if (v >= 10100) {
                    // The new panel takes the old panel's view id and sits below the DIY panel, so
                    // the stacking order stays the same.
                    removeContentView(modeUi.getContentView());
                    modeUi = new H7310SupportMicModeUI(this);
                    uiList.add(modeUi);
                    View modeView = modeUi.getContentView();
                    modeView.setId(viewIds[3]);
                    int margin = (int) (AppUtil.getScreenWidth() * 0.005f);
                    View diyView = diyUi.getContentView();
                    layoutBelow(modeView, diyView.getId(), modeUi, margin);
                    diyUi.setMixType(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshUi();
    }

    @Override
    public void onPowerOff() {
        LogInfra.Log.i(TAG, "onPowerOff()");
        // uiType is left as it is; the screen follows whatever power state lightInfo holds.
        refreshUi();
    }

    @Override
    public void onConnectFail() {
        LogInfra.Log.i(TAG, "onConnectFail()");
        uiType = UIType.fail;
        refreshUi();
    }

    @Override
    public void onDisconnect() {
        LogInfra.Log.i(TAG, "onDisconnect()");
        uiType = UIType.ing;
        refreshUi();
        // Redraws in the connecting state first, then starts a new connection check.
        bleReadManager.checkConnection();
    }

    /**
     * suc maps to open or close according to lightInfo.powerOn, fail maps to fail, and anything
     * else, including ing, maps to ing.
     */
    public RealUIType jumpToUpdate() {
        if (UIType.suc.equals(uiType)) {
            if (lightInfo.powerOn) {
                return RealUIType.open;
            } else {
                return RealUIType.close;
            }
        } else if (UIType.fail.equals(uiType)) {
            return RealUIType.fail;
        } else {
            return RealUIType.ing;
        }
    }

    @Override
    public void reconnect() {
        LogInfra.Log.i(TAG, "onDoneConnectBle()");
        // With Bluetooth off, the user gets only a toast and the screen keeps its current state.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
            return;
        }
        uiType = UIType.ing;
        refreshUi();
        bleReadManager.checkConnection();
    }
}
