/*
 * Drives the control screen for a BLE light. initManagers stacks the header, connect panel, effect
 * entry, brightness bar and mode panel, and onUiTypeChanged shows or hides them by connection
 * state. Event-bus handlers turn user actions into controllers passed to bindSingleControllers or
 * the read manager, mostly only while uiType is suc. DIY state lives in two fields: curDiyGroups
 * is rebuilt on a background thread after each resume and copied in on the UI thread, and
 * pendingDiyValue holds a DIY applied from the mode panel until its apply result arrives.
 */
package com.lanronia.h6185.adjust;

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
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6185.R;
import com.lanronia.h6185.ble.MicController;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.ModeController;
import com.lanronia.h6185.ble.MultipleDiyController;
import com.lanronia.h6185.ble.SubModeColor;
import com.lanronia.h6185.ble.SubModeNewDiy;
import com.lanronia.h6185.ble.SubModeScenes;
import com.lanronia.h6185.sku.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.ConnectUIV2;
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
    private BrightnessUI brightnessUI;
    private AbsMode4UIV1 modeUI;
    private EffectUI effectUI;
    private HeaderUI headerUI;
    private ConnectUIV1 connectUI;

    /**
     * 新DIY模式用
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Set only in onEventDiyApplyInModeShowing and cleared by every handled onEventDiyApplyResult,
     * matching or not.
     */
    private DiyValue pendingDiyValue;
    /**
     * 是否已经弹起过DIY引导
     */
    private boolean hadDiyGuide = false;
    /**
     * 是否要显示DIY引导弹框
     */
    private boolean showDiyGuide;

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // OTA is launched only when a version check result exists and uiType is suc; otherwise the
        // click does nothing.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getDefIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // A name change just triggers a full refreshUi; no name field is written here.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType type) {
        // Every state other than open posts CloseAudioRecordEvent with true before the panels are
        // switched.
        if (!RealUIType.open.equals(type)) {
            CloseAudioRecordEvent.post(true);
        }
        if (RealUIType.open.equals(type)) {

            // The second header argument differs by state: 3 when open, 2 when closed, and 1 when
            // failed or connecting. isUpdateNeeded is consulted only in the open and closed states
            // and is forced false in the other two.
            headerUI.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            brightnessUI.show2();
            brightnessUI.updateProgress(true, bleInfo.brightness);
            effectUI.show2();

            // DIY info is filled in before modeUI.setMode, so the sub mode object handed to the
            // mode panel already carries the groups and value key.
            checkDiyMode(bleInfo.mode);
            // hadDiyGuide is never reset, so the guide is requested at most once per screen
            // instance.
            checkDiyGuide();

            modeUI.show();
            modeUI.setMode(bleInfo.mode);

            connectUI.hide();
        } else if (RealUIType.close.equals(type)) {

            headerUI.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            modeUI.hide();
            connectUI.show2();
            // The closed state keeps the effect entry visible but hides brightness; the connect
            // panel gets status 3 here, 2 on failure and 1 while connecting.
            connectUI.updateStatus(3);
            effectUI.show2();

            brightnessUI.hide();

            // Leaving the open state dismisses the DIY guide if this screen showed it.
            dismissDiyGuide();
        } else if (RealUIType.fail.equals(type)) {

            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(2);

            // In the fail and ing states the connect panel is stretched to the scroll container's
            // height.
            syncScrollContainerHeight();

            effectUI.hide();
            brightnessUI.hide();

            dismissDiyGuide();
        } else if (RealUIType.ing.equals(type)) {

            headerUI.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            modeUI.hide();
            connectUI.show2();
            connectUI.updateStatus(1);

            syncScrollContainerHeight();

            effectUI.hide();
            brightnessUI.hide();

            dismissDiyGuide();
        }
    }

    @Override
    protected BleInfo createBleInfo(String address, String bluetoothNetworkName, String device, String sku, String hardwareType, int iotType) {
        return new BleInfo(address, bluetoothNetworkName, device, hardwareType, sku, iotType);
    }

    @Override
    protected void initManagers() {
        // ids[0], ids[2], ids[4] and ids[5] go to the header, brightness, mode and effect views,
        // so each addViewBelow call can anchor to the id of an earlier view.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7};

        //标题布局
        headerUI = new HeaderUI(this, bleInfo.getDevice());
        headerUI.setIndexes(Sku.getIconIds(bleInfo.getDevice()));
        View headerView = headerUI.getRootView();//获取headerUI的布局
        headerView.setId(ids[0]);

        // Margins scale with screen width against a 750-unit design width. On a 1080 px screen,
        // 1080*3/750 = 4 px after integer division.
        int paddingTop = AppUtil.getScreenWidth() * 3 / 750;
        addViewWithTopMargin(headerView, headerUI.getHeight(), headerUI.getWidth(), paddingTop);

        //蓝牙连接中View的描述部分
        CharSequence text = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)},
                new int[]{ResUtil.getColor(R.color.FF666666)});
        // The device name H6185 (ignoring case) gets ConnectUIV2 with an extra close hint, and
        // other devices get ConnectUIV1. ConnectUIV2 must be a subtype of ConnectUIV1 for this
        // assignment to compile.
        if (bleInfo.getDevice().equalsIgnoreCase("H6185")) {
            connectUI = new ConnectUIV2(this, text, ResUtil.getString(R.string.b2light_reconnect),
                    ResUtil.getString(R.string.b2light_device_off_des), ResUtil.getText(R.string.device_close_hint), false);
        } else {
            //常规的ble连接view
            connectUI = new ConnectUIV1(this, text, ResUtil.getString(R.string.b2light_reconnect),
                    ResUtil.getString(R.string.b2light_device_off_des), false);
        }
        //蓝牙连接View中不需要margin
        addViewWithTopMargin(connectUI.getRootView(), connectUI.getHeight(), connectUI.getWidth(), 0);

        effectUI = new EffectUI(this);
        View effectUiView = effectUI.getRootView();
        effectUiView.setId(ids[5]);
        paddingTop = AppUtil.getScreenWidth() * 16 / 750;
        // Each addViewBelow call takes the id of the view placed before it, chaining header,
        // effect entry, brightness and mode.
        addViewBelow(effectUiView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, paddingTop);

        //亮度布局
        brightnessUI = new BrightnessUI(this, 254, 20, true);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[2]);
        // 5/375 equals 10/750, so this margin is on the same scale as the others: 1080*5/375 = 14
        // px.
        paddingTop = AppUtil.getScreenWidth() * 5 / 375;
        addViewBelow(brightnessView, effectUiView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, paddingTop);
        //模式布局
        modeUI = new ModeUi(this, bleInfo.getDevice());
        View modeView = modeUI.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, brightnessView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);

        // uiType starts as ing before the first refreshUi.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // Null checks skip components that were never created.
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
    public void onBleWrite(byte cmd, boolean suc) {
        // Every write result, success or failure, closes the loading dialog and refreshes the UI;
        // the effect page gets code 2 on success and 3 on failure.
        hideLoadingDialog();
        refreshUi();
        EventEffectSquareOpResult.postCode(suc ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            // Mode events are turned into a ModeController only while uiType is suc; in other
            // states they are dropped.
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            ISubMode subMode = event.getSubMode();

            // A new-DIY sub mode is handled entirely by changeDiyMode, which applies the stored
            // DIY value instead of sending a ModeController, so the method returns early.
            boolean changeDiyMode = changeDiyMode(subMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
            }
            if (changeDiyMode) {
                return;
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            bindSingleControllers(new ModeController(mode));

            // Scene use is recorded twice: once as a total and once per scene, keyed as scene_
            // plus the scene number, for example scene_5.
            if (subMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The guide is dismissed before the base class tears the activity down.
        dismissDiyGuide();
        super.onDestroy();
    }

    /**
     * 点击灯效入口，打开灯效页
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }
        // The effect page gets both the plain and the mixed code sets from the DIY support
        // singleton.
        EffectCodes effectCodes = Diy.getInstance().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, bleInfo.getDevice(), codeSet, true, false);
    }

    /**
     * 点击打开头部的on开关事件接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }
        // Header event type 1 toggles power by sending the inverse of bleInfo.switchOn, but only
        // in suc. Type 2 acts like the update hint, and other types are ignored.
        int info = event.type;
        if (info == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (info == 2) {
            onUpdateHintClick();
        }
    }

    /**
     * 打开DIY分组页
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, bleInfo.getDevice(), 0, getDiySupport(), 0, true);
    }

    /**
     * 亮度的条的触控事件
     */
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

    /**
     * Priority 100 makes this subscriber receive the result before lower-priority subscribers on
     * the same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult o) {
        // Results that arrive while the screen is finishing are ignored, and pendingDiyValue is
        // left as it is.
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = o.getCode();
        boolean result = o.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only a result whose code matches the pending DIY is acted on: success stores its value
        // key and flag code as the device's last DIY, and failure shows a toast. For example, a
        // pending diyCode 7 with a result code of 9 saves nothing.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String lastDiyApplyKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), lastDiyApplyKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared after every handled result, so a later result cannot match a stale value.
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        // Type 1 retries the connection. With Bluetooth off, only a toast is shown; otherwise the
        // UI moves to ing before connectBle, so the connecting layout appears first.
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
    public void onEventColorEffect(EffectData.ColorEffect color) {
        // Posted codes are 6 when the color was sent, 0 when the color set was rejected, and 1
        // when uiType is not suc.
        if (UIType.suc.equals(uiType)) {
            boolean apply = applyColorEffect(color.colorSet);
            EventEffectSquareOpResult.postCode(apply ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply eventDiy) {
        // applyDiyV0 returns false outside suc, which leads to an error toast and a failure
        // result.
        boolean applyDiyV0 = applyDiyV0(eventDiy.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // pendingDiyValue is set before sending so onEventDiyApplyResult can match the reply. The
        // loading dialog opens only if the command was queued, and onBleWrite hides it.
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyV0(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }
        // Any DIY effect operation re-syncs the current new-DIY sub mode with curDiyGroups and a
        // fresh value key; the op type is only logged.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Runs on an EventBus background thread, where the config reads happen. Only the final copy
     * into curDiyGroups runs on the UI thread, so the field is changed only there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> deviceInDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
        boolean isEmpty = (deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        // Groups stay empty unless the device has DIY mode showing entries and the account has a
        // token; only when both hold are the showing groups looked up.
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
                DiySupportV1 support = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, support, deviceInDiyModeShowing);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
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
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the change event, which rebuilds curDiyGroups through
        // onEventDiyModeShowingChange.
        EventDiyModeShowingChange.post();
    }

    /**
     * 音乐模式变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicController(MicController micController) {
        if (UIType.suc.equals(uiType)) {
            // Mic controllers are dropped while the updating or rebooting flag is set, as well as
            // whenever uiType is not suc.
            if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
                return;
            }
            readManager.enqueueSingleController(micController);
        }
    }

    /**
     * 检查当前DIY模式
     */
    private void checkDiyMode(AbsMode mode) {
        // Only a SubModeNewDiy gets its info filled in; null modes and other sub modes are left
        // untouched.
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy modeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }
        if (modeNewDiy == null) {
            return;
        }
        // Attaches the current groups, then a value key built by Diy.encodeEffect from the device
        // and the sub mode's diy code.
        modeNewDiy.setGroups(curDiyGroups);
        int diyCode = modeNewDiy.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleInfo.getDevice(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        modeNewDiy.setValueKey(lastDiyApplyKey);
    }

    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            // Without a token the showing list stays null and getLastDiyValue gets hadToken false.
            // The method returns true for every new-DIY sub mode, whatever applyDiy does.
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                deviceInDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, deviceInDiyModeShowing, bleInfo.channel);
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        }
        return false;
    }

    private boolean applyColorEffect(int[] color) {
        // Only a single color is applied: null or empty arrays, and arrays of two or more colors,
        // return false. For example, {0xFF0000} becomes a color sub mode, while a two-color set is
        // rejected.
        if (color == null || color.length == 0) {
            return false;
        }
        int len = color.length;
        boolean singleColor = len == 1;
        if (!singleColor) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AdjustAc", "颜色数量不支持:" + len);
            }
            return false;
        }

        Mode mode = new Mode();
        mode.subMode = SubModeColor.fromColor(color[0]);
        ModeController modeController = new ModeController(mode);
        // This sends through readManager.sendControllers rather than bindSingleControllers, which
        // the other mode paths use.
        readManager.sendControllers(modeController);
        return true;
    }

    /**
     * 检查DIY引导界面
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        // Both flags are set before the guide is requested: hadDiyGuide blocks repeats, and
        // showDiyGuide lets dismissDiyGuide send the hide event later.
        hadDiyGuide = true;
        showDiyGuide = true;
        Util4Diy.showDiyModeChange4Guide(this, "AdjustAc");
    }

    private void syncScrollContainerHeight() {
        // post runs the measurement later on the UI thread, then gives the connect panel the
        // container's height, so a 900 px container yields a 900 px panel.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int h = scrollContainer.getHeight();
                View cv = connectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = cv.getLayoutParams();
                layoutParams.height = h;
                cv.setLayoutParams(layoutParams);
            }
        });
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    private boolean applyDiyV0(@NonNull DiyProtocol eventDiy) {
        // DIY data is queued as a multiple controller only while uiType is suc, and the boolean
        // tells callers whether anything was queued.
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(eventDiy);
            readManager.enqueueMultipleController(multipleDiyController);
            return true;
        }
        return false;
    }

    private void dismissDiyGuide() {
        // The hide event is sent only if this screen requested the guide, and at most once per
        // request because the flag is cleared first.
        if (showDiyGuide) {
            showDiyGuide = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }
}
