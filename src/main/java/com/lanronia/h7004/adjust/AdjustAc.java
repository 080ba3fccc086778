/*
 * Drives the H7004 adjust screen on top of AbsBleAdjustAcV1, with BleInfo holding the device
 * state. initManagers builds the header, connect, timer and mode panels and stacks them by view
 * id. onUiTypeChanged then shows or hides those panels for each connection state. User actions
 * arrive as EventBus events and, once uiType is suc, become controllers handed to
 * bindSingleControllers; onBleWrite then refreshes the screen. Two timers are kept, and turning
 * one on or saving a new range is refused when its minutes overlap the other, enabled timer.
 */
package com.lanronia.h7004.adjust;

import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h7004.R;
import com.lanronia.h7004.ble.Mode;
import com.lanronia.h7004.ble.RedBlueController;
import com.lanronia.h7004.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV3;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {

    /**
     * Panels are created in initManagers and stay null until then, which is why releaseListeners
     * checks each one.
     */
    private HeaderUI headerUi;
    private TimerUIV3 timerUi;
    private ConnectUIV1 connectUi;
    private AbsMode3UIV1 modeUi;

    /**
     * True when second is enabled and any minute of its range also falls in first's range; first's
     * own on/off state is not checked. Both ranges include their end minute, so 08:00-09:00 and
     * 09:00-10:00 conflict at minute 540.
     */
    private boolean overlapsTimerPair(TimerInfo first, TimerInfo second) {
        if (!second.isOpen()) {
            return false;
        } else {
            ArrayList<Integer> firstList = this.toMinuteList(first.openHour, first.openMin, first.closeHour, first.closeMin);
            ArrayList<Integer> secondList = this.toMinuteList(second.openHour, second.openMin, second.closeHour, second.closeMin);
            for (Integer integer : secondList) {
                if (firstList.contains(integer)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same test as overlapsTimerPair, but for a candidate range given as hours and minutes against
     * a stored timer. A disabled stored timer never conflicts.
     */
    private boolean overlapsTimer(int openHour, int openMin, int closeHour, int closeMin, TimerInfo timeInfo) {
        if (!timeInfo.isOpen()) {
            return false;
        } else {
            ArrayList<Integer> newList = this.toMinuteList(openHour, openMin, closeHour, closeMin);
            ArrayList<Integer> oldList = this.toMinuteList(timeInfo.openHour, timeInfo.openMin, timeInfo.closeHour, timeInfo.closeMin);
            for (Integer integer : oldList) {
                if (newList.contains(integer)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Minutes of the day covered by the range; a range whose end is not after its start wraps past midnight.
     */
    private ArrayList<Integer> toMinuteList(int openHour, int openMin, int closeHour, int closeMin) {
        // Minutes since midnight, e.g. 22:30 becomes 1350.
        int startMin = openHour * 60 + openMin;
        int endMin = closeHour * 60 + closeMin;
        ArrayList<Integer> list = new ArrayList();
        if (endMin > startMin) {
            for (int idx = startMin; idx <= endMin; ++idx) {
                list.add(idx);
            }
        } else {
            // Wrap case: 22:00 to 06:00 yields 1320..1439 then 0..360, 481 entries. Equal start
            // and end also lands here and covers the whole day, with the start minute listed
            // twice.
            for (int idx = startMin; idx < 1440; ++idx) {
                list.add(idx);
            }

            for (int idx = 0; idx <= endMin; ++idx) {
                list.add(idx);
            }
        }

        return list;
    }

    /**
     * Posts so the scroll container's height is read on a later main-loop pass rather than inside
     * the current state change. The connect panel is then set exactly that tall.
     */
    private void fitConnectHeight() {
        this.scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = AdjustAc.this.scrollContainer.getHeight();
                View rootView = AdjustAc.this.connectUi.getRootView();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = height;
                rootView.setLayoutParams(params);
            }
        });
    }

    /**
     * timerInfo is the other group's timer. On conflict, only a toast is shown and nothing is
     * written. Otherwise the slot is sent enabled, with repeat byte 0, for the given group index.
     */
    private void addTimeSlot(TimerInfo timerInfo, int index, int openHour, int openMin, int closeHour, int closeMin) {
        if (this.overlapsTimer(openHour, openMin, closeHour, closeMin, timerInfo)) {
            this.showToast(R.string.conflict_time_hint);
        } else {
            AutoTimeController autoTimeController = new AutoTimeController(index, true, openHour, openMin, closeHour, closeMin, (byte) 0);
            this.bindSingleControllers(autoTimeController);
        }
    }

    /**
     * Opens a time picker prefilled with the current timer's range. The picked range goes to
     * addTimeSlot, which checks it against oldTimerInfo. The event key matches the one this class
     * passes to sendHideEvent.
     */
    private void confirmTimerEdit(final int group, TimerInfo currTimerInfo, final TimerInfo oldTimerInfo) {
        TimeDialogV1.create(this, currTimerInfo.openHour, currTimerInfo.openMin, currTimerInfo.closeHour, currTimerInfo.closeMin, false, (openHour, openMin, closeHour, closeMin) -> {
            this.addTimeSlot(oldTimerInfo, group, openHour, openMin, closeHour, closeMin);
        }).setEventKey("AdjustAc").show();
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager((BleInfo) this.bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // OTA launches only with a version-check result present and uiType suc; the icon comes
        // from Sku.getDefIcon for the device.
        if (this.checkVersion != null && UIType.suc.equals(this.uiType)) {
            OtaUpdateAcV1.launch(this, ((BleInfo) this.bleInfo).getDevice(), ((BleInfo) this.bleInfo).type, ((BleInfo) this.bleInfo).softVersion, Sku.getDefIcon(((BleInfo) this.bleInfo).getDevice()), this.checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // A name change is shown through a full refresh.
        this.refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // Header's second argument is 3 for open, 2 for close and 1 for fail and ing. Only open
        // and close show the timers, and only open shows the mode panel.
        if (RealUIType.open.equals(realUIType)) {
            this.headerUi.updateHeaderWithVersion(1, 3, ((BleInfo) this.bleInfo).type, ((BleInfo) this.bleInfo).softVersion, this.isUpdateNeeded());
            this.timerUi.show2();
            TimerInfo timerInfo1 = ((BleInfo) this.bleInfo).timerFirst;
            TimerInfo timerInfo2 = ((BleInfo) this.bleInfo).timerSecond;
            this.timerUi.showTimer(0, timerInfo1.isOpen(), timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin);
            this.timerUi.showTimer(1, timerInfo2.isOpen(), timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin);
            this.modeUi.show();
            // A new Mode is built on each refresh and set to the stored effect mode and index.
            Mode mode = new Mode();
            mode.selectSubMode(((BleInfo) this.bleInfo).effectMode, ((BleInfo) this.bleInfo).effectIndex);
            this.modeUi.setMode(mode);
            this.connectUi.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            this.headerUi.updateHeaderWithVersion(1, 2, ((BleInfo) this.bleInfo).type, ((BleInfo) this.bleInfo).softVersion, this.isUpdateNeeded());
            this.timerUi.show2();
            TimerInfo timerInfo1 = ((BleInfo) this.bleInfo).timerFirst;
            TimerInfo timerInfo2 = ((BleInfo) this.bleInfo).timerSecond;
            this.timerUi.showTimer(0, timerInfo1.isOpen(), timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin);
            this.timerUi.showTimer(1, timerInfo2.isOpen(), timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin);
            this.modeUi.hide();
            this.connectUi.show2();
            this.connectUi.updateStatus(3);
        } else if (RealUIType.fail.equals(realUIType)) {
            // In fail and ing the update hint is forced off, the connect panel is stretched to the
            // scroll height, the timers hide and any open time dialog is closed.
            this.headerUi.updateHeaderWithVersion(1, 1, ((BleInfo) this.bleInfo).type, ((BleInfo) this.bleInfo).softVersion, false);
            this.modeUi.hide();
            this.connectUi.show2();
            this.connectUi.updateStatus(2);
            this.fitConnectHeight();
            this.timerUi.hide();
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if (RealUIType.ing.equals(realUIType)) {
            this.headerUi.updateHeaderWithVersion(1, 1, ((BleInfo) this.bleInfo).type, ((BleInfo) this.bleInfo).softVersion, false);
            this.modeUi.hide();
            this.connectUi.show2();
            this.connectUi.updateStatus(1);
            this.fitConnectHeight();
            this.timerUi.hide();
            TimeDialogV1.sendHideEvent("AdjustAc");
        }

    }

    @Override
    protected BleInfo createBleInfo(String did, String sku, String deviceName, String bleDid, String version, int index) {
        return new BleInfo(did, sku, deviceName, version, bleDid, index);
    }

    /**
     * Header gets id 1, the timer id 2 placed below the header, and the mode panel id 5 below the
     * timer. The connect panel has no id and is added with zero top margin. Starting in ing and
     * refreshing makes the connecting layout show first.
     */
    @Override
    protected void initManagers() {
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        this.headerUi = new HeaderUI(this, ((BleInfo) this.bleInfo).getDevice());
        this.headerUi.setIndexes(Sku.getSkuIcons(((BleInfo) this.bleInfo).getDevice()));
        View rootView = this.headerUi.getRootView();
        rootView.setId(ids[0]);
        // Top margin is 3/750 of screen width, e.g. 3240 / 750 = 4 px on a 1080-wide screen.
        this.addViewWithTopMargin(rootView, this.headerUi.getHeight(), this.headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);
        CharSequence text = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        this.connectUi = new ConnectUIV1(this, text, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        this.addViewWithTopMargin(this.connectUi.getRootView(), this.connectUi.getHeight(), this.connectUi.getWidth(), 0);
        this.timerUi = new TimerUIV3(this);
        View timerView = this.timerUi.getRootView();
        timerView.setId(ids[1]);
        // Last argument is 16/750 of width, e.g. 23 px at 1080.
        this.addViewBelow(timerView, rootView.getId(), this.timerUi.getHeight(), this.timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        this.modeUi = new ModeUi(this, ((BleInfo) this.bleInfo).getDevice());
        View fucView = this.modeUi.getFucView();
        fucView.setId(ids[4]);
        // Last argument is 15/375 of width, e.g. 43 px at 1080.
        this.addViewBelow(fucView, timerView.getId(), this.modeUi.getWidth(), this.modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 15 / 375);
        this.uiType = UIType.ing;
        this.refreshUi();
    }

    /**
     * Null checks cover a teardown before initManagers has built the panels. The time dialog is
     * hidden last.
     */
    @Override
    protected void releaseListeners() {
        if (this.headerUi != null) {
            this.headerUi.destroy();
        }

        if (this.timerUi != null) {
            this.timerUi.destroy();
        }

        if (this.connectUi != null) {
            this.connectUi.destroy();
        }

        if (this.modeUi != null) {
            this.modeUi.onDestroy();
        }

        TimeDialogV1.sendHideEvent("AdjustAc");
    }

    @Override
    public void onBleWrite(byte code, boolean suc) {
        this.hideLoadingDialog();
        TimeDialogV1.sendHideEvent("AdjustAc");
        this.refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }

        if (UIType.suc.equals(uiType)) {
            int index = -1;
            int type = -1;
            switch (event.getSubMode().subModeCommandType()) {
                case 1:
                    index = 4;
                    type = 1;
                    break;
                case 2:
                    index = 6;
                    type = 1;
                    break;
                case 3:
                    index = 8;
                    type = 1;
                    break;
                default:
                    break;
            }

            if (index != -1) {
                RedBlueController controller = new RedBlueController(index, type);
                bindSingleControllers(controller);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            BrightnessController controller = new BrightnessController(brightness);
            bindSingleControllers(controller);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }

        if (event.type == 1) {
            boolean open = BleController.getInstance().isBluetoothEnabled();
            if (!open) {
                this.showToast(R.string.b2light_main_operation_fail_ble_not_open);
            } else {
                this.uiType = UIType.ing;
                this.refreshUi();
                this.readManager.connectBle();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }

        int type = event.type;
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                SwitchController controller = new SwitchController(!((BleInfo) this.bleInfo).switchOn);
                this.bindSingleControllers(controller);
            }
        } else if (type == 2) {
            this.onUpdateHintClick();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV3ClickEvent(TimerUIV3.EventTimerV3Click event) {
        int group = event.index;
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV3ClickEvent() group = " + group + " ; clickType = " + clickType);
        }

        TimerInfo currTimerInfo;
        TimerInfo oldTimerInfo;
        if (group == 1) {
            currTimerInfo = ((BleInfo) this.bleInfo).timerSecond;
            oldTimerInfo = ((BleInfo) this.bleInfo).timerFirst;
        } else {
            currTimerInfo = ((BleInfo) this.bleInfo).timerFirst;
            oldTimerInfo = ((BleInfo) this.bleInfo).timerSecond;
        }

        if (!UIType.suc.equals(this.uiType)) {
            return;
        }
        if (clickType == 1) {
            boolean switchOpen = currTimerInfo.isOpen();
            // Turning a timer off always goes through. Turning it on goes straight through, with
            // its saved range and repeat, only when it does not overlap the other enabled timer.
            // Otherwise the edit dialog opens so a new range can be picked.
            if (switchOpen || !this.overlapsTimerPair(currTimerInfo, oldTimerInfo)) {
                AutoTimeController controller = new AutoTimeController(group, !switchOpen, currTimerInfo.openHour, currTimerInfo.openMin, currTimerInfo.closeHour, currTimerInfo.closeMin, currTimerInfo.repeat);
                this.bindSingleControllers(controller);
                return;
            }

            this.confirmTimerEdit(group, currTimerInfo, oldTimerInfo);
        } else if (clickType == 2 && currTimerInfo.isOpen()) {
            this.confirmTimerEdit(group, currTimerInfo, oldTimerInfo);
        }

    }
}
