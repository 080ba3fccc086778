/*
 * Drives the control screen for one Bluetooth light. It stacks the panels (header, connect,
 * effect, delay, brightness, mode) and shows or hides them as the connection state changes. It
 * turns EventBus events from those panels into controllers handed to the read manager, and most of
 * them act only while uiType is suc. DIY state also lives here: groups are rebuilt off the main
 * thread on each resume, and a DIY value applied from the mode list is kept until its apply result
 * arrives. Device "H7317" takes its own mode, UI and guide branches, while other devices branch on
 * Sku.supportsBleVersion for the firmware they run.
 */
package com.lanronia.h73101217.adjust;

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
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h73101217.R;
import com.lanronia.h73101217.ble.H731012ModeController;
import com.lanronia.h73101217.ble.H7317ModeController;
import com.lanronia.h73101217.ble.MicController;
import com.lanronia.h73101217.ble.Mode;
import com.lanronia.h73101217.ble.ModeH7317;
import com.lanronia.h73101217.ble.MultipleDiyController;
import com.lanronia.h73101217.ble.SubModeNewDiy;
import com.lanronia.h73101217.sku.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keyed on BleInfo. Nearly every command path checks uiType first: when the device is not
 * connected, the event is ignored, reported as failed, or only closes dialogs.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;

    private AbsUI modeUI;
    private EffectUI effectUI;
    private DelayUIV1 delayUI;
    private BrightnessUI brightnessUI;

    /**
     * Ids given to the panel root views, so that addViewBelow can anchor each panel under an
     * earlier one by id.
     */
    int[] viewIds = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Rebuilt on the main thread by onEventDiyModeShowingChange and handed to the current
     * SubModeNewDiy in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * The DIY value waiting for its apply result. Set in onEventDiyApplyInModeShowing, compared by
     * diy code in onEventDiyApplyResult, and cleared by every result event.
     */
    private DiyValue diyValue;
    /**
     * Lets the DIY guide show at most once for each instance of this screen.
     */
    private boolean hadDiyGuide = false;
    /**
     * True only while a guide has been shown and not yet hidden, so dismissDiyGuide posts the hide
     * event once.
     */
    private boolean needDiyGuideDismiss;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager gets the same bleInfo instance that the panels read in refreshUi, plus
        // this screen.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        //跳转ota 更新
        if (null != checkVersion && AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion,
                    Sku.getListIcon(bleInfo.getDevice()),checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // A name change has no separate path; it redraws the whole screen.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType type) {
        // The header is shown in every state. The second value passed to updateHeaderWithVersion
        // is 3 for open, 2 for close and 1 for fail and ing, and only open and close pass
        // isUpdateNeeded.
        headerUI.show2();

        // Open shows every control panel and fills each one from bleInfo before the mode panel
        // appears.
        if (RealUIType.open.equals(type)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type,
                    bleInfo.softVersion,isUpdateNeeded());
            brightnessUI.show2();
            brightnessUI.updateProgress(isBrightnessSupported(), bleInfo.brightness);
            delayUI.show2();
            delayUI.setDelayInfo(bleInfo.delayInfo);
            effectUI.show2();
            // The DIY submode gets its groups and value key before the mode panel is shown and
            // given the mode.
            checkDiySubMode(bleInfo.mode);
            checkDiyGuide();
            modeUI.show();
            connectUI.hide();
            // H7317 and devices passing the firmware check drive an AbsMode4UIV1 panel, the rest
            // an AbsMode3UIV1. The instanceof guard skips setMode when the current panel is the
            // other kind.
            if ("H7317".equals(bleInfo.getDevice())) {
                if (modeUI instanceof AbsMode4UIV1) {
                    ((AbsMode4UIV1) modeUI).setMode(bleInfo.mode);
                }
            } else if (Sku.supportsBleVersion(bleInfo.getDevice(), bleInfo.softVersion)) {
                if (modeUI instanceof AbsMode4UIV1) {
                    ((AbsMode4UIV1) modeUI).setMode(bleInfo.mode);
                }
            } else {
                if (modeUI instanceof AbsMode3UIV1) {
                    ((AbsMode3UIV1) modeUI).setMode(bleInfo.mode);
                }
            }
        } else if (RealUIType.close.equals(type)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion,isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            delayUI.hide();
            brightnessUI.hide();
            effectUI.show2();
            ListDialog.hideAll();
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(type)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type,
                    bleInfo.softVersion,false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            adjustConnectUiHeight();
            delayUI.hide();
            brightnessUI.hide();
            effectUI.hide();
            ListDialog.hideAll();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(type)) {
            headerUI.updateHeaderWithVersion(1, 1,
                    bleInfo.type, bleInfo.softVersion,false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            adjustConnectUiHeight();
            delayUI.hide();
            brightnessUI.hide();
            effectUI.hide();
            ListDialog.hideAll();
            dismissDiyGuide();
        }
    }

    @Override
    protected BleInfo createBleInfo(String mac, String sku, String address, String device, String path, int version) {
        // The arguments are passed in BleInfo's own order, with path ahead of device.
        return new BleInfo(mac, sku, address, path, device, version);
    }

    @Override
    protected void initManagers() {
        // Panels are added in the order header, connect, effect, delay, brightness, mode. Margins
        // scale with screen width: on a 1080 px screen, 1080*3/750 gives 4 px, 1080*16/750 gives
        // 23 px, and 1080*5/375 gives 14 px after integer division.
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));
        View rootHeader = headerUI.getRootView();
        rootHeader.setId(viewIds[0]);
        addViewWithTopMargin(rootHeader, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence connectDes = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)},
                new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, connectDes,
                ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        // The connect panel gets only a top margin and no id, so no other panel anchors to it.
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);

        effectUI = new EffectUI(this);
        View rootEffect = effectUI.getRootView();
        rootEffect.setId(viewIds[5]);
        // The effect panel is anchored under the header, which puts it directly below the header.
        addViewBelow(rootEffect, rootHeader.getId(),
                effectUI.getHeight(), effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        delayUI = new DelayUIV1(this);
        View rootDelay = delayUI.getRootView();
        rootDelay.setId(viewIds[1]);
        addViewBelow(rootDelay, rootEffect.getId(),
                delayUI.getHeight(), delayUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View rootBrightness = brightnessUI.getRootView();
        rootBrightness.setId(viewIds[2]);
        addViewBelow(rootBrightness, rootDelay.getId(),
                brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // H7317 gets its own mode panel. Other devices start on H731012ModeUI, which onReadOver
        // may swap for the newer panel once the firmware is known.
        if ("H7317".equals(bleInfo.getDevice())) {
            modeUI = new H7317ModeUI(this, bleInfo.getDevice());
        } else {
            modeUI = new H731012ModeUI(this, bleInfo.getDevice());
        }
        View rootMode = modeUI.getFucView();
        rootMode.setId(viewIds[4]);
        addViewBelow(rootMode, rootBrightness.getId(),
                modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Draws the first state now that all panels exist.
        refreshName();
    }

    @Override
    protected void releaseListeners() {
        // The null checks let this run even if initManagers did not create every panel.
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
        if (null != effectUI) {
            effectUI.destroy();
        }
        dismissDiyGuide();
    }

    @Override
    public void onBleWrite(byte proCommandType, boolean result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBleWrite() proCommandType = " + proCommandType + " ; result = " + result);
        }
        // Every write result closes the loading dialog and redraws from bleInfo, whether it
        // succeeded or failed.
        hideLoadingDialog();
        refreshUi();

        // Only a successful write of command type 11 also closes open list dialogs.
        if (proCommandType == 11 && result) {
            ListDialog.hideAll();
        }

        // Each write reports to effect-square listeners: code 2 for success, 3 for failure.
        EventEffectSquareOpResult.postCode(result ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent");
        }
        // Mode changes are dropped unless the device is connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            if ("H7317".equals(bleInfo.getDevice())) {
                ISubMode subMode = event.getSubMode();
                // DIY submodes are fully handled by changeDiyMode and stop here. Any other submode
                // is wrapped in the device's mode type and bound as one controller.
                boolean changed = changeDiyMode(subMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onChangeModeEvent() changeDiyMode = " + changed);
                }
                if (changed) {
                    return;
                }
                ModeH7317 mode = new ModeH7317();
                mode.subMode = subMode;
                bindSingleControllers(new H7317ModeController(mode));

                // Scene use is counted twice: once in total and once under "scene_" plus the scene
                // id, so scene id 5 is recorded as "scene_5".
                if (subMode instanceof H731012SubModeScenes) {//场景灯统计
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((H731012SubModeScenes) subMode).getSceneId());
                }
                else if (subMode instanceof H7317SubModeScenes) {//场景灯统计
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((H7317SubModeScenes) subMode).getSceneId());
                }
            } else {
                // Same flow for the other devices, using Mode and H731012ModeController instead of
                // the H7317 types.
                ISubMode subMode = event.getSubMode();
                boolean changed = changeDiyMode(subMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onChangeModeEvent() changeDiyMode = " + changed);
                }
                if (changed) {
                    return;
                }
                Mode mode = new Mode();
                mode.subMode = subMode;
                bindSingleControllers(new H731012ModeController(mode));

                if (subMode instanceof H731012SubModeScenes) {//场景灯统计
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((H731012SubModeScenes) subMode).getSceneId());
                } else if (subMode instanceof H7317SubModeScenes) {//场景灯统计
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((H7317SubModeScenes) subMode).getSceneId());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDelayClickEvent()");
        }
        // Finds the default item whose minutes match the active delay. A delay that is not enabled
        // counts as 0 minutes, and select stays -1 when nothing matches. If the third default item
        // holds the active minutes, select becomes 2.
        List<DelayItem> defaultItems = DelayItem.getDefaultItems();
        DelayInfo delayInfo = bleInfo.delayInfo;
        // A missing delay is replaced by a fresh DelayInfo, so the fields below can be read
        // without a null check.
        if (null == delayInfo) {
            delayInfo = new DelayInfo();
        }
        int delayMinutes = 0;
        if (delayInfo.enable) {
            delayMinutes = delayInfo.minutes;
        }
        int select = -1;
        for (int i = 0; i < defaultItems.size(); i++) {
            if (defaultItems.get(i).minutes == delayMinutes) {
                select = i;
                break;
            }
        }

        ListDialog.showList(this, ResUtil.getString(R.string.b2light_delay_close_des), select, false,
                defaultItems, (index, item) -> {
                    onDelayItemSelected(index, item);
                });
    }

    @Override
    protected void onDestroy() {
        // The guide is hidden before the base class tears down the screen.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEffectClickEvent()");
        }

        // The effect screen receives the effect and mix code sets of the DIY support matching this
        // device's firmware.
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet effectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), effectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEvent2AcDiyGroup()");
        }

        DiySupportV1 diySupport = getDiySupport();
        // Opens the DIY group screen with the same firmware-dependent DIY support.
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, diySupport, 0,
                true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // The brightness value from the panel is sent only while connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Only click type 1 reconnects. It first needs Bluetooth enabled, otherwise it shows a
        // toast and stops.
        if (event.type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // The state switches to ing and the screen redraws, so the connecting layout shows
            // before connectBle starts.
            uiType = AbsBleAdjustAcV1.UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        // Result codes: 6 when the colour is applied, 0 when applyColorEffect rejects the colour
        // set, 1 when the device is not connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            boolean applied = applyColorEffect(event.colorSet);
            EventEffectSquareOpResult.postCode(applied ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        // applyDiyProtocol returns false only when not connected. The failure is then shown as a
        // toast and posted as a DIY apply result.
        boolean applied = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApply() applyDiyV0 = " + applied);
        }
        if (!applied) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing()");
        }

        // A null protocol is ignored and leaves diyValue as it was. Otherwise diyValue is stored
        // before the protocol is enqueued, so the later result event can match it by diy code.
        DiyProtocol diyProtocol = event.getProtocol();
        if (null != diyProtocol) {
            this.diyValue = event.getDiyValue();
            boolean applied = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
            }
            // The loading dialog shows only when the protocol was queued. onBleWrite closes it
            // when the write reports back.
            if (applied) {
                showLoadingDialog();
            }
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
            LogInfra.Log.i(tag, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only a result whose code matches the waiting value counts. Success saves its key, code
        // and the flag code for its effect as the device's last DIY; failure shows a toast.
        if (null != diyValue && diyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = diyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(),
                        diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(diyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared after every result, matching or not, so a late result for an older apply cannot
        // be recorded against this value.
        diyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        // The operation type is only logged; every operation rechecks the DIY submode of the
        // current mode.
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiySubMode(bleInfo.mode);
    }

    /**
     * Runs on a background thread, so the groups are only read here; the list is refilled and
     * repainted on the UI thread. An empty showing list or no login token both leave diyGroups
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> diyInModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = null == diyInModeShowing || diyInModeShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                // Groups are filtered by the showing list with the DIY support that matches the
                // firmware.
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0,
                        diySupport, diyInModeShowing);
                newGroups.clear();
                if (null != groups && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }

        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        // The size is taken from newGroups, since the main-thread swap may not have run yet.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        int type = event.type;
        // Type 1 sends the opposite of the switch state in bleInfo, only while connected. Type 2
        // acts like a click on the update hint.
        if (type == 1) {
            if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicController(MicController controller) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // Microphone controllers are dropped while the updating or rebooting flag is set, and
            // otherwise are queued rather than bound.
            if (UtilFlag.instance.hasFlag("key_flag_updating")) return;
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return;
            readManager.enqueueSingleController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(AbsMode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent");
        }
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // Mode objects arriving from the event bus, including ones posted by applyColorEffect,
            // are wrapped in the controller type for this device.
            if ("H7317".equals(bleInfo.getDevice())) {
                bindSingleControllers(new H7317ModeController(mode));
            } else {
                bindSingleControllers(new H731012ModeController(mode));
            }
        }
    }

    @Override
    public void onReadOver() {
        LogInfra.Log.i(tag, "onReadOver()");
        // A finished read marks the device as connected before anything is redrawn.
        uiType = AbsBleAdjustAcV1.UIType.suc;

        // On newer firmware the mode panel is swapped once. The old view is removed, and the new
        // one takes the same id and is anchored under the brightness panel. The instanceof check
        // stops later reads from rebuilding it.
        if (Sku.supportsBleVersion(bleInfo.getDevice(), bleInfo.softVersion)) {
            //新modeUI
            if (!(modeUI instanceof H731012ModeNewUI)) {
                removeContentView(modeUI.getFucView());
                modeUI = new H731012ModeNewUI(this, bleInfo.getDevice());
                View rootMode = modeUI.getFucView();
                rootMode.setId(viewIds[4]);
                addViewBelow(rootMode, brightnessUI.getRootView().getId(),
                        modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
            }
        }
        // uiType and modeUI are settled before the redraw and before the base class handles the
        // end of the read.
        refreshUi();
        super.onReadOver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the event whose background handler reloads the DIY groups.
        EventDiyModeShowingChange.post();
    }

    @Override
    public void switchChangeOff() {
        // After switching off while connected, a DelayCloseController built with no arguments is
        // sent.
        super.switchChangeOff();
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            DelayCloseController delayCloseController = new DelayCloseController();
            readManager.sendControllers(delayCloseController);
        }
    }

    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        // True only means the controller was queued, not that the device applied it.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            MultipleDiyController controller = new MultipleDiyController(diyProtocol);
            readManager.enqueueMultipleController(controller);
            return true;
        }
        return false;
    }

    private boolean isBrightnessSupported() {
        // H7317 always reports support. Other devices report none only when the current submode's
        // command type is 4; a missing mode or submode counts as supported.
        boolean supported = true;

        if ("H7317".equals(bleInfo.getDevice())) {
            supported = true;
        } else if (null != bleInfo.mode && null != bleInfo.mode.subMode
                && bleInfo.mode.subMode.subModeCommandType() == 4) {
            supported = false;
        }

        return supported;
    }

    private void adjustConnectUiHeight() {
        // Posted so it runs after layout, when scrollContainer has its real height. The connect
        // panel is then set to that height.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View rootView = connectUI.getRootView();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = height;
                rootView.setLayoutParams(params);
            }
        });
    }

    /**
     * Any SubModeNewDiy counts as handled, and true is returned whatever applyDiy does. The
     * caller then binds no mode controller for it.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyInTypeShowing = null;
            // Without a login token, a null showing list is passed on.
            if (hadToken) {
                diyInTypeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }

            DiySupportV1 diySupport = getDiySupport();

            // The last DIY value is resolved from the submode's key, the showing list and the
            // device channel, then applied.
            DiyValue diyValue = DiyGroupConfig.read()
                    .getLastDiyValue(hadToken, diySupport, diyValueKey,
                            diyInTypeShowing,bleInfo.channel);
            //下发指定模式
            Util4Diy.applyDiy(diyValue);
            return true;
        }

        return false;
    }

    private DiySupportV1 getDiySupport() {
        // Full DIY support when the SKU or firmware check passes, basic support otherwise. The
        // effect, group and DIY paths all use this same choice.
        return Sku.supportsBleVersionOrSku(bleInfo.getDevice(), bleInfo.softVersion) ?
                Diy.getFullDiySupport() : Diy.getBasicDiySupport();
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo()");
        }
        if (null == subMode) {
            return;
        }
        // Hands the submode the screen's current DIY groups.
        subMode.setDiyGroups(diyGroups);

        int diyCode = subMode.getDiyCode();
        // The key is built from a version flag (1 for full support, 0 otherwise), the device and
        // the diy code. changeDiyMode later reads it back through getValueKey.
        String lastDiyApplyKey = Diy.encodeEffect(Sku.supportsBleVersionOrSku(bleInfo.getDevice(), bleInfo.softVersion) ? 1 : 0
                , bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo() diyCode = " + diyCode +
                    " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }

        subMode.setValueKey(lastDiyApplyKey);
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }

        // Both flags are set before showing, so later calls skip the guide and the close, fail,
        // ing and release paths can hide it. H7317 and newer firmware get the mode-4 guide, other
        // devices the mode-3 guide, the same split as the mode panel.
        hadDiyGuide = true;
        needDiyGuideDismiss = true;
        if ("H7317".equals(bleInfo.getDevice())) {
            Util4Diy.showDiyModeChange4Guide(this, tag);
        } else if (Sku.supportsBleVersion(bleInfo.getDevice(), bleInfo.softVersion)) {
            Util4Diy.showDiyModeChange4Guide(this, tag);
        } else {
            Util4Diy.showDiyModeChange3Guide(this, tag);
        }
    }

    private void checkDiySubMode(AbsMode absMode) {
        // A missing mode is ignored, and only DIY submodes are updated.
        if (null == absMode) {
            return;
        }

        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private boolean applyColorEffect(int[] colorSet) {
        // Only a single colour is applied. Null or empty input returns false, and two or more
        // colours are logged and rejected, so a set of three colours gives false and code 0 to the
        // caller.
        if (null == colorSet || colorSet.length == 0) {
            return false;
        }

        int colorCount = colorSet.length;
        boolean isPureEffect = colorCount == 1;
        if (!isPureEffect) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "颜色数量不支持:" + colorCount);
            }
            return false;
        }

        // The one colour becomes a colour submode, posted on the default EventBus as the device's
        // mode type. True means it was posted, not that the device took it.
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setColor(colorSet[0]);

        if ("H7317".equals(bleInfo.getDevice())) {
            ModeH7317 modeH7317 = new ModeH7317();
            modeH7317.subMode = subModeColor;
            EventBus.getDefault().post(modeH7317);
        } else {
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            EventBus.getDefault().post(mode);
        }
        return true;
    }

    private void dismissDiyGuide() {
        // The flag is cleared first, so the several paths that call this post the hide event at
        // most once for each shown guide.
        if (needDiyGuideDismiss) {
            needDiyGuideDismiss = false;
            GuideDialog.dispatchHideEvent(tag);
        }
    }

    private void onDelayItemSelected(int position, DelayItem item) {
        // Only the item's minutes are used; the list position is not needed.
        applyDelayClose(item.minutes);
    }

    private void applyDelayClose(int delayMinutes) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // 0 minutes is sent as disabled, and any other value enables the delay with that
            // count. When not connected, nothing is sent and the dialog is closed.
            DelayCloseController delayCloseController = new DelayCloseController(delayMinutes != 0, delayMinutes);
            readManager.sendControllers(delayCloseController);
        } else {
            ListDialog.hideAll();
        }
    }
}
