/*
 * Runs the control screen for one Bluetooth light. It stacks header, connection, effect, timer,
 * brightness and mode components into the scroll container and shows or hides them in
 * onUiTypeChanged according to the connection state. User actions and results from other screens
 * arrive as EventBus events. While uiType is suc, they are turned into BLE controllers and sent
 * through readManager or the inherited bindSingleControllers. Shared state is bleInfo (the
 * device's last known status), uiType, the diyGroups list and the pending DIY value and guide
 * flags. onResume posts EventDiyModeShowingChange, which refills diyGroups; checkDiyModeInfo
 * attaches them to a DIY sub mode that changeDiyMode later applies.
 */
package com.lanronia.h612526.adjust;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.EventGradualChange;
import com.lanronia.h612526.ble.EventLightColor;
import com.lanronia.h612526.ble.GradualController;
import com.lanronia.h612526.ble.H612526BleReadManager;
import com.lanronia.h612526.ble.Mode;
import com.lanronia.h612526.ble.ModeController;
import com.lanronia.h612526.ble.MultipleDiyController;
import com.lanronia.h612526.ble.ReadLightColorController;
import com.lanronia.h612526.ble.SubModeColor;
import com.lanronia.h612526.ble.SubModeNewDiy;
import com.lanronia.h612526.ble.SubModeScenes;
import com.lanronia.h612526.sku.Sku;
import com.lanronia.h612526.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adjust screen typed on BleInfo; bleInfo, readManager, uiType, tag, checkVersion and the
 * view-adding helpers are inherited and not declared here.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {

    /**
     * DIY模式中展示的分组
     */
    private final List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set only on the mode-showing DIY path and matched by DIY code in onEventDiyApplyResult.
     * Every result event clears it, so only the first result after an apply can save it as the
     * last DIY value.
     */
    private DiyValue pendingDiyValue;
    /**
     * True from the moment checkDiyGuide shows the guide until dismissDiyGuide sends the hide
     * event, so that event is dispatched at most once per showing.
     */
    private boolean diyGuidePending;
    private HeaderUI headerUi;
    private BrightnessUI brightnessUi;
    private NewTimerUI timerUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    private ConnectUIV1 connectUi;
    /**
     * Raised by onEventSwitchMicPickUpType and consumed by the next onUiTypeChanged. That call
     * resets it at its end whatever state it handles, so a switch requested while not open is
     * dropped.
     */
    private boolean micPickUpSwitching;
    
    /**
     * Once true it stays true for this activity instance, so the DIY guide is shown at most once
     * per instance.
     */
    private boolean hadDiyGuide = false;

    /**
     * Builds the per-device state object that every handler below reads and updates.
     */
    @Override
    protected BleInfo createBleInfo(String device, String sku, String address, String type, String systemName, int platform) {
        return new BleInfo(device, sku, address, systemName, type, platform);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The callback runs checkSupportNewDreamColor2XPlus, which may tear this screen's
        // components down and open a different adjust screen for the same device.
        return new H612526BleReadManager(bleInfo, this, () -> {
            checkSupportNewDreamColor2XPlus();
        });
    }

    @Override
    protected void onUpdateHintClick() {
        // Launches the OTA screen only when a version check result exists and the light is
        // connected; otherwise the click does nothing.
        if (checkVersion != null && AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getDeviceIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void initManagers() {
        // Components are chained by view id: each addViewBelow anchors to the previous view's id,
        // giving header, effect, timer, brightness, then mode.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7};
        // Updates mic support with whatever softVersion bleInfo holds now; onEventSoftVersion
        // repeats this when a new version is reported.
        updateSkuSupport();

        headerUi = new HeaderUI(this, bleInfo.getDevice());
        //标题图标
        headerUi.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));

        View headerView = headerUi.getRootView();
        headerView.setId(ids[0]);
        // The top margin scales with screen width, e.g. a 1080 px wide screen gives 1080 * 3 / 750
        // = 4 px after integer division.
        addViewWithTopMargin(headerView, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence textTitle = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        // The connection panel is added without an id, so nothing anchors to it. In the fail and
        // ing states, syncContainerHeight stretches it to the container height.
        connectUi = new ConnectUIV1(this, textTitle, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        View connectView = connectUi.getRootView();
        addViewWithTopMargin(connectView, connectUi.getHeight(), connectUi.getWidth(), 0);

        effectUi = new EffectUI(this);
        View effectView = effectUi.getRootView();
        effectView.setId(ids[5]);
        // Sits below the header with a 16/750 screen-width margin, e.g. 1080 * 16 / 750 = 23 px.
        addViewBelow(effectView, headerView.getId(), effectUi.getHeight(), effectUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        timerUi = new NewTimerUI(this);
        View timerUIView = timerUi.getRootView();
        timerUIView.setId(ids[1]);
        // Margin of 5/375 screen width, e.g. 1080 * 5 / 375 = 14 px; the brightness and mode views
        // below use the same gap.
        addViewBelow(timerUIView, effectView.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Its progress is set from bleInfo.timeIndex each time the open state is shown in
        // onUiTypeChanged.
        brightnessUi = new BrightnessUI(this, 254, 20, true);
        final View brightnessView = brightnessUi.getRootView();
        brightnessView.setId(ids[2]);
        addViewBelow(brightnessView, timerUIView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // 模式UI
        modeUi = new H612526ModeUI(this, (byte type) -> {
            // The mode UI asks for extra launch arguments per mode type; createAcKeyBundle answers
            // only type 11 and returns null otherwise.
            return createAcKeyBundle(type);
        }, bleInfo.getDevice(), bleInfo.getSku());
        View modeView = modeUi.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Starts in the connecting state so the first refresh does not show controls for a device
        // that is not yet connected.
        uiType = AbsBleAdjustAcV1.UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Each component is null-checked so this can run even if initManagers never built it. It
        // is also called directly by checkSupportNewDreamColor2XPlus.
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    /**
     * Maps the real UI state to component visibility. Open shows every control and hides the
     * connection panel. Close keeps the header, timer and effect entry but hides brightness and
     * mode. Fail and ing leave only the header and the connection panel, which is stretched to
     * fill the container.
     */
    @Override
    protected void onUiTypeChanged(AbsBleAdjustAcV1.RealUIType realUIType) {
        // Hides the loading dialog on every state change, so a spinner started by a DIY apply
        // cannot outlive a disconnect.
        headerUi.show2();
        hideLoadingDialog();
        if (AbsBleAdjustAcV1.RealUIType.open.equals(realUIType)) {
            // Only open and close pass isUpdateNeeded; fail and ing pass false, so no update hint
            // appears while the device is unreachable.
            headerUi.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            brightnessUi.show2();
            brightnessUi.updateProgress(true, bleInfo.timeIndex);
            effectUi.show2();
            // checkDiyMode must run before setMode so a DIY sub mode already carries its groups
            // and value key when the mode UI shows it. refreshColorSubMode copies bleInfo.level
            // into a color sub mode for the same reason.
            checkDiyMode(bleInfo.mode);
            checkDiyGuide();
            refreshColorSubMode(bleInfo.mode);

            modeUi.show();
            // After a mic pick-up switch, the phone-side mic mode is toggled and the mode UI
            // switches type instead of simply re-showing the current mode.
            if (micPickUpSwitching) {
                AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.getDevice(), bleInfo.getSku());
                modeUi.switchMicPickUpType(bleInfo.mode);
            } else {
                modeUi.setMode(bleInfo.mode);
            }
            connectUi.hide();
        } else if (AbsBleAdjustAcV1.RealUIType.close.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timerUi.show2();
            brightnessUi.hide();
            effectUi.show2();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
            // The guide is dismissed in every non-open state because the mode UI it points at is
            // hidden there.
            dismissDiyGuide();
        } else if (AbsBleAdjustAcV1.RealUIType.fail.equals(realUIType)) {
            //未连接ui
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(2);
            // Only fail and ing resize the connection panel, since it is then the only body
            // content under the header.
            syncContainerHeight();
            dismissDiyGuide();
        } else if (AbsBleAdjustAcV1.RealUIType.ing.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(1);
            syncContainerHeight();
            dismissDiyGuide();
        }
        // Cleared after every state, not only open, so a pending mic switch never carries over to
        // a later reconnection.
        micPickUpSwitching = false;
    }

    @Override
    public void onBleWrite(byte type, boolean writeSuc) {
        refreshUi();
        switch (type) {
            case 17:
                if (writeSuc) {
                    SleepSucEvent.post(true, bleInfo.sleepInfo);
                } else {
                    SleepFailEvent.post(true);
                }
                break;
            case 10:
                if (writeSuc) {
                    TimerSucEvent.post(true, bleInfo.timer1, bleInfo.timer2);
                } else {
                    TimerFailEvent.post(true);
                }
                break;
            case 18:
                if (writeSuc) {
                    WakeupSucEvent.post(true, bleInfo.wakeUpInfo);
                } else {
                    WakeupFailEvent.post(true);
                }
                break;
        }
        // Posted for every write whatever its type: code 2 on success, 3 on failure.
        EventEffectSquareOpResult.postCode(writeSuc ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventLightColor event) {
        hideLoadingDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorGradualEvent(ColorGradualEvent event) {
        // Gradual changes need a live connection; otherwise the user sees the connection error
        // toast and nothing is sent.
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        super.bindSingleControllers(new GradualController(event.getValue()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGradualChange(EventGradualChange event) {
        hideLoadingDialog();
    }


    @Override
    protected void onDestroy() {
        // The guide hide event is dispatched before the base class tears the activity down.
        dismissDiyGuide();
        super.onDestroy();
    }

    /**
     * 当前灯具 DIY 模式内部排序变化时通知
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Built locally and handed to the UI thread whole, so the background thread never mutates
        // diyGroups. It ends up empty when the device has no showing groups or the account has no
        // token.
        List<DiyGroup> newGroups = new ArrayList<>();
        // Runs on a background thread. The groups are read here; diyGroups is refilled with the
        // refresh on the UI thread.
        String sku = bleInfo.getDevice();
        // The group ids configured for this device (query type 0). Null and empty are both treated
        // as no groups.
        List<Integer> groups = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(sku, 0);
        boolean isEmpty = groups == null || groups.isEmpty();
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
                DiySupportV1 support = getDiySupport();
                // Resolves the configured ids into group objects filtered by the current DIY
                // support; a null or empty result leaves newGroups empty.
                List<DiyGroup> curGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, support, groups);
                newGroups.clear();
                if (curGroups != null && !curGroups.isEmpty()) {
                    newGroups.addAll(curGroups);
                }
            }
        }
        // Replaced in place on the main thread, then refreshUi redraws with the new groups.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        // Logs the size computed here, which may run before the UI-thread copy has happened.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * 版本号更新了,放到后台刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // Events without data are ignored, so softVersion is never overwritten with nothing. The
        // update also refreshes mic support for the new version.
        if (event.hasData()) {
            bleInfo.softVersion = event.getSoftVersion();
            updateSkuSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // Set before switching so that the next open state in onUiTypeChanged takes the mic path
        // instead of plain setMode.
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController setRgbController) {
        // Mic colors are dropped silently while disconnected, during an update, or during a
        // reboot.
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            return;
        }
        //正在更新中
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return;
        }
        //正在重启中
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return;
        }
        // With write2, the first three data bytes are read as red, green and blue and sent as a
        // uniform color mode, so data must hold at least three bytes. Otherwise the mic controller
        // itself is sent unchanged.
        if (setRgbController.write2) {
            AbsMode mode = new Mode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(setRgbController.data));
            }
            mode.subMode = SubModeColor.createUniform(
                    UtilColor.fromRgbBytes(setRgbController.data[0],
                            setRgbController.data[1],
                            setRgbController.data[2]
                    )
            );
            ModeController modeController = new ModeController(mode);
            readManager.sendSingleController(modeController);
        } else {
            readManager.sendSingleController(setRgbController);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        // A Mode event follows the same path as a mode change from the UI: DIY sub modes go
        // through changeDiyMode, all others become a ModeController.
        handleSubModeChange(event.subMode, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        boolean isSingleColor = event.isSingleColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventColorEffect() singleColor = " + isSingleColor);
        }
        // Only 1-color or 15-color sets are accepted; for example, a 3-color set posts result code
        // 0 and sends nothing.
        int size = event.colorSet.length;
        if (size != 1 && size != 15) {
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        // Result codes posted: 0 when the controllers cannot be built, 6 once sending is started,
        // 1 when not connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            AbsMode mode = new Mode();
            // A single color becomes one uniform color mode from colorSet[0]. Multi-color sets use
            // the controllers built from all colors and the fade flag.
            if (isSingleColor) {
                mode.subMode = SubModeColor.createUniform(event.colorSet[0]);
                super.bindSingleControllers(new ModeController(mode));
            } else {
                AbsSingleController[] controllers = SubModeColor.buildControllers(event.colorSet, event.isFade());
                if (null == controllers) {
                    EventEffectSquareOpResult.postCode(0);
                    return;
                }
                readManager.sendControllers(controllers);
            }

            EventEffectSquareOpResult.postCode(6);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        // Failure is reported here only when nothing could be queued; a queued apply waits for the
        // device's EventDiyApplyResult. This path sets no pendingDiyValue, so its result saves
        // nothing.
        DiyProtocol protocol = event.getProtocol();
        boolean isApply = applyDiyV0(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApply() applyDiyV0 = " + isApply);
        }
        if (!isApply) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // A null protocol is ignored silently. pendingDiyValue is set even when applyDiyV0 returns
        // false, and it stays until the next result event clears it.
        if (null != protocol) {
            pendingDiyValue = event.getDiyValue();
            boolean isApply = applyDiyV0(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV0 = " + isApply);
            }
            if (isApply) {
                // The spinner is shown only when the command was queued; onUiTypeChanged also
                // hides it on any state change.
                showLoadingDialog();
            }
        }
    }

    /**
     * EventBus delivers events to higher-priority subscribers of the same thread mode first, so
     * this runs before default-priority listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        // Results that arrive after the screen has finished are ignored without touching
        // pendingDiyValue.
        if (isFinishedOrDestroyed()) {
            return;
        }
        int code = event.getCode();
        boolean isSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyResult() result = " + isSuc + " ; diyCode = " + code);
        }
        // Only a result whose code matches the pending value counts; for example, pending code 5
        // and result code 7 save nothing and show no toast.
        if (null != pendingDiyValue && pendingDiyValue.diyCode == code) {
            if (isSuc) {
                String cmd = pendingDiyValue.getDiyValueKey();
                // Stores the value key with the flag code mapped from the effect, so changeDiyMode
                // can later find this value as the last one applied.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), cmd, code, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared for every result, matched or not.
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyEffectOp() opType = " + opType);
        }
        // Whatever the operation type, which is only logged, the current DIY sub mode is rebuilt
        // with the latest groups and value key.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * 灯效入口点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEffectClickEvent()");
        }
        // Opens the effect screen with the code sets the current DIY support allows.
        EffectCodes codes = getDiySupport().effectCodes;
        DiyEffectCodeSet diyEffectCode = new DiyEffectCodeSet(codes.getCodeSet(), codes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), diyEffectCode, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen for this device with the same DIY support used elsewhere on
        // this screen.
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    /**
     * 亮度条点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickBrightness(BrightnessUI.EventBrightnessClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBrightnessEndEvent");
        }
        // Brightness is sent only while connected; otherwise the click is ignored without
        // feedback.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            int value = event.value;
            super.bindSingleControllers(new BrightnessController(value));
        }
    }

    /**
     * 点击打开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Only type 1 reconnects. With Bluetooth off it toasts; otherwise it switches to the
        // connecting state and refreshes before starting the connection.
        if (event.type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            } else {
                uiType = AbsBleAdjustAcV1.UIType.ing;
                refreshUi();
                readManager.connectBle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        int clickType = event.type;
        // Type 1 toggles power by sending the opposite of bleInfo.switchOn while connected; type 2
        // behaves like the update hint.
        if (clickType == 1) {
            if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (clickType == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReadBulbColor(ReadLightColorEvent event) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // 每4颗灯一组，组数向上取整
            int groupCount = bleInfo.stateValue / 4;
            int readCount = bleInfo.stateValue % 4 != 0 ? groupCount + 1 : groupCount;
            bindSingleControllers(new ReadLightColorController(readCount));
        }
    }

    /**
     * 点击定时器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNewTimerClickEvent()");
        }
        // The timer screen starts from the two timers, wake-up and sleep settings currently held
        // in bleInfo.
        NewShowTimerAcV2.start(this, bleInfo.getDevice(), bleInfo.timer1, bleInfo.timer2, bleInfo.wakeUpInfo, bleInfo.sleepInfo);
    }

    /**
     * 设置定时器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "group = " + group + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        // The event index selects which auto timer group is written.
        applyAutoTimer(group, info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so DIY groups changed while this screen was in the background
        // are reloaded on the background thread.
        EventDiyModeShowingChange.post();
    }

    /**
     * 设置睡眠模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        applySleepSetting(event);
    }

    /**
     * 睡眠模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimeSub(EventSleepUpdate event) {
        // Updates replace the stored sleep info only while sleep is on; when it is off or unknown,
        // the update is ignored.
        if (bleInfo.sleepInfo != null && bleInfo.sleepInfo.isOn()) {
            LogInfra.Log.w(tag, "EventSleepUpdate:" + event.getSleepInfo().toString());
            bleInfo.sleepInfo = event.getSleepInfo();
        }
    }

    /**
     * 更新时间触发事件
     * @param event 更新时间触发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.i(tag, "onUpdateTimeEvent");
        // A time update re-sends the timer-related controllers through switchChangeOff.
        this.switchChangeOff();
    }

    /**
     * 设置唤醒模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onWakeSetEvent:" + event.getWakeUpInfo().toString());
        }
        applyWakeUpSetting(event.getWakeUpInfo());
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            return;
        }

        // Sent as one batch in this order: wake-up, sleep, then auto timer groups 0 and 1.
        AbsSingleController[] controllers = {new WakeUpController(), new SleepController(), new AutoTimeController(0), new AutoTimeController(1)};
        readManager.sendControllers(controllers);
    }

    /**
     * 支持新幻彩时跳转到新的详情页
     */
    private void checkSupportNewDreamColor2XPlus() {
        // Called from the read manager callback, which can arrive after the screen has closed.
        if(isFinishedOrDestroyed()) return;
        boolean support = OldDreamColorUtil.isMainSkuVersionSupported(bleInfo.getDevice(), bleInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkSupportNewDreamColor() checkSupportNewDreamColorFuc = " + support);
        }
        if (!support) {
            return;
        }
        // Components and the read manager are released before the jump so this screen stops
        // driving the device once the other screen takes over.
        releaseListeners();
        if (readManager != null) {
            readManager.onDestroy();
        }
        OldDreamColorUtil.jumpToAdjustAcFromActivity(this, bleInfo.getDevice(), bleInfo.statusText, bleInfo.getSku(), bleInfo.type, bleInfo.bleAddress, bleInfo.getBleName(), false);
    }

    /**
     * Mic support depends on device, SKU and software version, so it is recomputed whenever
     * softVersion changes.
     */
    private void updateSkuSupport() {
        String sv = bleInfo.softVersion;
        Support.updateMicSupport(bleInfo.getDevice(), bleInfo.getSku(), sv);
    }

    /**
     * Returns true only when the command was queued while connected; it says nothing about whether
     * the device applied it.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol protocol) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(controller);
            return true;
        }
        return false;
    }

    private void syncContainerHeight() {
        // Posted to the container so its height is read after layout. For example, with a 1600 px
        // container the connection panel becomes 1600 px tall.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int h = scrollContainer.getHeight();
                View view = connectUi.getRootView();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = h;
                view.setLayoutParams(lp);
            }
        });
    }
    
    /**
     * 当前灯具 DIY 模式变化，返回是否被抢占进行处理
     *
     * @param subMode 子模式信息
     */
    private boolean changeDiyMode(ISubMode subMode) {
        // Returns true for every new-DIY sub mode, so handleSubModeChange sends no ModeController
        // for it. Showing-group ids are looked up only when the account has a token; otherwise the
        // last value is chosen with null ids.
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            // The key set earlier by checkDiyModeInfo identifies the last DIY value to apply for
            // this device and code.
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> groupIds = null;
            if (hadToken) {
                groupIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiyValue value = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, groupIds, bleInfo.channel);
            Util4Diy.applyDiy(value);
            return true;
        }
        return false;
    }

    private void refreshColorSubMode(AbsMode mode) {
        // Only color sub modes take the level from bleInfo; other modes and null are left
        // unchanged.
        if (null != mode && mode.subMode instanceof SubModeColor) {
            ((SubModeColor) mode.subMode).setStatus(bleInfo.level);
        }
    }

    /**
     * Single source of DIY support, shared by the effect entry, DIY group screen and DIY value
     * lookups.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    private void dismissDiyGuide() {
        // Sends the hide event only if the guide was shown and not yet dismissed.
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent(tag);
        }
    }

    /**
     * Called from the open state only, so the guide appears the first time the device is seen open
     * in this instance.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        diyGuidePending = true;
        Util4Diy.showDiyModeChange4Guide(AdjustAc.this, tag);
    }

    private void checkDiyMode(AbsMode mode) {
        // A null mode or a non-DIY sub mode leaves nothing to prepare.
        if (null == mode) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * 检测 DIY 模式信息
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo()");
        }
        if (null == subMode) {
            return;
        }
        // The current diyGroups list and a value key built from the device and DIY code are
        // attached to the sub mode. changeDiyMode later reads that key.
        subMode.setGroups(diyGroups);
        int diyCode = subMode.getCode();
        String diyValueKey = Diy.buildCommand(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + diyValueKey);
        }
        subMode.setValueKey(diyValueKey);
    }

    private Bundle createAcKeyBundle(byte type) {
        // Type 11 gets the light count from bleInfo.stateValue; any other type gets null, meaning
        // no extra arguments.
        if ((type == 11)) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_ac_key_light_num", bleInfo.stateValue);
            return bundle;
        }
        return null;
    }

    /**
     * Null sub modes and a disconnected device send nothing.
     */
    private void handleSubModeChange(ISubMode subMode, boolean changeModeEvent) {
        if (null == subMode) {
            return;
        }
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            // DIY sub modes have already been applied by changeDiyMode; sending a ModeController
            // as well would issue a second command.
            boolean changeDiy = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onChangeModeEvent() changeDiyMode = " + changeDiy);
            }
            // DIY sub modes were already handled by changeDiyMode. Sending a ModeController as
            // well would issue a second command.
            if (changeDiy) {
                return;
            }
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            bindSingleControllers(new ModeController(absMode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        // Runs first because it can replace the event's color sub mode with a uniform one that
        // handleSubModeChange then reads.
        applyChangedSubMode(event);
        ISubMode subMode = event.getSubMode();
        handleSubModeChange(subMode, true);
        // Scene usage is recorded twice, as a total and per scene number, whether or not the mode
        // was sent.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }
    private void applyChangedSubMode(ChangeModeEvent event) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            return;
        }
        int color = event.getColor();
        // A zero color means no color came with the event; a non-zero color is saved locally as a
        // uniform color and sent at once.
        if (color != 0) {
            AbsMode absMode = new Mode();
            absMode.subMode = SubModeColor.createUniform(color);
            absMode.subMode.saveLocal();
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(absMode.subMode);
            }
            ModeController controller = new ModeController(absMode);
            readManager.sendSingleController(controller);
        }
    }

    private void applySleepSetting(NewSleepSetEvent event) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        // Turning sleep on requires the light to be on; turning it off is allowed either way. Both
        // failures post a non-write failure and a toast.
        if (event.getOn() && !bleInfo.switchOn) {
            SleepFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_please_open_the_light);
            return;
        }
        SleepInfo info = event.getSleepInfo();
        // The sleep info is checked before the controller is built from its fields.
        info.check();
        SleepController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
        readManager.sendControllers(controller);
    }

    private void applyAutoTimer(int group, TimerInfo info) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            TimerFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        info.check();
        // The event index picks the timer group, and the open and close times and repeat days come
        // from the checked info.
        AutoTimeController controller = new AutoTimeController(group, info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
        readManager.sendControllers(controller);
    }

    private void applyWakeUpSetting(WakeUpInfo info) {
        if (!AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            WakeupFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        info.check();
        // Built after check(), from the enable flag, end brightness, wake time and repeat days.
        WakeUpController controller = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
        readManager.sendControllers(controller);
    }


}
