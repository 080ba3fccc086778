/*
 * Drives the control screen for one BLE light: it builds the header, connect, effect, brightness
 * and mode panels, shows or hides them as the connection state changes, and turns UI and event-bus
 * events into controllers sent through the read manager. Most commands go out only while uiType is
 * suc; otherwise they are dropped or reported as failed. DIY effects take one of two paths chosen
 * by firmware version: legacy firmware gets an old-style DIY mode, newer firmware a multiple-DIY
 * controller. pendingDiyValue links an apply request to its later result event, and curDiyGroups
 * is reloaded on each resume and handed to the DIY sub-mode.
 */
package com.lanronia.h6129.adjust;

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
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h6129.R;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.ModeController;
import com.lanronia.h6129.ble.MultipleDiyController;
import com.lanronia.h6129.ble.SubModeColor;
import com.lanronia.h6129.ble.SubModeNewDiy;
import com.lanronia.h6129.ble.SubModeOldDiy;
import com.lanronia.h6129.ble.SubModeScenes;
import com.lanronia.h6129.sku.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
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
    private ConnectUIV1 connectUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    /**
     * DIY groups handed to the DIY sub-mode; the list object is never reassigned, only cleared and
     * refilled on the UI thread.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Value from the last in-mode-showing apply request; matched by diyCode against the next
     * EventDiyApplyResult and set back to null once a result is handled.
     */
    private DiyValue pendingDiyValue;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // Opens the OTA screen only when a version check has produced a result and the device is
        // connected.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion,
                    Sku.getDeviceIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // There is no separate name view to update, so the whole UI is redrawn.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // Each branch picks the panels for one connection state; the integers passed to
        // updateHeaderWithVersion and updateStatus differ per state, and an update hint is offered
        // only in the open and close states.
        if (RealUIType.open.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 3
                    , bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUi.show2();
            brightnessUi.updateProgress(true, bleInfo.brightness);
            effectUi.show2();
            // adaptDiyMode runs before setMode so the sub-mode given to the mode UI already
            // matches the firmware's DIY format and carries curDiyGroups.
            adaptDiyMode(bleInfo.mode);
            modeUi.show();
            modeUi.setMode(bleInfo.mode);
            connectUi.hide();
            // Requests the DIY guide at most once per screen instance, guarded by hadDiyGuide.
            checkDiyGuide();
        } else if (RealUIType.close.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);
            effectUi.show2();
            brightnessUi.hide();
            // Leaving the open state closes any guide this screen showed.
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            // Stretches the connect panel to the scroll container's height while the other panels
            // are hidden.
            adjustConnectViewHeight();
            effectUi.hide();
            brightnessUi.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            adjustConnectViewHeight();
            effectUi.hide();
            brightnessUi.hide();
            dismissDiyGuide();
        }
    }

    @Override
    protected BleInfo createBleInfo(String deviceId, String sku, String type, final String address,
                                    String bleName, int bleType) {
        // The last two strings go to BleInfo in swapped order
        return new BleInfo(deviceId, sku, type, bleName, address, bleType);
    }

    @Override
    protected void initManagers() {
        // Fixed ids let later panels be placed below earlier ones by id; the connect panel gets
        // none because nothing is placed below it.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        bleInfo.getDevice();
        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));
        View headerUiRootView = headerUi.getRootView();
        headerUiRootView.setId(ids[0]);
        // Margins scale with screen width, e.g. on a 1080 px wide screen 1080 * 3 / 750 = 4 px
        // after integer division.
        addViewWithTopMargin(headerUiRootView, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        CharSequence msg = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUi = new ConnectUIV1(this, msg, ResUtil.getString(R.string.b2light_reconnect)
                , ResUtil.getString(R.string.b2light_device_off_des), false);
        View connectUiRootView = connectUi.getRootView();
        addViewWithTopMargin(connectUiRootView, connectUi.getHeight(), connectUi.getWidth(), 0);

        effectUi = new EffectUI(this);
        View effectUiRootView = effectUi.getRootView();
        effectUiRootView.setId(ids[6]);
        addViewBelow(effectUiRootView, headerUiRootView.getId(), effectUi.getHeight(), effectUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        brightnessUi = new BrightnessUI(this, 0xFE, 20, true);
        View brightnessUiRootView = brightnessUi.getRootView();
        brightnessUiRootView.setId(ids[1]);
        // 5/375 of the width equals 10/750; on a 1080 px screen that is 5400 / 375 = 14 px after
        // truncation.
        addViewBelow(brightnessUiRootView, effectUiRootView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        modeUi = new ModeUi(this, bleInfo.getDevice(), null);
        View modeFucView = modeUi.getFucView();
        modeFucView.setId(ids[3]);
        addViewBelow(modeFucView, brightnessUiRootView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // Starts in the connecting state; refreshUi then applies the matching panel layout.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Panels are null-checked so release still works if creation stopped partway.
        if (headerUi != null) {
            headerUi.destroy();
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
        dismissDiyGuide();
    }

    @Override
    public void onBleWrite(byte op, boolean success) {
        // Every write result, success or not, ends the loading dialog and refreshes the UI, then
        // reports a success or failure code to the effect square.
        hideLoadingDialog();
        refreshUi();
        if (success) {
            EventEffectSquareOpResult.postCode(2);
        } else {
            EventEffectSquareOpResult.postCode(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent modeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        // Mode changes are ignored unless connected. A new-style DIY sub-mode is fully handled by
        // changeDiyMode; any other sub-mode is wrapped in a Mode and sent through a
        // ModeController.
        if (UIType.suc.equals(uiType)) {
            ISubMode iSubMode = modeEvent.getSubMode();
            boolean changeDiyMode = changeDiyMode(iSubMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
            }
            if (changeDiyMode) {
                return;
            }
            Mode mode = new Mode();
            mode.subMode = iSubMode;
            ModeController modeController = new ModeController(mode);
            bindSingleControllers(modeController);
            // Scene use is counted twice: once in total and once under "scene_" plus the scene
            // code.
            if (iSubMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
                AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode",
                        "scene_"+((SubModeScenes) iSubMode).getSceneCode());
            }
        }
    }

    /**
     * True while a guide shown by this screen may still be open, so dismissDiyGuide posts a hide
     * event only when needed.
     */
    private boolean pendingDiyGuide;
    /**
     * Keeps the guide to one request per activity even though the open state can be entered many
     * times.
     */
    private boolean hadDiyGuide = false;

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        pendingDiyGuide = true;
        Util4Diy.showDiyModeChange4Guide(this, TAG);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getDiySupport();
    }

    /**
     * Converts the DIY sub-mode to the firmware's format: legacy firmware expects SubModeOldDiy,
     * newer firmware SubModeNewDiy. The diy code is carried across and the replacement is written
     * back into absMode, so passing bleInfo.mode changes it in place. Either way the sub-mode gets
     * curDiyGroups and its last-apply key. A null mode is ignored; non-DIY sub-modes are left as
     * they are.
     */
    private void adaptDiyMode(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        final boolean oldVersion = Sku.isLegacyVersion(bleInfo.softVersion);
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            //旧固件如果是新模式需要转成老的上报模式
            if (oldVersion) {
                SubModeOldDiy subModeOldDiy = new SubModeOldDiy();
                subModeOldDiy.diyCode = ((SubModeNewDiy) subMode).getDiyCode();
                absMode.subMode = subModeOldDiy;
                checkOldDiyInfo(subModeOldDiy);
            } else {
                checkNewDiyInfo((SubModeNewDiy) subMode);
            }
        } else if (subMode instanceof SubModeOldDiy) {
            //新固件如果是老的上报模式需要转成新的模式
            if (!oldVersion) {
                SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
                subModeNewDiy.setDiyCode(((SubModeOldDiy) subMode).diyCode);
                absMode.subMode = subModeNewDiy;
                checkNewDiyInfo(subModeNewDiy);
            } else {
                checkOldDiyInfo(((SubModeOldDiy) subMode));
            }
        }
        // The mode UI switches its DIY panel version even when the sub-mode is not DIY.
        if (modeUi instanceof ModeUi) {
            ((ModeUi) modeUi).switchDiyVersion(oldVersion);
        }
    }

    /**
     * Gives the sub-mode curDiyGroups and a key built from the device and diy code, which later
     * finds the last applied DIY value.
     */
    private void checkNewDiyInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setDiyGroups(curDiyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode
                    + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Same as checkNewDiyInfo, but for the old sub-mode, whose code is read from a public field.
     */
    private void checkOldDiyInfo(SubModeOldDiy subModeOldDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeOldDiy == null) {
            return;
        }
        subModeOldDiy.setDiyGroups(curDiyGroups);
        int diyCode = subModeOldDiy.diyCode;
        String lastDiyApplyKey = Diy.encodeEffect(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode
                    + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeOldDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Returns true only for SubModeNewDiy, telling the caller not to send a mode itself. With a
     * token, the device's showing group ids narrow the lookup; without one groupIds stays null.
     * The stored last DIY value for the sub-mode's key is then applied through Util4Diy.
     */
    private boolean changeDiyMode(ISubMode iSubMode) {
        if (iSubMode instanceof SubModeNewDiy) {
            final boolean hadToken = AccountConfig.read().isHadToken();
            final String subModeDiyValueKey = ((SubModeNewDiy) iSubMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + subModeDiyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> groupIds = null;
            if (hadToken) {
                groupIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), subModeDiyValueKey, groupIds, bleInfo.channel));
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ModeController modeController = new ModeController(mode);
            bindSingleControllers(modeController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen is offered both the plain and the mix effect code sets from the DIY
        // support.
        final EffectCodes effectCodes = Diy.getDiySupport().effectCodes;
        final DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), diyEffectCodeSet, true, false);
    }

    /**
     * Priority 100 lets this handler see the result before lower-priority subscribers on the main
     * thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult eventDiyApplyResult) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        final int diyCode = eventDiyApplyResult.getCode();
        final boolean result = eventDiyApplyResult.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        DiyValue diyValue = pendingDiyValue;
        // Only a result whose code matches the pending value counts: with pending diyCode 7, a
        // successful result for 7 saves the key and a result for 8 is ignored. Either way
        // pendingDiyValue is cleared below.
        if (diyValue != null && diyValue.diyCode == diyCode) {
            if (result) {
                //如果就有成功则保存当前的diy值
                String lastDiyApplyKey = diyValue.getDiyValueKey();
                // The flag code mapped from the pending effect code is saved together with the
                // key.
                final int erCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), lastDiyApplyKey, diyCode,erCode);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp eventDiyEffectOp) {
        final int state = eventDiyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + state);
        }
        // Any DIY effect change reruns adaptDiyMode so the current sub-mode gets fresh groups and
        // key.
        adaptDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing eventDiyApply4InModeShowing) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        // A null protocol is ignored and leaves pendingDiyValue unchanged; otherwise the value is
        // stored before sending so the result handler can match it.
        final DiyProtocol diyProtocol = eventDiyApply4InModeShowing.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = eventDiyApply4InModeShowing.getDiyValue();
            final boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                // The loading dialog shows only if a command went out; onBleWrite hides it.
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Color effects need a connection; one of three codes is posted: applied, not applied, or
        // not connected.
        if (UIType.suc.equals(uiType)) {
            final int[] colorSet = colorEffect.colorSet;
            final boolean result = applyColorEffect(colorSet);
            if (result) {
                EventEffectSquareOpResult.postCode(6);
            } else {
                EventEffectSquareOpResult.postCode(0);
            }
            return;
        }
        EventEffectSquareOpResult.postCode(1);
    }

    /**
     * Only single-color sets are used: one color becomes a SubModeColor mode sent straight through
     * the read manager, while null, empty or multi-color sets return false.
     */
    private boolean applyColorEffect(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int len = colorSet.length;
        if (len == 1) {
            AbsMode curMode = new Mode();
            curMode.subMode = SubModeColor.ofColor(colorSet[0]);
            ModeController modeController = new ModeController(curMode);
            readManager.sendControllers(modeController);
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "颜色数量不支持:" + len);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        DiyProtocol protocol = eventDiyApply.getProtocol();
        // Unlike the in-mode-showing path, a failed send here posts a failure result and shows a
        // toast.
        final boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Returns false when not connected. Legacy firmware gets the DIY as an old-style mode, after
     * the read manager is told the effect code; newer firmware gets a MultipleDiyController queued
     * on the read manager. true means only that a command was handed over, not that the device
     * accepted it.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (UIType.suc.equals(uiType)) {
            final boolean oldVersion = Sku.isLegacyVersion(bleInfo.softVersion);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApply() oldVersion = " + oldVersion + " ; versionSoft = " + bleInfo.softVersion);
            }
            //老的板本 使用模式下发
            if (oldVersion) {
                ISubMode subMode = new SubModeOldDiy(protocol);
                AbsMode diyMode = new Mode();
                diyMode.subMode = subMode;

                ModeController modeController = new ModeController(diyMode);
                readManager.onReadStatus(protocol.getEffectCode());
                readManager.sendControllers(modeController);
            } else {
                MultipleDiyController controller = new MultipleDiyController(protocol);
                readManager.enqueueMultipleController(controller);
            }
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange eventDiyModeShowingChange) {
        List<DiyGroup> newGroups = new ArrayList<>();
        final List<Integer> groupIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        final boolean isEmpty = groupIds == null || groupIds.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            final boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                final DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, groupIds);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        int type = event.type;
        // Type 1 toggles power relative to the last known switch state, only while connected; type
        // 2 opens the update flow, which makes its own checks.
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                SwitchController switchController = new SwitchController(!bleInfo.switchOn);
                bindSingleControllers(switchController);
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        // Reconnect is refused with a toast while Bluetooth is off; otherwise the UI moves to
        // connecting before connectBle so the progress state shows at once.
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
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            BrightnessController brightnessController = new BrightnessController(brightness);
            bindSingleControllers(brightnessController);
        }
    }

    private void adjustConnectViewHeight() {
        // Posted so the container has been laid out and reports its real height.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int scrollContainerHeight = scrollContainer.getHeight();
                View rootView = connectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = scrollContainerHeight;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    private void dismissDiyGuide() {
        // Posts a hide event only if this screen showed a guide, and clears the flag so repeated
        // calls do nothing.
        if (pendingDiyGuide) {
            pendingDiyGuide = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the showing DIY groups each time the screen comes back to the front, so
        // curDiyGroups follows the stored config.
        EventDiyModeShowingChange.post();
    }

    @Override
    protected void onDestroy() {
        // Closes the guide before the base class teardown runs.
        dismissDiyGuide();
        super.onDestroy();
    }
}
