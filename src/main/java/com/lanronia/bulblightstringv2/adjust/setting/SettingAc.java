/*
 * Bulb settings screen that adds offline renaming, an OTA launch and the on/off memory switch to
 * its base class. A switch click shows loading and posts a SwipeOnOffMemoryEvent. The matching
 * SwipeOnOffMemoryResult arrives on the main thread and hides the loading. When a request is
 * pending, it also applies the value and toasts the outcome.
 */
package com.lanronia.bulblightstringv2.adjust.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.bulblightstringv2.R;
import com.lanronia.bulblightstringv2.R2;
import com.lanronia.bulblightstringv2.ble.SwipeOnOffMemoryEvent;
import com.lanronia.bulblightstringv2.ble.SwipeOnOffMemoryResult;
import com.lanronia.bulblightstringv2.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.AbsBulbSettingAcV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsBulbSettingAcV2 {
    /**
     * With an account token the base class handles renaming; otherwise the name is written into
     * the local offline device list.
     */
    @Override
    protected void requestDeviceName(String name) {
        if (AccountConfig.read().isHadToken()) {
            super.requestDeviceName(name);
            return;
        }
        AbsDevice devices = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
        // With no local record nothing is renamed or shown; the sku and device are only logged.
        if (devices == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        devices.setDeviceName(name);
        OfflineDeviceListConfig.read().addOfflineDevice(devices);
        // The field and the view are updated only after the offline list has been saved.
        this.deviceName = name;
        updateDeviceName3();
    }

    @Override
    protected void openSoftVersion() {
        // OTA opens only when a version check exists and reports an update; otherwise the tap does
        // nothing.
        if (checkVersion != null && checkVersion.isNeedUpdate()) {
            OtaUpdateAcV3.launch(this, sku, deviceName, softwareVersion, Support.getDefaultIcon(), checkVersion);
        }
    }

    @OnClick(R2.id.on_off_switch)
    public void onSwitchOnOffMemory(View v) {
        if (ClickUtil.instance.isRapidClick()) return;
        // The switch flips the current state: onOffMemory 0 requests open=true, and any other
        // value requests open=false.
        boolean open = onOffMemory == 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSwitchOnOffMemory() open=" + open);
        }
        showLoading();
        // Set before posting so the result handler knows this screen asked for the change.
        switchPending = true;
        SwipeOnOffMemoryEvent.post(open);
    }

    private boolean switchPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSwapLightResult(SwipeOnOffMemoryResult result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSwapLightResult() result =" + result.getOn());
        }
        dismissLoading();
        // A result that arrives with no pending request only clears loading, with no toast and no
        // state change.
        if (switchPending) {
            switchPending = false;
            // The stored memory value changes only on success; a failed result leaves it as it
            // was.
            if (result.getOn()) updateOnOffMemory(result.getMemoryValue());
            toast(result.getOn() ? R.string.b2light_set_switch_success : R.string.b2light_set_switch_fail);
        }
    }

    public static void launch(Context context, String sku, String device, String spec, int goodsType
            , String deviceName, String softwareVersion, int onOffMemory, CheckVersion checkVersion) {
        Bundle bundle = buildArguments(sku, device, spec, goodsType, deviceName, softwareVersion, onOffMemory, checkVersion);
        JumpUtil.jumpWithBundle(context, SettingAc.class, bundle);
    }
}
