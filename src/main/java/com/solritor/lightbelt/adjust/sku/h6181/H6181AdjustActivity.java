/*
 * Drives the H6181 light strip control screen. onCreate stacks a connection panel and the
 * brightness, DIY and mode panels in the content area, then asks for the runtime permission whose
 * grant starts the BLE connection check. H6181BleReadManager reports back through the IBle
 * callbacks, which set uiType and call refreshUi. refreshUi combines uiType with lightInfo.powerOn
 * through jumpToUpdate to show either the connection panel or the control panels. Brightness, mode
 * and power changes show a loading indicator and hand a controller to the read manager; the next
 * refreshUi clears that indicator.
 */
package com.solritor.lightbelt.adjust.sku.h6181;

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
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.connect.BleConnectUI;
import com.solritor.lightbelt.adjust.fuc.diy.DiyUI;
import com.solritor.lightbelt.adjust.fuc.mode.Abs2ModeUI;
import com.solritor.lightbelt.adjust.fuc.mode.ModeEvent;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the read manager's IBle callback target and as the connect panel's reconnect
 * listener.
 */
public class H6181AdjustActivity extends AbsAdjustActivity<H6181LightInfo> implements IBle, BleConnectUI.BleReconnectListener {

    private H6181BleReadManager bleReadManager;
    private BleConnectUI bleConnectUI;
    private DiyUI diyUI;
    private BrightnessUI brightnessUI;
    private Abs2ModeUI modeUI;
    /**
     * Every panel added here is torn down by this activity's onDestroy.
     */
    private List<AbsUI> uiList = new ArrayList<>();
    /**
     * Connection state set by the callbacks; together with lightInfo.powerOn it decides what
     * refreshUi draws.
     */
    private UIType uiType;
    /**
     * Starts false and is set only by onReadOver from the firmware version. While it is false the
     * DIY panel is never shown, because only the open branch of refreshUi calls diyUI.show and
     * only under this flag.
     */
    private boolean supportsDiy;

    /**
     * Ids given to the panel views so the next panel can anchor below them: brightness takes index
     * 0, DIY index 2 and mode index 1.
     */
    private static final int[] viewIds = new int[] {
            1, // brightnessUI
            2, // modeUI
            3  // diyUI
    };

