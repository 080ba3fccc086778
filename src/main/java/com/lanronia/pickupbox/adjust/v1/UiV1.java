/*
 * Drives the pickup-box control screen: layout() stacks a hint view, a device list and a mode
 * panel under an anchor view, registers for EventBus events and asks bleOp to start talking to the
 * device. Results from bleOp come back through opResult, which sets uiType and calls checkUi() to
 * show or hide the views and report the new state to uiResult. User actions (power switch, music
 * mode, toggling a sub-device, setting the device list) each build a controller and hand it to
 * bleOp. Each loading dialog is keyed "UiV1" so any result can close it.
 */
package com.lanronia.pickupbox.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.adjust.net.DeviceModel;
import com.lanronia.pickupbox.adjust.ui.DeviceUI;
import com.lanronia.pickupbox.adjust.ui.HintUI;
import com.lanronia.pickupbox.adjust.ui.ModeUI;
import com.lanronia.pickupbox.ble.ClearDeviceController;
import com.lanronia.pickupbox.ble.EventH1161;
import com.lanronia.pickupbox.ble.ModeController;
import com.lanronia.pickupbox.ble.MultiDeviceController;
import com.lanronia.pickupbox.ble.OpDeviceController;
import com.lanronia.pickupbox.ble.SubModeMusic;
import com.lanronia.pickupbox.pact.Support;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV1 implements IUi {
    private Activity activity;
    /**
     * Shared with bleOp through its constructor; checkUi() reads the device list and music mode
     * from it.
     */
    private final ExtV1 ext = new ExtV1();
    /**
     * Set by the first layout() call; a later call only reattaches the callback and asks the
     * device again.
     */
    private boolean layoutDone;
    private boolean destroyed;

    /**
     * -1 means not yet known or connecting, 1 means the info exchange finished (infoOver), 2 means
     * not connected (noConnect or uiLost).
     */
    private int uiType = -1;
    private IUiResult4Ble uiResult;
    private BleInfo bleInfo;
    private BleOpV1 bleOp;

    private HintUI hintUi;
    private DeviceUI deviceUi;
    private ModeUI modeUi;

    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo, ext);
    }

    /**
     * Each view is placed under the view with targetId, so every id used here must be unique
     * inside the layout.
     */
    private void addBelow(PercentRelativeLayout layout, View child, int targetId, int width, int height, int topMargin, int bottomMargin) {
        RelativeLayout.LayoutParams lp = newLayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, targetId);
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        layout.addView(child, lp);
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    @Override
    public boolean isSupportProtocol(int strategy, int proVerSub) {
        // Returns true on the first protocol that matches; with an empty Support.protocols the
        // result is false.
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(strategy, proVerSub)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int anchorId) {
        // Runs on every call, including a rejoin; setEventBusRegistered skips registration if this
        // is already registered.
        setEventBusRegistered(true);
        this.activity = activity;
        if (layoutDone) {
            // 已经布局。rejoin
            bleOp.setOpResult(opResult);
            // 再次进入场景，主动询问
            startOpComm();
            return;
        }
        layoutDone = true;
        // Only the first three ids are given to views below; each one is the BELOW target for the
        // next view.
        int hintId = 100;
        int deviceId = 101;
        int modeId = 102;
        int infoId = 103;
        int lightId = 104;
        int actionId = 105;
        int btnId = 106;
        hintUi = new HintUI(activity);
        View view = hintUi.getRootView();
        view.setId(hintId);
        // The margin scales from a 375-wide design with integer division; on a 1080 px screen it
        // is 1080*3/375 = 8 px.
        addBelow(layout, view, anchorId, hintUi.getWidth(), hintUi.getHeight(), AppUtil.getScreenWidth() * 3 / 375, 0);

        deviceUi = new DeviceUI(activity, bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.versionHard, new DeviceUI.OnItemClickListener() {
            @Override
            public void onClickFlag(ExtV1.DeviceInfo info, int pos) {
                HintDialog1.create(activity, ResUtil.getString(R.string.pickupbox_sub_device_update_hint), ResUtil.getString(R.string.hint_done_got_it)).show();
            }

            @Override
            public void onClickOp(ExtV1.DeviceInfo info, int pos) {
                UiV1.this.opDevice(info, pos);
            }
        });
        View deviceView = deviceUi.getRootView();
        deviceView.setId(deviceId);
        // Same scaling: 1080*15/375 = 43 px on a 1080 px screen.
        addBelow(layout, deviceView, view.getId(), deviceUi.getWidth(), deviceUi.getHeight(), AppUtil.getScreenWidth() * 15 / 375, 0);
        modeUi = new ModeUI(activity, bleInfo.sku, mode -> setMusicMode(mode));
        // The mode panel asks isBlocked() before acting; hint says whether a toast may be shown.
        modeUi.setEnableCheckHandler(hint -> isBlocked(hint));
        View modeView = modeUi.getRootView();
        modeView.setId(modeId);
        addBelow(layout, modeView, deviceView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 6 / 375, 0);

        // Must come before startOpComm() so the first query's results are delivered to opResult.
        bleOp.setOpResult(opResult);
        // 首次进入场景，主动询问
        startOpComm();

    }

    private void setMusicMode(SubModeMusic mode) {
        // Music mode can only be sent after the info exchange has finished (uiType 1).
        if (uiType != 1) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        showOpLoading();
        ModeController controller = new ModeController(mode);
        bleOp.executeOp(controller);
    }

    private void opDevice(ExtV1.DeviceInfo info, int pos) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        int status = info.status;
        // Status -1 is ignored; 0 becomes 1 and any other value becomes 0, so status 2 is sent as
        // 0.
        if (status == -1) {
            return;
        }
        status = status == 0 ? 1 : 0;
        OpDeviceController controller = new OpDeviceController(pos, status);
        bleOp.executeOp(controller);
        showOpLoading();
    }

    private boolean isBlocked(boolean hint) {
        return !checkDevices(hint);
    }

    /**
     * Returns true when the list is null or empty or no device has status 2, and false as soon as
     * one device has status 2; hint controls the toasts.
     */
    private boolean checkDevices(boolean hint) {
        List<ExtV1.DeviceInfo> deviceInfos = ext.deviceInfos;
        if (deviceInfos == null || deviceInfos.size() == 0) {
            if (hint) {
                showToast(R.string.pickupbox_add_device_first);
            }
            return true;
        }
        boolean empty = true;
        for (ExtV1.DeviceInfo info : deviceInfos) {
            if (info.status == 2) {
                return false;
            }
        }
        if (hint) {
            showToast(R.string.pickupbox_connect_device_first);
        }
        return empty;
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity appCompatActivity) {
        // Opens the OTA update screen with this device's sku, address, software version, themed
        // icon and check version.
        OtaUpdateAcV3.launch(appCompatActivity, bleInfo.sku, bleInfo.bleAddress, bleInfo.versionSoft, ThemeM.getSkuIcon(bleInfo.sku), bleInfo.checkVersion);
    }

    @Override
    public void onOffChange() {
        // Does nothing when bleOp cannot communicate; otherwise it asks for the opposite of the
        // current open state.
        if (!bleOp.isOpCommEnable()) {
            //未处于可连接状态
            return;
        }
        showOpLoading();
        SwitchController controller = new SwitchController(!bleInfo.open);
        bleOp.executeOp(controller);
    }

    /**
     * Every callback except onOffChange closes the loading dialog and redraws; infoOver and
     * noConnect also set uiType first.
     */
    private final IBleOpResult opResult = new IBleOpResult() {

        @Override
        public void bleWrite(byte proType, boolean manual) {
            dismissLoading();
            refreshUi();
        }

        @Override
        public void infoOver() {
            uiType = 1;
            dismissLoading();
            refreshUi();
        }

        @Override
        public void noConnect() {
            uiType = 2;
            dismissLoading();
            refreshUi();
        }

        @Override
        public void onOffChange() {
            showOpLoading();
        }
    };

    private void refreshUi() {
        checkUi(true);
    }

    /**
     * changeType decides whether uiResult is told about the state: 2 for uiType 1, 3 for uiType 2
     * and 1 for any other value.
     */
    private void checkUi(boolean changeType) {
        // After destroy() the views may already be torn down, so no drawing happens.
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() curUiType = " + uiType);
        }
        dismissLoading();
        switch (uiType) {
            case 1:
                dismissLoading();
                boolean power = bleInfo.open;
                hintUi.show2();
                deviceUi.show2();
                deviceUi.setOwner(bleInfo.versionSoft, bleInfo.versionHard);
                // Editing in the device list and the mode panel are only enabled while power is
                // on.
                deviceUi.setEditMode(power);
                deviceUi.setDevices(ext.deviceInfos);
                if (power) {
                    modeUi.show2();
                    modeUi.bindSubMode(ext.musicMode);
                } else {
                    modeUi.hide();
                }
                if (uiResult != null && changeType) {
                    uiResult.uiResult(2);
                }
                break;
            case 2://!connect
                hintUi.hide();
                deviceUi.hide();
                modeUi.hide();
                dismissLoading();
                // Tears down the BLE session; a later layout() rejoin calls startOpComm(), which
                // calls beOpComm() again when comm is not enabled.
                bleOp.destroy();
                deviceUi.setOwner(bleInfo.versionSoft, bleInfo.versionHard);
                // Closes any HintDialog1 that is still showing, such as the sub-device update
                // hint.
                HintDialog1.sendHideEvent();
                if (uiResult != null && changeType) {
                    uiResult.uiResult(3);
                }
                break;
            default:
                hintUi.hide();
                deviceUi.setOwner(bleInfo.versionSoft, bleInfo.versionHard);
                deviceUi.hide();
                modeUi.hide();
                if (uiResult != null && changeType) {
                    uiResult.uiResult(1);
                }
                break;
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
        }
        if (layoutDone) {
            if (uiType == 1) {
                uiType = 2;
                checkUi(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetDeviceEvent(EventH1161.SetDeviceEvent event) {
        if (uiType != 1) {
            EventH1161.SetDeviceResultEvent.postResult(false, ResUtil.getString(R.string.b2light_aal_light_connect_label_error), event.devices);
            return;
        }
        List<DeviceModel> devices = event.devices;
        if (devices == null || devices.isEmpty()) {
            ClearDeviceController controller = new ClearDeviceController();
            bleOp.executeOp(controller);
            return;
        }
        MultiDeviceController controller = new MultiDeviceController(devices);
        bleOp.executeMultiOpV1(controller);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    /**
     * Checks isRegistered first so that repeated calls neither register twice nor unregister
     * something that is not registered.
     */
    private void setEventBusRegistered(boolean reg) {
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void showOpLoading() {
        // Passes a 60,000 ms delay and the "UiV1" key that dismissLoading() uses to find this
        // dialog.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60_000L)
                .setEventKey("UiV1").show();
    }

    private void startOpComm() {
        // If comm is not ready, uiType goes back to -1 and a connection starts with the current
        // device from uiResult, or null when there is none. refreshUi() runs in both cases.
        boolean ready = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + ready);
        }
        if (!ready) {
            uiType = -1;
            BluetoothDevice bluetoothDevice = null;
            if (uiResult != null) {
                bluetoothDevice = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }
        refreshUi();
    }

    private void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    @Override
    public void destroy() {
        // Safe to call twice. Unregistering from EventBus comes first so that no event reaches
        // bleOp or the views while they are being torn down.
        if (destroyed) {
            return;
        }
        destroyed = true;
        setEventBusRegistered(false);
        bleOp.destroy();
        activity = null;
        if (hintUi != null) {
            hintUi.destroy();
        }
        if (deviceUi != null) {
            deviceUi.destroy();
        }
        if (modeUi != null) {
            modeUi.destroy();
        }
        dismissLoading();
    }
}
