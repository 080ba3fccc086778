/*
 * Drives the control screen for one Bluetooth light. It builds a vertical stack of UI components,
 * shows or hides them to match the connection state, and turns EventBus events from those
 * components into controllers sent through the read manager. Most commands take effect only while
 * uiType is suc; otherwise they are dropped or reported as failed. DIY effects can arrive as a
 * new-DIY submode or as a protocol event. pendingDiyValue links a DIY apply sent here to its later
 * result. diyGroups is rebuilt on a background thread, swapped in on the UI thread, and attached
 * to the new-DIY submode by checkDiyModeInfo.
 */
package com.lanronia.h7318.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.base2light.ac.diy.v3.AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.base2light.ac.diy.v3.Event2AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.EventDiyApply4InModeShowing;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.diy.v3.Util4Diy;
import com.lanronia.base2light.ac.effect.DiyEffectCodeSet;
import com.lanronia.base2light.ac.effect.EffectAc;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h7318.R;
import com.lanronia.h7318.ble.Mode;
import com.lanronia.h7318.ble.ModeController;
import com.lanronia.h7318.ble.MultipleDiyController;
import com.lanronia.h7318.ble.SubModeNewDiy;
import com.lanronia.h7318.sku.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV2;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * bleInfo, uiType, readManager, checkVersion and scrollContainer are not declared here, so they
 * come from AbsBleAdjustAcV1. BleInfo is the device-state object this screen renders and the read
 * manager fills.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private static final String TAG = "AdjustAc";
    /**
     * These ids are set on component root views so each addViewBelow call can anchor to the view
     * above it. The stacking order is header(1), effect(7), timer(2), brightness(3), delay(4),
     * scene(6), so the ids must stay distinct.
     */
    private final int UI_HEADER = 1;
    private final int UI_TIMER = 2;
    private final int UI_BRIGHTNESS = 3;
    private final int UI_DELAY = 4;
    private final int UI_SCENE = 6;
    private final int UI_EFFECT = 7;
    private HeaderUI headerUI;
    private BrightnessUI brightnessUI;
    private TimerUIV2 timerUI;
    private DelayUIV1 delayUI;
    private EffectUI effectUI;
    private ConnectUIV1 connectUI;
    private AbsMode4UIV1 modeUI;
    /**
     * Only the UI-thread runnable in onEventDiyModeShowingChange replaces its contents, and
     * checkDiyModeInfo hands it to the new-DIY submode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager receives the same bleInfo instance, so the values it reads land in the
        // object this screen displays.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // The OTA screen opens only when a version-check result exists and the connection state is
        // suc; any other tap does nothing.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // A name change is handled by redrawing the whole UI rather than only the header.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // The header is shown in every state. Each branch then passes its own numeric state to
        // updateHeaderWithVersion and connectUI.showState. A RealUIType matching none of the four
        // branches leaves every other component as it was.
        headerUI.show2();
        if (RealUIType.open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(UI_HEADER, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUI.show2();
            brightnessUI.show2();
            brightnessUI.updateProgress(true, bleInfo.brightness);
            delayUI.show2();
            delayUI.setDelayInfo(bleInfo.delayInfo);
            effectUI.show2();
            // checkDiyMode runs before modeUI.setMode, so a new-DIY submode already carries the
            // groups and value key when the mode UI receives it.
            checkDiyMode(bleInfo.mode);
            checkDiyGuide();
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(UI_HEADER, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUI.show2();
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(3);
            delayUI.hide();
            brightnessUI.hide();
            effectUI.show2();
            ListDialog.hideAll();
            showPendingGuide();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(UI_HEADER, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUI.hide();
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(2);
            // adjustScrollHeight stretches the connect panel to the scroll area's full height
            // while it is the main content.
            adjustScrollHeight();
            delayUI.hide();
            brightnessUI.hide();
            effectUI.hide();
            ListDialog.hideAll();
            // If the timer screen was opened from here, it is told to close because timers can't
            // be set without a connection.
            if (timerClicked) {
                EventCloseTimerAc.post();
            }
            showPendingGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            // The connecting state mirrors the fail branch, except that connectUI.showState
            // receives a different value.
            headerUI.updateHeaderWithVersion(UI_HEADER, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUI.hide();
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(1);
            adjustScrollHeight();
            delayUI.hide();
            effectUI.hide();
            brightnessUI.hide();
            ListDialog.hideAll();
            if (timerClicked) {
                EventCloseTimerAc.post();
            }
            showPendingGuide();
        }
    }

    @Override
    protected BleInfo createBleInfo(String sku, String device, String uniqueCode, String softVersion, String hardVersion, int type) {
        return new BleInfo(sku, device, uniqueCode, hardVersion, softVersion, type);
    }

    @Override
    protected void initManagers() {
        // The components are created top to bottom. Each view's id is set before the next
        // addViewBelow call, which refers to it. Margins scale with screen width; for example, on
        // a 1080 px wide screen, 1080 * 16 / 750 = 23 px under the header (integer division drops
        // the .04).
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getIcons(bleInfo.getDevice()));
        View headerView = headerUI.getRootView();
        headerView.setId(UI_HEADER);
        addViewWithTopMargin(headerView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);
        CharSequence msg = StrUtil.buildColoredText(new String[]{
                ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        // connectUI gets no id and no anchor, so nothing below it depends on its position.
        connectUI = new ConnectUIV1(this, msg, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);
        effectUI = new EffectUI(this);
        View effectView = effectUI.getRootView();
        effectView.setId(UI_EFFECT);
        addViewBelow(effectView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        timerUI = new TimerUIV2(this);
        View timerView = timerUI.getRootView();
        timerView.setId(UI_TIMER);
        addViewBelow(timerView, effectView.getId(), timerUI.getHeight(), timerUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 750);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(UI_BRIGHTNESS);
        // Margins here use the /375 ratio: on a 1080 px screen, 1080 * 5 / 375 = 14 px.
        addViewBelow(brightnessView, timerView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        delayUI = new DelayUIV1(this);
        View diyView = delayUI.getRootView();
        diyView.setId(UI_DELAY);
        addViewBelow(diyView, brightnessView.getId(), delayUI.getHeight(), delayUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        modeUI = new H7318ModeUI(this, bleInfo.getDevice());
        View modeView = modeUI.getFucView();
        modeView.setId(UI_SCENE);
        addViewBelow(modeView, diyView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // This is called last, after every component field has been assigned.
        refreshName();
    }

    /**
     * The resize is posted to scrollContainer so it runs after layout. Before layout, getHeight()
     * would return 0 and collapse the connect panel.
     */
    private void adjustScrollHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int scrollHeight = scrollContainer.getHeight();
                View rootView = connectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = scrollHeight;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        ListDialog.hideAll();
        if (headerUI != null) {
            headerUI.destroy();
        }
        if (brightnessUI != null) {
            brightnessUI.destroy();
        }

        if (timerUI != null) {
            timerUI.destroy();
        }
        if (delayUI != null) {
            delayUI.destroy();
        }
        if (connectUI != null) {
            connectUI.destroy();
        }
        if (modeUI != null) {
            modeUI.onDestroy();
        }
        if (effectUI != null) {
            effectUI.destroy();
        }
        showPendingGuide();
    }

    @Override
    public void onBleWrite(byte proCommandtype, boolean isSuc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBleWrite() proCommandType = " + proCommandtype + " ; result = " + isSuc);
        }
        hideLoadingDialog();
        refreshUi();
        if (proCommandtype == 10) {
            EventTimerResult.post(isSuc, bleInfo.timer1, bleInfo.timer2);
        } else if (proCommandtype == 11) {
            if (isSuc) {
                ListDialog.hideAll();
            }
        }
        EventEffectSquareOpResult.postCode(isSuc ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode iSubMode = event.getSubMode();
            boolean changeDiyMode = changeDiyMode(iSubMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
            }
            if (changeDiyMode) {
                return;
            }
            Mode mode = new Mode();
            mode.subMode = iSubMode;
            bindSingleControllers(new ModeController(mode));
            // Scene submodes record two counters, a total and one per scene; scene 5, for example,
            // records "scene_5".
            if (iSubMode instanceof H7318SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((H7318SubModeScenes) iSubMode).getScene());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDelayClickEvent()");
        }
        List<DelayItem> itemList = DelayItem.createItems();
        DelayInfo delayInfo = bleInfo.delayInfo != null ? bleInfo.delayInfo : new DelayInfo();
        int selectMinutes = delayInfo.enable ? delayInfo.minutes : 0;
        int index = -1;
        for (int nIndex = 0, len = itemList.size(); nIndex < len; nIndex++) {
            if (itemList.get(nIndex).minutes == selectMinutes) {
                index = nIndex;
                break;
            }
        }
        ListDialog.showList(this,
                ResUtil.getString(R.string.b2light_delay_close_des), index, false, itemList,
                (index1, item) -> applyDelayItem(index1, item));
    }

    @Override
    protected void onDestroy() {
        showPendingGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), diyEffectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        // This opens the DIY group screen for this device with the same DIY support used elsewhere
        // in this class.
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    /**
     * Only single-colour sets are accepted. A null or empty set returns false quietly. A set such
     * as {red, blue} is logged and rejected. A one-element set becomes a colour submode sent
     * through ModeController.
     */
    private boolean applyColorSet(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        final int len = colorSet.length;
        final boolean isSuportColor = len == 1;
        if (!isSuportColor) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + len);
            }
            return false;
        }
        Mode mode = new Mode();
        mode.subMode = SubModeColor.fromColor(colorSet[0]);
        bindSingleControllers(new ModeController(mode));
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (UIType.suc.equals(uiType)) {
            boolean reuslt = applyColorSet(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(reuslt ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        if (event.type == 1) {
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
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        if (event.type == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetTimer(EventSetTimer event) {
        if (UIType.suc.equals(uiType)) {
            AutoTimeController autoTimeController = new AutoTimeController(
                    event.index, event.timer.isOpen(), event.timer.openHour, event.timer.openMin,
                    event.timer.closeHour, event.timer.closeMin, event.timer.repeat);
            readManager.sendControllers(autoTimeController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDiyModeShowingChange.post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        // opType is only logged; every operation simply re-checks the current mode's DIY info.
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> inDiyModeShowingDevices = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = inDiyModeShowingDevices == null || inDiyModeShowingDevices.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupportV1 = getDiySupport();
                List<DiyGroup> list = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupportV1, inDiyModeShowingDevices);
                newGroups.clear();
                if (list != null && !list.isEmpty()) {
                    newGroups.addAll(list);
                }
            }
        }
        // The shared list is replaced and redrawn only on the UI thread, so it is never changed
        // while the UI reads it. The log line after the post may print before the swap happens.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only a result whose diyCode matches the pending value is acted on. On success, its key
        // and flag code are saved as this device's last DIY value; on failure, a toast is shown.
        // The pending value is cleared either way, even when the codes don't match.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String lastDiyKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), lastDiyKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * Returns true for any SubModeNewDiy, so the caller skips its ModeController and
     * Util4Diy.applyDiy applies the value instead. Without a token, the device list passed on
     * stays null.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> inDiyModeShowingDevices = null;
            if (hadToken) {
                // The device list is queried only with a token, and it feeds getLastDiyValue along
                // with the device channel.
                inDiyModeShowingDevices = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiySupportV1 diySupportV1 = getDiySupport();
            DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
            DiyValue diyValue = diyGroupConfig.getLastDiyValue(hadToken, diySupportV1, diyValueKey, inDiyModeShowingDevices, bleInfo.channel);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    private DiyValue pendingDiyValue;//修改Diy模式中，正在应用的DIY效果值

    /**
     * The DIY protocol is queued as one multiple-part controller only while uiType is suc.
     * Otherwise nothing is sent and false tells the caller to report failure.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController diyController = new MultipleDiyController(diyProtocol);
            readManager.enqueueMultipleController(diyController);
            return true;
        }
        return false;
    }

    private boolean guideShowPending;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol diyProtocol = event.getProtocol();
        boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        // A failure result is posted so that listeners waiting on this apply still get an answer.
        if (!applyDiyV0) {//发送失败
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoadingDialog();
            }
        }
    }

    /**
     * The guide is requested at most once per activity instance. guideShowPending records that it
     * may be on screen, so leaving the open state, releasing or destroying will dispatch its hide
     * event.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        guideShowPending = true;
        Util4Diy.showDiyModeChange4Guide(this, TAG);
    }

    private boolean hadDiyGuide = false;

    /**
     * The flag is cleared before dispatching, so repeated calls from several exit paths send the
     * hide event only once.
     */
    private void showPendingGuide() {
        if (guideShowPending) {
            guideShowPending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * A null mode or any submode other than new-DIY is ignored.
     */
    private void checkDiyMode(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        ISubMode iSubMode = absMode.subMode;
        if (iSubMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) iSubMode);
        }
    }

    /**
     * The submode receives the current diyGroups and a value key built from this device and its
     * diyCode. changeDiyMode later reads that key back.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setGroups(diyGroups);
        int diyCode = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.buildDiyCode(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * This is set when the timer screen is opened from here. The fail and connecting branches of
     * onUiTypeChanged read it to close that screen.
     */
    private boolean timerClicked;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerV2ClickEvent(TimerUIV2.EventTimerV2Click event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerV1ClickEvent()");
        }
        timerClicked = true;
        TimerAc.start(this, bleInfo.timer1, bleInfo.timer2);
    }

    /**
     * Zero minutes sends a disabled delay, (false, 0); 60 sends (true, 60). When uiType isn't suc,
     * nothing is sent and the list dialog is just closed.
     */
    private void applyDelayClose(int minutes) {
        if (UIType.suc.equals(uiType)) {
            DelayCloseController delayCloseController = new DelayCloseController(minutes != 0, minutes);
            readManager.sendControllers(delayCloseController);
        } else
            ListDialog.hideAll();
    }


    private void applyDelayItem(int index, DelayItem item) {
        applyDelayClose(item.minutes);
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        if (UIType.suc.equals(uiType)) {
            DelayCloseController delayCloseController = new DelayCloseController();
            AutoTimeController autoTimeFirst = new AutoTimeController(0);
            AutoTimeController autoTimeSecond = new AutoTimeController(1);
            readManager.sendControllers(delayCloseController, autoTimeFirst, autoTimeSecond);
        }
    }
}
