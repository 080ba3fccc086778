/*
 * Adjust screen for this device. initManagers() stacks the header, connect, timer, brightness and
 * plant-mode panels into the scroll container. onUiTypeChanged() shows or hides those panels for
 * the open, close, fail and connecting states, filling them from the shared BleInfo. EventBus
 * handlers turn user clicks into single controllers, and most of them act only while uiType is
 * suc. Write results come back through onBleWrite(), which hides the loading dialog and redraws
 * from bleInfo, so the panels always show the cached device state rather than the value the user
 * just picked.
 */
package com.lanronia.h7017.adjust;

import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.ble.BleController;
import com.lanronia.h7017.R;
import com.lanronia.h7017.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private HeaderUI headerUI;
    private BrightnessUI brightnessUI;
    private ConnectUIV1 connectUI;
    private TimerUIV1 timerUI;
    private PlantModeUI plantModeUI;

    /**
     * Posts the work so that it runs after layout, when the scroll container has a real height.
     * The connect panel is then stretched to that height, so in the fail and connecting states it
     * fills the visible area.
     */
    private void matchScrollHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View connectRoot = connectUI.getRootView();
                ViewGroup.LayoutParams lp = connectRoot.getLayoutParams();
                lp.height = height;
                connectRoot.setLayoutParams(lp);
            }
        });
    }

    /**
     * Builds an enabled schedule from the dialog's times with a repeat byte of 0. For example,
     * 7:30 to 19:00 becomes AutoTimeController(0, true, 7, 30, 19, 0, 0). This discards the repeat
     * value held in bleInfo.timerInfo.
     */
    private void applyTimer(int openHr, int openMin, int closeHr, int closeMin) {
        AbsSingleController controller = new AutoTimeController(0, true, openHr, openMin, closeHr, closeMin, (byte) 0);
        bindSingleControllers(controller);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    /**
     * Opens the OTA screen only when a version check result exists and the device is connected;
     * otherwise the click is ignored.
     */
    @Override
    protected void onUpdateHintClick() {
        if (checkVersion == null) {
            return;
        }
        if (!UIType.suc.equals(uiType)) return;
        String device = bleInfo.getDevice();
        OtaUpdateAcV1.launch(this, device, bleInfo.type, bleInfo.softVersion, R.mipmap.add_list_type_device_7017, checkVersion);
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    /**
     * The header is shown in every state, and only the second header argument and the visible
     * panels differ between states. In the fail and connecting states the header is told no update
     * is needed, the connect panel is sized to the scroll area, and any open timer dialog is
     * closed.
     */
    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        headerUI.show2();
        if (RealUIType.open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());

            timerUI.show2();
            TimerInfo timerInfo = bleInfo.timerInfo;
            timerUI.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            brightnessUI.show2();
            brightnessUI.updateProgress(true, bleInfo.brightness);
            plantModeUI.show();
            plantModeUI.selectMode(bleInfo.red, bleInfo.blue);
            connectUI.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());

            timerUI.show2();
            TimerInfo timerInfo = bleInfo.timerInfo;
            timerUI.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);

            brightnessUI.hide();
            plantModeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);

            timerUI.hide();
            brightnessUI.hide();
            plantModeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            matchScrollHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.ing.equals(realUIType)) {
            TimeDialogV1.sendHideEvent("AdjustAc");
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUI.hide();
            plantModeUI.hide();
            brightnessUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            matchScrollHeight();
        }
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String groupAddress, String bleAddress, int unitCount) {
        return new BleInfo(device, sku, type, bleAddress, groupAddress, unitCount);
    }

    /**
     * Panels are placed in this order: header, connect panel, timer below header, brightness below
     * timer, plant mode below brightness. Each addViewBelow looks up the previous panel by the id
     * set just before, so the setId calls must come first. The margins scale with screen width; on
     * a 1080-pixel screen, 3/750 gives 4 and 5/375 gives 14 after integer division. The connect
     * panel gets no id and is added with a top margin of 0.
     */
    @Override
    protected void initManagers() {
        final int[] indexIds = {1, 2, 3, 4, 5, 6};

        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getIcons());
        View root = headerUI.getRootView();
        root.setId(indexIds[0]);
        addViewWithTopMargin(root, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence bleDes = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, bleDes, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);

        timerUI = new TimerUIV1(this);
        root = timerUI.getRootView();
        root.setId(indexIds[1]);
        addViewBelow(root, headerUI.getRootView().getId(), timerUI.getHeight(), timerUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        root = brightnessUI.getRootView();
        root.setId(indexIds[2]);
        addViewBelow(root, timerUI.getRootView().getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        plantModeUI = new PlantModeUI(this);
        root = plantModeUI.getFucView();
        root.setId(indexIds[3]);
        addViewBelow(root, brightnessUI.getRootView().getId(), plantModeUI.getWidth(), plantModeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        refreshName();
    }

    /**
     * The null checks let this run even if initManagers() never created the panels. The timer
     * dialog keyed to this screen is also told to hide.
     */
    @Override
    protected void releaseListeners() {
        if (headerUI != null) headerUI.destroy();
        if (brightnessUI != null) brightnessUI.destroy();
        if (connectUI != null) connectUI.destroy();
        if (timerUI != null) timerUI.destroy();
        if (plantModeUI != null) plantModeUI.onDestroy();
        TimeDialogV1.sendHideEvent("AdjustAc");
    }

    /**
     * 协议写入回调。
     *
     * @param proType proType
     * @param state   操作结果。
     */
    @Override
    public void onBleWrite(byte proType, boolean state) {
        // Every write result, whether it succeeded or failed, closes the loading dialog and
        // redraws the panels from bleInfo. For protocol type 0x0A the timer dialog is also closed.
        hideLoadingDialog();
        refreshUi();
        if(proType==0x0A){
            TimeDialogV1.sendHideEvent("AdjustAc");
        }
    }

    /**
     * Brightness changes are sent only while connected; in any other state the click is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }

        if (UIType.suc.equals(uiType)) {
            AbsSingleController controller = new BrightnessController(brightness);
            bindSingleControllers(controller);
        }
    }

    /**
     * Only a click of type 1 starts a connection, and only when Bluetooth is enabled. uiType is
     * set to ing and the UI is redrawn before connectBle(), so the connecting state is shown while
     * the connection attempt runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        if (event.type == 1) { // connect
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }

        // Type 1 toggles power, sending the opposite of the cached switchOn value, and only while
        // connected. Type 2 goes to the same update path as the update hint.
        if (event.type == 1) {
            if (UIType.suc.equals(uiType)) {
                AbsSingleController controller = new SwitchController(!bleInfo.switchOn);
                bindSingleControllers(controller);
            }
        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    /**
     * Turns a plant-mode selection into a red/blue write, but only while connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPlantModeEvent(PlantModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onPlantModeEvent");
        }

        if (UIType.suc.equals(uiType)) {
            AbsSingleController controller = new RedBlueController(event.red, event.blue);
            bindSingleControllers(controller);
        }
    }

    /**
     * Type 1 flips the enabled flag and keeps the stored times and repeat value. This branch does
     * not check uiType. Type 2 opens the time dialog only when the timer is enabled, and the
     * chosen times go to applyTimer().
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        int type = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV2ClickEvent() type = " + type);
        }

        TimerInfo info = bleInfo.timerInfo;
        if (type == 1) { // 切换
            AbsSingleController controller = new AutoTimeController(0, !info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            bindSingleControllers(controller);
        } else if (type == 2) {
            if (info.isOpen()) {
                TimeDialogV1.create(this, info.openHour, info.openMin, info.closeHour, info.closeMin, false,
                        (openHr, openMin, closeHr, closeMin) -> applyTimer(openHr, openMin, closeHr, closeMin)).setEventKey("AdjustAc").show();
            }
        }
    }

    /**
     * After the base handling, and while connected, sends a one-argument AutoTimeController(0),
     * the same form the read manager puts in its initial list. It goes through
     * readManager.sendControllers rather than bindSingleControllers.
     */
    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        if (UIType.suc.equals(uiType)) {
            AbsSingleController controller = new AutoTimeController(0);
            readManager.sendControllers(controller);
        }
    }
}
