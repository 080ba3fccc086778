/*
 * Drives the control screen for one Bluetooth light. It stacks header, connect, effect, timer,
 * brightness and mode panels, shows or hides them as the connection state changes, and turns panel
 * clicks and event-bus events into controllers that go out through the read manager or the base
 * class's bind helpers. Most handlers that send commands first check that uiType is suc, and post
 * a failure event or show a toast when it is not. The DIY state is spread over several handlers.
 * onResume starts a background rebuild of diyGroups, which is swapped in on the UI thread and
 * attached to the DIY sub-mode when the panel opens, and pendingDiyValue links a DIY apply request
 * to its later result event. The firmware softVersion, checked through Sku.isVersionSupported,
 * selects the scene type, the music sub-mode class and the multi-packet scene path.
 */
package com.lanronia.h613839.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.BaseBleInfo;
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
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiNewScenesControllerV1;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.Ble;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.ModeController;
import com.lanronia.h613839.ble.SubModeColor;
import com.lanronia.h613839.ble.SubModeMusic;
import com.lanronia.h613839.ble.SubModeMusicV1;
import com.lanronia.h613839.ble.SubModeNewDiy;
import com.lanronia.h613839.ble.SubModeScenes;
import com.lanronia.h613839.sku.Sku;
import com.lanronia.h613839.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument BleInfo fixes the device-info type used by the base class. The base class
 * supplies bleInfo, uiType, readManager, checkVersion, scrollContainer and the bind, send and
 * dialog helpers used below.
 */
