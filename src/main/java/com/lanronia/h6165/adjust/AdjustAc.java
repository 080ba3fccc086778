/*
 * Drives the control screen for one BLE light. It builds header, connect, effect, brightness and
 * mode panels, and switches which of them are visible for each connection state. It turns EventBus
 * events from those panels into controllers queued on the read manager, and commands for the
 * device are only built while uiType is UIType.suc. DIY handling spans several handlers: a
 * background handler rebuilds the list of DIY groups in showing and hands it to the main thread,
 * and checkDiyMode attaches that list to a new-DIY sub-mode. The pending DiyValue set before an
 * apply is matched against the later apply result to store the last used key, and onResume posts
 * the showing-change event so the group list is rebuilt each time the screen returns.
 */
package com.lanronia.h6165.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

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
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6165.R;
import com.lanronia.h6165.ble.MicController;
import com.lanronia.h6165.ble.Mode;
import com.lanronia.h6165.ble.ModeController;
import com.lanronia.h6165.ble.MultipleDiyController;
import com.lanronia.h6165.ble.SubModeColor;
import com.lanronia.h6165.ble.SubModeNewDiy;
import com.lanronia.h6165.sku.Sku;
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
 * Parameterised with BleInfo, so the bleInfo field, createBleInfo and the BleReadManager from
 * createReadManager all work on the same device state type.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    private HeaderUI headerUI;
    private BrightnessUI brightnessUI;
    private EffectUI effectUI;
    private AbsMode3UIV1 modeUI;
    private ConnectUIV1 connectUI;
    /**
     * Filled on the main thread by onEventDiyModeShowingChange and attached to the DIY
     * sub-mode in applyDiyModeInfo. It is emptied when nothing is in showing or there is no
     * account token.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set when the guide is shown and cleared by dismissDiyGuide, so a hide event is only posted
     * while a guide from this screen may still be up.
     */
    private boolean diyGuidePending;
    /**
     * Once true, checkDiyGuide returns early for the rest of this activity's life, even after a
     * reconnect brings the open state back.
     */
    private boolean diyGuideShown = false;
    /**
     * The DIY value being applied from the mode-showing flow; onEventDiyApplyResult compares its
     * diyCode with the result's code and then sets it back to null on every result.
     */
    private DiyValue pendingDiyValue;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // The OTA screen opens only when a version check result exists and the state is suc;
        // otherwise the click does nothing.
        if (null != checkVersion) {
            if (UIType.suc.equals(uiType)) {
                OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getListIcon(bleInfo.getDevice()), checkVersion);
            }
        }
    }

    @Override
    protected void refreshName() {
        // Handled by a full refreshUi rather than by updating a single view.
        refreshUi();
    }

    /**
     * Each branch sets the visibility of all five panels for its state, so a branch that left one
     * out would keep whatever the previous state had set.
     */
    @Override
    protected void onUiTypeChanged(RealUIType uiRealType) {
        headerUI.show2();
        if (RealUIType.open.equals(uiRealType)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            brightnessUI.updateProgress(true, bleInfo.brightness);
            effectUI.show2();
            // Groups and key are attached to the current sub-mode before modeUI.setMode below
            // renders that same mode object.
            checkDiyMode(bleInfo.mode);
            checkDiyGuide();
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (RealUIType.close.equals(uiRealType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            effectUI.show2();
            brightnessUI.hide();
            // Leaving the open state also hides a guide that may still be on screen.
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(uiRealType)) {
            // Dropping the version check result turns onUpdateHintClick into a no-op, and the
            // header is drawn with the update flag forced to false.
            checkVersion = null;
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            syncConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(uiRealType)) {
            checkVersion = null;
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);
            syncConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        }
    }

    /**
     * 黑屏状态的连接按钮高度，需要测量外层容器scrollContainer的高度，设置上去
     */
    private void syncConnectViewHeight() {
        // Posted so the height is read after the container has been laid out; read synchronously
        // before the first layout pass, getHeight returns 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View connectView = connectUI.getRootView();
                ViewGroup.LayoutParams params = connectView.getLayoutParams();
                params.height = height;
                connectView.setLayoutParams(params);
            }
        });
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String softVersion, String hardVersion, String bleName, int type) {
        return new BleInfo(device, sku, softVersion, bleName, hardVersion, type);
    }

    @Override
    protected void initManagers() {
        int[] viewIds = new int[]{1, 2, 3, 4, 5, 6, 7};
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));
        final View headerV = headerUI.getRootView();
        // The header id must be set before the effect panel is placed below it, because
        // addViewBelow anchors by id.
        headerV.setId(viewIds[0]);
        // Margins scale with screen width using integer division: on a 1080 px wide screen, 3 *
        // 1080 / 750 = 4 px.
        addViewWithTopMargin(headerV, headerUI.getHeight(), headerUI.getWidth(), 3 * AppUtil.getScreenWidth() / 750);
        String bleCloseStr = ResUtil.getString(R.string.b2light_connect_ble_close_des);
        CharSequence des = StrUtil.buildColoredText(new String[]{bleCloseStr}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, des, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        // Added without an anchor id; onUiTypeChanged decides whether it or the control panels are
        // visible.
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);
        effectUI = new EffectUI(this);
        final View effectV = effectUI.getRootView();
        effectV.setId(viewIds[5]);
        // Panels are chained by id: header, then effect, then brightness, then mode.
        addViewBelow(effectV, headerV.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, 16 * AppUtil.getScreenWidth() / 750);
        int[] v = Sku.getBrightnessRange(bleInfo.getDevice());
        brightnessUI = new BrightnessUI(this, v[1], v[0], true);
        final View brightnessV = brightnessUI.getRootView();
        brightnessV.setId(viewIds[2]);
        // 5 * width / 375 gives 14 px on a 1080 px wide screen (5400 / 375 = 14.4, truncated).
        addViewBelow(brightnessV, effectV.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 375);
        modeUI = new ModeUi(this, bleInfo.getDevice());
        final View modeUiV = modeUI.getFucView();
        modeUiV.setId(viewIds[4]);
        addViewBelow(modeUiV, brightnessV.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, 5 * AppUtil.getScreenWidth() / 375);
        // Starts in the connecting state, so the first render shows the connecting layout.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Null checks let this run even if initManagers has not created every panel.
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
    public void onBleWrite(byte cmd, boolean isSuccess) {
        // Every write result, success or failure, hides a loading dialog, including the one shown
        // by onEventDiyApplyInModeShowing, and posts one of two codes to the effect square.
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(isSuccess ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode iSubMode = event.getSubMode();
            boolean changeDiyMode = changeDiyMode(iSubMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
            }

            // A new-DIY sub-mode has already been applied through Util4Diy with a stored DIY
            // value, so it must not also be sent as a plain ModeController.
            if (changeDiyMode) {
                return;
            }
            // Any other sub-mode is wrapped in a fresh Mode and sent as a single mode controller.
            Mode mode = new Mode();
            mode.subMode = iSubMode;
            ModeController modeController = new ModeController(mode);
            bindSingleControllers(modeController);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a pending guide gets its hide event while the activity is still
        // alive.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }
        DiySupportV1 diySupportV1 = getDiySupport();
        EffectCodes effectCodes = diySupportV1.effectCodes;
        // The effect screen gets both the plain and the mix code sets from the DIY support, and
        // opens whatever the connection state is.
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), diyEffectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        // Only type 1 starts a reconnect; other click types are ignored here.
        if (event.type == 1) {
            boolean bleOpen = BleController.getInstance().isBluetoothEnabled();
            // With Bluetooth off the user gets a toast and uiType is left unchanged.
            if (!bleOpen) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // The connecting layout is shown before connectBle so the attempt is visible at once.
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Three outcomes post three different codes: colours applied, colour set rejected by
        // applyColors, or not connected.
        if (UIType.suc.equals(uiType)) {
            boolean applied = applyColors(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(applied ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        boolean apply = applyDiyV0(eventDiyApply.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + apply);
        }
        // applyDiyV0 returns false only outside the suc state; a failure result is then posted
        // here, so listeners still get a result when nothing was sent.
        if (!apply) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing eventDiyApply) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = eventDiyApply.getProtocol();
        if (diyProtocol != null) {
            // Stored before sending so onEventDiyApplyResult can match the result by diyCode.
            pendingDiyValue = eventDiyApply.getDiyValue();
            boolean apply = applyDiyV0(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + apply);
            }
            // The loading dialog appears only when the controller was enqueued; onBleWrite hides
            // it.
            if (apply) {
                showLoadingDialog();
            }
        }
    }

    /**
     * Priority 100 runs this ahead of lower-priority subscribers to the same event; it returns
     * early on a finished screen so no toast is shown there.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean isSuccess = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyResult() result = " + isSuccess + " ; diyCode = " + diyCode);
        }
        // Only a result whose code equals the pending diyCode is acted on: with pending diyCode 5,
        // a result coded 7 saves nothing, yet pendingDiyValue is still cleared below.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (isSuccess) {
                String key = pendingDiyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                // On success the key, the diyCode and the flag code derived from the effect code
                // are saved for this device.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), key, diyCode, flagCode);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp op) {
        int opType = op.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }
        // Any DIY effect operation attaches the current group list and key to the current DIY
        // sub-mode again; opType is only logged.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Runs off the main thread, so it builds a local list and only the main-thread runnable below
     * writes diyGroups.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        // District 0 is queried, the same value changeDiyMode passes.
        int district = 0;
        List<Integer> deviceInShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), district);
        boolean isEmpty = deviceInShowing == null || deviceInShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupportV1 = getDiySupport();
                List<DiyGroup> list = DiyGroupConfig.read().getInDiyModeShowingGroups(district, diySupportV1, deviceInShowing);
                newGroups.clear();
                // A null result from getInDiyModeShowingGroups is treated as an empty list.
                if (list != null && !list.isEmpty()) {
                    newGroups.addAll(list);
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

        // Logged after the runnable is posted, so the UI may not have taken the new list yet.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }
        // Type 1 toggles power against bleInfo.switchOn, only when connected; type 2 reuses the
        // update hint path.
        if (event.type == 1) {
            if (UIType.suc.equals(uiType)) {
                SwitchController powerController = new SwitchController(!bleInfo.switchOn);
                bindSingleControllers(powerController);
            }

        } else if (event.type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicController(MicController micController) {
        if (UIType.suc.equals(uiType)) {
            // Mic data is dropped while either the updating or the rebooting flag is on, so no mic
            // commands are queued during those phases.
            if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
                return;
            }
            readManager.enqueueSingleController(micController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ModeController controller = new ModeController(mode);
            bindSingleControllers(controller);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes onEventDiyModeShowingChange rebuild the group list on every resume.
        EventDiyModeShowingChange.post();
    }

    /**
     * Returns true for every SubModeNewDiy, which tells onChangeModeEvent to skip the plain mode
     * write; without a token, list stays null and getLastDiyValue receives hadToken false.
     */
    private boolean changeDiyMode(ISubMode iSubMode) {
        if (iSubMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String key = ((SubModeNewDiy) iSubMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + key + " ; hadToken = " + hadToken);
            }
            List<Integer> list = null;
            if (hadToken) {
                DiyModeShowingConfig showingConfig = DiyModeShowingConfig.read();
                list = showingConfig.queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiyGroupConfig config = DiyGroupConfig.read();
            DiySupportV1 diySupport = getDiySupport();
            // The device's current channel is part of the lookup, along with the key and the
            // showing list.
            DiyValue diyValue = config.getLastDiyValue(hadToken, diySupport, key, list, bleInfo.channel);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * True means the controller was queued, not that the device accepted it.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol diyProtocol) {
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
            readManager.enqueueMultipleController(multipleDiyController);
            return true;
        }
        return false;
    }

    /**
     * Only one colour is supported: {0xFF0000} becomes a SubModeColor mode sent at once with
     * sendControllers, while a two-colour set is logged and rejected with false.
     */
    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int colorNum = colorSet.length;
        if (colorSet.length == 1) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.fromColor(colorSet[0]);
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
            return true;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AdjustAc", "颜色数量不支持:" + colorNum);
            }
            return false;
        }
    }

    /**
     * Shows the DIY guide once; marks it so it can be dismissed later
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyGuide() hadDiyGuide = " + diyGuideShown);
        }
        if (diyGuideShown) {
            return;
        }
        diyGuideShown = true;
        diyGuidePending = true;
        Util4Diy.showDiyModeChange3Guide(this, "AdjustAc");
    }

    /**
     * Does nothing for a null mode or a sub-mode that is not SubModeNewDiy.
     */
    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy diyMode = (SubModeNewDiy) subMode;
            applyDiyModeInfo(diyMode);
        }
    }

    private void applyDiyModeInfo(SubModeNewDiy diyMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }
        if (diyMode == null) {
            return;
        }
        // Groups and key are written into the sub-mode object itself, so when called with
        // bleInfo.mode the later modeUI.setMode sees them.
        diyMode.setGroups(diyGroups);
        int diyCode = diyMode.getDiyCode();
        // The key is rebuilt from the device and the sub-mode's own diyCode each time, so it
        // follows whatever diyCode the mode currently holds.
        String lastDiyApplyKey = Diy.encodeDiyValue(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        diyMode.setDiyValueKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    private void dismissDiyGuide() {
        // Guarded so the hide event is posted at most once per shown guide, even though several
        // states and onDestroy call this.
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }
}
