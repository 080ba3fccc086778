/*
 * Runs the control panel for one Bluetooth light. It builds an effect panel, a timer panel, a
 * brightness panel and a mode panel, stacked under a parent view. It opens a connection through
 * BleOpV1 and turns EventBus events from those panels and from other screens into controller
 * commands. Connection callbacks set uiType and call checkUi, which shows or hides the panels from
 * bleInfo and ext and reports a code to IUiResult4Ble. The expected order is constructor, then
 * layout (registers for events, binds callbacks, starts the connection), then events, then
 * destroy, which can be called any number of times.
 */
package com.lanronia.barelightv1.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.util.Base64Utils;
import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.adjust.Diy;
import com.lanronia.barelightv1.ble.ColorGradualEvent;
import com.lanronia.barelightv1.ble.GradualController;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.ModeController;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.barelightv1.ble.SubModeColorV2;
import com.lanronia.barelightv1.ble.SubModeNewDiy;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one BleInfo. Its single BleOpV1 is created in the constructor and kept for
 * the instance's lifetime; only startOpComm asks it to connect.
 */
public class UiV1 implements IUi {
    private static final String TAG = "UiV1";
    /**
     * Callbacks from BleOpV1, bound in layout. Every callback except onOffChange closes the
     * loading dialog, refreshes through checkUi(true) and posts a status code to the effect
     * square, so a screen waiting there learns the outcome.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void noConnect() {
            // Connection lost: uiType 2 makes checkUi hide every panel and tear down bleOp.
            uiType = 2;
            dismissLoading();
            refreshUi();
            // Posts code 3, the same code bleWrite posts when a write fails.
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void infoOver() {
            // uiType 1 lets checkUi show the panels built from bleInfo and ext.
            uiType = 1;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void bleWrite(byte subType, boolean result) {
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
        }

        @Override
        public void onOffChange() {
            // Only opens the loading dialog. The next callback that calls dismissLoading closes
            // it.
            showLoading();
        }
    };
    private Activity activity;
    private IUiResult4Ble uiResult;
    private BleInfo bleInfo;
    private BleOpV1 bleOp;
    /**
     * Shared with BleOpV1, which receives it in the constructor. This class reads brightness,
     * gradualValue, spareValue, the four group timers and the wake-up and sleep info from it. It
     * writes only sleepInfo, in onEventSleepUpdate.
     */
    private ExtV1 ext = new ExtV1();
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;
    private EffectUI effectUi;
    /**
     * Set on the first layout call and never cleared. The panels stay null until then, and checkUi
     * uses them without null checks, so a refresh must not happen before the first layout. uiLost
     * also checks this flag.
     */
    private boolean layoutSuccess;
    /**
     * Makes destroy run its teardown only once and turns checkUi into a no-op afterwards, so late
     * connection callbacks do not touch destroyed panels.
     */
    private boolean destroyed;
    // -1: connecting, 1: connected and info read, 2: connection lost
    private int uiType = -1;
    /**
     * Filled on the main thread with the groups that onEventDiyModeShowingChange builds on the
     * background thread, and read there by updateDiyApplyKey. It is cleared and refilled in place,
     * never swapped for a new list.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so work started in BACKGROUND subscribers can hand its results back
     * to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by onEventDiyApplyInModeShowing and cleared by the next EventDiyApplyResult,
     * whatever that result's code.
     */
    private DiyValue pendingDiyValue;
    /**
     * True while a guide opened by checkDiyGuide may be showing. hideGuideDialog clears it, so the
     * hide event is dispatched once per guide.
     */
    private boolean needDiyGuide;
    /**
     * Limits the DIY guide to one showing per instance.
     */
    private boolean hadDiyGuide = false;
    /**
     * One-shot flag. checkUi reads it and resets it at its end, so a mic switch affects only the
     * next refresh.
     */
    private boolean micPickUpMode;