    @Override
    protected void initDevice(Intent intent, String controlInfo) {
        // Builds lightInfo from the control info string; onCreate reads lightInfo.deviceSku after
        // super.onCreate, so lightInfo must be set by then.
        lightInfo = new H6181LightInfo(controlInfo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connect panel is anchored directly below the content flag view and calls back
        // reconnect on this activity.
        bleConnectUI =  new BleConnectUI(this, this);
        uiList.add(bleConnectUI);
        layoutBelow(bleConnectUI.getContentView(), getContentFlagId(), bleConnectUI);

        float screenWidth = AppUtil.getScreenWidth();
        // Scales against a 375-unit wide design. For example, a 750 px wide screen gives a 4 px
        // margin here and a 14 px top margin for the brightness panel.
        int margin = (int) (2f * screenWidth / 375f);
        brightnessUI = new BrightnessUI(this);
        uiList.add(brightnessUI);
        View brightnessView = brightnessUI.getContentView();
        brightnessView.setId(viewIds[0]);
        // The brightness panel also sits below the content flag, with the scaled bottom margin and
        // a 7/375-of-width top margin.
        layoutBelowWithMargins(brightnessView, getContentFlagId(), brightnessUI, margin, (int) (7f * screenWidth / 375f));
        diyUI = new DiyUI(this, lightInfo.deviceSku, false);
        uiList.add(diyUI);
        View diyView = diyUI.getContentView();
        // The id must be set before the mode panel below uses diyView.getId() as its anchor.
        diyView.setId(viewIds[2]);
        // The chain of anchors is content flag, then brightness, then DIY, then mode.
        layoutBelowWithBottomMargin(diyView, brightnessView.getId(), diyUI, margin);

        modeUI = new H6181ModeUI(this);
        uiList.add(modeUI);
        View modeView = modeUI.getContentView();
        modeView.setId(viewIds[1]);
        layoutBelowWithBottomMargin(modeView, diyView.getId(), modeUI, margin);

        // Starts in connecting so the first refresh shows the connect panel in its ing state and
        // hides the control panels.
        uiType = UIType.connecting;
        refreshUi();
        // The manager is created before the permission request, because onRPPermissionGranted
        // calls checkConnection on it.
        bleReadManager = new H6181BleReadManager(lightInfo, this);
        requestRPPermission();
    }

    /**
     * ltrb becomes the bottom margin and ttb the top margin; width and height come from the
     * panel's own layout size.
     */
    private void layoutBelowWithMargins(View view, int anchorViewId, AbsUI ui, int ltrb, int ttb) {
        PercentRelativeLayout.LayoutParams lp = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        lp.addRule(RelativeLayout.BELOW, anchorViewId);
        lp.bottomMargin = ltrb;
        lp.topMargin = ttb;
        addContentView(view, lp);
    }

    private void layoutBelow(View view, int anchorViewId, AbsUI ui) {
        PercentRelativeLayout.LayoutParams lp = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        lp.addRule(RelativeLayout.BELOW, anchorViewId);
        addContentView(view, lp);
    }

    private void layoutBelowWithBottomMargin(View view, int anchorViewId, AbsUI ui, int ltrb) {
        PercentRelativeLayout.LayoutParams lp = createContentParams(ui.getLayoutWidth(), ui.getLayoutHeight());
        lp.addRule(RelativeLayout.BELOW, anchorViewId);
        lp.bottomMargin = ltrb;
        addContentView(view, lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent brightnessEvent) {
        // The loading indicator stays up until the manager's write result reaches onResult, which
        // calls refreshUi and hides it.
        showLoading3();
        int brightness = brightnessEvent.getBrightness();
        LogInfra.Log.i(TAG, "onBrightnessEvent() brightness = " + brightness);
        BrightnessController bc = new BrightnessController(brightness);
        bleReadManager.readController(bc);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        // Only the state is reset here, with no refreshUi; the screen keeps what the last refresh
        // drew until a callback arrives.
        uiType = UIType.connecting;
        bleReadManager.checkConnection();
    }

    private void refreshUi() {
        // Hiding the loading indicator first means every callback that refreshes ends any pending
        // brightness, mode or power request indicator.
        hideLoading3();
        RealUIType realUIType = jumpToUpdate();
        LogInfra.Log.i(TAG, "realUIType = " + realUIType);
        switch (realUIType) {
            case open:
                brightnessUI.show();
                if (supportsDiy) {
                    diyUI.show();
                }
                modeUI.show();
                bleConnectUI.hide();
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_bluetooth,  R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_on, true);

                // In scene mode the brightness panel gets false as its first argument; otherwise
                // it gets true, along with the stored brightness.
                boolean isScenesMode = lightInfo.isSceneMode();
                brightnessUI.updateBrightness(!isScenesMode, lightInfo.brightness);

                if (supportsDiy) {
                    // The DIY panel is fed the mode model only when the firmware supports DIY,
                    // matching the show call above.
                    diyUI.updateModel(lightInfo.modeModel);
                }
                modeUI.updateModel(lightInfo.modeModel);
                refreshUpdateState();
                // open is only reached when powerOn is true, so this always picks getHeaderImageOn
                // here.
                setHeaderImage(lightInfo.powerOn ? modeUI.getHeaderImageOn() : modeUI.getHeaderImageOff());
                setNeedUpdate(true);
                break;
            // ing and fail differ only in the state passed to the connect panel.
            case ing:
                brightnessUI.hide();
                diyUI.hide();
                modeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.ing);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose,  R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUI.getHeaderImageOff());
                break;
            case fail:
                brightnessUI.hide();
                diyUI.hide();
                modeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.fail);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose,  R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUI.getHeaderImageOff());
                break;
            // The close branch keeps the power switch enabled (true) with the off image, so the
            // user can turn the light back on from here.
            case close:
                brightnessUI.hide();
                diyUI.hide();
                modeUI.hide();
                bleConnectUI.show();
                bleConnectUI.updateConnectUI(BleConnectUI.ConnectUIType.close);
                setNeedUpdate(true);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off, true);
                // close is returned only when uiType is success, so the bluetooth icon is the one
                // picked here.
                setConnectStatus(UIType.success.equals(uiType) ? R.mipmap.lightbelt_light_icon_connect_bluetooth : R.mipmap.lightbelt_light_icon_connect_wifi,
                        R.string.lightbelt_aal_light_connect_label_suc);
                // close implies powerOn is false, so this always picks getHeaderImageOff.
                setHeaderImage(lightInfo.powerOn ? modeUI.getHeaderImageOn() : modeUI.getHeaderImageOff());
                break;
        }
    }

    /**
     * Maps the state onto a view. success with powerOn true gives open, and success with powerOn
     * false gives close. fail gives fail, and connecting gives ing.
     */
    public RealUIType jumpToUpdate() {
        if (UIType.success.equals(uiType)) {
            if (lightInfo.powerOn) {
                return RealUIType.open;
            }
            return RealUIType.close;
        } else if (UIType.fail.equals(uiType)) {
            return RealUIType.fail;
        }
        return RealUIType.ing;
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the manager as soon as the activity finishes; onDestroy releases it again.
        bleReadManager.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Releases the manager before the panels, then lets the base class finish its teardown.
        bleReadManager.onDestroy();
        for (AbsUI ui : uiList) {
            ui.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isUpdateAllowed() {
        // Changes are allowed only while connected; otherwise the user is told the device is
        // disconnected.
        boolean success = UIType.success.equals(uiType);
        if (!success) {
            toast(R.string.lightbelt_disconnected);
        }
        return success;
    }

    @Override
    protected void openSetting() {
        // Passes the device identity, address, name and current-limit flag to the settings screen
        // under fixed intent keys.
        Bundle b = new Bundle();
        // The screen keeps the sku in deviceId and the device uuid in deviceSku (AbsAdjustActivity).
        b.putString("intent_ac_key_device_uuid", lightInfo.deviceSku);
        b.putString("intent_ac_key_sku", lightInfo.deviceId);
        b.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceAddress);
        b.putString("intent_ac_key_device_name", lightInfo.deviceName);
        b.putBoolean("intent_ac_key_current_limit", lightInfo.currentLimit);
        JumpUtil.jumpWithBundle(this, NormalSettingActivity.class, false, b);
    }

    @Override
    protected void toggleOnOff() {
        // Ignored unless connected; otherwise it asks the manager to apply the opposite of the
        // current power state.
        if (UIType.success.equals(uiType)) {
            showLoading3();
            SwitchController sc = new SwitchController(!lightInfo.powerOn);
            bleReadManager.readController(sc);
        }
    }

    @Override
    public void reconnect() {
        LogInfra.Log.i(TAG, "onDoneConnectBle()");
        // If Bluetooth is off, this only shows a toast and keeps the current state, so nothing is
        // retried.
        boolean blueOn = BleController.getInstance().isBluetoothEnabled();
        if (!blueOn) {
            toast(R.string.bluetooth_unable_des);
            return;
        }
        uiType = UIType.connecting;
        refreshUi();
        bleReadManager.checkConnection();
    }

    @Override
    public void onResult(byte command, boolean success) {
        // The command and success flag are not inspected. The manager has already stored a
        // successful write in lightInfo, so redrawing from lightInfo reflects the outcome.
        refreshUi();
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(TAG, "onReadOver()");
        uiType = UIType.success;
        try {
            String version = lightInfo.deviceVersion;
            // Drops the dots and compares the result as an integer; for example, "1.01.00" becomes
            // 10100 and enables DIY. A null or non-numeric version throws, and the catch leaves
            // supportsDiy unchanged.
            supportsDiy = Integer.parseInt(version.replace(".", "")) >= 10100;
            if (supportsDiy) {
                diyUI.setVersion(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshUi();
    }

    @Override
    public void onPowerOff() {
        LogInfra.Log.i(TAG, "onPowerOff()");
        // uiType is left as it is; the redraw goes through jumpToUpdate with the current
        // lightInfo.powerOn.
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
        uiType = UIType.connecting;
        refreshUi();
        bleReadManager.checkConnection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(ModeEvent modeEvent) {
        showLoading3();
        SubMode subMode = modeEvent.getSubMode();
        // Wraps only the selected sub mode in a fresh ModeModel before handing it to a
        // ModeController with true.
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subMode;
        ModeController mc = new ModeController(modeModel, true);
        bleReadManager.readController(mc);
    }

    /**
     * Connection state as the callbacks report it.
     */
    private enum UIType {
        connecting, success, fail
    }

    /**
     * What refreshUi actually draws, derived from UIType and the power state.
     */
    private enum RealUIType {
        ing, fail, open, close
    }
}
