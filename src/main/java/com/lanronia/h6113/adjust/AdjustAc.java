/*
 * Drives the control page for one BLE light. It lays out header, connect, effect, brightness and
 * mode views, and changes which are visible as the connection state moves between connecting,
 * failed, closed and open. It turns EventBus user events into controllers, passed either to
 * bindSingleControllers or to the read manager. Most commands are dropped unless uiType is suc.
 * For DIY modes, onResume triggers a background reload of diyGroups. The open state and DIY-effect
 * events copy those groups onto a SubModeNewDiy, and pendingDiyValue links an apply request to its
 * later result event.
 */
package com.lanronia.h6113.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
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
import com.lanronia.ble.BleController;
import com.lanronia.h6113.ble.Mode;
import com.lanronia.h6113.ble.ModeController;
import com.lanronia.h6113.ble.MultipleDiyController;
import com.lanronia.h6113.ble.SubModeColor;
import com.lanronia.h6113.ble.SubModeNewDiy;
import com.lanronia.h6113.sku.Sku;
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
     * These view components are built in initManagers and stay null until then, which is why
     * releaseListeners checks each one.
     */
    private HeaderUI headerUi;
    private BrightnessUI brightnessUi;
    private ConnectUIV1 connectUi;
    private EffectUI effectUi;
    /**
     * Holds the groups shown in DIY mode. The list is replaced only on the main thread and is
     * handed to each SubModeNewDiy in checkDiyModeInfoOf.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * True while a guide shown by checkDiyGuide may still be up, so dismissDiyGuide dispatches the
     * hide event once per showing.
     */
    private boolean diyGuideShown;
    /**
     * Set by onEventDiyApplyInModeShowing and cleared by the next EventDiyApplyResult; its diyCode
     * decides whether that result is saved.
     */
    private DiyValue pendingDiyValue;
    private AbsMode3UIV1 modeUi;


    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager is built around the same bleInfo instance that this page reads its
        // state from.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // The OTA page opens only when a version check result exists and the device is connected.
        // Header type 2 clicks route here too, so this guard covers both paths.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type,
                    bleInfo.softVersion, Sku.getIconRes(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // Each branch gives the header different leading arguments and shows a different set of
        // views. Only the open branch lets the header show an update hint, since the other
        // branches pass false.
        if (RealUIType.open.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 3, bleInfo.type,
                    bleInfo.softVersion, isUpdateNeeded());
            brightnessUi.show2();
            brightnessUi.updateProgress(true, bleInfo.brightness);
            effectUi.show2();
            // This runs before modeUi.setMode, so a SubModeNewDiy in bleInfo.mode already carries
            // the current groups and key when the mode view receives it.
            checkDiyModeInfo(bleInfo.mode);
            checkDiyGuide();
            modeUi.show();
            modeUi.setMode(bleInfo.mode);
            connectUi.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            // When the device is off, the connect view replaces mode and brightness, but the
            // effect entry stays visible.
            headerUi.updateHeaderWithVersion(1, 2, bleInfo.type,
                    bleInfo.softVersion, isUpdateNeeded());
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);
            effectUi.show2();
            brightnessUi.hide();
            // Any guide shown in the open state is hidden whenever the page leaves that state.
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type,
                    bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            // In the failed and connecting states, the connect view is stretched to fill the
            // scroll container.
            syncScrollContainerHeight();
            effectUi.hide();
            brightnessUi.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            headerUi.updateHeaderWithVersion(1, 1, bleInfo.type,
                    bleInfo.softVersion, false);
            modeUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            syncScrollContainerHeight();
            effectUi.hide();
            brightnessUi.hide();
            dismissDiyGuide();
        }
    }


    @Override
    protected BleInfo createBleInfo(String device, String sku, String bleDeviceType, String deviceNum,
                                     String deviceName, int type) {
        return new BleInfo(device, sku, bleDeviceType, deviceName, deviceNum, type);
    }

    @Override
    protected void initManagers() {
        // Only ids 1, 3, 5 and 7 are assigned. Each one anchors the next view, forming the chain
        // header, effect, brightness, mode.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7};
        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getSkuIcons(bleInfo.getDevice()));
        View rootView = headerUi.getRootView();
        rootView.setId(ids[0]);
        // Margins scale with screen width over 750, multiplying before dividing. On a 1080-pixel
        // screen the header margin is 3*1080/750 = 4 after integer division, the effect gap is
        // 1080*16/750 = 23, the brightness gap is 7 and the mode gap is 5*1080/375 = 14.
        addViewWithTopMargin(rootView, headerUi.getHeight(), headerUi.getWidth(), 3 * AppUtil.getScreenWidth() / 750);
        CharSequence off = StrUtil.buildColoredText(
                new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        // The connect view gets no id, so no later view is positioned relative to it.
        connectUi = new ConnectUIV1(this, off, ResUtil.getString(com.lanronia.h6113.R.string.b2light_reconnect), ResUtil.getString(com.lanronia.h6113.R.string.b2light_device_off_des), false);
        rootView = connectUi.getRootView();
        addViewWithTopMargin(rootView, connectUi.getHeight(), connectUi.getWidth(), 0);
        effectUi = new EffectUI(this);
        rootView = effectUi.getRootView();
        rootView.setId(ids[6]);
        addViewBelow(rootView, ids[0], effectUi.getHeight(),
                effectUi.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        brightnessUi = new BrightnessUI(this, 254, 20, true);
        rootView = brightnessUi.getRootView();
        rootView.setId(ids[2]);
        addViewBelow(rootView, ids[6], brightnessUi.getHeight(),
                brightnessUi.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 750);
        modeUi = new ModeUi(this, bleInfo.getDevice());
        rootView = modeUi.getFucView();
        rootView.setId(ids[4]);
        addViewBelow(rootView, ids[2], modeUi.getWidth(),
                modeUi.getHeight(), 0, 5 * AppUtil.getScreenWidth() / 375);
        // The page starts as connecting and redraws once, so the first layout matches that state.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // The null checks let this run even if initManagers never created the views.
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleWrite(byte cmd, boolean success) {
        // Every write completion, whatever the cmd, clears any loading dialog, such as the one
        // shown after a DIY apply, and redraws the page. The effect page receives one code on
        // success and another on failure.
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        // Mode changes from the UI are ignored unless the device is connected.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        ISubMode subMode = changeModeEvent.getSubMode();
        // DIY sub-modes are applied through Util4Diy inside changeDiyMode, so no ModeController is
        // sent for them.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        ModeController siwtchC = new ModeController(mode);
        bindSingleControllers(siwtchC);
    }

    @Override
    protected void onDestroy() {
        // The guide is hidden before the base teardown, so a guide still marked as shown gets its
        // hide event first.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect page receives both the plain and the mixed code sets from the shared Diy
        // support.
        DiySupportV1 diy = Diy.getInstance();
        EffectCodes effectCodes = diy.effectCodes;
        DiyEffectCodeSet effectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), effectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // Brightness is sent only while connected; otherwise the click is dropped silently.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        // Only type 1 starts a connection; other types are ignored.
        if (event.type == 1) {
            // With Bluetooth off, uiType is left unchanged and a toast explains the failure.
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(com.lanronia.h6113.R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // uiType is set to connecting and the page redrawn before connectBle, so the
            // connecting view appears before the attempt starts.
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        // The effect page always gets a result code: one when not connected, another when the
        // color set could not be sent, and a third when it was sent.
        if (UIType.suc.equals(uiType)) {
            boolean sent = changeColorMode(event.colorSet);
            EventEffectSquareOpResult.postCode(sent ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // A protocol is queued only when connected. Otherwise a toast is shown and a failure
        // result is posted.
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(com.lanronia.h6113.R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // A null protocol is dropped before pendingDiyValue is touched, so an earlier pending
        // value survives.
        if (protocol == null) {
            return;
        }
        // The value is stored before queuing, so the result event, matched by diyCode, can find
        // it.
        pendingDiyValue = event.getDiyValue();
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
        }
        // The loading dialog appears only when the protocol was queued; onBleWrite hides it.
        if (applyDiyV0) {
            showLoadingDialog();
        }
    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority subscribers of the same event
     * in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        // Results that arrive after the page is finishing are ignored and leave pendingDiyValue as
        // it is.
        if (isFinishedOrDestroyed()){
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // A result counts only when it matches the pending diyCode. With pending code 5, a result
        // for code 7 saves nothing and shows no toast.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValue = pendingDiyValue.getDiyValueKey();
                // The stored flag code is looked up from the pending value's effect code and saved
                // with its key and diyCode for this device.
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValue, diyCode,flagCode);
            } else {
                showToast(com.lanronia.h6113.R.string.b2light_diy_apply_fail);
            }
        }
        // The pending value is cleared after any result, matched or not, so a stale value cannot
        // match a later apply.
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // opType is only logged; any DIY effect operation just recomputes the current sub-mode's
        // groups and key.
        checkDiyModeInfo(bleInfo.mode);
    }

    /**
     * This runs on a background thread because it reads configs. The groups are read here, and
     * diyGroups is refilled with refreshUi on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // The groups are built in a local list, so this background thread never mutates diyGroups,
        // which main-thread code reads.
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> sceneTypes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(),0);
        boolean isEmpty = sceneTypes == null || sceneTypes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        // Having no scene types or no account token both leave the list empty, which clears the
        // groups shown.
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
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read()
                        .getInDiyModeShowingGroups(0,diySupport, sceneTypes);
                newGroups.clear();
                // A null result from the group config is treated the same as an empty one.
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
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
        // This log can run before the posted runnable, because runOnUiThread called off the main
        // thread only queues it.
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
        // Type 1 toggles power to the opposite of the last known switchOn, only while connected.
        // Type 2 opens the update flow, which applies its own checks.
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        // A Mode posted directly on the bus is sent as it is when connected, unlike
        // onChangeModeEvent, which first screens out DIY sub-modes.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting here makes the background handler reload the DIY groups each time the page
        // returns to the foreground.
        EventDiyModeShowingChange.post();
    }

    private boolean

    applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        // Returns false without queuing unless connected. The controller goes to
        // enqueueMultipleController rather than bindSingleControllers.
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController controller = new MultipleDiyController(diyProtocol);
            readManager.enqueueMultipleController(controller);
            return true;
        }
        return false;
    }

    private void syncScrollContainerHeight() {
        // View.post defers the read to a later main-thread turn, so the container height is taken
        // after this callback returns. The connect view is then resized to that height.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int h = scrollContainer.getHeight();
                View rootView = connectUi.getRootView();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = h;
                rootView.setLayoutParams(params);
            }
        });
    }

    private boolean changeDiyMode(ISubMode subMode) {
        // Only SubModeNewDiy is handled here; any other sub-mode returns false, so the caller
        // sends a ModeController.
        boolean diyMode18 = subMode instanceof SubModeNewDiy;
        if (!diyMode18) {
            return false;
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        SubModeNewDiy diy = (SubModeNewDiy) subMode;
        String diyValueKey = diy.getDiyValueKey();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
        }
        // Without a token, no scene types are queried and null is passed on.
        List<Integer> sceneTypes = hadToken ? DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(),0) : null;
        DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, sceneTypes, bleInfo.channel);
        Util4Diy.applyDiy(diyValue);
        // Returns true for every SubModeNewDiy, whatever getLastDiyValue yields, so the caller
        // never also sends a ModeController.
        return true;
    }

    private boolean changeColorMode(int[] colorSet) {
        // A null or empty color set sends nothing and returns false.
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int size = colorSet.length;
        // Only a single color is sent. A set of length 1 becomes
        // SubModeColor.ofColor(colorSet[0]), while a set of length 2 or more is logged and
        // rejected.
        boolean support = (size == 1);
        if (!support) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + size);
            }
            return false;
        }
        Mode mode = new Mode();
        mode.subMode = SubModeColor.ofColor(colorSet[0]);
        ModeController controller = new ModeController(mode);
        // This goes through readManager.sendControllers, unlike most commands here, which use
        // bindSingleControllers.
        readManager.sendControllers(controller);
        return true;
    }

    /**
     * Together with checkDiyGuide this shows the guide at most once per page instance.
     * diyGuideShown tracks whether a later dismiss is needed.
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
        diyGuideShown = true;
        Util4Diy.showDiyModeChange3Guide(this, TAG);
    }

    private void checkDiyModeInfo(AbsMode mode) {
        // A null mode, or any sub-mode other than SubModeNewDiy, leaves everything unchanged.
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfoOf((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfoOf(SubModeNewDiy diy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (diy == null) {
            return;
        }
        // The sub-mode gets this page's current diyGroups and a key built by Diy.buildEffectCode
        // from the device and its diyCode, replacing any key it held.
        diy.setGroups(diyGroups);
        int diyCode = diy.getDiyCode();
        String lastDiyApplyKey = Diy.buildEffectCode(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        diy.setDiyValueKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    private void dismissDiyGuide() {
        if (diyGuideShown) {
            diyGuideShown = false;
            // The hide event is keyed by TAG, the same tag passed when the guide was shown.
            GuideDialog.dispatchHideEvent(TAG);
        }
    }
}