    /**
     * Nothing connects here. bleOp and this class share the same ext object from the start, and
     * the connection starts in layout.
     */
    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        this.bleOp = new BleOpV1(bleInfo, ext);
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (int i = 0; i < Support.primaryProtocols.size(); i++) {
            Protocol protocol = Support.primaryProtocols.get(i);
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout parentView, int parentViewId) {
        setEventBusRegistered(true);
        saveBleInfoLocal();
        this.activity = activity;
        if (!layoutSuccess) {
            layoutSuccess = true;
            // Fixed view ids, so each later panel can anchor BELOW an earlier one by id.
            int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};
            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(ids[4]);
            // Top margin scales with screen width. On a 1080-px screen, 1080*16/750 = 17280/750 =
            // 23 after integer division.
            addViewBelow(parentView, effectView, parentViewId, effectUi.getWidth(), effectUi.getHeight(), AppUtil.getScreenWidth() * 16 / 750);

            newTimerUi = new NewTimerUI(activity);
            View newTimerView = newTimerUi.getRootView();
            newTimerView.setId(ids[0]);
            // Margin 5/375 of screen width: 1080*5/375 = 5400/375 = 14 on a 1080-px screen, after
            // integer division.
            addViewBelow(parentView, newTimerView, effectView.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);

            brightnessUi = new BrightnessUI(activity, 0xfe, 20, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(ids[1]);
            addViewBelow(parentView, brightnessView, newTimerView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);

            // Receives this::createBundle so the mode panel can ask this class for screen extras
            // by a type byte.
            modeUi = new ModeUiV1(activity, this::createBundle, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
            View modeUiView = modeUi.getFucView();
            modeUiView.setId(ids[3]);
            addViewBelow(parentView, modeUiView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
        }
        // Rebound on every layout so connection callbacks reach this instance before startOpComm
        // may trigger them.
        bleOp.setOpResult(bleOpResult);
        // When already connected, this only refreshes. Otherwise it starts connecting, and the
        // bound callbacks report the outcome.
        startOpComm();
        // This instance is registered above, so the post reaches onEventDiyModeShowingChange,
        // which reloads curDiyGroups in the background and refreshes the UI once they are set.
        EventDiyModeShowingChange.post();
    }

    /**
     * Type 11 returns ext.spareValue under the light-num key. Type 4 returns the goods type and
     * the soft version. Any other type returns null, so the caller gets no extras.
     */
    private Bundle createBundle(byte type) {
        if (type == 11) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_ac_key_light_num", ext.spareValue);
            return bundle;
        }
        if (type == 4) {
            Bundle bundle = new Bundle();
            bundle.putInt("arguments_key_goods_type", this.bleInfo.goodsType);
            bundle.putString("arguments_key_version_soft", this.bleInfo.versionSoft);
            return bundle;
        }
        return null;
    }

    private void dismissLoading() {
        // The key matches the one set in showLoading, so this targets the dialog this class opens.
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Sends one batch of four controllers in order: a clock sync with the phone's current hour,
     * minute, second and weekday, then NewTimerV1Controller(255), WakeUpController and
     * SleepController with no arguments. When not connected it sends nothing and shows no toast.
     */
    private void executeSyncControllers() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            AbsSingleController[] command = new AbsSingleController[]{
                    new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(command);
        }
    }

    /**
     * Checks isRegistered first, because EventBus throws when one subscriber registers twice. This
     * makes repeated layout and destroy calls harmless.
     */
    private void setEventBusRegistered(boolean flag) {
        if (flag) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            setEventBusRegistered(false);
            hideGuideDialog();
            bleOp.destroy();
            activity = null;
            if (newTimerUi != null) {
                newTimerUi.destroy();
            }
            if (brightnessUi != null) {
                brightnessUi.destroy();
            }
            if (modeUi != null) {
                modeUi.onDestroy();
            }
            if (effectUi != null) {
                effectUi.destroy();
            }
            dismissLoading();
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController command = new SwitchController(!bleInfo.open);
            bleOp.executeOp(command);
        }
    }

