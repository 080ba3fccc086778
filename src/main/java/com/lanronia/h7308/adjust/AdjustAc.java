/*
 * Control screen for a BLE light. initManagers builds header, connect, delay-close, brightness and
 * mode panels, and onUiTypeChanged shows or hides them according to connection state. User input
 * arrives as EventBus events on the main thread, and each handler acts only while uiType is suc,
 * wrapping the change in a controller. Device state lives in bleInfo, which BleReadManager fills
 * from BLE events, and onBleWrite refreshes the UI after each write result.
 */
package com.lanronia.h7308.adjust;

import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.ble.BleController;
import com.lanronia.h7308.R;
import com.lanronia.h7308.ble.H7308ModeController;
import com.lanronia.h7308.ble.Mode;
import com.lanronia.h7308.ble.SubModeScenes;
import com.lanronia.h7308.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;
    private BrightnessUI brightnessUI;
    private DelayUIV1 delayUI;
    private AbsMode0UIV1 modeUI;

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The manager gets this same bleInfo instance, so the values it stores from BLE events are
        // the ones onUiTypeChanged reads.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // While connected, this also sends a DelayCloseController with no arguments, the same form
        // BleReadManager lists in createInitControllers.
        if (UIType.suc.equals(uiType)) {
            readManager.sendControllers(new DelayCloseController());
        }
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // The header shows in every state, and only the second argument to updateHeaderWithVersion
        // changes: 3 when open, 2 when closed, 1 when failed or connecting.
        headerUI.show2();
        if (RealUIType.open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(
                    1,
                    3,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded()
            );
            connectUI.hide();
            delayUI.show2();
            delayUI.setDelayInfo(bleInfo.delayInfo);
            brightnessUI.show2();
            // The slider gets the fast-scene flag from isScenesSubMode together with the stored
            // brightness level.
            brightnessUI.updateProgress(isScenesSubMode(), bleInfo.brightness);
            modeUI.show();
            modeUI.setMode(bleInfo.mode);

        } else if (RealUIType.close.equals(realUIType)) {
            // In the closed state the update hint still depends on isUpdateNeeded, while the fail
            // and ing states pass false.
            headerUI.updateHeaderWithVersion(
                    1,
                    2,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded()
            );
            modeUI.hide();
            connectUI.show2();
            // The connect panel status is 3 here, 2 for fail and 1 for ing.
            connectUI.updateStatus(3);
            delayUI.hide();
            brightnessUI.hide();
            // Any open list dialog, such as the delay picker, is closed once the controls are
            // hidden.
            ListDialog.hideAll();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(
                    1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false
            );
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            // Only the fail and ing states stretch the connect panel to the scroll container's
            // height; the close state keeps its own height.
            matchScrollContainerHeight();
            delayUI.hide();
            brightnessUI.hide();
            ListDialog.hideAll();
        } else if (RealUIType.ing.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(
                    1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false
            );
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            matchScrollContainerHeight();
            delayUI.hide();
            brightnessUI.hide();
            ListDialog.hideAll();
        }
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String bleAddress, String softVersion, String bleName, int wifiSoftVersion) {
        return new BleInfo(device,sku,bleAddress,bleName,softVersion,wifiSoftVersion);
    }

    @Override
    protected void onUpdateHintClick() {
        // Returns early when checkVersion is null, and the OTA screen is launched only while
        // uiType is suc.
        if (null == checkVersion) {
            return;
        }
        if (UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this,bleInfo.getDevice(),bleInfo.type,bleInfo.softVersion,Sku.getListIcon(bleInfo.getDevice()),checkVersion);
        }
    }

    @Override
    protected void initManagers() {
        // Only the first four ids are assigned. Each panel is placed below the previous one by id,
        // so a view's id must be set before a later addViewBelow refers to it.
        int[] ids = new int[]{1, 2, 3, 4, 5};
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));
        View headerView = headerUI.getRootView();
        headerView.setId(ids[0]);
        // The top margin is 3/750 of the screen width, so a 750 px wide screen gives 3 px.
        addViewWithTopMargin(
                headerView,
                headerUI.getHeight(),
                headerUI.getWidth(),
                AppUtil.getScreenWidth() * 3 / 750
        );

        CharSequence des = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(
                this,
                des,
                ResUtil.getString(R.string.b2light_reconnect),
                ResUtil.getString(R.string.b2light_device_off_des),
                false
        );
        // The connect panel gets no id, and no other panel is positioned relative to it.
        addViewWithTopMargin(
                connectUI.getRootView(),
                connectUI.getHeight(),
                connectUI.getWidth(),
                0
        );

        delayUI = new DelayUIV1(this);
        View delayView = delayUI.getRootView();
        delayView.setId(ids[1]);
        // The margin is 16/750 of the screen width with integer division, so a 1080 px screen
        // gives 17280/750 = 23 px.
        addViewBelow(
                delayView,
                headerView.getId(),
                delayUI.getHeight(),
                delayUI.getWidth(),
                0,
                AppUtil.getScreenWidth() * 16 / 750
        );

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[2]);
        // The margin is 5/375 of the screen width, so a 1080 px screen gives 5400/375 = 14 px.
        addViewBelow(
                brightnessView,
                delayView.getId(),
                brightnessUI.getHeight(),
                brightnessUI.getWidth(),
                0,
                AppUtil.getScreenWidth() * 5 / 375
        );

        // ModeUI supplies a ScenesUiMode as its mode implementation.
        modeUI = new ModeUI(this, bleInfo.getDevice());
        View modeView = modeUI.getFucView();
        modeView.setId(ids[3]);
        addViewBelow(
                modeView,
                brightnessView.getId(),
                modeUI.getWidth(),
                modeUI.getHeight(),
                0,
                AppUtil.getScreenWidth() * 5 / 375
        );
    }

    private void matchScrollContainerHeight() {
        // 读取 scrollContainer 高度赋值给断开连接提示框
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                int height = scrollContainer.getHeight();
                View rootView = connectUI.getRootView();
                ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                lp.height = height;
                rootView.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        // The null checks let teardown run even if initManagers never created the panels; the mode
        // panel uses onDestroy rather than destroy.
        ListDialog.hideAll();
        if (null != headerUI) {
            headerUI.destroy();
        }
        if (null != brightnessUI) {
            brightnessUI.destroy();
        }
        if (null != delayUI) {
            delayUI.destroy();
        }
        if (null != connectUI) {
            connectUI.destroy();
        }
        if (null != modeUI) {
            modeUI.onDestroy();
        }
    }

    @Override
    public void onBleWrite(byte proCommandType, boolean result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBleWrite() proCommandType = " + proCommandType + " ; result = " + result);
        }
        hideLoadingDialog();
        refreshUi();
        // Only a successful write of command type 11 dismisses the list dialogs.
        if (11 == proCommandType) {
            if (result){
                ListDialog.hideAll();
            }
        }
    }
 

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        int type = event.type;
        if (type == 1) {
            // For type 1 with Bluetooth off, a toast is shown and uiType stays unchanged.
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // uiType is set to ing and the UI is refreshed before connectBle, so the connecting
            // panel shows first.
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        int type = event.type;
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                // Type 1 sends the inverse of the stored switchOn, which toggles power.
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            // Type 2 goes through onUpdateHintClick, so it gets the same checkVersion and
            // connection checks.
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDelayClickEvent()");
        }
        List<DelayItem> items = DelayItem.getItems();
        int selectedIndex = -1;
        DelayInfo delayInfo = bleInfo.delayInfo;
        if (delayInfo == null) {
            delayInfo = new DelayInfo();
        }
        // A disabled or missing delayInfo counts as 0 minutes. For example, an enabled 30-minute
        // delay selects index 2, or index 3 in CI mode, and a value with no entry leaves
        // selectedIndex at -1.
        int minutes = delayInfo.enable ? delayInfo.minutes : 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).minutes == minutes) {
                selectedIndex = i;
                break;
            }
        }
        ListDialog.showList(this, ResUtil.getString(R.string.b2light_delay_close_des), selectedIndex, false, items, (position, item) -> onDelayItemSelected(position,item));
    }

    private void onDelayItemSelected(int position,DelayItem item) {
        applyDelayClose(item.minutes);
    }

    private void applyDelayClose(int minutes) {
        if (UIType.suc.equals(uiType)) {
            // Choosing 0 sends enable=false with 0 minutes, and any other entry enables the timer
            // for that many minutes.
            boolean enable = minutes != 0;
            readManager.sendControllers(new DelayCloseController(enable, minutes));
        } else {
            // When not connected, picking an entry only closes the picker and sends nothing.
            ListDialog.hideAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightnessClickEvent() brightness = " + brightness);
        }

        if (UIType.suc.equals(uiType)) {
            // The level from the event is sent only while connected and is otherwise dropped.
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            // Mode events from the mode panel are sent as an H7308ModeController only while
            // connected.
            bindSingleControllers(new H7308ModeController(mode));
        }
    }

    private boolean isScenesSubMode() {
        // Returns true only when the current sub-mode is a SubModeScenes that is flagged as a fast
        // scene.
        ISubMode subMode = bleInfo.mode.subMode;
        if (subMode instanceof SubModeScenes) {
            return ((SubModeScenes) subMode).isFastScene();
        }
        return false;
    }
}
