/*
 * Builds the adjust screen for one light: a connection panel, plus delay-close, brightness and
 * mode panels stacked under the content anchor, all re-rendered from a connection phase combined
 * with the light's power flag. User actions arrive as EventBus events or as overrides. Each one
 * shows the loading indicator and hands a controller to the read manager. The IBle callbacks
 * (onResult, onReadOver, onPowerOff, onConnectFail, onDisconnect) and reconnect update uiType
 * where needed and then call jumpToUpdate, which clears the indicator and redraws from the shared
 * CopperWcLightInfo. Connection checking starts only once the runtime permission callback fires.
 */
package com.solritor.lightbelt.adjust.copper;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.connect.BleConnectUI;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseEvent;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseUI;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesCopperMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopperWcAdjustActivity extends AbsAdjustActivity<CopperWcLightInfo> implements IBle, BleConnectUI.BleReconnectListener {
    /**
     * Ids given to the panel views so that the next panel can be placed below them with
     * RelativeLayout.BELOW.
     */
    private static final int[] viewIds = {1, 2, 3, 4};
    /**
     * Every panel added here gets its onDestroy called when the activity is destroyed.
     */
    private List<AbsUI> uis = new ArrayList<>();
    private BleConnectUI bleConnectUI;
    private DelayCloseUI delayCloseUI;
    private BrightnessUI brightnessUI;
    private CopperWcModeUI modeUI;
    /**
     * Connection phase; getRealUIType combines it with lightInfo.powerOn to choose which panels
     * are visible.
     */
    private UIType uiType;
    private CopperWcBleReadManager bleReadManager;

    @Override
    protected void initDevice(Intent curIntent, String cur_deviceUUID) {
        // The light state created here is the object this activity renders from and the one the
        // read manager built in onCreate fills in.
        lightInfo = new CopperWcLightInfo(cur_deviceUUID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleConnectUI = new BleConnectUI(this, this);
        uis.add(bleConnectUI);
        // The connection panel sits directly under the content anchor with no margin.
        layoutBelow(bleConnectUI.getContentView(), getContentFlagId(), bleConnectUI);

        // Gap of half a percent of the screen width, truncated; a 1080 px wide screen gives 5 px.
        int margin = (int) (AppUtil.getScreenWidth() * 0.005F);

        delayCloseUI = new DelayCloseUI(this, DelayTimeModel.DEFAULT_TIMES);
        uis.add(delayCloseUI);
        View viewDelayCloseUI = delayCloseUI.getContentView();
        viewDelayCloseUI.setId(viewIds[0]);
        // The delay panel is anchored at the same spot as the connection panel; they never overlap
        // on screen because jumpToUpdate shows the connection panel only when the other three are
        // hidden, and the reverse.
        layoutBelowWithMargin(viewDelayCloseUI, getContentFlagId(), delayCloseUI, margin);

        brightnessUI = new BrightnessUI(this);
        uis.add(brightnessUI);
        View viewBrightness = brightnessUI.getContentView();
        viewBrightness.setId(viewIds[1]);
        // The id must be set before getId is used as an anchor, or the BELOW rule would point at
        // no view.
        layoutBelowWithMargin(viewBrightness, viewDelayCloseUI.getId(), brightnessUI, margin);

        modeUI = new CopperWcModeUI(this, lightInfo.deviceId);
        uis.add(modeUI);
        View viewMode = modeUI.getContentView();
        viewMode.setId(viewIds[2]);
        layoutBelowWithMargin(viewMode, viewBrightness.getId(), modeUI, margin);

        // Starting in ing makes the first render show the connecting panel before any data has
        // been read.
        uiType = UIType.ing;
        jumpToUpdate();
        // The manager must exist before requestRPPermission, because onRPPermissionGranted calls
        // checkConnection on it.
        bleReadManager = new CopperWcBleReadManager(this.lightInfo, this);
        requestRPPermission();
    }


    /**
     * Sends the new brightness as a write; the reply comes back through onResult, whose redraw
     * also hides the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent event) {
        showLoading3();
        int brightness = event.getBrightness();
        LogInfra.Log.i(TAG, "onBrightnessEvent() brightness = " + brightness);
        BrightnessController controller = new BrightnessController(brightness);
        bleReadManager.readController(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(DelayCloseEvent event) {
        int minutes = event.getMinutes();
        boolean open = event.isOpen();
        LogInfra.Log.i(TAG, "onDelayCloseEvent() open = " + open + " ; minutes = " + minutes);
        showLoading3();
        DelayTimeInfo delayTimeInfo = new DelayTimeInfo();
        delayTimeInfo.enabled = open;
        // Splits the total minutes into hours and remainder; 135 gives 2 hours and 15 minutes, and
        // the same pair fills both the input fields and the current fields.
        int hours = minutes / 60;
        int inputMinutes = minutes % 60;
        delayTimeInfo.inputHours = hours;
        delayTimeInfo.inputMinutes = inputMinutes;
        delayTimeInfo.hours = hours;
        delayTimeInfo.minutes = inputMinutes;
        DelayCloseController controller = new DelayCloseController(delayTimeInfo);
        bleReadManager.readController(controller);
    }

    private void jumpToUpdate() {
        // Clears any loading indicator left by a pending action, since every callback ends here.
        hideLoading3();
        RealUIType realUIType = getRealUIType();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        switch (realUIType) {
            // The ing and fail cases differ only in the connection panel's state; both disable the
            // switch and show the off header image.
            case ing:
                delayCloseUI.hide();
                brightnessUI.hide();
                modeUI.hide();
                this.bleConnectUI.show();
                this.bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.ing);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUI.getHeaderImageOff());
                break;
            case fail:
                delayCloseUI.hide();
                brightnessUI.hide();
                modeUI.hide();
                this.bleConnectUI.show();
                this.bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.fail);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUI.getHeaderImageOff());
                break;
            case open:
                delayCloseUI.show();
                brightnessUI.show();
                modeUI.show();
                this.bleConnectUI.hide();
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_bluetooth, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_on, true);
                delayCloseUI.onCmdChanged(lightInfo.delayClose);
                // The brightness control is enabled unless the current mode is a slow scene.
                brightnessUI.updateBrightness(!isScenesModeOn(), lightInfo.brightness);
                modeUI.updateModel(lightInfo.modeModel);
                refreshUpdateState();
                setHeaderImage(lightInfo.powerOn ? modeUI.getHeaderImageOn() : modeUI.getHeaderImageOff());
                setNeedUpdate(true);
                break;
            // Connected but powered off: the connection panel is shown in its close state while
            // the switch stays enabled so the light can be turned on.
            case close:
                delayCloseUI.hide();
                brightnessUI.hide();
                modeUI.hide();
                this.bleConnectUI.show();
                this.bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.close);
                setNeedUpdate(true);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off, true);
                setConnectStatus(UIType.suc.equals(uiType) ? R.mipmap.lightbelt_light_icon_connect_bluetooth : R.mipmap.lightbelt_light_icon_connect_wifi, R.string.lightbelt_aal_light_connect_label_suc);
                setHeaderImage(lightInfo.powerOn ? modeUI.getHeaderImageOn() : modeUI.getHeaderImageOff());
                break;
        }
    }

    /**
     * Returns true only when the mode model and sub mode are both set, the sub mode is a
     * ScenesCopperMode, and its type counts as a slow scene; any null along the way gives false.
     */
    private boolean isScenesModeOn() {
        ModeModel modeModel = lightInfo.modeModel;
        if (modeModel == null) {
            return false;
        }
        SubMode subMode = modeModel.subMode;
        if (subMode == null) {
            return false;
        }
        if (subMode instanceof ScenesCopperMode) {
            return ScenesCopperMode.isSlowScene(((ScenesCopperMode) subMode).type);
        }
        return false;
    }

    /**
     * suc with power on gives open, suc with power off gives close, fail gives fail, and anything
     * else, including ing, gives ing.
     */
    private RealUIType getRealUIType() {
        if (UIType.suc.equals(uiType)) {
            if (lightInfo.powerOn) {
                return RealUIType.open;
            }
            return RealUIType.close;
        }
        if (UIType.fail.equals(uiType)) {
            return RealUIType.fail;
        }
        return RealUIType.ing;
    }


    private void layoutBelow(View parentView, int parentId, AbsUI absUI) {
        // The panel's own width and height define the size of its layout params.
        PercentRelativeLayout.LayoutParams layoutParams = createContentParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        layoutParams.addRule(RelativeLayout.BELOW, parentId);
        addContentView(parentView, layoutParams);
    }

    /**
     * 给内容添加 底部间距
     */
    private void layoutBelowWithMargin(View parentView, int parentId, AbsUI absUI, int marginBottom) {
        PercentRelativeLayout.LayoutParams layoutParams = createContentParams(absUI.getLayoutWidth(), absUI.getLayoutHeight());
        layoutParams.addRule(RelativeLayout.BELOW, parentId);
        layoutParams.bottomMargin = marginBottom;
        addContentView(parentView, layoutParams);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        // Resets the phase without redrawing, so the screen keeps its last render until a callback
        // arrives.
        uiType = UIType.ing;
        bleReadManager.checkConnection();
    }

    @Override
    protected boolean isUpdateAllowed() {
        // Actions that need a live link are allowed only after a successful read; otherwise the
        // user sees a disconnected toast.
        boolean suc = UIType.suc.equals(uiType);
        if (!suc) {
            toast(R.string.lightbelt_disconnected);
        }
        return suc;
    }

    @Override
    protected void openSetting() {
        Bundle extras = new Bundle();
        extras.putString("intent_ac_key_device_uuid", lightInfo.deviceSku);
        extras.putString("intent_ac_key_sku", lightInfo.deviceId);
        extras.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceType);
        extras.putString("intent_ac_key_device_name", lightInfo.deviceName);
        JumpUtil.jumpWithBundle(this, NormalSettingActivity.class, false, extras);
    }

    @Override
    protected void toggleOnOff() {
        // Ignored unless connected; the request asks for the opposite of the stored power state.
        if (UIType.suc.equals(uiType)) {
            showLoading3();
            SwitchController switchController = new SwitchController(!this.lightInfo.powerOn);
            bleReadManager.readController(switchController);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the manager as soon as the activity finishes, ahead of onDestroy, which calls
        // it again.
        bleReadManager.onDestroy();
    }

    @Override
    protected void onDestroy() {
        bleReadManager.onDestroy();
        for (AbsUI ui : uis) {
            ui.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResult(byte key, boolean result) {
        // The key and result are not used; the redraw shows whatever lightInfo holds, and the
        // manager changes lightInfo only when the write succeeded.
        jumpToUpdate();
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(TAG, "onReadOver()");
        // A completed read marks the link as connected, which is the only place uiType becomes
        // suc.
        uiType = UIType.suc;
        jumpToUpdate();
    }

    @Override
    public void onPowerOff() {
        LogInfra.Log.i(TAG, "onPowerOff()");
        // uiType is left as it is, so the redraw switches between open and close from the updated
        // powerOn.
        jumpToUpdate();
    }

    @Override
    public void onConnectFail() {
        LogInfra.Log.i(TAG, "onConnectFail()");
        uiType = UIType.fail;
        jumpToUpdate();
    }

    @Override
    public void onDisconnect() {
        LogInfra.Log.i(TAG, "onDisconnect()");
        // Shows the connecting panel again and restarts the connection check.
        uiType = UIType.ing;
        jumpToUpdate();
        bleReadManager.checkConnection();
    }

    @Override
    public void reconnect() {
        LogInfra.Log.i(TAG, "onDoneConnectBle()");
        // With Bluetooth off, only a toast is shown and the current state is left unchanged.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            toast(R.string.bluetooth_unable_des);
            return;
        }
        uiType = UIType.ing;
        jumpToUpdate();
        bleReadManager.checkConnection();
    }


    /**
     * Connection phase of the link to the light.
     */
    private enum UIType {
        ing,//加载中
        suc,//加载成功
        fail//加载失败
    }

    /**
     * Screen state derived from the connection phase and power.
     */
    private enum RealUIType {
        ing,//加载中
        fail,//加载失败
        open,//开灯
        close//关灯
    }
}
