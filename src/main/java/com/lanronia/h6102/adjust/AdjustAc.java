/*
 * Drives the adjust screen for one BLE light: initManagers builds the header, connect, effect,
 * brightness and mode panels, and onUiTypeChanged shows or hides them by connection state. Bus
 * events from those panels and from DIY and effect screens become controllers, sent through
 * readManager or bindSingleControllers, and most of these sends happen only while uiType is
 * UIType.suc. The reported software version splits devices into old and newer firmware, and that
 * split decides effect and DIY support, which DIY support set is used, and the snow flag passed to
 * the mode panel. DIY state is shared through the diyGroups list, refilled when the mode-showing
 * config changes, and through pendingDiyValue, which links an apply request to its later result
 * event.
 */
package com.lanronia.h6102.adjust;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UtilColor;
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
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.EventChangeLimit;
import com.lanronia.h6102.ble.LimitController;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.ModeController;
import com.lanronia.h6102.ble.SubModeColor;
import com.lanronia.h6102.ble.SubModeNewDiy;
import com.lanronia.h6102.ble.SubModeScenes;
import com.lanronia.h6102.sku.Sku;
import com.lanronia.h6102.sku.Support;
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

    /**
     * Handed by reference to each SubModeNewDiy in checkDiyModeInfo; the shown code never
     * reassigns it and only clears and refills it inside the UI-thread runnable of
     * onEventDiyModeShowingChange.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set only by onEventDiyApplyInModeShowing and cleared by onEventDiyApplyResult after any
     * result arrives, matching or not.
     */
    private DiyValue pendingDiyValue;
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;
    private EffectUI effectUI;
    private BrightnessUI brightnessUI;
    private AbsMode4UIV1 modeUI;

    /**
     * Limits the DIY guide to one showing per activity instance, even though onUiTypeChanged
     * reaches checkDiyGuide on every switch to the open state.
     */
    private boolean hadDiyGuide = false;
    /**
     * True from the moment the guide is requested until dismissDiyGuide dispatches the hide event,
     * so that event is sent at most once per showing.
     */
    private boolean guideShowing;
    /**
     * Raised by onEventSwitchMicPickUpType and read by the next onUiTypeChanged, which resets it
     * at its end in every branch.
     */
    private boolean micPickUpPending;

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        guideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, TAG);
    }

    /**
     * Passes the current softVersion to Support.updateMicStatus; it runs in initManagers and again
     * after onEventSoftVersion stores a newer version.
     */
    private void refreshSupportInfo() {
        String softVersion = bleInfo.softVersion;
        Support.updateMicStatus(bleInfo.getDevice(), bleInfo.getSku(), softVersion);
    }

    /**
     * Returns true only for a SubModeNewDiy, after applying the stored last DiyValue for its key;
     * the caller then skips sending a plain ModeController. The mode-showing list is looked up
     * only when the account has a token, otherwise null is passed to getLastDiyValue.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey //
                        + " ; hadToken = " + hadToken);
            }
            List<Integer> diyModeShowings = null;
            if (hadToken) {
                diyModeShowings = DiyModeShowingConfig.read()//
                        .queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(//
                    hadToken, getDiySupport(), diyValueKey, diyModeShowings, bleInfo.channel//
            );
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly one color: {c} sends a color mode for c and returns true, while null, {} or
     * {c1, c2} return false and send nothing.
     */
    private boolean applyColorEffect(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int colorSize = colorSet.length;
        if (colorSize != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + colorSize);
            }
            return false;
        }
        Mode mode = new Mode();
        mode.subMode = SubModeColor.of(colorSet[0]);
        ModeController controller = new ModeController(mode);
        readManager.sendControllers(controller);
        return true;
    }

    /**
     * Queues the protocol only while uiType is UIType.suc; a false result lets onEventDiyApply
     * report failure, and lets onEventDiyApplyInModeShowing skip the loading dialog.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply");
        }
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController diyController = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(diyController);
            return true;
        }
        return false;
    }

    /**
     * A null mode or any sub mode other than SubModeNewDiy is ignored.
     */
    private void checkCurrentDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Fills in the DIY sub mode before it is applied: it attaches the shared group list and stores
     * the key that changeDiyMode later reads through getDiyValueKey.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();

        // Old firmware builds the key with version 0 and any other firmware with version 1,
        // together with the device and the sub mode's diy code.
        int sdkVersion = Sku.isOldVersion(bleInfo.softVersion) ? 0 : 1;
        String lastDiyApplyKey = Diy.buildDiyCommand(sdkVersion, bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode //
                    + " ; diyVersion = " + sdkVersion //
                    + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Acts only when the event carries a nonzero color. It saves that color locally and sends it
     * at once, and if the event's own sub mode is a color, it replaces it with the new one, so the
     * ModeController that onChangeModeEvent binds afterwards carries the same color.
     */
    private void applyChangedMode(ChangeModeEvent message) {
        int quickMode = message.getColor();
        if (quickMode != 0) {
            Mode mode = new Mode();
            SubModeColor color = SubModeColor.of(quickMode);
            mode.subMode = color;
            color.saveLocal();

            ISubMode subMode = message.getSubMode();
            if (subMode instanceof SubModeColor) {
                message.setSubMode(mode.subMode);
            }
            ModeController modeController = new ModeController(mode);
            readManager.sendSingleController(modeController);
        }
    }

    /**
     * Shows a toast when the firmware is old and DIY is refused.
     */
    private boolean checkSupportDiy() {
        boolean fucSupported = isFucSupported();
        if (!fucSupported) {
            showToast(R.string.device_un_support_fuc);
        }
        return fucSupported;
    }

    /**
     * Runs as the callback given to BleReadManager. When the device and firmware qualify, it
     * releases the panels and destroys the read manager before handing over to the screen opened
     * by jumpToAdjustAcFromActivity, so this screen stops sending.
     */
    private void checkSupportNewDreamColor() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean checkSupportNewDreamColorFuc = OldDreamColorUtil.isMainSkuVersionSupported(bleInfo.getDevice(), bleInfo.softVersion);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkSupportNewDreamColor() checkSupportNewDreamColorFuc = " + checkSupportNewDreamColorFuc);
        }

        if (checkSupportNewDreamColorFuc) {
            releaseListeners();
            if (readManager != null) {
                readManager.onDestroy();
            }
            OldDreamColorUtil.jumpToAdjustAcFromActivity(this, bleInfo.getDevice(), bleInfo.statusText, bleInfo.getSku(),
                    bleInfo.type, bleInfo.bleAddress, bleInfo.getBleName(), true);
        }
    }

    /**
     * Old firmware gets the plain support set and newer firmware the mix set; the same choice
     * feeds DIY value lookup, the effect code set and the DIY group screen.
     */
    private DiySupportV1 getDiySupport() {
        return Sku.isOldVersion(bleInfo.softVersion) ? Diy.getPlainSupport() : Diy.getMixSupport();
    }

    private void dismissDiyGuide() {
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Given to ModeUi as a code-to-arguments function. Only code 4 yields a bundle, whose snow
     * flag is true unless the firmware is old: code 4 on newer firmware gives true, and code 3
     * gives null.
     */
    private Bundle createSnowArgs(byte deviceMode) {
        if (deviceMode != 4) {
            return null;
        }
        Bundle args = new Bundle();
        args.putBoolean("arguments_key_support_snow", !Sku.isOldVersion(bleInfo.softVersion));
        return args;
    }

    /**
     * Effect panel visibility, the DIY guide and DIY mode changes all depend on this check.
     */
    private boolean isFucSupported() {
        return !Sku.isOldVersion(bleInfo.softVersion);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager gets the check as a lambda, so checkSupportNewDreamColor runs when
        // BleReadManager invokes it.
        return new BleReadManager(bleInfo, this, () -> checkSupportNewDreamColor());
    }

    @Override
    protected void onUpdateHintClick() {
        // The OTA screen opens only when a version check result exists and the device is
        // connected.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, //
                    Sku.getDefIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    /**
     * Maps the four connection states onto the panels. The open state shows brightness and the
     * mode panel and hides connect, while close shows connect with status 3. Fail and ing show
     * connect with status 2 or 1, stretched to the scroll area, and hide effect and brightness. A
     * pending mic request affects only this call, because the flag is cleared at the end.
     */
    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        if (RealUIType.open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            // The first argument is false when the current sub mode's command type is 4, and true
            // when there is no mode or sub mode.
            brightnessUI.updateProgress(isModeNotCommandType4(), bleInfo.brightness);
            boolean fucSupported = isFucSupported();
            if (fucSupported) {
                effectUI.show2();
                // The guide check comes first, then the current DIY sub mode gets its groups and
                // key, so a DIY mode reported while disconnected is keyed once connected.
                checkDiyGuide();
                checkCurrentDiyMode(bleInfo.mode);
            } else {
                dismissDiyGuide();
                effectUI.hide();
            }
            modeUI.show();
            // A pending mic switch toggles mic mode by phone and switches the pick-up type in
            // place of the plain setMode.
            if (micPickUpPending) {
                AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.getDevice(), bleInfo.getSku());
                modeUI.switchMicPickUpType(bleInfo.mode);
            } else {
                modeUI.setMode(bleInfo.mode);
            }
            connectUI.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            boolean fucSupported = isFucSupported();
            if (fucSupported) {
                effectUI.show2();
            } else {
                effectUI.hide();
            }
            dismissDiyGuide();
            brightnessUI.hide();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            syncConnectUiHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            syncConnectUiHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        }
        // Cleared after every branch, and for any state that matches none, so a mic request never
        // carries over to a later state change.
        micPickUpPending = false;
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String bleAddress, String hardVersion, String softVersion, int type) {
        return new BleInfo(device, sku, bleAddress, softVersion, hardVersion, type);
    }

    /**
     * Defaults to true when the mode or its sub mode is null.
     */
    private boolean isModeNotCommandType4() {
        boolean modeNotCommandType4 = true;
        if (bleInfo.mode != null && bleInfo.mode.subMode != null) {
            modeNotCommandType4 = bleInfo.mode.subMode.subModeCommandType() != 4;
        }
        return modeNotCommandType4;
    }

    /**
     * Posted to scrollContainer so the height is read after layout. The connect view's root is
     * then sized to the scroll container's full height.
     */
    private void syncConnectUiHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int scrollHeight = scrollContainer.getHeight();
                View rootView = connectUI.getRootView();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = scrollHeight;
                rootView.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void initManagers() {
        // Entries 0, 5, 2 and 4 become view ids, so addViewBelow can chain effect below the
        // header, brightness below effect and the mode view below brightness. The connect view
        // gets no id and is added with a zero top margin.
        int[] sequences = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Mic status is refreshed before the panels are built, using the version that
        // createBleInfo received.
        refreshSupportInfo();
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getStatusIcons(bleInfo.getDevice()));
        View headerRootView = headerUI.getRootView();
        headerRootView.setId(sequences[0]);
        // Margins scale with screen width: 3/750 of a 1080 px screen is 4 px, since 3240 / 750 =
        // 4.32 truncates to 4. The later 16/750 gives 23 px and 5/375 gives 14 px.
        addViewWithTopMargin(headerRootView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);
        CharSequence closeDes = StrUtil.buildColoredText(new String[]{ResUtil.getString(com.lanronia.base2light.R.string.b2light_connect_ble_close_des)}, //
                new int[]{ResUtil.getColor(com.lanronia.base2light.R.color.FF666666)});
        connectUI = new ConnectUIV1(this, closeDes, //
                ResUtil.getString(R.string.b2light_reconnect), //
                ResUtil.getString(R.string.b2light_device_off_des), false);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);
        effectUI = new EffectUI(this);
        View effectRootView = effectUI.getRootView();
        effectRootView.setId(sequences[5]);
        addViewBelow(effectRootView, headerRootView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessRootView = brightnessUI.getRootView();
        brightnessRootView.setId(sequences[2]);
        addViewBelow(brightnessRootView, effectRootView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        modeUI = new ModeUi(this, bleInfo.getDevice(), bleInfo.getSku(), //
                code -> createSnowArgs(code));
        View fucView = modeUI.getFucView();
        fucView.setId(sequences[4]);
        addViewBelow(fucView, brightnessRootView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // The screen starts in the connecting state before the first refreshUi.
        uiType = UIType.ing;
        refreshUi();
    }

    /**
     * Each panel is null-checked, so this can run before initManagers has built them or a second
     * time during teardown.
     */
    @Override
    protected void releaseListeners() {
        if (headerUI != null) {
            headerUI.destroy();
        }
        if (brightnessUI != null) {
            brightnessUI.destroy();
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
    }

    @Override
    public void onBleWrite(byte code, boolean result) {
        hideLoadingDialog();
        refreshUi();
        // Reports code 2 for a successful write and 3 for a failed one to the effect screen.
        EventEffectSquareOpResult.postCode(result ? 2 : 3);
    }

    /**
     * Flow: while connected, an optional quick color is sent first. A DIY sub mode on old firmware
     * stops with a toast, and a DIY sub mode on newer firmware is applied through changeDiyMode.
     * Any other sub mode is bound as a ModeController.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent message) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            applyChangedMode(message);

            ISubMode subMode = message.getSubMode();
            if (subMode instanceof SubModeNewDiy) {
                boolean checkSupportDiy = checkSupportDiy();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onChangeModeEvent() checkSupportDiy = " + checkSupportDiy);
                }
                if (!checkSupportDiy) {
                    return;
                }
            }
            // For a sub mode that is not DIY this returns false, so control falls through to the
            // plain mode bind below.
            boolean changeDiyMode = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
            }
            if (changeDiyMode) {
                return;
            }

            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            bindSingleControllers(modeController);
            // Scene use is counted twice, once as a total and once per scene number.
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                //场景模式数量
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
            }
        }
    }

    @Override
    public void onClickBtnSetting() {
        // A new hardware version opens the limit settings screen with the current limit; any other
        // version keeps the base settings behaviour.
        if (Sku.isNewVersion(bleInfo.hardVersion)) {
            LimitSettingAc.start(this, bleInfo.getDevice(), bleInfo.getSku(), bleInfo.type, bleInfo.hardVersion, bleInfo.limit);
        } else {
            super.onClickBtnSetting();
        }
    }

    @Override
    protected void onDestroy() {
        // Sends the guide's hide event before the base class destroys the activity, if the guide
        // is still marked as showing.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent clickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen gets both code sets of the support set for the current firmware.
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), codeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        DiySupportV1 diySupport = getDiySupport();
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, //
                diySupport, 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent message) {
        // Brightness is sent only while connected; otherwise the click is logged and dropped.
        int brightness = message.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeLimit(EventChangeLimit event) {
        // Binds a LimitController with the event's enabled flag.
        boolean newLimit = event.enabled;
        bindSingleControllers(new LimitController(newLimit));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        // Only connect click type 1 reconnects; with Bluetooth off it shows a toast and leaves
        // uiType unchanged.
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect message) {
        if (UIType.suc.equals(uiType)) {
            // The effect screen gets code 6 when a single color was sent, 0 when the color set was
            // refused, and 1 when the device is not connected.
            EventEffectSquareOpResult.postCode(applyColorEffect(message.colorSet) ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }

        // A refused apply is reported both as a toast and as a failure result event, which
        // onEventDiyApplyResult also receives.
        if (!applyDiyV0) {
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
            // Stored before the apply, so the result event can match it by diy code; a null
            // protocol leaves the previous pending value untouched.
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
     * Priority 100 lets this handler see the result before lower-priority subscribers on the same
     * thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult message) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = message.getCode();
        boolean result = message.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result//
                    + " ; diyCode = " + diyCode);
        }
        DiyValue diyValue = pendingDiyValue;
        if (diyValue != null) {
            // A result for another diy code is ignored, but the pending value is still cleared
            // below. A matching success saves the key, code and effect flag as the device's last
            // DIY value, and a matching failure shows a toast.
            if (diyValue.diyCode == diyCode) {
                if (result) {
                    String diyValueKey = diyValue.getDiyValueKey();
                    LastDiyConfig.read().saveLastDiyValueKey(//
                            bleInfo.getDevice(), //
                            diyValueKey, diyCode, //
                            DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
                } else {
                    showToast(R.string.b2light_diy_apply_fail);
                }
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkCurrentDiyMode(bleInfo.mode);
    }

    /**
     * Runs on a background thread, so the config reads stay off the UI thread; groups are
     * collected in a local list and swapped into diyGroups on the UI thread. The result is empty
     * when nothing is in mode showing or the account has no token.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange message) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> diyModeShowings = DiyModeShowingConfig.read()//
                .queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = diyModeShowings == null || diyModeShowings.isEmpty();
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
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> curDiyGroups = DiyGroupConfig.read()//
                        .getInDiyModeShowingGroups(0, diySupport, diyModeShowings);

                // diyGroups is emptied and refilled in place below, never replaced.
                // SubModeNewDiy.setGroups gets this same instance, so a DIY sub mode that was
                // already keyed sees the new groups.
                newGroups.clear();
                if (curDiyGroups != null && !curDiyGroups.isEmpty()) {
                    newGroups.addAll(curDiyGroups);
                }
            }
        }
        // Clearing and refilling inside one UI-thread runnable means UI code never sees the list
        // half rebuilt.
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
    public void onEventHeaderClick(HeaderUI.EventHeaderClick message) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        int clickType = message.type;
        // Type 1 toggles power against the current switchOn state, only while connected; type 2
        // follows the update hint path.
        if (clickType == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (clickType == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventRetryConnectBle(EventRetryConnectBle event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventRetryConnectBle()");
        }
        // Reconnects only when BleController reports no connection, so repeated retry events do
        // not restart a live link.
        if (!BleController.getInstance().isConnected()) {
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // The version is written from a background thread; refreshSupportInfo then updates mic
        // status, and later version checks read the new value.
        if (event.hasData()) {
            bleInfo.softVersion = event.getSoftVersion();
            refreshSupportInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // Raises the flag before asking the mode panel to switch, so the next onUiTypeChanged
        // switches the pick-up type instead of calling setMode.
        micPickUpPending = true;
        modeUI.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController message) {
        if (UIType.suc.equals(uiType)) {
            // Writes are skipped while the updating or rebooting flag is set.
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2, the first three data bytes are read as RGB and sent as a color mode;
            // otherwise the message itself is sent as the controller.
            if (message.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(message.data));
                }
                mode.subMode = SubModeColor.of(UtilColor.fromRgbBytes(message.data[0], message.data[1], message.data[2]));
                ModeController controller = new ModeController(mode);
                readManager.sendSingleController(controller);
            } else {
                readManager.sendSingleController(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        // Mode events from the UI are bound only while connected and are dropped otherwise.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }
}
