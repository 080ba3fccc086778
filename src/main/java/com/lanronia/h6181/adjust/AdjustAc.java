/*
 * Drives the control screen for a BLE light. initManagers stacks header, connect, effect,
 * brightness and mode views, and onUiTypeChanged shows or hides them for each connection state:
 * open, close, fail and connecting. User input arrives as EventBus events, and every handler that
 * builds controllers does so only while uiType is suc; the read manager sends those controllers
 * and reports writes back to onBleWrite. DIY mode uses curDiyGroups, which is rebuilt on a
 * background thread and swapped in on the UI thread. pendingDiyValue links a DIY apply to its
 * later result event, so a successful value can be stored as the last one used.
 */
package com.lanronia.h6181.adjust;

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
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h6181.R;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.ModeController;
import com.lanronia.h6181.ble.MultipleDiyController;
import com.lanronia.h6181.ble.SubModeColor;
import com.lanronia.h6181.ble.SubModeNewDiy;
import com.lanronia.h6181.ble.SubModeScenes;
import com.lanronia.h6181.sku.Sku;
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
    private HeaderUI headerUI;
    private BrightnessUI brightnessUI;
    private ConnectUIV1 connectUI;
    private EffectUI effectUI;
    private AbsMode3UIV1 modeUI;
    /**
     * True from the moment checkDiyGuide shows the guide until dismissDiyGuide sends the hide
     * event, so at most one hide event goes out for each guide shown.
     */
    private boolean diyGuidePending;

    /**
     * Groups offered in DIY mode; refilled only inside the UI-thread runnable of
     * onEventDiyModeShowingChange and handed to the DIY sub mode by checkDiyModeInfo.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Set the first time the guide is shown and never reset, so one screen instance shows the
     * guide at most once.
     */
    private boolean hadDiyGuide = false;

    @Override
    protected void initManagers() {
        // Only ids[0], ids[2], ids[4] and ids[5] are used, as anchors for addViewBelow; the
        // connect view gets no id because nothing is placed below it.
        final int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7};
        //1）从最上面开始，从上到下排列，header_ui
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getSkuIcons(bleInfo.getDevice()));
        final View headUiView = headerUI.getRootView();
        headUiView.setId(ids[0]);
        // Top margin is 3/750 of the screen width, e.g. 3 px on a 750 px wide screen.
        addViewWithTopMargin(headUiView, headerUI.getHeight(), headerUI.getWidth(),
                AppUtil.getScreenWidth() * 3 / 750);
        //3) 接着 从上到下，排列connect_controller
        CharSequence charSequence = StrUtil.buildColoredText(new String[]{
                        ResUtil.getString(R.string.b2light_connect_ble_close_des)},
                new int[]{ResUtil.getColor(R.color.FF666666)});
        connectUI = new ConnectUIV1(this, charSequence,
                ResUtil.getString(R.string.b2light_reconnect),
                ResUtil.getString(R.string.b2light_device_off_des),
                false);
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);
        //2）从上到下接着排列effect_ui
        effectUI = new EffectUI(this);
        final View effectUIView = effectUI.getRootView();
        effectUIView.setId(ids[5]);
        // Gap below the header is 16/750 of the screen width, e.g. 16 px on a 750 px screen.
        addViewBelow(effectUIView, headUiView.getId(), effectUI.getHeight(),
                effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        //4) 接着 从上到下，排列brightnessUI
        brightnessUI = new BrightnessUI(this, 254, 20, true);
        final View brightnessUIView = brightnessUI.getRootView();
        brightnessUIView.setId(ids[2]);
        // 5/375 of the screen width equals 10/750, e.g. 10 px on a 750 px screen; the mode view
        // below uses the same gap.
        addViewBelow(brightnessUIView, effectUIView.getId(), brightnessUI.getHeight(),
                brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        //5) 接着 从上到下，排列 modeUi
        modeUI = new ModeUi(this, bleInfo.getDevice());
        final View modeUIView = modeUI.getFucView();
        modeUIView.setId(ids[4]);
        addViewBelow(modeUIView, brightnessUIView.getId(), modeUI.getWidth(),
                modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // The screen starts in the connecting state, so the first refreshUi shows the connect view
        // rather than controls.
        uiType = AbsBleAdjustAcV1.UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Each view is null-checked, so release still works for any view initManagers did not
        // create.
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
    protected void refreshName() {
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType uiType) {
        //一直显示headerUI
        headerUI.show2();
        if (RealUIType.open.equals(uiType)) {
            // Only the open and close states pass isUpdateNeeded(); fail and connecting pass
            // false.
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion,
                    isUpdateNeeded());
            brightnessUI.show2();
            // hasSubModeCommand() is false when the mode or sub mode is unknown, or when the sub
            // mode's command type is 4.
            brightnessUI.updateProgress(hasSubModeCommand(), bleInfo.brightness);
            // The effect view and the DIY guide need a supported firmware version; without one,
            // the effect view hides and any pending guide is dismissed.
            if (isSkuDiySupported()) {
                effectUI.show2();
                checkDiyGuide();
            } else {
                effectUI.hide();
                dismissDiyGuide();
            }
            // checkDiyMode runs before setMode, so a DIY sub mode already has the current groups
            // and value key when the mode view shows it.
            checkDiyMode(bleInfo.mode);
            modeUI.show();
            modeUI.setMode(bleInfo.mode);
            connectUI.hide();
        } else if (RealUIType.close.equals(uiType)) {
            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion,
                    isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(3);
            // When the device is off, the effect view stays visible on supported versions, while
            // the brightness and mode controls hide.
            if (Sku.isVersionSupported(bleInfo.softVersion)) {
                effectUI.show2();
            } else {
                effectUI.hide();
            }
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(uiType)) {
            // Clearing checkVersion blocks onUpdateHintClick until a new version check result
            // arrives.
            checkVersion = null;
            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);
            // In the fail and connecting states, the connect view is stretched to fill the scroll
            // container.
            syncConnectViewHeight();
            effectUI.hide();
            brightnessUI.hide();
            dismissDiyGuide();
        } else if (RealUIType.ing.equals(uiType)) {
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

    @Override
    protected void onUpdateHintClick() {
        // OTA starts only when a version check result exists and the device is connected.
        if (null != checkVersion && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion,
                    Sku.getListIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected BleInfo createBleInfo(String address, String sku, String type, String wifiVersion,
        String softVersion, int channel) {
        // The factory receives wifiVersion before softVersion, but BleInfo takes them the other
        // way round, so the arguments are reordered here.
        return new BleInfo(address, sku, type, softVersion, wifiVersion, channel);
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    @Override
    public void onBleWrite(byte index, boolean ret) {
        // Every write result closes the loading dialog and redraws; code 2 is posted on success
        // and 3 on failure.
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(ret ? 2 : 3);
    }

    //修改亮度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(
            BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag,
                    "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        // While not connected, the slider value is dropped without any feedback.
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(brightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen for this device with the Diy support singleton; no connection
        // state is checked here.
        AcDiyGroup.start(this, this.bleInfo.getDevice(), 0, this.getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        int index = event.type;
        // Type 1 toggles power by sending the opposite of bleInfo.switchOn; type 2 behaves like
        // the update hint; other types are ignored.
        if (index == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (index == 2) {
            onUpdateHintClick();
        }
    }

    //模式修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();
            // 点击diy模式时，检查sku是否支持
            if (subMode instanceof SubModeNewDiy) {
                boolean support = checkDiySupport();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onChangeModeEvent() supportDiy = " + support);
                }
                if (!support) {
                    return;
                }
            }
            // changeDiyMode applies a DIY sub mode from its last stored value and returns true, so
            // only non-DIY sub modes reach the ModeController below.
            boolean changed = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onChangeModeEvent() changeDiyMode = " + changed);
            }
            if (changed) {
                return;
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            bindSingleControllers(controller);
            // Scene modes record two counts: total scene uses and uses of this scene number.
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int state = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyEffectOp() opType = " + state);
        }
        // Every DIY effect operation re-runs checkDiyMode, so a current DIY sub mode picks up
        // fresh groups and a fresh value key.
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent clickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = Diy.getInstance().effectCodes;
        // The effect screen gets a set built from the Diy singleton's code set and mix code set.
        final DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(),
                effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(),
                diyEffectCodeSet, true,
                false);
    }

    private void checkDiyMode(AbsMode mode) {
        // The mode can be null before any mode has been read, and then nothing is checked.
        if (null == mode) {
            return;
        }

        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Posts 6 when a single color was sent, 0 when the color set is empty or has more than one
        // color, and 1 when not connected.
        if (UIType.suc.equals(uiType)) {
            boolean success = applyColorEffect(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(success ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        // Result events that arrive after the screen is finishing or destroyed are ignored.
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag,
                    "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only a result whose diyCode matches the pending value is handled: success stores it as
        // the last DIY value, failure shows a toast. pendingDiyValue is cleared on every result,
        // whether it matches or not.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                int flagCode =
                        DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValueKey, diyCode,
                        flagCode);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Type 1 is the reconnect action; with Bluetooth off, a toast shows and the state stays as
        // it was.
        if (event.type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // uiType becomes ing and the UI redraws before connectBle, so the connecting view
            // shows at once.
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first sends the hide event for a guide that is still pending when the screen
        // closes.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // Unlike the mode-showing path, pendingDiyValue is not set here, so a later result from
        // this apply stores no last value.
        boolean result = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApply() applyDiyV0 = " + result);
        }
        // When not connected, a toast shows and a failure result is posted to listeners of
        // EventDiyApplyResult.
        if (!result) {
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
        if (protocol == null) {
            return;
        }
        // Set before applying so onEventDiyApplyResult can match the returned diyCode; if applyDiy
        // fails, the value stays set until the next result event clears it.
        pendingDiyValue = event.getDiyValue();
        boolean result = applyDiy(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyApplyInModeShowing() applyDiyV0 = " + result);
        }
        if (result) {
            // The loading dialog shown here closes in onBleWrite when the next write result
            // arrives.
            showLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the event that rebuilds curDiyGroups in onEventDiyModeShowingChange.
        EventDiyModeShowingChange.post();
    }

    private boolean isSkuDiySupported() {
        return Sku.isVersionSupported(bleInfo.softVersion);
    }

    private boolean checkDiySupport() {
        boolean support = isSkuDiySupported();
        if (!support) {
            showToast(R.string.device_un_support_fuc);
        }
        return support;
    }

    private boolean applyColorEffect(int[] colorSet) {
        // A null or empty set fails at once. Only a one-color set is sent, as a color sub mode;
        // e.g. a two-color set logs an error and returns false.
        if (null == colorSet || colorSet.length == 0) {
            return false;
        }
        int colorSize = colorSet.length;
        boolean singleColor = colorSize == 1;
        if (!singleColor) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "颜色数量不支持:" + colorSize);
            }
        } else {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.fromColor(colorSet[0]);
            ModeController controller = new ModeController(mode);
            // Sent straight through the read manager instead of bindSingleControllers.
            readManager.sendControllers(controller);
            return true;
        }
        return false;
    }

    private boolean hasSubModeCommand() {
        AbsMode mode = bleInfo.mode;
        if (null == mode) {
            return false;
        }
        ISubMode subMode = mode.subMode;
        if (null == subMode) {
            return false;
        }
        // Command type 4 counts as having no sub mode command.
        return subMode.subModeCommandType() != 4;
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    private boolean applyDiy(@NonNull DiyProtocol protocol) {
        if (UIType.suc.equals(uiType)) {
            // The controller is queued, not written at once, so true means only that it was
            // enqueued while connected.
            MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(multipleDiyController);
            return true;
        }
        return false;
    }

    /**
     * 让连接视图的高度与滚动容器一致
     */
    private void syncConnectViewHeight() {
        // Posted to the container so its height is read after layout; e.g. a 1200 px container
        // makes the connect view 1200 px tall.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int h = scrollContainer.getHeight();
                View view = connectUI.getRootView();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = h;
                view.setLayoutParams(lp);
            }
        });
    }

    //diy模式按上次记录的diy值应用
    private boolean changeDiyMode(ISubMode subMode) {
        // Returns true for every DIY sub mode, whatever value is found, so the caller never sends
        // a plain ModeController for DIY.
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String valueKey;
            SubModeNewDiy subDiy = (SubModeNewDiy) subMode;
            valueKey = subDiy.getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag,
                        "changeDiyMode() diyValueKey = " + valueKey + " ; hadToken = " + hadToken);
            }
            // Shared DIY codes are looked up only with a token; without one, null is passed on.
            List<Integer> sharedDiyCodeByDevice =
                    hadToken ? DiyModeShowingConfig.read()
                            .queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0) : null;
            DiyValue diyValueLast =
                    DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), valueKey,
                            sharedDiyCodeByDevice, bleInfo.channel);
            Util4Diy.applyDiy(diyValueLast);
            return true;
        }
        return false;
    }

    /**
     * Runs on a background thread because it reads stored config. The groups are read there, and
     * the list is refilled with refreshUi on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> sharedDiyCodeByDevice =
                DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        // A null or empty code list leaves newGroups empty, and so does a missing token; stored
        // groups are copied only when codes and a token are both present.
        boolean isEmpty = sharedDiyCodeByDevice == null || sharedDiyCodeByDevice.isEmpty();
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
            if (hadToken) {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> diyGroups =
                        DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport,
                                sharedDiyCodeByDevice);
                newGroups.clear();
                if (diyGroups != null && !diyGroups.isEmpty()) {
                    newGroups.addAll(diyGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        // newGroups is built on this background thread and only read by the UI runnable, while
        // curDiyGroups changes only on the UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            // This log can run before the UI runnable has swapped the list, so it reports
            // newGroups.
            LogInfra.Log.i(tag, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo()");
        }
        if (null == subMode) {
            return;
        }
        // Each call refreshes the groups and rebuilds the value key from the device and the sub
        // mode's diyCode.
        subMode.setGroups(curDiyGroups);
        int diyCode = subMode.getDiyCode();
        String applyDiyEffectCode = Diy.buildEffectCode(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + applyDiyEffectCode);
        }
        subMode.setValueKey(applyDiyEffectCode);
    }

    private void dismissDiyGuide() {
        // The hide event goes out only if a guide was shown and not yet dismissed.
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent(tag);
        }
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        // Set before showing, so dismissDiyGuide can hide the guide even while it is still
        // opening.
        diyGuidePending = true;
        Util4Diy.showDiyModeChange3Guide(this, tag);
    }

    /**
     * Set only by onEventDiyApplyInModeShowing and cleared by every onEventDiyApplyResult.
     */
    private DiyValue pendingDiyValue;
}
