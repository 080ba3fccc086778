/*
 * Runs the adjust screen for a Bluetooth light. initManagers stacks the header, connect, effect,
 * timer, brightness and mode panels, and onUiTypeChanged shows or hides them for the open, closed,
 * failed and connecting states. EventBus subscribers turn UI and DIY events into controllers for
 * the read manager, and most of them do nothing unless uiType is suc. DIY groups are rebuilt on a
 * background thread after each resume and swapped into diyGroups on the UI thread. pendingDiyValue
 * links a DIY apply to its later result. The firmware version decides between the old single-mode
 * DIY path and the multiple-controller path, and also picks the DIY support set.
 */
package com.lanronia.h6127.adjust;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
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
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.ModeController;
import com.lanronia.h6127.ble.MultipleDiyController;
import com.lanronia.h6127.ble.SubModeColor;
import com.lanronia.h6127.ble.SubModeNewDiy;
import com.lanronia.h6127.ble.SubModeOldDiy;
import com.lanronia.h6127.ble.SubModeScenes;
import com.lanronia.h6127.sku.Sku;
import com.lanronia.h6127.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private static final String TAG = "AdjustAc";
    private HeaderUI headerUi;
    private TimerUIV1 timerUi;
    private BrightnessUI brightnessUi;
    private ConnectUIV1 connectUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    /**
     * Starts empty, so a new DIY sub mode gets no groups until the first mode-showing refresh has
     * finished.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set once in checkDiyGuide, so the guide is requested at most once per activity instance even
     * if the light opens several times.
     */
    private boolean hadDiyGuide = false;
    /**
     * Set by onEventDiyApplyInModeShowing and cleared by onEventDiyApplyResult on every result,
     * whichever code that result carries.
     */
    private DiyValue pendingDiyValue;
    /**
     * True from the guide request until dismissDiyGuide, so the hide event is dispatched only when
     * a guide was actually requested.
     */
    private boolean diyGuidePending;
    /**
     * Set by onEventSwitchMicPickUpType and cleared at the end of every onUiTypeChanged, whatever
     * state that call handled.
     */
    private boolean micPickUpPending;

    @Override
    protected void initManagers() {
        // Each addViewBelow anchors to the previous view's id, so every id must be set before the
        // next view is placed below it.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Mic support is refreshed from the current softVersion before ModeUi is built.
        checkMicMode();
        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getOnOffIcons(bleInfo.getDevice()));
        View headerView = headerUi.getRootView();
        headerView.setId(ids[0]);
        // Margins are scaled from a 750-wide layout with integer division, so a 1080 px wide
        // screen gives 1080*3/750 = 4 px.
        addViewWithTopMargin(headerView, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence connectDes = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUi = new ConnectUIV1(this, connectDes, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        // The connect panel is added with a top margin and no id; none of the views placed below
        // uses it as an anchor.
        addViewWithTopMargin(connectUi.getRootView(), connectUi.getHeight(), connectUi.getWidth(), 0);

        effectUi = new EffectUI(this);
        View effectView = effectUi.getRootView();
        effectView.setId(ids[6]);
        // With a 1080 px screen the gap is 1080*16/750 = 23 px; the effect entry sits directly
        // under the header.
        addViewBelow(effectView, headerView.getId(), effectUi.getHeight(), effectUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        timerUi = new TimerUIV1(this);
        View timerView = timerUi.getRootView();
        timerView.setId(ids[1]);
        // 5/375 of the width, so 14 px on a 1080 px screen.
        addViewBelow(timerView, effectView.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        brightnessUi = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUi.getRootView();
        brightnessView.setId(ids[2]);
        addViewBelow(brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // buildModeBundle is passed as a callback, so each mode page's arguments come from the
        // device and version at the time they are requested.
        modeUi = new ModeUi(this, bleInfo.getDevice(), bleInfo.getSku(), type -> buildModeBundle(type));
        View fucView = modeUi.getFucView();
        fucView.setId(ids[4]);
        addViewBelow(fucView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Starts in the connecting state so the connect panel shows before the read manager
        // reports a result.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void onUpdateHintClick() {
        // The OTA screen opens only after a version check result exists and the light is
        // connected; otherwise the click is ignored.
        if (checkVersion == null || !UIType.suc.equals(uiType)) {
            return;
        }
        OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getListIcon(bleInfo.getDevice()), checkVersion);
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected BleInfo createBleInfo(String sku, String name, String address, String versionSoft, String versionHard, int type) {
        return new BleInfo(sku, name, address, versionHard, versionSoft, type);
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        if (RealUIType.open.equals(realUIType)) {         // 开
            headerUi.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            // The "H6107" device never shows the timer, neither open nor closed.
            if ("H6107".equals(bleInfo.getDevice())) {
                timerUi.hide();
            } else {
                timerUi.show2();
                TimerInfo timerInfo = bleInfo.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            }
            brightnessUi.show2();
            // The slider is disabled while isBrightnessAllowed is false, but the stored brightness
            // is still shown.
            brightnessUi.updateProgress(isBrightnessAllowed(), bleInfo.brightness);
            boolean skuT = isSkuSupported();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "updateUi() sku = " + bleInfo.getDevice() + " ; versionSoft = " + bleInfo.softVersion);
            }
            // The effect entry and the one-time DIY guide appear only for supported versions;
            // otherwise any pending guide is hidden.
            if (skuT) {
                effectUi.show2();
                checkDiyGuide();
            } else {
                effectUi.hide();
                dismissDiyGuide();
            }
            // checkDiyMode runs before setMode so a new-DIY sub mode already carries its groups
            // and value key when the mode UI shows it.
            checkDiyMode(bleInfo.mode);
            modeUi.show();
            // After a pick-up switch request the mic mode is toggled and the pick-up type changed
            // instead of a plain setMode.
            if (micPickUpPending) {
                AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.getDevice(), bleInfo.getSku());
                modeUi.switchMicPickUpType(bleInfo.mode);
            } else {
                modeUi.setMode(bleInfo.mode);
            }
            connectUi.hide();
        } else if (RealUIType.close.equals(realUIType)) {    // 关
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            if ("H6107".equals(bleInfo.getDevice())) {
                timerUi.hide();
            } else {
                timerUi.show2();
                TimerInfo timerInfo = bleInfo.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            }
            // While closed, the effect entry still follows the version check, but mode and
            // brightness stay hidden.
            final boolean isSupportedVersion = Sku.isSupportedVersion(bleInfo.getDevice(), bleInfo.softVersion);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "updateUi() sku = " + bleInfo.getDevice() + " ; versionSoft = " + bleInfo.softVersion);
            }
            if (isSupportedVersion) {
                effectUi.show2();
            } else {
                effectUi.hide();
            }
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);
            brightnessUi.hide();
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(realUIType)) {   // 未连接
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            // In the failed and connecting states the connect panel is stretched to the scroll
            // container's height.
            syncConnectUiHeight();
            effectUi.hide();
            brightnessUi.hide();
            timerUi.hide();
            // Closes any timer dialog opened with this screen's TAG as event key.
            TimeDialogV1.sendHideEvent(TAG);
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {    // 链接中
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            syncConnectUiHeight();
            effectUi.hide();
            brightnessUi.hide();
            timerUi.hide();
            TimeDialogV1.sendHideEvent(TAG);
            dismissDiyGuide();
        }
        // Cleared after every state, so a pick-up switch request only affects the next refresh.
        micPickUpPending = false;
    }

    private void syncConnectUiHeight() {
        // Posted to the container's queue so the height is read after the current layout pass
        // rather than while views are still being added.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View view = connectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void releaseListeners() {
        // Each panel is null-checked because this also runs from checkSupportNewDreamColor and may
        // run before initManagers has created them.
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
        TimeDialogV1.sendHideEvent(TAG);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager gets checkSupportNewDreamColor as a callback; when it fires, this
        // screen may hand over to another adjust screen.
        return new BleReadManager(bleInfo, this, this::checkSupportNewDreamColor);
    }

    @Override
    public void onBleWrite(byte dataCode, boolean onOff) {
        // Any write result closes the timer dialog and loading dialog and redraws. It posts code 2
        // to the effect square when onOff is true and 3 otherwise.
        TimeDialogV1.sendHideEvent(TAG);
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(onOff ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        // Mode changes are ignored unless connected.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        // Runs first so that, when the event carries a SubModeColor, the sub mode read on the next
        // line is the one built from the event's colour.
        applyColorModeChange(event);
        ISubMode subMode = event.getSubMode();
        if (subMode instanceof SubModeNewDiy) {
            boolean supportDiy = checkDiySupported();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() supportDiy = " + supportDiy);
            }
            if (!supportDiy) {
                return;
            }
        }
        // changeDiyMode returns true for every SubModeNewDiy. A new DIY mode therefore never
        // reaches the ModeController below; it is applied through Util4Diy.applyDiy instead.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        ModeController controller = new ModeController(mode);
        bindSingleControllers(controller);
        // Scene use is counted twice: once overall and once per scene code, for example code 12
        // becomes "scene_12".
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    private void applyColorModeChange(ChangeModeEvent changeModeEvent) {
        int color = changeModeEvent.getColor();
        // A colour of 0 means the event has no colour; any other value is saved locally and sent
        // at once with sendSingleController.
        if (color != 0) {
            Mode subMode = new Mode();
            subMode.subMode = SubModeColor.fromColor(color);
            subMode.subMode.saveLocal();
            if (changeModeEvent.getSubMode() instanceof SubModeColor) {
                changeModeEvent.setSubMode(subMode.subMode);
            }
            ModeController controller = new ModeController(subMode);
            readManager.sendSingleController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // The brightness value is passed to the controller unchanged, and only while connected.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        BrightnessController controller = new BrightnessController(brightness);
        bindSingleControllers(controller);
    }

    /**
     * Brightness is not adjustable while the current sub mode has command type 4.
     */
    private boolean isBrightnessAllowed() {
        return !(bleInfo.mode != null && bleInfo.mode.subMode != null && bleInfo.mode.subMode.subModeCommandType() == 4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen opens with the code and mix code sets from the version-specific DIY
        // support.
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), diyEffectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        DiySupportV1 diySupport = getDiySupport();
        // Opens the DIY group screen with the same version-specific DIY support as the effect
        // screen.
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, diySupport, 0, true);
    }

    /**
     * Runs on a background thread. diyGroups is emptied when no device is in mode showing or there
     * is no account token; otherwise it holds the authorised groups. The list object itself is
     * kept and refilled, because checkDiyModeInfo hands this same instance to
     * SubModeNewDiy.setGroups.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // The new list is built here, off the main thread, so diyGroups itself is only changed on
        // the UI thread below.
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> inDiyModeShowings = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = inDiyModeShowings == null || inDiyModeShowings.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            // Groups are shown only with an account token; without one the list ends up empty.
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> diyGroupsAuthed = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, inDiyModeShowings);
                newGroups.clear();
                if (diyGroupsAuthed != null && !diyGroupsAuthed.isEmpty()) {
                    newGroups.addAll(diyGroupsAuthed);
                }
            }
        }
        // Swaps the contents on the UI thread and redraws, so the screen then shows the new
        // groups.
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // Any DIY effect operation re-fills the current new-DIY sub mode's groups and key; the op
        // type is only logged.
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag is set before switching the pick-up mode so the next open-state refresh toggles
        // mic mode instead of calling setMode.
        micPickUpPending = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        // Skipped when not connected or while the updating or rebooting flag is set.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return;
        }
        // With write2, the first three data bytes become a colour via UtilColor.fromRgbBytes and
        // are sent as a colour mode, so data needs at least three bytes; otherwise the controller
        // is sent as it is.
        if (controller.write2) {
            Mode subMode = new Mode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
            }
            subMode.subMode = SubModeColor.fromColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
            ModeController modeController = new ModeController(subMode);
            readManager.sendSingleController(modeController);
        } else {
            readManager.sendSingleController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        // A Mode posted on the bus is sent only while connected; otherwise it is dropped.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        // Only type 1 clicks reconnect.
        if (event.type != 1) {
            return;
        }
        boolean bleEnable = BleController.getInstance().isBluetoothEnabled();
        if (!bleEnable) {
            showToast(R.string.b2light_main_operation_fail_ble_not_open);
            return;
        }
        // The connecting state is drawn before connectBle so the panel shows progress at once.
        uiType = UIType.ing;
        refreshUi();
        readManager.connectBle();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean isSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + isSuc + " ; diyCode = " + diyCode);
        }
        DiyValue tempDiyValue = pendingDiyValue;
        // The result counts only when its code matches the pending value. For example, with
        // pending diyCode 7 and result code 9 nothing is saved and no toast shows, but the pending
        // value is still cleared.
        if (tempDiyValue != null && tempDiyValue.diyCode == diyCode) {
            if (isSuc) {
                String diyValueKey = tempDiyValue.getDiyValueKey();
                // On success the value key is stored as this device's last DIY, together with the
                // flag code for the pending effect.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        int type = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerV2ClickEvent() type = " + type);
        }
        TimerInfo timerInfo = bleInfo.timerInfo;
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        // Type 1 flips the timer on or off and keeps its times and repeat. Type 2 opens the edit
        // dialog, but only while the timer is on.
        if (type == 1) {
            AutoTimeController timerController = new AutoTimeController(0, !timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
            bindSingleControllers(timerController);
        } else if (type == 2) {
            if (timerInfo.isOpen()) {
                TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, false, this::setTimerFromDialog).setEventKey(TAG).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        int type = event.type;
        // Type 1 toggles power to the opposite of switchOn, and only while connected. Type 2 goes
        // through onUpdateHintClick, which makes its own checks.
        if (type == 1) {
            if (!UIType.suc.equals(uiType)) {
                return;
            }
            SwitchController switchController = new SwitchController(!bleInfo.switchOn);
            bindSingleControllers(switchController);
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // A failed version read is ignored. On success the version is stored first so checkMicMode
        // uses the new value.
        if (event.isSuccess()) {
            bleInfo.softVersion = event.getSoftVersion();
            checkMicMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // A null protocol is ignored.
        if (protocol != null) {
            // Stored before applying so onEventDiyApplyResult can match the result. If the apply
            // is refused, the value stays until the next result clears it.
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            // The loading dialog is shown only when the apply was accepted.
            if (applyDiyV0) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        // When the apply is refused, a toast shows and a failure result is posted so waiting
        // listeners still get an outcome.
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply");
        }
        // Returns false only when not connected; both version paths return true.
        if (!UIType.suc.equals(uiType)) {
            return false;
        }
        boolean oldVersion = Sku.isVersionBelow10120(bleInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() oldVersion = " + oldVersion + " ; versionSoft = " + bleInfo.softVersion);
        }
        // Below version 10120, as Sku.isVersionBelow10120 decides, the DIY goes as an old-DIY mode
        // after the read manager is given its effect code. From that version on it is queued as a
        // MultipleDiyController.
        if (oldVersion) {
            SubModeOldDiy subMode = new SubModeOldDiy(diyProtocol);
            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            readManager.onReadStatus(diyProtocol.getEffectCode());
            readManager.sendControllers(controller);
        } else {
            MultipleDiyController controller = new MultipleDiyController(diyProtocol);
            readManager.enqueueMultipleController(controller);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Posts 6 when the colour was applied, 0 when applyColorEffect rejected the set, and 1
        // when not connected.
        if (UIType.suc.equals(uiType)) {
            EventEffectSquareOpResult.postCode(applyColorEffect(colorEffect.colorSet) ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    private boolean applyColorEffect(int[] colorSet) {
        // Only a set of exactly one colour is sent. Null, empty or longer sets return false, so
        // {red, blue} (length 2) is logged and rejected.
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int colorSize = colorSet.length;
        if (colorSet.length != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + colorSize);
            }
            return false;
        }
        Mode subMode = new Mode();
        subMode.subMode = SubModeColor.fromColor(colorSet[0]);
        ModeController modeController = new ModeController(subMode);
        readManager.sendControllers(modeController);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the mode-showing event, which triggers a background rebuild of
        // diyGroups.
        EventDiyModeShowingChange.post();
    }

    @Override
    protected void onDestroy() {
        // The guide is dismissed before super.onDestroy, while the activity is still alive.
        dismissDiyGuide();
        super.onDestroy();
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // Guarded by hadDiyGuide, so later open states do not show the guide again.
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        diyGuidePending = true;
        Util4Diy.showDiyModeChange4Guide(this, TAG);
    }

    private void dismissDiyGuide() {
        // The hide event is dispatched only for a guide that was requested, and the flag is reset
        // so it is dispatched once.
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    private boolean checkDiySupported() {
        boolean skuT = isSkuSupported();
        if (!skuT) {
            // Shows a toast when the version is unsupported, so callers can simply return on
            // false.
            showToast(R.string.device_un_support_fuc);
        }
        return skuT;
    }

    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy)subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            // Without a token the device's showing list is not read and null is passed on to
            // getLastDiyValue.
            List<Integer> integers = hadToken ? DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0) : null;
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, integers, bleInfo.channel);
            // The value chosen from the key, token, showing list and channel is applied directly
            // instead of through a ModeController.
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        }
        return false;
    }

    private void setTimerFromDialog(int openHour, int openMin, int closeHour, int closeMin) {
        // A dialog result always enables the timer, with repeat set to 0.
        AutoTimeController timerController = new AutoTimeController(0, true, openHour, openMin, closeHour, closeMin, (byte) 0);
        bindSingleControllers(timerController);
    }

    private void checkDiyMode(AbsMode mode) {
        // A null mode, or a sub mode that is not a new DIY, is left alone.
        if (mode == null) {
            return;
        }
        if (mode.subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) mode.subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        // The shared diyGroups instance is passed, not a copy.
        subMode.setGroups(diyGroups);
        int diyCode = subMode.getDiyCode();
        // The key depends on softVersion, device and diyCode, so the same DIY code gets a
        // different key after a firmware version change.
        String lastDiyApplyKey = Diy.buildEffectCommand(bleInfo.softVersion, bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    private void checkMicMode() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "checkMicMode sku device：" + bleInfo.getDevice() + bleInfo.getSku());
        }
        // Mic support is keyed by device, SKU and softVersion; it is re-evaluated at startup and
        // after each successful version read.
        Support.updateMicSupportStatus(bleInfo.getDevice(), bleInfo.getSku(), bleInfo.softVersion);
    }

    private void checkSupportNewDreamColor() {
        // Guarded because this callback may arrive after the activity has finished.
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean checkSupportNewDreamColorFuc = OldDreamColorUtil.isMainSkuVersionSupported(bleInfo.getDevice(), bleInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkSupportNewDreamColor() checkSupportNewDreamColorFuc = " + checkSupportNewDreamColorFuc);
        }
        if (checkSupportNewDreamColorFuc) {
            // UI listeners and the read manager are torn down before the other adjust screen
            // opens.
            releaseListeners();
            if (readManager != null) {
                readManager.onDestroy();
            }
            OldDreamColorUtil.jumpToAdjustAcFromActivity(this, bleInfo.getDevice(),
                    bleInfo.statusText, bleInfo.getSku(), bleInfo.type, bleInfo.bleAddress, bleInfo.getBleName(), false);
        }
    }

    private DiySupportV1 getDiySupport() {
        boolean oldVersion = Sku.isVersionBelow10120(bleInfo.softVersion);
        // "H6107" always gets the basic set. Other devices get the lite set below version 10120
        // and the full set from that version on.
        return "H6107".equals(bleInfo.getDevice()) ? Diy.getDiySupportBasic() : (oldVersion ? Diy.getDiySupportLite() : Diy.getDiySupport());
    }

    private boolean isSkuSupported() {
        return Sku.isSupportedVersion(bleInfo.getDevice(), bleInfo.softVersion);
    }

    private Bundle buildModeBundle(byte modeCode) {
        // Mode 4 gets the snow flag, which is false for "H6107" and otherwise true from version
        // 10120 on. Mode 2 gets the color_wc flag, which is true only for "H6116". Other codes get
        // null.
        if (modeCode == 4) {
            Bundle bundle = new Bundle();
            boolean snowMode;
            if ("H6107".equals(bleInfo.getDevice())) {
                snowMode = false;
            } else {
                snowMode = !Sku.isVersionBelow10120(bleInfo.softVersion);
            }
            bundle.putBoolean("arguments_key_support_snow", snowMode);
            return bundle;
        } else if (modeCode == 2) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arguments_key_support_color_wc", "H6116".equals(bleInfo.getDevice()));
            return bundle;
        }
        return null;
    }
}
