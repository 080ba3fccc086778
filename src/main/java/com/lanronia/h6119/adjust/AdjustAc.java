/*
 * Drives the adjust screen for a BLE light. It builds a header panel, a connect panel, an effect
 * panel, a brightness panel and a mode panel, then sets which of them are visible for each
 * connection state in onUiTypeChanged. User actions arrive as EventBus events, and most are acted
 * on only while uiType is suc; they become controllers that are sent or queued through
 * bleReadManager. A DIY apply made from mode showing records pendingDiyValue, which
 * onEventDiyApplyResult matches by diy code to save the last DIY key. Each onResume recomputes the
 * shown DIY groups on a background thread and copies them into curDiyGroups on the main thread;
 * checkDiyModeInfo hands that list to the DIY sub mode.
 */
package com.lanronia.h6119.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.EventColorStrip;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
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
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.EventChangeGradual;
import com.lanronia.h6119.ble.Gradual4BleController;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.ModeController;
import com.lanronia.h6119.ble.MultipleDiyController;
import com.lanronia.h6119.ble.SubModeColor;
import com.lanronia.h6119.ble.SubModeColorV2;
import com.lanronia.h6119.ble.SubModeNewDiy;
import com.lanronia.h6119.ble.SubModeScenes;
import com.lanronia.h6119.sku.Sku;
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

    private HeaderUI headerUI;
    private BrightnessUI brightnessUI;
    private ConnectUIV1 connectUI;
    private AbsMode4UIV1 modeUI;
    private EffectUI effectUI;
    /**
     * Same instance that createReadManager returns. It is kept with its concrete type so
     * readPartColor, sendControllers and the enqueue methods can be called on it.
     */
    private BleReadManager bleReadManager;
    /**
     * Filled on the main thread and handed to the DIY sub mode via setGroups. It is only
     * cleared and refilled, never replaced.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Set the first time checkDiyGuide runs, so the guide is requested at most once per activity
     * instance even though the open state can be reached again after a reconnect.
     */
    private boolean hadDiyGuide = false;
    /**
     * True from checkDiyGuide until dismissDiyGuide dispatches the hide event, so the hide is only
     * dispatched when a guide was requested.
     */
    private boolean guideShowing;
    /**
     * DIY value waiting for its apply result. Only onEventDiyApplyInModeShowing sets it, and every
     * result that passes the isFinishedOrDestroyed check clears it, whether or not the diy code
     * matches.
     */
    private DiyValue pendingDiyValue;

    @Override
    protected void initManagers() {
        // fixed view ids used for the relative layout anchors
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8};
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getTitleIcons(bleInfo.getDevice()));
        View headerView = headerUI.getRootView();
        // addViewBelow anchors on these ids. The chain is effect below header, brightness below
        // effect, and mode below brightness, so each anchor needs its id set before the next view
        // is added.
        headerView.setId(ids[0]);
        // Top margin scales with screen width. On a 1080 px wide screen, 1080 * 3 / 750 is 4 after
        // integer division.
        addViewWithTopMargin(headerView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);
        CharSequence connectHint = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)},
                new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, connectHint, ResUtil.getString(R.string.b2light_reconnect),
                ResUtil.getString(R.string.b2light_device_off_des), false);
        View connectView = connectUI.getRootView();
        // The connect view gets no id and a zero margin, and no other view is anchored below it.
        addViewWithTopMargin(connectView, connectUI.getHeight(), connectUI.getWidth(), 0);
        effectUI = new EffectUI(this);
        View effectView = effectUI.getRootView();
        effectView.setId(ids[6]);
        // On a 1080 px wide screen, 1080 * 16 / 750 gives a 23 px gap below the header.
        addViewBelow(effectView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);
        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[2]);
        // On a 1080 px wide screen, 1080 * 5 / 375 gives 14 px.
        addViewBelow(brightnessView, effectView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        modeUI = new ModeUi(this, bleInfo.getDevice());
        View modeView = modeUI.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, brightnessView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        uiType = AbsBleAdjustAcV1.UIType.ing;
        refreshUi();
    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String bleName, String bleAddress, int channel) {
        // BleInfo's constructor takes the address before the name, so bleAddress is passed ahead
        // of bleName.
        return new BleInfo(device, sku, type, bleAddress, bleName, channel);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        bleReadManager = new BleReadManager(bleInfo, this);
        return bleReadManager;
    }

    @Override
    protected void onUiTypeChanged(AbsBleAdjustAcV1.RealUIType realUiType) {
        if (AbsBleAdjustAcV1.RealUIType.open.equals(realUiType)) {
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            brightnessUI.updateProgress(true, bleInfo.brightness);
            effectUI.show2();
            // The order here matters. checkDiySubMode gives a DIY sub mode its groups and key.
            // changeColorMode may replace a SubModeColor in bleInfo.mode with SubModeColorV2. Only
            // after that can bindSubModeFlag copy colorType into it, and only then does setMode
            // receive the finished mode.
            checkDiySubMode(bleInfo.mode);
            checkDiyGuide();
            changeColorMode(bleInfo.mode);
            bindSubModeFlag(bleInfo.mode);
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (AbsBleAdjustAcV1.RealUIType.close.equals(realUiType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(3);
            effectUI.show2();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (AbsBleAdjustAcV1.RealUIType.fail.equals(realUiType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(2);
            // Posted so the connect panel fills the visible scroll area once layout has measured
            // the container.
            syncScrollHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (AbsBleAdjustAcV1.RealUIType.ing.equals(realUiType)) {
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.showState(1);
            syncScrollHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        }
    }

    @Override
    protected void onUpdateHintClick() {
        // The update page opens only when a version check result exists and the device is
        // connected; otherwise the click does nothing.
        if (checkVersion != null && AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion,
                    Sku.getListIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    /**
     * Gets a support level from the soft and hard versions. When the level is above 0, a plain
     * SubModeColor is replaced in place by its V2 form and a part-color read is requested. Because
     * the mode object is changed, bleInfo.mode itself changes when it is passed in. The mode UI
     * variant is switched whatever the level is.
     */
    private void changeColorMode(AbsMode mode) {
        int colorVersion = Sku.getSupportLevel(bleInfo.softVersion, bleInfo.hardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + colorVersion);
        }
        if (mode != null) {
            ISubMode iSubMode = mode.subMode;
            if (colorVersion > 0 && iSubMode instanceof SubModeColor) {
                mode.subMode = SubModeColorV2.fromColor((SubModeColor) iSubMode);
                this.bleReadManager.readPartColor();
            }
        }
        if (this.modeUI instanceof ModeUi) {
            ((ModeUi) this.modeUI).switchColorVariant(colorVersion);
        }
    }

    /**
     * Returns true only for SubModeNewDiy. In that case it applies the last saved DIY value for
     * the key that checkDiyModeInfo stored, so onChangeModeEvent does not send a plain
     * ModeController. Group ids from mode showing are queried only when an account token exists;
     * without one, null is passed.
     */
    private boolean changeDiyMode(ISubMode iSubMode) {
        if (iSubMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) iSubMode).getKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }

            List<Integer> winGroupIds = null;
            if (hadToken) {
                winGroupIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, winGroupIds, bleInfo.channel);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly one color. Null or empty input returns false without logging, and more than
     * one color logs an error and returns false. For example, a single red sends a ModeController
     * with a one-color SubModeColor, while red and blue together send nothing.
     */
    private boolean changeColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        int len = colors.length;
        boolean valid = colors.length == 1;
        if (!valid) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + len);
            }
            return false;
        }
        ISubMode subMode = SubModeColor.ofColor(colors[0]);
        Mode mode = new Mode();
        mode.subMode = subMode;
        AbsSingleController controller = new ModeController(mode);
        this.bleReadManager.sendControllers(controller);
        return true;
    }

    /**
     * Copies bleInfo.colorType into the status of a SubModeColorV2. Any other sub mode, and a null
     * mode, are left unchanged.
     */
    private void bindSubModeFlag(AbsMode mode) {
        if (mode != null) {
            ISubMode iSubMode = mode.subMode;
            if (iSubMode instanceof SubModeColorV2) {
                ((SubModeColorV2) iSubMode).status = this.bleInfo.colorType;
            }
        }
    }

    /**
     * Queues the multi-packet DIY protocol only while connected. A false result tells callers to
     * report failure themselves.
     */
    private boolean applyMultipleDiy(@NonNull DiyProtocol protocol) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            MultipleDiyController c = new MultipleDiyController(protocol);
            this.bleReadManager.enqueueMultipleController(c);
            return true;
        }
        return false;
    }

    /**
     * Same rule as applyMultipleDiy, but the graffiti's diy code and bytes go through the V1
     * queue.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 graffiti) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            MultiDiyGraffitiController c = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
            this.bleReadManager.enqueueMultipleControllerV1(c);
            return true;
        }
        return false;
    }

    @Override
    protected void refreshName() {
        refreshUi();
    }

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
        dismissDiyGuide();
    }

    @Override
    public void onBleWrite(byte taskId, boolean isSuc) {
        hideLoadingDialog();
        refreshUi();

        EventEffectSquareOpResult.postCode(isSuc ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick()");
        }
        int type = event.type;
        if (type == 1) {
            if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean open = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + open);
        }
        showLoadingDialog();
        AbsSingleController controller = new Gradual4BleController(open);
        this.bleReadManager.sendControllers(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        int len = event.colors.colorSet.length;
        if (len != 6) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + len);
            }
            return;
        }

        showLoadingDialog();
        AbsSingleController[] cs = SubModeColorV2.createFromColors(event.colors);
        this.bleReadManager.sendControllers(cs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        DiySupportV1 support = getDiySupport();
        EffectCodes temp = support.effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(temp.getCodeSet(), temp.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), codeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        DiySupportV1 support = getDiySupport();
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, support, bleInfo.channel, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            boolean applyColors = changeColors(event.colorSet);
            EventEffectSquareOpResult.postCode(applyColors ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyV0 = applyMultipleDiy(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyV0);
        }
        if (!applyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean applyV3 = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyV3);
        }
        if (!applyV3) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol p1 = event.getProtocol();
        if (p1 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyV0 = applyMultipleDiy(p1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyV0);
            }
            if (applyV0) {
                showLoadingDialog();
            }
        }

        DiyGraffitiV2 p2 = event.getGraffitiV2();
        if (p2 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyV3 = applyDiyGraffiti(p2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyV3);
            }
            if (applyV3) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        int position = event.type;
        if (position == 1) {
            // uiType is set to ing and the UI refreshed before connectBle, so the connecting
            // layout shows while the attempt runs. With Bluetooth off, only a toast is shown.
            if (BleController.getInstance().isBluetoothEnabled()) {
                uiType = AbsBleAdjustAcV1.UIType.ing;
                refreshUi();
                bleReadManager.connectBle();
            } else {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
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
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(),
                        diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        // Sends the mode only while connected.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(event));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // Re-runs checkDiySubMode so a current DIY sub mode gets fresh groups and a fresh key
        // after a DIY effect change. opType is only logged.
        checkDiySubMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        // DIY sub modes are handled by changeDiyMode and return early. Every other sub mode is
        // sent as a ModeController. Scenes also record two counters, one total and one per scene
        // number.
        if (AbsBleAdjustAcV1.UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();
            boolean diyMode = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + diyMode);
            }
            if (diyMode) {
                return;
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            AbsSingleController c = new ModeController(mode);
            bindSingleControllers(c);
            if (subMode instanceof SubModeScenes) {
                // 场景
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> groupIds = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = groupIds == null || groupIds.isEmpty();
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
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> rsGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(bleInfo.channel, diySupport, groupIds);
                newGroups.clear();
                if (rsGroups != null && !rsGroups.isEmpty()) {
                    newGroups.addAll(rsGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        // Clearing and refilling the same list keeps the reference held by SubModeNewDiy.setGroups
        // valid.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            // Logs newGroups because the UI-thread copy into curDiyGroups may not have run yet at
            // this point.
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * The value from this method is used both to choose DIY support and to encode the DIY command
     * key.
     */
    private int getSkuType() {
        return Sku.getSupportState(bleInfo.softVersion, bleInfo.hardVersion);
    }

    private void checkDiySubMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode iSubMode = mode.subMode;
        if (iSubMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) iSubMode);
        }
    }

    /**
     * Called on every open state, but the guide is requested only the first time.
     */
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
     * Hands the sub mode the shared curDiyGroups instance, so later refills are visible to it. It
     * also sets the key encoded from sku type, device and diy code, which changeDiyMode later
     * reads.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        subModeNewDiy.setGroups(curDiyGroups);

        int diyCode = subModeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeDiyCommand(getSkuType(), bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupportByMode(getSkuType());
    }

    @Override
    protected void onResume() {
        // Posting after super.onResume makes the shown DIY groups get recomputed each time the
        // screen returns, for example from the DIY group screen.
        super.onResume();
        EventDiyModeShowingChange.post();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, while the activity is still in place.
        dismissDiyGuide();
        super.onDestroy();
    }

    private void dismissDiyGuide() {
        // Dispatches the hide tagged with TAG only when a guide was requested and not yet
        // dismissed.
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    private void syncScrollHeight() {
        // Posted so it runs after layout, once scrollContainer's height has been measured. A
        // height read earlier could still be 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int targetHeight = scrollContainer.getHeight();
                View rootView = connectUI.getRootView();
                ViewGroup.LayoutParams params2 = rootView.getLayoutParams();
                params2.height = targetHeight;
                rootView.setLayoutParams(params2);
            }
        });
    }
}