    /**
     * Builds and sends a scene from the light effect at index type, which must be a valid index
     * into lightEffects. It returns true only when a command was sent. Every send is followed by
     * the scenes hint, and sceneType values other than 0, 1 and 2 return false.
     */
    private boolean applyScene(CategoryV1.SceneV1 mSceneV1, int type) {
        int cmdVersion = mSceneV1.lightEffects.get(type).getCmdVersion(bleInfo.sku);
        int sceneType = mSceneV1.sceneType;
        int sceneCode = mSceneV1.lightEffects.get(type).sceneCode;
        String scenesParam = mSceneV1.lightEffects.get(type).getScenesParam(bleInfo.sku);
        // Compatibility is checked before any parsing, so an unsupported scene sends nothing and
        // returns false.
        if (!Support.isSceneCompatible(sceneType, cmdVersion, bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard)) {
            return false;
        }
        // Type 0: a single scene-code mode command, without scenesParam.
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController command = new ModeController(mode);
            bleOp.executeOp(command);
            ScenesOp.checkScenesHint3(activity, mSceneV1, type);
            return true;
        }
        // Type 1: multi-packet RGB data parsed from scenesParam. A null parse result logs and
        // returns false.
        if (sceneType == 1) {
            AbsMultipleControllerV14Scenes command = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (command != null) {
                bleOp.executeMultiOpV1(command);
                ScenesOp.checkScenesHint3(activity, mSceneV1, type);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            }
            return false;
        }
        if (sceneType == 2) {
            // Type 2: the decoded scenesParam must report a BLE scene in result[0] and a version
            // in result[1] equal to cmdVersion. For example, {1, 3} with cmdVersion 3 goes on to
            // parsing, while {1, 2} with cmdVersion 3 returns false.
            int[] result = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            int isBleScenes = result[0];
            if (isBleScenes == 0) {
                return false;
            }
            int parseVersion = result[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            AbsMultipleControllerV14Scenes command = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (command != null) {
                bleOp.executeMultiOpV1(command);
                ScenesOp.checkScenesHint3(activity, mSceneV1, type);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
            }
        }
        return false;
    }

    private void showLoading() {
        // Uses the current activity field, so it needs a layout call first. The key lets
        // dismissLoading find this dialog again.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L)
                .setEventKey("UiV1")
                .show();
    }