public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {

    private HeaderUI header;
    private ConnectUIV1 connect;
    private AbsMode4UIV1 mode;
    private BrightnessUI brightness;
    private NewTimerUI timer;
    private EffectUI effect;
    /**
     * Set by onEventSwitchMicPickUpType and reset at the end of every onUiTypeChanged call, so it
     * changes only the next open-state refresh.
     */
    private boolean micMode;
    /**
     * This list object is never reassigned. onEventDiyModeShowingChange clears and refills it on
     * the UI thread, and checkDiyModeInfo hands it to the DIY sub-mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Keeps the DIY guide to at most one showing for each instance of this activity.
     */
    private boolean hadDiyGuide= false;
    /**
     * Set when a DIY is applied from mode showing. onEventDiyApplyResult matches its diyCode
     * against the result and then sets it back to null.
     */
    private DiyValue pendingDiyValue;
    @Override
    protected int getSubModeSceneType(ISubMode curSubMode) {
        // A scenes sub-mode reports its own scene code. Every other sub-mode falls back to the
        // base class.
        if (curSubMode instanceof SubModeScenes) {
            return ((SubModeScenes) curSubMode).getSceneCode();
        }
        return super.getSubModeSceneType(curSubMode);
    }

    @Override
    protected int getScenesType() {
            // Returns 1 when Sku accepts the current softVersion and 0 otherwise, so the value can
            // change after onEventSoftVersion updates the version.
            if (Sku.isVersionSupported(bleInfo.softVersion)){
                return 1;
            }
            return 0;
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The manager receives this activity as well as bleInfo, which is how write results come
        // back to onBleWrite.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // OTA starts only when a version-check result exists and the device is connected. In any
        // other state the click does nothing.
        if (checkVersion != null && UIType.suc.equals(uiType)) {
            OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getIcon(bleInfo.getDevice()), checkVersion);
        }
    }

    @Override
    protected void refreshName() {
        // No view is tied to the name alone, so a rename triggers a full UI refresh.
        refreshUi();
    }

    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // In the open branch, the mode panel is configured in a set order. DIY info, the guide,
        // the scenes version and the music sub-mode are settled before mode.show() and setMode, so
        // the panel renders with them.
        if (RealUIType.open.equals(realUIType)) {
            header.updateHeaderWithVersion(1, 3, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timer.show2();
            brightness.show2();
            // The progress flag comes from isScenesSupported. It is false only when the current
            // mode is a scene whose code Support rejects.
            brightness.updateProgress(isScenesSupported(), bleInfo.brightness);
            if (mode instanceof ModeUi) {
                boolean supportNewVersion = Sku.isVersionSupported(bleInfo.softVersion);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "updateUi() supportNewMusicMode = " + supportNewVersion);
                }
                ((ModeUi) mode).setSupportNewMusicMode(supportNewVersion);
                // On newer firmware, an old SubModeMusic held in bleInfo.mode is replaced with
                // SubModeMusicV1 before the mode is shown.
                if (supportNewVersion) {
                    replaceMusicSubMode();
                }
            }
            effect.show2();
            checkDiyMode(bleInfo.mode);
            checkDiyGuide();
            checkScenesMode();
            mode.show();
            // After a mic pick-up switch, the mic is toggled through the phone and the pick-up
            // type is switched, instead of the mode being set from bleInfo.
            if (micMode) {
                AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.getSku(), bleInfo.getDevice());
                mode.switchMicPickUpType(bleInfo.mode);
            } else {
                mode.setMode(bleInfo.mode);
            }
            connect.hide();
        } else if (RealUIType.close.equals(realUIType)) {
            // The close branch keeps the timer and effect panels visible, hides the mode and
            // brightness panels, and shows the connect panel with status 3.
            header.updateHeaderWithVersion(1, 2, bleInfo.type, bleInfo.softVersion, isUpdateNeeded());
            timer.show2();
            mode.hide();
            connect.show2();
            connect.updateStatus(3);
            effect.show2();
            brightness.hide();
            // Leaving the open state dismisses a DIY guide that checkDiyGuide has raised.
            showPendingDiyGuide();
        } else if (RealUIType.fail.equals(realUIType)) {
            header.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timer.hide();
            mode.hide();
            connect.show2();
            connect.updateStatus(2);
            fitConnectViewHeight();
            effect.hide();
            brightness.hide();
            showPendingDiyGuide();
        } else if (RealUIType.ing.equals(realUIType)) {
            header.updateHeaderWithVersion(1, 1, bleInfo.type, bleInfo.softVersion, false);
            timer.hide();
            mode.hide();
            connect.show2();
            connect.updateStatus(1);
            fitConnectViewHeight();
            effect.hide();
            brightness.hide();
            showPendingDiyGuide();
        }
        // Cleared on every state change, so the mic path runs once, for the first open refresh
        // after the switch.
        micMode = false;
    }

    @Override
    protected BleInfo createBleInfo(String address, String remoteAddress, String device, String type, String name, int channel) {
        return new BleInfo(address, remoteAddress, device, name, type, channel);
    }

    @Override
    protected void initManagers() {
        // These values become view ids. addViewBelow anchors each panel to the id of the view
        // above it.
        int[] ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // Runs before any panel is built, so Support already holds the mic status for this device
        // and firmware.
        refreshSupportInfo();
        header = new HeaderUI(this, bleInfo.getDevice());
        header.setIndexes(Sku.getIcons(bleInfo.getDevice()));
        View headerView = header.getRootView();
        headerView.setId(ids[0]);
        // The top margin scales with screen width. At a width of 1080 it is 3 * 1080 / 750 = 4
        // with integer division.
        addViewWithTopMargin(headerView, header.getHeight(), header.getWidth(), 3 * AppUtil.getScreenWidth() / 750);
        //连接
        CharSequence charSequence = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)}, new int[]{ResUtil.getColor(R.color.FF666666)});
        connect = new ConnectUIV1(this, charSequence, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false);
        View connect = this.connect.getRootView();
        // The connect panel is added with no id and nothing is anchored to it. The local variable
        // named connect shadows the field only inside this method.
        addViewWithTopMargin(connect, this.connect.getHeight(), this.connect.getWidth(), 0);
        //效果
        effect = new EffectUI(this);
        View effectView = effect.getRootView();
        effectView.setId(ids[5]);
        // The effect panel sits below the header. Its margin at width 1080 is 1080 * 16 / 750 =
        // 23.
        addViewBelow(effectView, headerView.getId(), effect.getHeight(), effect.getWidth(), 0, (AppUtil.getScreenWidth() * 16) / 750);
        //定时
        timer = new NewTimerUI(this);
        View timerView = timer.getRootView();
        timerView.setId(ids[1]);
        // The timer panel sits below the effect panel. Its margin at width 1080 is 5 * 1080 / 375
        // = 14.
        addViewBelow(timerView, effectView.getId(), timer.getHeight(), timer.getWidth(), 0, (5 * AppUtil.getScreenWidth()) / 375);
        //亮度
        brightness = new BrightnessUI(this, 0xfe, 20, true);
        View brightness = this.brightness.getRootView();
        brightness.setId(ids[2]);
        // The brightness panel sits below the timer panel, giving the chain header, effect, timer,
        // brightness, mode.
        addViewBelow(brightness, timerView.getId(), this.brightness.getHeight(), this.brightness.getWidth(), 0, (AppUtil.getScreenWidth() * 16) / 750);
        //模式
        mode = new ModeUi(this, bleInfo.getDevice(), bleInfo.getSku(), this::buildVersionBundle);
        View modeView = mode.getFucView();
        modeView.setId(ids[4]);
        addViewBelow(modeView, brightness.getId(), mode.getWidth(), mode.getHeight(), 0, (5 * AppUtil.getScreenWidth()) / 375);
        // Starting in the ing state makes the first refresh show the connecting layout.
        uiType = UIType.ing;
        refreshUi();
    }

    /**
     * The state argument is ignored. Every bundle carries only the current firmware version under
     * the soft-version key.
     */
    private Bundle buildVersionBundle(byte state) {
        Bundle bundle = new Bundle();
        bundle.putString("arguments_key_version_soft", bleInfo.softVersion);
        return bundle;
    }

    @Override
    protected void releaseListeners() {
        // Each panel is null-checked because panels are assigned only in initManagers.
        if (header != null) {
            header.destroy();
        }
        if (brightness != null) {
            brightness.destroy();
        }
        if (connect != null) {
            connect.destroy();
        }
        if (timer != null) {
            timer.destroy();
        }
        if (mode != null) {
            mode.onDestroy();
        }
        if (effect != null) {
            effect.destroy();
        }
    }

    @Override
    public void onBleWrite(byte command, boolean success) {
        // The loading dialog shown by scene, DIY and other requests is dismissed here, once the
        // write result arrives.
        hideLoadingDialog();
        refreshUi();
        // Only commands 10, 18 and 17 map to timer, wake-up and sleep result events. Those events
        // carry the info objects currently stored in bleInfo. Other commands post only the result
        // code below.
        switch (command) {
            case 10:
                if (success) {
                    TimerSucEvent.post(true, bleInfo.timerInfo0, bleInfo.timerInfo1);
                } else {
                    TimerFailEvent.post(true);
                }
                break;
            case 18:
                if (success) {
                    WakeupSucEvent.post(true, bleInfo.wakeUpInfo);
                } else {
                    WakeupFailEvent.post(true);
                }
                break;
            case 17:
                if (success) {
                    SleepSucEvent.post(true, bleInfo.sleepInfo);
                } else {
                    SleepFailEvent.post(true);
                }
                break;
        }
        // Every write result posts a square-operation code, 2 on success and 3 on failure,
        // whatever the command was.
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.w("AdjustAc", "onUpdateTimeEvent");
        // A time update makes resetAutoTimeControllers resend the timer-related controllers.
        resetAutoTimeControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes()");
        }
        int sceneType = scene.sceneType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
        }
        // Scene type 0 becomes a single ModeController carrying the scene code. Type 1 parses the
        // RGB effect string into a multi-packet controller. Any other type is ignored, and this
        // handler does not check uiType.
        if (sceneType == 0) {
            SubModeScenes subModeScene = new SubModeScenes();
            subModeScene.setSceneCode(scene.sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScene;
            bindSingleControllers(new ModeController(mode));
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
            if (controller != null) {
                bindMultipleControllerV1(controller);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "onChangeScenes() rgb指令解析出错!");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenesV1(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes()");
        }
        // The loading dialog is shown before applying. If applySceneV1 returns false, a
        // not-supported hint appears and the dialog is hidden. On success, onBleWrite hides the
        // dialog later.
        if (UIType.suc.equals(uiType)) {
            showLoadingDialog();
            if (!applySceneV1(scene, 0)) {
                HintDialog1.create(this, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                hideLoadingDialog();
            }
        }
    }

    private boolean applySceneV1(CategoryV1.SceneV1 scene, int index) {
        // The index must point into lightEffects, because get throws otherwise. The command
        // version, the code and the parameters all come from the same entry for this device.
        int flag = scene.lightEffects.get(index).getCmdVersion(bleInfo.getDevice());
        int sceneVersion = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        // Support decides from the scene type, the command flag, the device and the soft and hard
        // versions. A rejection returns false before any command is built.
        if (!Support.isSupportedByFlag(sceneVersion, flag, bleInfo.getDevice(), bleInfo.softVersion, bleInfo.hardVersion)) {
            return false;
        }
        String sceneParam = scene.lightEffects.get(index).getScenesParam(bleInfo.getDevice());
        if (sceneVersion == 0) {
            SubModeScenes subModeScene = new SubModeScenes();
            subModeScene.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScene;
            // Type 0 starts its controller through Ble.instance directly. Types 1 and 2 are
            // enqueued on readManager.
            Ble.instance.startControllers(new ModeController(mode));
            ScenesOp.checkScenesHint3(this, scene, index);
            return true;
        } else if (sceneVersion == 1) {

            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, sceneParam);
            if (controller != null) {
                readManager.enqueueMultipleControllerV1(controller);
                ScenesOp.checkScenesHint3(this, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "onChangeScenes() rgb指令解析出错!");
                }
            }
        } else if (sceneVersion == 2) {
            // Type 2 uses the RGBIC parser on the same code and parameters.
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, sceneParam);
            if (controller != null) {
                readManager.enqueueMultipleControllerV1(controller);
                ScenesOp.checkScenesHint3(this, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
        // A parse failure, or a scene type other than 0, 1 or 2, ends here and counts as
        // unsupported.
        return false;
    }

    private void resetAutoTimeControllers() {
        // When the device is connected, the no-argument wake, sleep and auto-time controllers for
        // groups 0 and 1 are sent together in one call.
        if (UIType.suc.equals(uiType)) {
            AbsSingleController wakeController = new WakeUpController();
            AbsSingleController sleepController = new SleepController();
            AbsSingleController autoController0 = new AutoTimeController(0);
            AbsSingleController autoController1 = new AutoTimeController(1);
            readManager.sendControllers(wakeController, sleepController, autoController0, autoController1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        // The event index selects which timer group the controller writes, and it matches the 0
        // and 1 groups used in resetAutoTimeControllers.
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "group = " + group + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        if (UIType.suc.equals(uiType)) {
            // check() runs on the info before its hours, minutes and repeat fields are copied into
            // the controller.
            info.check();
            AbsSingleController controller = new AutoTimeController(group, info.isOpen(), info.openHour, info.openMin, info.closeHour, info.closeMin, info.repeat);
            readManager.sendControllers(controller);
        } else {
            // When the device is not connected, the timer page gets a failure event and the user
            // sees a connection-error toast.
            TimerFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        if (UIType.suc.equals(uiType)) {
            // Turning sleep on is refused while the light is switched off. The timer page gets a
            // failure event and the user is asked to turn the light on first.
            if (event.getOn() && !bleInfo.switchOn) {
                SleepFailEvent.post(false);
                ToastUtil.getInstance().toast(R.string.b2light_please_open_the_light);
                return;
            }
            SleepInfo info = event.getSleepInfo();
            info.check();
            AbsSingleController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
            readManager.sendControllers(controller);
        } else {
            SleepFailEvent.post(false);

            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onWakeSetEvent:" + wakeUpInfo.toString());
        }
        if (UIType.suc.equals(uiType)) {

            // As with the timer, check() runs before the end brightness, wake time and repeat are
            // read into the controller.
            wakeUpInfo.check();
            AbsSingleController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            readManager.sendControllers(controller);
        } else {
            WakeupFailEvent.post(false);
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    private void refreshSupportInfo() {
        String sku = bleInfo.getSku();
        String softVersion = bleInfo.softVersion;
        // Called at startup and again whenever onEventSoftVersion stores a new version, so the mic
        // status follows the firmware.
        Support.updateMicStatus(bleInfo.getDevice(), sku, softVersion);
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // After the base class handles the switch turning off, the timer controllers are resent.
        resetAutoTimeControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String skuLast = event.sku;
        String skuCurrent = bleInfo.getDevice();
        // This acts only when the event's sku is non-empty, equals this device and the device is
        // connected. It then posts a scene check built from bleInfo, passing bleAddress for both
        // address slots.
        if (!TextUtils.isEmpty(skuLast) && skuLast.equals(skuCurrent) && UIType.suc.equals(uiType)) {
            EventSceneCheck4BleV1.post(new com.lanronia.base2light.pact.BleInfo(bleInfo.getDevice(), 0, bleInfo.getSku(), bleInfo.statusText, bleInfo.type, bleInfo.bleAddress, bleInfo.bleAddress));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdjustAc", "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;

        int index = event.index;
        if (UIType.suc.equals(uiType)) {
            // On success the result posts code 6 with status 101. An unsupported scene posts 0
            // with status 101. When the device is not connected, it posts code 1 alone.
            boolean suc = applySceneV1(scene, index);
            EventEffectSquareOpResult.postCodeAndStatus(suc ? 6 : 0, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventSwitchMicPickUpType() 由mic模式切换到音乐模式");
        }
        // The flag makes the next open-state refresh take the mic pick-up path in onUiTypeChanged.
        micMode = true;
        mode.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (UIType.suc.equals(uiType)) {
            // Mic colour updates are dropped while the updating or rebooting flag is on.
            if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
                return;
            }
            // When write2 is set, the first three data bytes are read as RGB and wrapped in a
            // colour-mode controller. The data array must hold at least three bytes. Otherwise the
            // mic controller itself is sent.
            if (controller.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onMicSetRgbController :" + BleUtil.bytesToHex(controller.data));
                }
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController modeController = new ModeController(mode);
                readManager.sendSingleController(modeController);
            } else {
                readManager.sendSingleController(controller);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            // The colour is sent first, and it may replace the event's sub-mode. A DIY sub-mode
            // then ends the handler. If not, Support may swap in a scenes effect before applyMode
            // runs with the local check on.
            applyColorChange(event);
            ISubMode curSubMode = event.getSubMode();
            boolean applyDiyMode = changeDiyMode(curSubMode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + applyDiyMode);
            }
            if (applyDiyMode) {
                return;
            }
            // When checkScenesModeEffect returns null, the event's sub-mode is applied unchanged.
            ISubMode subMode = Support.checkScenesModeEffect(curSubMode, bleInfo.getDevice(), 1);
            Mode mode = new Mode();
            if (subMode != null) {
                mode.subMode = subMode;
            } else {
                mode.subMode = curSubMode;
            }
            applyMode(mode, true);
            ISubMode praseMode = mode.subMode;
            // Analytics are recorded only for scene modes, once as a total and once for the
            // specific scene code.
            if (praseMode instanceof SubModeScenes) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
                AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) praseMode).getSceneCode());
            }
        }
    }

    /**
     * 切换到DIY模式
     *
     * @return 1) 返回false 继续执行  2) 返回true 已处理, 停止执行
     */
    private boolean changeDiyMode(ISubMode curSubMode) {
        if (curSubMode instanceof SubModeNewDiy) {
            // Without a token, modeInGroups stays null and the showing-group lookup is skipped.
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) curSubMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> modeInGroups = null;
            if (hadToken) {
                modeInGroups = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);
            }
            // The last DIY value is looked up from the token state, the DIY support, the key set
            // by checkDiyModeInfo, the showing groups and the device channel.
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, modeInGroups,bleInfo.channel);
            Util4Diy.applyDiy(diyValue);


            // Any SubModeNewDiy counts as handled once applyDiy has been called.
            return true;
        }
        return false;
    }


    private void applyColorChange(ChangeModeEvent event) {
        int colorRgb = event.getColor();
        // A colour of 0 means the event carries no colour change, so nothing is saved or sent.
        if (colorRgb != 0) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(colorRgb);
            mode.subMode.saveLocal();
            // The event's sub-mode is replaced only when it is already a colour sub-mode, so the
            // later applyMode uses the saved colour object.
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(mode.subMode);
            }
            ModeController modeController = new ModeController(mode);
            readManager.sendSingleController(modeController);
        }
    }

    private void applyMode(Mode mode, boolean checkLocal) {
        boolean supportNewVersionV1 = Sku.isVersionSupported(bleInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "setMode() supportNewVersionV1 = " + supportNewVersionV1);
        }
        // Only newer firmware with a scenes sub-mode takes the multi-packet path. Every other case
        // goes straight to the single ModeController at the end.
        if (supportNewVersionV1) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeScenes) {
                if (checkLocal) {
                    SubModeScenes subModeScenes = (SubModeScenes) subMode;
                    boolean hadLocal = subModeScenes.isSceneReady();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("AdjustAc", "setMode() hadLocal = " + hadLocal);
                    }
                    // When the local check is on and the scene is not ready on this device, the
                    // scene code is reset to 0 before the lookup.
                    if (!hadLocal) {
                        subModeScenes.setSceneCode(0);
                    }
                }
                // 执行多段指令
                int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                String diyEffect = ScenesRgb.getSceneCode(sceneCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "setMode() effect = " + sceneCode + " ; multiNewScenesEffect = " + diyEffect);
                }
                // A non-empty encoded effect always returns here. A multi-packet controller is
                // bound only if decoding yields bytes, and no single controller is sent either
                // way.
                if (!TextUtils.isEmpty(diyEffect)) {
                    byte[] modeList = Encode.decodeBytes(diyEffect);
                    if (modeList != null) {
                        bindMultipleControllerV1(new MultiNewScenesControllerV1(sceneCode,modeList));
                    }
                    return;
                }
            }
        }
        // An empty effect string, older firmware or a non-scene sub-mode all fall back to one
        // ModeController.
        bindSingleControllers(new ModeController(mode));
    }

    private void checkScenesMode() {
        if (mode instanceof ModeUi) {
            boolean scenesModeVersion = Sku.isVersionSupported(bleInfo.softVersion);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "checkScenesMode() scenesModeVersion = " + (scenesModeVersion ? 1 : 0 ));
            }
            ((ModeUi) mode).setScenesModeVersion(scenesModeVersion ? 1 : 0);
        }
    }

    private void checkDiyMode(AbsMode modeCur) {
        // A null current mode leaves the DIY info unchanged.
        if (modeCur == null) {
            return;
        }
        ISubMode subMode = modeCur.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }
        // The current showing groups are attached before the key is computed.
        subModeNewDiy.setGroups(diyGroups);
        int code = subModeNewDiy.getDiyCode();
        // The value key is derived from the device and the DIY code, and changeDiyMode reads it
        // back with getValueKey.
        String effect = Diy.encodeEffect(bleInfo.getDevice(), code);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + code + " ; lastDiyApplyKey = " + effect);
        }
        subModeNewDiy.setValueKey(effect);
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        // The gate is set before the guide is shown, so later open refreshes skip it.
        hadDiyGuide = true;

        // Marks the guide as raised, so leaving the open state or destroying the activity
        // dispatches its hide event.
        diyGuidePending = true;
        Util4Diy.showDiyModeChange4Guide(this, "AdjustAc");
    }

    private boolean diyGuidePending;
    private void showPendingDiyGuide() {
        if (diyGuidePending) {
            // The flag is cleared before dispatch, so repeated calls send at most one hide event
            // for each showing.
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }

        // The op type is only logged. Any DIY operation recomputes the groups and value key for
        // the current mode.
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }
        int index = 0;
        int fromScene = 0;
        // Opens the DIY group screen at index 0, with fromScene 0, for this device's DIY support.
        AcDiyGroup.start(this, bleInfo.getDevice(), index, getDiySupport(), fromScene, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        boolean singleColor = event.isSingleColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventColorEffect() singleColor = " + singleColor);
        }
        // Multi-colour effects are refused with code 0. For a single colour, only colorSet[0] is
        // sent.
        if (!singleColor) {
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        if (UIType.suc.equals(uiType)) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(event.colorSet[0]);
            bindSingleControllers(new ModeController(mode));
            EventEffectSquareOpResult.postCode(6);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onNewTimerClickEvent()");
        }
        // The timer page opens with the timer, wake-up and sleep info currently held in bleInfo.
        NewShowTimerAcV2.start(this, bleInfo.getDevice(), bleInfo.timerInfo0, bleInfo.timerInfo1, bleInfo.wakeUpInfo, bleInfo.sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int uBrightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + uBrightness);
        }
        if (UIType.suc.equals(uiType)) {
            // Brightness is sent only while connected. Clicks made in any other state are dropped.
            bindSingleControllers(new BrightnessController(uBrightness));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick()");
        }
        int type = event.type;
        // Type 1 toggles power to the inverse of the stored switch state. Type 2 goes to the
        // update flow.
        if (type == 1) {
            if (UIType.suc.equals(uiType)) {
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (type == 2) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // This runs on a background thread and writes softVersion there, and the next UI refresh
        // picks it up.
        if (event.hasData()) {
            bleInfo.softVersion = event.getSoftVersion();
            refreshSupportInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            // The value is stored before applying, so the result handler can match its diyCode. If
            // the apply is refused, it stays set until the next result event clears it.
            this.pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            // The loading dialog appears only when the protocol was queued.
            if (applyDiyV0) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        // When the device is not connected, a toast appears and a failure result is posted for
        // listeners.
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        // The DIY protocol goes onto readManager's multiple-controller queue only while connected.
        // The return value reports whether it was queued.
        if (UIType.suc.equals(uiType)) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            readManager.enqueueMultipleController(controller);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            // The local check is off, so a scene code from this event is kept even when the scene
            // is not ready locally.
            applyMode(mode, false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        int type = event.type;
        // Type 1 reconnects. If Bluetooth is off, a toast appears and the UI stays as it is.
        // Otherwise the UI moves to the connecting state before the connection starts.
        if (type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }


    /**
     * In EventBus, a priority of 100 means this subscriber receives the event ahead of
     * lower-priority ones on the same thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // Only a result whose code matches the pending value is acted on. Success saves the key
        // and the flag code as the device's last DIY, and failure shows a toast.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.getDevice(), diyValueKey, diyCode, flagCode);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared after any result, so a mismatched code also drops the pending value.
        pendingDiyValue = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the showing-change event, so diyGroups is rebuilt from the stored
        // configuration.
        EventDiyModeShowingChange.post();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> codes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.getDevice(), 0);

        // A null or empty code list, or a missing token, leaves the new group list empty, which
        // clears the DIY groups.
        boolean empty = codes == null || codes.isEmpty();
        if (LogInfra.openLog()){
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + empty);
        }
        if (empty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()){
                LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 support = getDiySupport();
                // Groups are fetched for the showing codes and the current DIY support. A null or
                // empty result also leaves the list empty.
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0,support, codes);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        // The list is built on the background thread, while the shared diyGroups list is changed
        // and the UI refreshed only on the UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()){
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    private DiySupportV1 getDiySupport() {
        // All DIY lookups in this class use this one support object from Diy.
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScene(EventChangeScenes event) {
        String skuLast = event.sceneName;
        String skuCurrent = bleInfo.getDevice();
        if (LogInfra.openLog()){
            LogInfra.Log.i("AdjustAc", "onEventChangeScenes() sku = " + skuLast + " ; skuCur = " + skuCurrent);
        }
        // When the event's sceneName equals this device and the device is connected, the same
        // scene check as onEventServiceSceneFresh is posted.
        if (!TextUtils.isEmpty(skuLast) && skuLast.equals(skuCurrent) && UIType.suc.equals(uiType)) {
            EventSceneCheck4BleV1.post(new com.lanronia.base2light.pact.BleInfo(bleInfo.getDevice(), 0, bleInfo.getSku(), bleInfo.statusText, bleInfo.type, bleInfo.bleAddress, bleInfo.bleAddress));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String sku = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdjustAc", "onEventEditScenes:" + sku + "---categoryId:" + categoryId);
        }
        // The my-scenes editor opens only for events whose name matches this device.
        if (bleInfo.getDevice().equals(sku)) {
            EditScenesAc.startMyScenes(this, bleInfo.getDevice(), 0, categoryId, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }
        EffectCodes support = getDiySupport().effectCodes;
        // The effect library receives the normal and mix code sets from the DIY support's effect
        // codes.
        DiyEffectCodeSet set = new DiyEffectCodeSet(support.getCodeSet(), support.getMixCodeSet());
        EffectAc.startWithScenesLib(this, 0, bleInfo.getDevice(), set, true, false, true);
    }

    @Override
    protected void onDestroy() {
        // A guide still raised is hidden before the base class tears the activity down.
        showPendingDiyGuide();
        super.onDestroy();
    }

    @Override
    protected boolean isServiceScenesSupported() {
        return true;
    }

    private boolean isScenesSupported(){
        // A null mode, or any mode other than scenes, counts as supported. A scene counts as
        // supported only when Support accepts its code for this device and firmware.
        if (bleInfo.mode!=null){
            ISubMode subMode = bleInfo.mode.subMode;
            if (subMode instanceof SubModeScenes){
                int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                return Support.isSupportedEffect(bleInfo.getDevice(),sceneCode,Sku.isVersionSupported(bleInfo.softVersion));
            }
        }
       return true;
    }

    private void replaceMusicSubMode() {
        AbsMode mode = bleInfo.mode;
        // The swap happens in place on bleInfo.mode, so the later setMode in onUiTypeChanged sees
        // the V1 music sub-mode.
        if (mode != null && mode.subMode instanceof SubModeMusic) {
            mode.subMode = new SubModeMusicV1();
        }
    }

    private void fitConnectViewHeight() {
        // Posting to scrollContainer runs the sizing after layout, when getHeight returns the
        // measured height.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int containerVisibleContentHeight = scrollContainer.getHeight();
                View rootView = connect.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // The connect panel takes the full visible height of the container, so it fills
                // the screen in the fail and ing states.
                layoutParams.height = containerVisibleContentHeight;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

}
