/*
 * Drives the control screen of a BLE light. It stacks header, connect, effect, brightness and mode
 * panels, shows or hides them for each connection state, and turns EventBus events from those
 * panels into controllers sent through readManager. Writes go out only while uiType is suc; in any
 * other state the handlers skip the write or report a failure. DIY groups are rebuilt on a
 * background thread and swapped into diyGroups on the UI thread. A DIY apply started from mode
 * showing keeps its value in pendingDiyValue until the matching result event arrives.
 */
package com.lanronia.h6105.adjust;

import android.os.Bundle;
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
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.ModeController;
import com.lanronia.h6105.ble.SubModeColor;
import com.lanronia.h6105.ble.SubModeNewDiy;
import com.lanronia.h6105.ble.SubModeScenes;
import com.lanronia.h6105.sku.Sku;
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

/**
 * BleInfo supplies the state read through bleInfo: mode, brightness, switchOn, type, softVersion
 * and channel.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private static final String TAG = "AdjustAc";

    private BrightnessUI brightnessUI;
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;
    private AbsMode4UIV1 modeUI;
    private EffectUI effectUI;

    /**
     * Groups offered to the new-DIY sub-mode. Only the UI-thread part of
     * onEventDiyModeShowingChange replaces them, and checkDiyModeInfo passes them on.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set on the first checkDiyGuide call, so the guide opens at most once per screen instance.
     */
    private boolean hadDiyGuide = false;
    /**
     * True while a guide opened here may still be visible. dismissGuide sends the hide event only
     * in that case and then clears the flag.
     */
    private boolean guideShowing;

    /**
     * The DIY value whose apply is in flight from mode showing. The result handler compares its
     * diyCode with the result code and clears the field on every result it handles.
     */
    private DiyValue pendingDiyValue;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // Built from this screen's bleInfo and the screen itself. readManager then serves the
        // connect, send and enqueue calls below.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // An OTA launch needs both a version-check result and a live connection; otherwise the tap
        // is ignored.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getDefaultIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType t) {
        // open: the full control layout with the current mode. The DIY effect panel and the guide
        // appear only when the firmware is not an old version.
        if (RealUIType.open.equals(t)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            boolean isNoSnow = supportsSnow();
            brightnessUI.updateProgress(isNoSnow, bleInfo.brightness);
            if (isSkuDiySupported()) {
                effectUI.show2();
                // The new-DIY sub-mode is filled with groups and its stored key before
                // modeUI.setMode receives the same mode below.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
            } else {
                effectUI.hide();
                dismissGuide();
            }
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (RealUIType.close.equals(t)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            if (isSkuDiySupported()) {
                effectUI.show2();
            } else {
                effectUI.hide();
            }
            brightnessUI.hide();
            dismissGuide();
        } else if (RealUIType.fail.equals(t)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            adjustConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissGuide();
        } else if (RealUIType.ing.equals(t)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            adjustConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissGuide();
        }
    }

    private void adjustConnectViewHeight() {
        // View.post runs this after the pending layout pass, when scrollContainer reports its real
        // height. Read any earlier, the height could still be 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View root = connectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                // Example: a scroll area 1600 px tall gives the connect panel a height of 1600 px.
                layoutParams.height = height;
                root.setLayoutParams(layoutParams);
            }
        });
    }

    private boolean supportsSnow() {
        // A null mode or sub-mode yields true. Only a sub-mode whose command type is 4 yields
        // false, and buildModeArguments keys on the same value 4.
        return null == bleInfo.mode || null == bleInfo.mode.subMode || bleInfo.mode.subMode.subModeCommandType() != 4;
    }

    @Override
    protected BleInfo createBleInfo(String sku, String device, String spec, String bleAddress, String bleName, int goodsType) {
        return new BleInfo(sku, device, spec, bleName, bleAddress, goodsType);
    }

    @Override
    protected void initManagers() {
        // Only ids[0], ids[2], ids[4] and ids[6] (1, 3, 5 and 7) are used. The connect panel gets
        // no id.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        String device = bleInfo.getDevice();
        headerUI = new HeaderUI(this, device);
        headerUI.setIndexes(Sku.getIconSet(bleInfo.getDevice()));
        View headerView = headerUI.getRootView();
        headerView.setId(ids[0]);
        // Margins scale with screen width against a 750-unit design. On a 1080 px screen, 3 * 1080
        // / 750 truncates to 4 px.
        addViewWithTopMargin(headerView, headerUI.getHeight(), headerUI.getWidth(), 3 * AppUtil.getScreenWidth() / 750);

        CharSequence desc = StrUtil.buildColoredText(new String[]{ResUtil.getString(com.lanronia.base2light.R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(com.lanronia.base2light.R.color.FF666666)});
        connectUI = new ConnectUIV1(this, desc, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);

        effectUI = new EffectUI(this);
        View effectView = effectUI.getRootView();
        effectView.setId(ids[6]);
        // The effect panel anchors below the header by id, so each anchor view needs its id set
        // before the next addViewBelow call. On a 1080 px screen the margin is 16 * 1080 / 750 =
        // 23 px.
        addViewBelow(effectView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, 16 * AppUtil.getScreenWidth() / 750);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[2]);
        // Brightness sits under the effect panel. On a 1080 px screen the margin is 5 * 1080 / 375
        // = 14 px.
        addViewBelow(brightnessView, effectView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 375);

        // ModeUi calls back into buildModeArguments to get extra arguments for each bizType.
        modeUI = new ModeUi(this, bleInfo.getDevice(), this::buildModeArguments);
        View modeView = modeUI.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, brightnessView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, 5 * AppUtil.getScreenWidth() / 375);

        // The screen starts in the connecting state, so the first refresh shows the connect panel
        // before any connection result arrives.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // The panel fields stay null until initManagers assigns them, so each one is checked
        // before it is destroyed.
        if (null != headerUI) {
            headerUI.destroy();
        }
        if (null != brightnessUI) {
            brightnessUI.destroy();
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
    }

    @Override
    public void onBleWrite(byte type, boolean success) {
        // Each write result closes the loading dialog that a mode-showing DIY apply may have
        // opened. It then reports 2 on success or 3 on failure.
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // Brightness changes are dropped unless the state is suc.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        int type = event.type;
        // Only type 1 starts a reconnect, and with Bluetooth off it just shows a toast. The state
        // moves to ing and is refreshed before connectBle, so progress shows first.
        if (type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
            } else {
                uiType = UIType.ing;
                refreshUi();
                readManager.connectBle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        boolean applied = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applied);
        }
        // applyDiy fails only when the state is not suc. The failure is shown as a toast and also
        // posted as an EventDiyApplyResult failure.
        if (!applied) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (null != protocol) {
            // Stored before applyDiy so that onEventDiyApplyResult can match the result code
            // against it.
            this.pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiy(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
            }

            // The loading dialog shows only when the apply was queued; onBleWrite hides it again.
            if (applied) {
                showLoadingDialog();
            }
        }
    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority MAIN subscribers of the same
     * event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        // A result that arrives after the screen is finishing or destroyed is ignored, and
        // pendingDiyValue is left unchanged.
        if (isFinishedOrDestroyed()) {
            return;
        }
        int code = event.getCode();
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + success + " ; diyCode = " + code);
        }

        DiyValue diyValue = pendingDiyValue;
        // Only a result for the pending diyCode is acted on. Example: with pending code 12, result
        // code 12 saves or shows a toast, while result code 7 does neither.
        if (null != diyValue && diyValue.diyCode == code) {
            if (success) {
                String diyValueKey = diyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                // On success, the DIY key is saved per device together with its code and the flag
                // code looked up from the effect code.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValueKey, code, flagCode);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared on every handled result, matching or not, so a result for another code drops the
        // pending value.
        this.pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp opType = " + opType);
        }
        // Any DIY effect operation re-syncs the current new-DIY sub-mode; opType is only logged.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Runs on a background thread because it reads stored configs. The list is built locally and
     * swapped into diyGroups only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        // Style 0 is the only style queried, the same one changeDiyMode uses.
        int styleId = 0;
        List<Integer> lamp2SettingCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), styleId);
        boolean isEmpty = lamp2SettingCodes == null || lamp2SettingCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        // No lamp setting codes, or no account token, both end in an empty group list.
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> result = DiyGroupConfig.read().getInDiyModeShowingGroups(styleId, diySupport, lamp2SettingCodes);
                newGroups.clear();
                if (null != result && !result.isEmpty()) {
                    newGroups.addAll(result);
                }
            } else {
                newGroups.clear();
            }
        }
        // The swap runs on the UI thread, where checkDiyModeInfo also reads diyGroups, so the two
        // do not race.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        int type = event.type;
        // Type 1 toggles power by sending the inverse of switchOn, and only when the state is suc.
        // Type 2 goes to the OTA hint.
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(event));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();
            // Switching to new DIY first needs firmware support. When support is missing,
            // checkSupportDiy shows a toast and the event is dropped.
            boolean isNewDiy = subMode instanceof SubModeNewDiy;
            if (isNewDiy) {
                boolean result = checkSupportDiy();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onChangeModeEvent() checkSupportDiy = " + result);
                }
                if (!result) {
                    return;
                }
            }

            // changeDiyMode handles the new-DIY sub-mode entirely and returns true, so only other
            // sub-modes reach the ModeController below.
            boolean changeDiyModeResult = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyModeResult);
            }
            if (changeDiyModeResult) {
                return;
            }

            Mode mode = new Mode();
            mode.subMode = subMode;
            bindSingleControllers(new ModeController(mode));
            if (subMode instanceof SubModeScenes) {
                SubModeScenes subModeScenes = (SubModeScenes) subMode;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                // Scene use is counted twice, once in total and once per scene. For example, scene
                // code 5 gives the event id scene_5.
                String eventId = "scene_" + subModeScenes.getSceneCode();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", eventId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        // Posts 6 if the color was sent, 0 if the color count was rejected, and 1 when the state
        // is not suc.
        if (UIType.suc.equals(uiType)) {
            boolean applyResult = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(applyResult ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen opens even without a connection. Its code sets come from this model's
        // DIY support.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), codeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        final int identifyPadding = 0;
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), identifyPadding, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting this on every resume makes onEventDiyModeShowingChange reload the DIY groups
        // each time the screen returns.
        EventDiyModeShowingChange.post();
    }

    @Override
    protected void onDestroy() {
        // Any guide still on screen is hidden before the base class tears the screen down.
        dismissGuide();
        super.onDestroy();
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        final String from = "AdjustAc";
        guideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, from);
    }

    private boolean applyDiy(@NonNull DiyProtocol protocol) {
        if (UIType.suc.equals(uiType)) {
            // The DIY protocol is queued through enqueueMultipleController rather than sent as a
            // single controller.
            MultipleDiyController controller = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(controller);
            return true;
        }
        return false;
    }

    private boolean changeDiyMode(ISubMode subMode) {
        boolean isNewDiy = subMode instanceof SubModeNewDiy;
        if (isNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            SubModeNewDiy subModeNewDiy = (SubModeNewDiy) subMode;
            String diyValueKey = subModeNewDiy.getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }

            int styleId = 0;
            // Without an account token, no setting codes are queried and null is passed on.
            List<Integer> lamp2SettingCodes = hadToken ? DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), styleId) : null;
            // The value for the stored key is looked up with the device channel and handed to
            // Util4Diy. The method returns true for any new-DIY sub-mode, whatever that lookup
            // yields.
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, lamp2SettingCodes, bleInfo.channel);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    private boolean applyColors(int[] value) {
        // Null or empty input is rejected before the length switch.
        if (null == value || value.length == 0) {
            return false;
        }
        final int length = value.length;
        // Only a single color can be applied
        switch (length) {
            // One color becomes a color sub-mode sent straight through
            // readManager.sendControllers. Example: {0xFF0000} yields
            // SubModeColor.ofColor(0xFF0000).
            case 1:
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(value[0]);
                ModeController modeController = new ModeController(mode);
                readManager.sendControllers(modeController);
                return true;
            // Two or more colors are only logged, and the method returns false.
            default:
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "颜色数量不支持:" + length);
                }
                return false;
        }
    }

    private void checkDiyMode(AbsMode mode) {
        // Without a mode there is nothing to sync, and only a new-DIY sub-mode gets updated.
        if (null == mode) {
            return;
        }
        ISubMode subMode = mode.subMode;
        boolean isNewDiy = subMode instanceof SubModeNewDiy;
        if (isNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy sub) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (null == sub) {
            return;
        }
        // The sub-mode receives the current groups and the key stored for its own diyCode on this
        // device.
        sub.setGroups(diyGroups);
        int diyCode = sub.getDiyCode();
        String lastDiyApplyKey = Diy.getEffectCode(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        sub.setDiyValueKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    private void dismissGuide() {
        if (guideShowing) {
            guideShowing = false;
            final String from = "AdjustAc";
            GuideDialog.dispatchHideEvent(from);
        }
    }

    private boolean isSkuDiySupported() {
        // DIY support is decided from the firmware version alone, via Sku.isOldVersion.
        return !Sku.isOldVersion(bleInfo.softVersion);
    }

    private boolean checkSupportDiy() {
        boolean support = isSkuDiySupported();
        if (!support) {
            showToast(R.string.device_un_support_fuc);
        }
        return support;
    }

    private Bundle buildModeArguments(byte bizType) {
        // For bizType 4 the mode panel gets arguments with snow support set to false. Every other
        // type gets null.
        if (bizType == 4) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arguments_key_support_snow", false);
            return bundle;
        }
        return null;
    }
}