    /**
     * When not connected, uiType is reset to -1, so the following refresh hides every panel and
     * reports 1 until a callback arrives. The device comes from uiResult, or is null when uiResult
     * is null.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        if (!opCommEnableBle) {
            uiType = -1;
            BluetoothDevice device = uiResult != null ? uiResult.getCurBluetoothDevice() : null;
            bleOp.beOpComm(device);
        }
        refreshUi();
    }

    private void showToast(@StringRes int hint) {
        ToastUtil.getInstance().toast(hint);
    }

    /**
     * Places view under the view with id parentViewId in the parent layout. The top margin carries
     * the gap and the bottom margin is forced to 0.
     */
    private void addViewBelow(PercentRelativeLayout parentView, View view, int parentViewId, int width, int height, int margin) {
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, parentViewId);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = 0;
        parentView.addView(view, layoutParams);
    }

    /**
     * Returns false without sending when not connected; callers use that to toast and post a
     * failure. It uses executeMultiOp, while the template and graffiti paths use executeMultiOpV1.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultipleDiyController command = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(command);
            return true;
        }
        return false;
    }

    /**
     * Same contract as applyDiyProtocol: false means nothing was sent because there is no
     * connection.
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate template) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            int diyCode = template.diyCode;
            int finalScenesCode = template.templateCode;
            String effectStr = template.effectStr;

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode
                        + " ; templateCode = " + finalScenesCode
                        + " ; effectStr = " + effectStr);
            }

            // The template code is the first argument and the DIY code the second; the order
            // matters to parseDiyTemplate2.
            AbsMultipleControllerV14DiyTemplate command = ScenesOp.parseDiyTemplate2(finalScenesCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(command);
            return true;
        }
        return false;
    }

    /**
     * Sends the graffiti's DIY code with its byte form. It returns false, sending nothing, when
     * not connected.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV2) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultiDiyGraffitiController command = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(), diyGraffitiV2.toBytes());
            bleOp.executeMultiOpV1(command);
            return true;
        }
        return false;
    }

    /**
     * Every refresh through here calls uiResult back; only uiLost calls checkUi(false).
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * For a scene submode it returns what Support.isUnsupportedModel gives for that scene; any
     * other submode returns true. bleInfo.mode is used without a null check. The result becomes
     * the first argument of brightnessUi.updateProgress.
     */
    private boolean isCurrentSceneSupported() {
        ISubMode subMode = bleInfo.mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int scene = ((SubModeScenes) subMode).getScene();
            return Support.isUnsupportedModel(bleInfo.goodsType, bleInfo.sku, scene);
        }
        return true;
    }

    /**
     * The support level is computed from the sku, goods type, pact and versions. When it is above
     * 0, a SubModeColor is replaced in place by its SubModeColorV2 form, and part colors are read
     * if connected; level 0 keeps the old submode. ModeUiV1 receives the level even when curMode
     * is null.
     */
    private void changeColorMode(AbsMode curMode) {
        int subModeColorVersion = Support.getBasicSupportMode(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion);
        if (curMode != null) {
            ISubMode subMode = curMode.subMode;
            if (subModeColorVersion > 0 && subMode instanceof SubModeColor) {
                curMode.subMode = SubModeColorV2.fromSubModeColor((SubModeColor) subMode);
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            }
        }
        if (modeUi instanceof ModeUiV1) {
            ((ModeUiV1) modeUi).setColorMode(subModeColorVersion);
        }
    }

    /**
     * Handles only SubModeNewDiy. It looks up the last DIY value for the submode's key and applies
     * it through Util4Diy. The list of devices in DIY mode showing is passed only when a token
     * exists, otherwise null. Returning true tells onChangeModeEvent that nothing more should be
     * sent.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                deviceInDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken, buildDiySupport(), diyValueKey, deviceInDiyModeShowing, bleInfo.icNum));
            return true;
        }
        return false;
    }

    /**
     * A multi-packet scene controller from Support is preferred. When Support returns null, a
     * plain ModeController is sent instead. The loading dialog is opened before either send, and
     * the write callback closes it.
     */
    private void changeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsMultipleControllerV14Scenes multipleScenes = Support.buildSceneController(bleInfo.sku, mode, getScenesModeVersion());
            if (multipleScenes != null) {
                if (LogInfra.openLog()) LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV14Scenes");
                bleOp.executeMultiOpV1(multipleScenes);
            } else {
                ModeController command = new ModeController(mode);
                bleOp.executeOp(command);
            }
        }
    }

    /**
     * Copies ext.gradualValue into whichever color submode is current, so the mode panel shows the
     * device's gradual setting. checkUi runs this after changeColorMode, so a submode just
     * converted to V2 also gets the value.
     */
    private void applyLastColor(AbsMode curMode) {
        if (curMode != null) {
            ISubMode seletedSubMode = curMode.subMode;
            if (seletedSubMode instanceof SubModeColor) {
                ((SubModeColor) seletedSubMode).modeValue = ext.gradualValue;
            } else if (seletedSubMode instanceof SubModeColorV2) {
                ((SubModeColorV2) seletedSubMode).mode = ext.gradualValue;
            }
        }
    }

    /**
     * Called on every refresh while the light is on. It shows the guide at most once per instance,
     * and only after modeUi exists, passing the panel's mode count.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 modeUi = this.modeUi;
        if (modeUi != null) {
            hadDiyGuide = true;
            this.needDiyGuide = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * Only a SubModeNewDiy is updated; a null mode or any other submode is left alone.
     */
    private void checkDiyMode(AbsMode curMode) {
        if (curMode == null) return;
        ISubMode seletedSubMode = curMode.subMode;
        if (seletedSubMode instanceof SubModeNewDiy) {
            SubModeNewDiy newDiyMode = (SubModeNewDiy) seletedSubMode;
            updateDiyApplyKey(newDiyMode);
        }
    }

    /**
     * A scene code inside the DIY effect range is shown as DIY. bleInfo.mode.subMode is replaced
     * in place with the last DIY code stored for that scene. This must run before checkDiyMode so
     * the new submode gets its groups and key.
     */
    private void checkDiyTemplate() {
        AbsMode curMode = this.bleInfo.mode;
        if (curMode == null) return;
        ISubMode seletedSubMode = curMode.subMode;
        if (seletedSubMode instanceof SubModeScenes) {
            SubModeScenes scenesMode = (SubModeScenes) seletedSubMode;
            int scenesCode = scenesMode.getScene();
            boolean scenes4DiyTemplate = ScenesOp.isInEffectRange(scenesCode);

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + scenes4DiyTemplate + " ; scenesCode = " + scenesCode);
            }

            if (scenes4DiyTemplate) {
                int diyCode = DiyOpM.instance.getLastDiyCode(bleInfo.sku, scenesCode);
                if (LogInfra.openLog()) LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + diyCode);

                SubModeNewDiy newDiyMode = new SubModeNewDiy(diyCode);
                curMode.subMode = newDiyMode;
            }
        }
    }

    /**
     * A color of 0 sends nothing. Otherwise the color is saved locally and sent. If the event
     * carried a SubModeColor, the event's submode is replaced, so the rest of onChangeModeEvent
     * works with this new submode.
     */
    private void applyColorChangeEvent(ChangeModeEvent event) {
        if (!bleOp.isOpCommEnable()) return;
        int color = event.getColor();
        if (color == 0) {
            return;
        }
        Mode m = new Mode();
        m.subMode = SubModeColor.ofColor(color);
        m.subMode.saveLocal();
        if (event.getSubMode() instanceof SubModeColor) {
            event.setSubMode(m.subMode);
        }
        ModeController command = new ModeController(m);
        bleOp.executeOp(command);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        applyColorChangeEvent(event);
        ISubMode subMode = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }

        String sku = bleInfo.sku;
        int goodsType = bleInfo.goodsType;
        int skuModel = bleInfo.pactType;
        int settingOption = bleInfo.pactCode;
        int scenesModeVersion = getScenesModeVersion();
        ISubMode subModeLegal = Support.checkScenesModeEffect(subMode, sku, goodsType, skuModel, settingOption, scenesModeVersion, bleInfo.versionSoft, bleInfo.versionHard);
        if (subModeLegal != null) {
            subMode = subModeLegal;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);

        // Two counters: one for all scene uses and one per scene code. Scene 5, for example, is
        // recorded as "scene_5".
        if (mode.subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) mode.subMode).getScene());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + value);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController command = new BrightnessController(value);
            bleOp.executeOp(command);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 sceneV1) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = sceneV1.sceneType;
            int sceneCode = sceneV1.lightEffects.get(0).sceneCode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
            }
            if (!applyScene(sceneV1, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    /**
     * Refreshes mic support from the sku, device, soft version and goods type. It runs at layout
     * and again each time onEventSoftVersion gets a version.
     */
    private void saveBleInfoLocal() {
        Support.updateMicSupport(bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.goodsType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onClickNewTimer()");
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext.groupTimer0),
                NewTimerV1.fromTimer(ext.groupTimer1),
                NewTimerV1.fromTimer(ext.groupTimer2),
                NewTimerV1.fromTimer(ext.groupTimer3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes eventChangeScenes) {
        String sku = eventChangeScenes.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && uiType == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh eventServiceScenesFresh) {
        String sku = eventServiceScenesFresh.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiType);
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && uiType == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }

    /**
     * Runs on a background thread and writes bleInfo.versionSoft there, then refreshes the mic
     * support derived from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            bleInfo.versionSoft = eventSoftVersion.getSoftVersion();
            saveBleInfoLocal();
        }
    }

    /**
     * 切换麦克风模式，需要更新mode ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType eventSwitchMicPickUpType) {
        // modeUi is used without a null check, so this event must come after layout. The flag
        // takes effect on the next checkUi.
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect eventServiceScenes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 mSceneV1 = eventServiceScenes.scene;
        int type = eventServiceScenes.index;
        if (bleOp.isOpCommEnable()) {
            boolean result = applyScene(mSceneV1, type);
            EventEffectSquareOpResult.postCodeAndStatus(result ? 6 : 0, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp eventDiyEffectOp) {
        int opType = eventDiyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Gives the submode the curDiyGroups list, then a value key built by Diy.getEffectCode from
     * the support mode, sku and DIY code. It runs on the main thread, where curDiyGroups is
     * refilled.
     */
    private void updateDiyApplyKey(SubModeNewDiy newDiyMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (newDiyMode == null) return;

        newDiyMode.setGroups(curDiyGroups);

        int diyCode = newDiyMode.getDiyCode();
        int supportMode = Support.getSupportMode(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        String lastDiyApplyKey = Diy.getEffectCode(supportMode, bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        newDiyMode.setValueKey(lastDiyApplyKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate diyTemplate) {
        boolean applyDiyV2 = applyDiyTemplate(diyTemplate);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + applyDiyV2);
        }
        if (!applyDiyV2) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        boolean applyDiyV0 = applyDiyProtocol(eventDiyApply.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult eventDiyApplyResult) {
        int targetDiyCode = eventDiyApplyResult.getCode();
        boolean success = eventDiyApplyResult.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + success + " ; diyCode = " + targetDiyCode);
        }

        DiyValue diyValue = pendingDiyValue;
        if (diyValue != null && diyValue.diyCode == targetDiyCode) {
            if (success) {
                String diyValueKey = diyValue.getDiyValueKey();
                // Stores the key, the DIY code and the flag code derived from the pending value's
                // effect code for this sku.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, targetDiyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 eventDiyApplyV2) {
        boolean applyDiyV3 = applyDiyGraffiti(eventDiyApplyV2.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        }
        if (!applyDiyV3) {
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
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
            return;
        }
        DiyTemplate diyTemplate = event.getTemplate();
        if (diyTemplate != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV2 = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
            }
            if (applyDiyV2) {
                showLoading();
            }
            return;
        }
        DiyGraffitiV2 diyGraffitiV2 = event.getGraffitiV2();
        if (diyGraffitiV2 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV3 = applyDiyGraffiti(diyGraffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
            }
            if (applyDiyV3) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = bleInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, buildDiySupport(), icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + index);
        }

        if (bleOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller command = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(command);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeupInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeupInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeupInfo.check();
            WakeUpController wakeUpController = new WakeUpController(
                    wakeupInfo.enable,
                    wakeupInfo.endBri,
                    wakeupInfo.wakeHour,
                    wakeupInfo.wakeMin,
                    wakeupInfo.repeat,
                    wakeupInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            boolean on = event.getOn();
            // Enabling sleep while the light is off is refused with a toast and a failure event,
            // before check is called.
            if (on && !bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(sleepController);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController micSetRgbController) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
            return;
        }
        if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
            return;
        }
        // With write2, the first three data bytes are combined into one color and sent as a color
        // mode, so data needs at least three bytes. Otherwise the controller object itself is
        // sent.
        if (micSetRgbController.write2) {
            Mode m = new Mode();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(micSetRgbController.data));
            m.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(micSetRgbController.data[0], micSetRgbController.data[1], micSetRgbController.data[2]));
            ModeController command = new ModeController(m);
            bleOp.executeOp(command);
        } else {
            bleOp.executeOp(micSetRgbController);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        if (!bleOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }

        Mode mode = new Mode();

        boolean singleColor = effect.isSingleColor();
        int[] colorSet = effect.colorSet;
        int size = colorSet.length;
        if (size == 1 || size == 15) {
            if (singleColor) {
                mode.subMode = SubModeColor.ofColor(colorSet[0]);
                ModeController command = new ModeController(mode);
                bleOp.executeOp(command);
            } else {
                AbsSingleController[] commands = SubModeColor.fromColorSet(colorSet, effect.isFade());
                if (commands == null) {
                    EventEffectSquareOpResult.postCode(0);
                    return;
                }
                bleOp.executeOp(commands);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持：" + size);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        EventEffectSquareOpResult.postCode(6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip eventColorStrip) {
        if (bleOp.isOpCommEnable()) {
            int size = eventColorStrip.colors.colorSet.length;
            if (size != 15) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + size);
                }
                return;
            }
            showLoading();
            AbsSingleController[] commands = Support.isNewFirmware(bleInfo.versionSoft, bleInfo.versionHard) ? SubModeColorV2.fromColors(eventColorStrip.colors) : SubModeColor.fromColors(eventColorStrip.colors);
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(commands);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorGradualEvent(ColorGradualEvent event) {
        if (bleOp.isOpCommEnable()) {
            GradualController command = new GradualController(event.getValue());
            bleOp.executeOp(command);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String name = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        }
        if (!bleInfo.sku.equals(name)) return;

        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, categoryId, true, false);
    }

    /**
     * Runs on a background thread: config reads happen here, and the list update and UI refresh
     * are posted to the main handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange eventDiyModeShowingChange) {
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> deviceInDiyModeShowing = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean emptyDevice = deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + emptyDevice);
        }
        List<DiyGroup> newGroups = new ArrayList<>();
        if (emptyDevice) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 support = buildDiySupport();
                List<DiyGroup> inDiyModeShowingList = DiyGroupConfig.read().getInDiyModeShowingGroups(bleInfo.icNum, support, deviceInDiyModeShowing);
                newGroups.clear();
                if (inDiyModeShowingList != null && !inDiyModeShowingList.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingList);
                }
            }
        }
        // Posted to the main handler so that curDiyGroups is changed only on the main thread,
        // followed by a refresh that hands the new groups to the DIY submode.
        handler.post(new CaughtRunnable() {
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent effectClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = Diy.getSupport(Support.getSupportMode(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard)).effectCodes;
        DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        boolean supportScenesModeV1 = getScenesModeVersion() == 1;
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, bleInfo.sku, set, true, false, supportScenesModeV1);
    }

    /**
     * Support level from the goods type, soft version and pact type and code. The same value
     * drives ModeUiV1, changeMode and onChangeModeEvent.
     */
    private int getScenesModeVersion() {
        return Support.getSceneSupportLevel(bleInfo.goodsType, bleInfo.versionSoft, bleInfo.pactType, bleInfo.pactCode);
    }

    private DiySupportV1 buildDiySupport() {
        return Diy.getSupport(Support.getSupportMode(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard));
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (!bleInfo.canUpdate() || !bleOp.isOpCommEnable()) {
            return;
        }
        int model = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
        OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, model, bleInfo.checkVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate eventSleepUpdate) {
        SleepInfo sleepInfo = eventSleepUpdate.getSleepInfo();
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        executeSyncControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        executeSyncControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(mode);
    }

    /**
     * Only a connected, laid-out panel is moved to lost. checkUi(false) hides it without calling
     * uiResult back.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuccess + " ; curUiType = " + uiType);
        }
        if (layoutSuccess && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        // The guide is hidden on every call, whatever the panel state.
        hideGuideDialog();
    }

    private void hideGuideDialog() {
        // Dispatches the hide event only while a guide may be showing, so repeated calls do not
        // repeat it.
        if (needDiyGuide) {
            needDiyGuide = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Chooses by uiType. On 2 every panel is hidden, bleOp is torn down and 3 is reported. On 1
     * the timer and effect panels are shown, and brightness and mode only when the light is open;
     * 2 is reported. Any other value (-1) hides every panel and reports 1. needCallBack false
     * suppresses the report, and every branch assumes layout has built the panels.
     */
    private void checkUi(boolean needCallBack) {
        if (destroyed) return;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        boolean hideAll = uiType == 2;
        if (hideAll) {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            newTimerUi.hide();
            dismissLoading();
            // Only startOpComm asks bleOp to connect again.
            bleOp.destroy();
            if (uiResult != null && needCallBack)
                uiResult.uiResult(3);
            hideGuideDialog();
        } else if (uiType == 1) {
            dismissLoading();
            boolean onOff = bleInfo.open;
            newTimerUi.show2();
            effectUi.show2();
            if (onOff) {
                brightnessUi.show2();
                // Runs before the DIY and color steps, so its scene check sees the submode read
                // from the device.
                brightnessUi.updateProgress(isCurrentSceneSupported(), ext.brightness);
                // The order matters. DIY template and key come first, then the color submode
                // conversion and last gradual value, then the scenes level, all before show and
                // setMode, so the panel receives the final submode.
                checkDiyTemplate();
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                changeColorMode(bleInfo.mode);
                applyLastColor(bleInfo.mode);
                checkScenesMode();
                modeUi.show();
                // On a mic switch the phone-side mic mode is toggled, and the panel switches its
                // pick-up type instead of taking the plain setMode.
                if (micPickUpMode) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                hideGuideDialog();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && needCallBack)
                uiResult.uiResult(2);

        } else {
            hideGuideDialog();
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            if (uiResult != null && needCallBack)
                uiResult.uiResult(1);
        }
        micPickUpMode = false;
    }

    /**
     * Passes the current scenes support level to ModeUiV1 on each refresh; any other mode panel is
     * left as it is.
     */
    private void checkScenesMode() {
        if (modeUi instanceof ModeUiV1) {
            int scenesModeVersion = getScenesModeVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() scenesModeVersion = " + scenesModeVersion);
            }
            ((ModeUiV1) modeUi).setScenesModeVersion(scenesModeVersion);
        }
    }
}
