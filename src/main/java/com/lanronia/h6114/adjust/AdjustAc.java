/*
 * Device control screen that shows header, connect, effect, brightness and mode views and drives
 * the light over Bluetooth once the connection state is suc. User actions arrive as EventBus
 * events, are checked against the connection state, and are turned into controllers that the read
 * manager sends or enqueues. Write results come back through onBleWrite, which refreshes the UI
 * and reports an effect result code. DIY support keeps a per-device group list, which is reloaded
 * in the background on every resume, and a pending DiyValue that the next EventDiyApplyResult
 * matches by diyCode and saves as the last used value.
 */
package com.lanronia.h6114.adjust;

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
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.ModeController;
import com.lanronia.h6114.ble.MultipleDiyController;
import com.lanronia.h6114.ble.SubModeColor;
import com.lanronia.h6114.ble.SubModeNewDiy;
import com.lanronia.h6114.ble.SubModeScenes;
import com.lanronia.h6114.sku.Sku;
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

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo>{
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;
    private AbsMode4UIV1 modeUI;

    /**
     * Groups shown for DIY mode; replaced only on the UI thread by onEventDiyModeShowingChange and
     * attached to the DIY sub mode in checkDiyModeInfo.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();

    private static final String TAG = "AdjustAc";

    private EffectUI effectUI;
    private BrightnessUI brightnessUI;

    /**
     * Shared key for showing and hiding the DIY guide, so dismissDiyGuide hides the same guide
     * that checkDiyGuide opened.
     */
    private static final String KEY = TAG;
    /**
     * Set once the guide has been requested, so it is shown at most once for each instance of this
     * screen.
     */
    private boolean hadDiyGuide = false;

    private boolean guideShowing = false;

    /**
     * DIY value awaiting its apply result; set before a DIY-mode apply and cleared by the next
     * result event.
     */
    private DiyValue diyValue;

    /**
     * Returns true when there is no mode or sub mode; otherwise true only when the sub mode's
     * command type equals 4. onUiTypeChanged uses this to decide whether the firmware version
     * affects the brightness progress.
     */
    private boolean defaultCommandMode() {
        boolean defaultCommandMode = true;
        final AbsMode mode = bleInfo.mode;
        if (mode != null) {
            final ISubMode subMode = mode.subMode;
            if (subMode != null) {
                final int commandType = subMode.subModeCommandType();
                defaultCommandMode = commandType == 4;
            }
        }
        return defaultCommandMode;
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    /**
     * Opens the OTA screen only when a version check result exists and the device is connected;
     * otherwise the tap does nothing.
     */
    @Override
    protected void onUpdateHintClick() {

        if (checkVersion != null && UIType.suc.equals(uiType)) {
            final String device = this.bleInfo.getDevice();
            OtaUpdateAcV1.launch(this, device, bleInfo.type, bleInfo.softVersion, Sku.getIcon(bleInfo.getDevice()), checkVersion);
        }

    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

    /**
     * Each state shows a different set of views and passes its own pair of numbers to the header.
     * Only open shows the mode and brightness views, and only fail and ing stretch the connect
     * view to the scroll area; every state except open hides the DIY guide.
     */
    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        if (RealUIType.open.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            boolean defaultCommandMode = defaultCommandMode();
            if (defaultCommandMode) {
                // In the default command mode the version decides the first progress argument; in
                // any other mode it is always true.
                final boolean isRecent = Sku.isRecent(bleInfo.softVersion);
                brightnessUI.updateProgress(isRecent, bleInfo.brightness);
            } else {
                brightnessUI.updateProgress(true, bleInfo.brightness);
            }
            effectUI.show2();
            // Runs before modeUI.setMode so a DIY sub mode already carries its groups and value
            // key when the mode view gets it.
            checkDiyMode(bleInfo.mode);
            checkDiyGuide();
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            effectUI.show2();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(realUIType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            syncConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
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

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String mac, String address, int pairState) {
        // Parameters are passed by name, so the mac/address order of this method and the BleInfo
        // constructor are matched here.
        return new BleInfo(device, sku, type, address, mac, pairState);
    }

    /**
     * Makes the connect view as tall as the scroll container. The work is posted so the height is
     * read after the pending layout has given the container its size.
     */
    private void syncConnectViewHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                final int scrollViewHeight = AdjustAc.this.scrollContainer.getHeight();
                final View cellView = AdjustAc.this.connectUI.getRootView();
                final ViewGroup.LayoutParams layoutParams = cellView.getLayoutParams();
                layoutParams.height = scrollViewHeight;
                cellView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void initManagers() {
        final BleInfo bleInfo = this.bleInfo;
        // Ids run from 1 to 8 and give each view an id that later views can be placed below; only
        // indexes 0, 2, 4 and 6 are used.
        int id = 0x01;
        int[] itemsIds = new int[]{id++, id++, id++, id++, id++, id++, id++, id++};
        headerUI = new HeaderUI(this, bleInfo.getDevice());

        headerUI.setIndexes(com.lanronia.h6114.sku.Sku.getSkuIcons(bleInfo.getDevice()));
        final View headerView = headerUI.getRootView();
        headerView.setId(itemsIds[0]);
        // Margins scale with screen width using integer division, for example 3 * 1080 / 750 gives
        // 4 pixels on a 1080 wide screen.
        addViewWithTopMargin(headerView, headerUI.getHeight(), headerUI.getWidth(), 3 * AppUtil.getScreenWidth() / 750);

        final CharSequence connectClose = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, connectClose, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        // The connect view is added with a zero top margin and no id; the effect view below is
        // anchored to the header, not to it.
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);

        effectUI = new EffectUI(this);
        final View effectView = effectUI.getRootView();
        effectView.setId(itemsIds[6]);
        // Views are chained header, effect, brightness, mode, so each addViewBelow needs the id of
        // the view set just before it.
        addViewBelow(effectView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, 16 * AppUtil.getScreenWidth() / 750);

        brightnessUI = new BrightnessUI(this, 254, 20, true);
        final View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(itemsIds[2]);
        // 5 * 1080 / 375 gives 14 pixels on a 1080 wide screen, and 16 * 1080 / 750 for the effect
        // view gives 23.
        addViewBelow(brightnessView, effectView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 375);

        modeUI = new ModeUi(this, bleInfo.getDevice());
        final View fucView = modeUI.getFucView();
        fucView.setId(itemsIds[4]);
        addViewBelow(fucView, brightnessView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, 5 * AppUtil.getScreenWidth() / 375);

        // Starts in the connecting state until the read manager reports a connection result.
        this.uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Each view is null-checked so release still works if initManagers did not create it.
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
    public void onBleWrite(byte cmd, boolean result) {
        hideLoadingDialog();
        refreshUi();//刷新数据
        final int opCode = result ? 2 : 3;
        EventEffectSquareOpResult.postCode(opCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            final String log = "onChangeModeEvent";
            LogInfra.Log.i(TAG, log);
        }

        // Mode changes are ignored unless connected. A DIY sub mode is handled by changeDiyMode
        // and never reaches ModeController; any other sub mode is wrapped in a fresh Mode and
        // sent. Scene modes also record a general scene count and a count keyed by the scene code.
        if (UIType.suc.equals(uiType)) {
            //检查DIY特效模式
            final ISubMode isSubMode = event.getSubMode();
            final boolean changeDiyMode = changeDiyMode(isSubMode);
            if (LogInfra.openLog()) {
                final String log = "onChangeModeEvent() changeDiyMode = " + changeDiyMode;
                LogInfra.Log.i(TAG, log);
            }
            if (changeDiyMode) {
                return;
            }

            Mode mode = new Mode();
            mode.subMode = isSubMode;
            bindSingleControllers(new ModeController(mode));

            if (isSubMode instanceof SubModeScenes) {
                SubModeScenes subModeScenes = (SubModeScenes) isSubMode;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
            }
        }
    }

    /**
     * For a DIY sub mode, looks up the last DIY value for its key and applies it, returning true
     * whether or not the apply succeeds. Without a login token the showing states stay null and
     * only the key and channel guide the lookup. Other sub modes return false.
     */
    private boolean changeDiyMode(ISubMode isSubMode) {
        boolean changeDiyMode = false;
        if (isSubMode instanceof SubModeNewDiy) {
            final SubModeNewDiy subMode = (SubModeNewDiy) isSubMode;
            final AccountConfig accountConfig = AccountConfig.read();
            boolean hadToken = accountConfig.isHadToken();

            final String diyValueKey = subMode.getDiyValueKey();

            if (LogInfra.openLog()) {
                final String log = "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken;
                LogInfra.Log.i(TAG, log);
            }

            List<Integer> diyModeShowingStates = null;

            if (hadToken) {
                final DiyModeShowingConfig config = DiyModeShowingConfig.read();
                diyModeShowingStates = config.queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            final DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, Diy.getInstance(), diyValueKey, diyModeShowingStates, bleInfo.channel);
            Util4Diy.applyDiy(diyValue);


            changeDiyMode = true;
        }
        return changeDiyMode;
    }

    @Override
    protected void onDestroy() {
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            final String log = "onEffectClickEvent()";
            LogInfra.Log.i(TAG, log);
        }
        // Builds the effect code set from the DIY support's normal and mix code sets and opens the
        // effect screen for this device.
        final EffectCodes effectCodes = Diy.getInstance().effectCodes;
        final DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());

        EffectAc.start(this, 0, bleInfo.getDevice(), set, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            final String log = "onEvent2AcDiyGroup()";
            LogInfra.Log.i(TAG, log);
        }
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            final String log = "onEventBrightnessClickEvent() brightness = " + brightness;
            LogInfra.Log.i(TAG, log);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            final String log = "onEventClickConnectV1()";
            LogInfra.Log.i(TAG, log);
        }

        if (event.type == 1) {
            final boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
            if (!bluetoothEnabled) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {

        // Posts 6 when the color is applied, 0 when applyColorEffect rejects it, and 1 when the
        // device is not connected.
        if (UIType.suc.equals(uiType)) {
            final boolean result = applyColorEffect(event.colorSet);
            final int code = result ? 6 : 0;
            EventEffectSquareOpResult.postCode(code);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }

    }

    /**
     * Only a single color is supported: [c] sends a color sub mode through the read manager and
     * returns true, while null, empty or two or more colors return false, logging the count in the
     * last case.
     */
    private boolean applyColorEffect(int[] colorSet) {
        if (colorSet == null || colorSet.length < 1) {
            return false;
        }
        final int count = colorSet.length;
        final boolean supportClubColorSize = count == 1;
        if (supportClubColorSize) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(colorSet[0]);
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
            return true;
        }
        if (LogInfra.openLog()) {
            final String log = "颜色数量不支持:" + count;
            LogInfra.Log.e(TAG, log);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        final DiyProtocol protocol = event.getProtocol();

        final boolean applyDiyV0 = applyDiyV0(protocol);

        if (LogInfra.openLog()) {
            final String log = "onEventDiyApply() applyDiyV0 = " + applyDiyV0;
            LogInfra.Log.i(TAG, log);
        }

        // On failure the user sees a toast and a failure result is posted at once.
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Enqueues the DIY protocol as a multiple controller only while connected; returns false
     * otherwise so callers can report the failure.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol protocol) {
        if (UIType.suc.equals(uiType)) {
            final MultipleDiyController mode = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(mode);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            final String log = "onEventDiyApplyInModeShowing()";
            LogInfra.Log.i(TAG, log);
        }

        final DiyProtocol diyProtocol = event.getProtocol();
        // A null protocol is ignored and leaves any pending diyValue untouched.
        if (diyProtocol == null) {
            return;
        }

        // Stored before sending so onEventDiyApplyResult can match the result to this value by
        // diyCode.
        diyValue = event.getDiyValue();

        final boolean applyDiyV0 = applyDiyV0(diyProtocol);

        if (LogInfra.openLog()) {
            final String log = "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0;
            LogInfra.Log.i(TAG, log);
        }

        // The loading dialog is shown only when the controller was enqueued; onBleWrite hides it.
        if (applyDiyV0) {
            showLoadingDialog();
        }
    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority subscribers on the same
     * thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        final int diyCode = event.getCode();
        final boolean result = event.isSuccess();

        if (LogInfra.openLog()) {
            final String log = "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode;
            LogInfra.Log.i(TAG, log);
        }

        // Only a result whose code matches the pending value is acted on: success saves the key,
        // code and effect flag as the device's last DIY, failure shows a toast.
        if (diyValue != null && diyValue.diyCode == diyCode) {
            if (result) {
                //记录上一次点击使用DIY的值
                final String diyValueKey = diyValue.getDiyValueKey();
                final int flag = DiyM.instance.getFlagCodeByEffect(diyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValueKey, diyCode, flag);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared on every result, matching or not, so a pending value is used by at most one
        // result event.
        diyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        final int opType = event.state;
        if (LogInfra.openLog()) {
            final String log = "onEventDiyEffectOp() opType = " + opType;
            LogInfra.Log.i(TAG, log);
        }

        // Any DIY effect operation re-attaches the current groups and value key to a DIY sub mode.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Attaches the current DIY groups to the sub mode and sets its value key, derived from the
     * device and the sub mode's diyCode; changeDiyMode later reads that key.
     */
    private void checkDiyModeInfo(SubModeNewDiy isSubMode) {
        if (LogInfra.openLog()) {
            final String log = "checkDiyModeInfo()";
            LogInfra.Log.i(TAG, log);
        }
        final SubModeNewDiy subMode = isSubMode;

        if (subMode == null) {
            return;
        }

        subMode.setGroups(curDiyGroups);

        final int diyCode = subMode.getDiyCode();
        final String lastDiyApplyKey = Diy.encodeDiyValue(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            final String log = "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey;
            LogInfra.Log.i(TAG, log);
        }

        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        final ISubMode isSubMode = mode.subMode;
        if (isSubMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) isSubMode);
        }
    }

    /**
     * Runs on a background thread so the config reads stay off the UI thread. The result is empty
     * when the device has no showing states or the user has no token; otherwise it holds the
     * stored showing groups. Only the swap into curDiyGroups and the refresh happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        final DiyModeShowingConfig config = DiyModeShowingConfig.read();
        final List<Integer> diyModeShowingStates = config.queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = diyModeShowingStates == null || diyModeShowingStates.isEmpty();
        if (LogInfra.openLog()) {
            final String log = "onEventDiyModeShowingChange() isEmpty = " + isEmpty;
            LogInfra.Log.i(TAG, log);
        }

        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                final String log = "onEventDiyModeShowingChange() hadToken = " + hadToken;
                LogInfra.Log.i(TAG, log);
            }
            if (hadToken) {
                final DiySupportV1 diyV1 = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diyV1, diyModeShowingStates);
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
            final String log = "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size();
            LogInfra.Log.i(TAG, log);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            final String log = "onEventHeaderClick()";
            LogInfra.Log.i(TAG, log);
        }
        int opType = event.type;
        // Type 1 toggles power only when connected, sending the inverse of bleInfo.switchOn; type
        // 2 opens the update flow; other types do nothing.
        if (opType == 1) {
            if (UIType.suc.equals(uiType)) {
                final boolean switchOff = bleInfo.switchOn;
                final boolean newSwitchOn = !switchOff;
                bindSingleControllers(new SwitchController(newSwitchOn));
            }
        } else if (opType == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            final String log = "onModeEvent";
            LogInfra.Log.i(TAG, log);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a showing-change event, which reloads the DIY groups in the
        // background.
        EventDiyModeShowingChange.post();
    }


    /**
     * The flag ensures the hide event is dispatched only once for each showing of the guide.
     */
    private void dismissDiyGuide() {
        if (guideShowing) {
            guideShowing = false;

            GuideDialog.dispatchHideEvent(KEY);
        }
    }

    /**
     * Called on every transition to the open state, but shows the guide only the first time for
     * this instance.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            final String log = "checkDiyGuide() hadDiyGuide = " + hadDiyGuide;
            LogInfra.Log.i(TAG, log);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        guideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, KEY);
    }
}
