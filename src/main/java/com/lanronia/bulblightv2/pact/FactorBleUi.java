/*
 * Drives the group control screen for a set of bulbs through a GroupOp: init builds a brightness
 * view and a mode view inside the given layout and registers for events. The EventBus handlers
 * then turn UI events into controllers sent to the group's connected devices. factorInfo is the
 * shared state: mode holds the brightness step count and absMode holds the current mode, and
 * refresh redraws both views from it. DIY sub-modes take their own route: changeDiyMode applies
 * the last saved DIY value, and applyDiyProtocol sends a multi-part controller. init must run
 * before refresh or any handler, because it creates the views they use.
 */
package com.lanronia.bulblightv2.pact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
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
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.adjust.Diy;
import com.lanronia.bulblightv2.adjust.v1.ModeUiV1;
import com.lanronia.bulblightv2.ble.GroupOp;
import com.lanronia.bulblightv2.ble.MicController;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.ModeController;
import com.lanronia.bulblightv2.ble.SubModeNewDiy;
import com.lanronia.bulblightv2.ble.SubModeScenes;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactorBleUi extends AbsFactorBleUi {
    private static final String TAG = "FactorBleUi";

    private AbsMode4UIV1 modeUi;
    private BrightnessUI brightnessUi;

    /**
     * Held from init until onDestroy, which sets it to null; onEvent2AcDiyGroup passes it on to
     * start the DIY group screen.
     */
    private Activity activity;
    /**
     * DIY groups attached to the current DIY sub-mode. onEventDiyModeShowingChange reads them on
     * the background event thread; they are refilled and read on the main thread through refresh.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();

    /**
     * Main-thread handler that carries the results of the background handler
     * onEventDiyModeShowingChange back onto the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Sends controllers to this factor's devices and reports whether any of them is connected; it
     * is disconnected in onDestroy.
     */
    private GroupOp groupOp;

    public FactorBleUi(FactorInfo factorInfo) {
        super(factorInfo);
        groupOp = new GroupOp(factorInfo);
    }

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout viewGroup) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "layoutFactor()");
        }
        this.activity = activity;
        // Only ids[0] and ids[2] are assigned to views here, and the brightness view's id becomes
        // the anchor below which the mode view is placed.
        int[] ids = new int[]{100, 101, 102, 103, 104};
        int topId = -1;

        // 254 and 20 are the same pair that refresh and onBrightnessEndEvent pass to the progress
        // and step conversions, so all three places must change together.
        brightnessUi = new BrightnessUI(activity, 254, 20, true);
        View brightness = brightnessUi.getRootView();
        brightness.setId(ids[0]);
        // The offset is screen width * 5 / 375 in integer math: a 750-pixel screen gives 10, and a
        // 1080-pixel screen gives 5400 / 375 = 14.
        addViewBelow(viewGroup, brightness, topId, brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
        topId = brightness.getId();

        modeUi = new ModeUiV1(activity, factorInfo.getSku(), factorInfo.getGoodsType());
        View modelUrl = modeUi.getFucView();
        modelUrl.setId(ids[2]);
        addViewBelow(viewGroup, modelUrl, topId, modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);

        // From this point the @Subscribe methods below start receiving events.
        connected = true;
        registerEventBus(true);
    }

    @Override
    protected void onDestroy() {
        // The null checks let onDestroy run even if init never created the views.
        activity = null;
        groupOp.disconnectAll();
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleStateChanged(boolean connected) {
        // The flag goes straight into a SwitchController sent to the group. With no connected
        // device, only a toast is shown and nothing is sent.
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        groupOp.sendController(new SwitchController(connected));
    }

    @Override
    public void onDevicesChanged(List<DeviceModel> devices) {
        groupOp.updateDevices(devices);
    }

    @Override
    public void refresh() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateUi()");
        }
        // Every handler that changes factorInfo calls back here; while the UI is inactive, nothing
        // is redrawn.
        if (!isActive()) {
            return;
        }
        int progress = factorInfo.mode;
        brightnessUi.show2();
        // factorInfo.mode holds a step count, as stored by onBrightnessEndEvent, and is turned
        // back into a slider value with the same 254/20 pair.
        int brightness = NumUtil.calculateProgress(254, 20, factorInfo.mode);
        brightnessUi.updateProgress(true, brightness);
        AbsMode absMode = factorInfo.absMode;
        // Runs before the mode view is updated, so a DIY sub-mode already has its groups and value
        // key attached by then.
        checkDiyMode(absMode);
        modeUi.show();
        modeUi.setMode(absMode);
    }


    /**
     * factorInfo and the views are updated even when no device is connected; only the send is
     * skipped then. The mode goes to every device through sendControllerToAll.
     */
    private void changeMode(Mode mode) {
        factorInfo.absMode = mode;
        refresh();
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        ModeController modeController = new ModeController(mode);
        groupOp.sendControllerToAll(modeController);
    }

    /**
     * Only a SubModeNewDiy is handled here, returning true; any other sub-mode returns false and
     * is left to changeMode. Without an account token, the device list stays null and
     * getLastDiyValue receives hadToken false. The value key read below was attached earlier by
     * checkDiyModeInfo during refresh.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey
                        + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                deviceInDiyModeShowing = DiyModeShowingConfig.read()
                        .queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
            }
            DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
            DiyValue lastDiyValue = diyGroupConfig.getLastDiyValue(hadToken, getDiySupport(), diyValueKey, deviceInDiyModeShowing, factorInfo.device.ic);
            Util4Diy.applyDiy(lastDiyValue);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Stores a new DIY mode built from the protocol's effect code in factorInfo and sends the
     * whole protocol as a multiple controller. It then refreshes, so checkDiyModeInfo attaches the
     * groups and key to the new sub-mode.
     */
    private void applyDiyProtocol(DiyProtocol diyProtocol) {
        int effectCode = diyProtocol.getEffectCode();
        SubModeNewDiy subMode = new SubModeNewDiy(effectCode);
        Mode mode = new Mode();
        mode.subMode = subMode;
        factorInfo.absMode = mode;
        MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
        groupOp.sendMultipleController(multipleDiyController);
        refresh();
    }

    /**
     * Null modes and non-DIY sub-modes are ignored.
     */
    private void checkDiyMode(AbsMode absMode) {
        if (absMode == null) return;
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subModeDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeDiy == null) return;
        // The groups are set on every pass, so a DIY sub-mode picks up a changed group list on the
        // next refresh.
        subModeDiy.setGroups(curDiyGroups);
        int effectCode = subModeDiy.getDiyCode();
        // changeDiyMode reads this key back through getDiyValueKey to find the last DIY value.
        String lastDiyApplyKey = Diy.encodeEffect(factorInfo.getSku(), effectCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = "
                    + lastDiyApplyKey);
        }
        subModeDiy.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Every DIY lookup in this class goes through the Diy singleton.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    //-------------------------------event-----------------------------------//
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        if (!isActive()) {
            return;
        }
        // The slider value is sent unchanged to the devices, while factorInfo.mode keeps it as
        // steps over 254/20 so refresh can restore the slider. The step count is stored before the
        // connection check, so the UI keeps the value even when nothing is sent.
        int brightness = event.value;
        int mode = NumberUtil.countSteps(254, 20, brightness);
        factorInfo.mode = mode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        BrightnessController brightController = new BrightnessController(brightness);
        groupOp.sendControllerToAll(brightController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subModeV1 = event.getSubMode();
        // The DIY check runs first and decides whether the generic mode path below is used at all.
        boolean changeDiyMode = changeDiyMode(subModeV1);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = "
                    + changeDiyMode);
        }
        // DIY sub-modes are fully handled by changeDiyMode. Returning here skips the generic mode
        // send and the scene counting.
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subModeV1;
        changeMode(mode);
        // Scene use is recorded twice: once as an overall count, and once under scene_ plus the
        // code, for example scene_13 for scene code 13.
        if (subModeV1 instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            int sceneCode = ((SubModeScenes) subModeV1).getSceneCode();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        // Opens the DIY group screen for this sku and goods type, passing the device's IC count.
        int icNum = factorInfo.device.ic;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        AcDiyGroup.startWithOptions(activity,
                factorInfo.getSku(),
                factorInfo.getGoodsType(),
                getDiySupport(),
                icNum,
                true,
                true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply()");
        }
        // Besides the toast, posting a false EventGroupOpDiyResult tells the sender that nothing
        // was applied.
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            EventGroupOpDiyResult.post(false);
            return;
        }
        DiyProtocol diyProtocol = event.getProtocol();
        applyDiyProtocol(diyProtocol);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        // Nothing happens without a protocol. Otherwise the protocol is applied, and the value's
        // key is saved as the last DIY value key for this sku, together with its DIY code and the
        // flag code for its effect.
        if (diyProtocol != null) {
            DiyValue diyValue = event.getDiyValue();
            int diyCode = diyValue.diyCode;
            applyDiyProtocol(diyProtocol);
            String diyApplyKey = diyValue.getDiyValueKey();
            int flagCodeByEffect = DiyM.instance.getFlagCodeByEffect(diyValue.effectCode);
            LastDiyConfig.read().saveLastDiyValueKey(factorInfo.getSku(), diyApplyKey, diyCode, flagCodeByEffect);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Runs on a background thread and only reads config there. newGroups stays empty when no
        // device is in mode showing, when there is no account token, or when the config returns no
        // groups.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> deviceInDiyModeShowing = config.queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
        boolean empty = deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + empty);
        }
        if (empty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupportV1 = getDiySupport();
                DiyGroupConfig groupConfig = DiyGroupConfig.read();
                List<DiyGroup> diyGroups = groupConfig.getInDiyModeShowingGroups(0, diySupportV1, deviceInDiyModeShowing);
                newGroups.clear();
                if (diyGroups != null && !diyGroups.isEmpty()) {
                    newGroups.addAll(diyGroups);
                }
            }
        }
        // The list is refilled in the posted task, so refresh sees the new groups. It runs on the
        // main thread because it touches views.
        uiHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refresh();
            }
        });
        // The size is taken from newGroups because curDiyGroups is filled only once the posted
        // task runs.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyOp(EventDiyEffectOp event) {
        if (!isActive()) {
            return;
        }
        // Re-attaches the groups and key to the current DIY sub-mode without redrawing or sending
        // anything.
        checkDiyMode(factorInfo.absMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicController(MicController micController) {
        if (!isActive()) {
            return;
        }
        // Mic commands go only to the first device, through sendFirstController, not to all
        // devices.
        groupOp.sendFirstController(micController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode absMode) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(absMode);
    }

}
