/*
 * Connects this module to the app's lifecycle hooks. create subscribes the instance to the default
 * EventBus and registers the module's creator, model maker, BLE broadcast processor, protocol
 * support and push listener; close only unsubscribes. When the app goes to the background, or a
 * background sync finishes, the Bluetooth link is closed if the connected address equals the one
 * held by THMemoryUtil, unless THMemoryUtil reports a trend read or an OTA in progress.
 * onDevicesList resets that stored value, and onLogout clears the warning settings.
 */
package com.lanronia.thblewifiv1;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.ble.BleController;
import com.lanronia.thblewifiv1.add.BleBroadcastProcessorV1;
import com.lanronia.thblewifiv1.pact.SubCreator;
import com.lanronia.thblewifiv1.pact.SubMaker;
import com.lanronia.thblewifiv1.pact.Support;
import com.lanronia.thblewifiv1.pact.WarnConfig;
import com.lanronia.thblewifiv1.push.THPush;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THBleWifiV1ApplicationImp implements IApplication {
    /**
     * The isRegistered checks make repeated create or close calls harmless; EventBus throws if the
     * same subscriber registers twice.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void app2Background() {
        boolean readIng = THMemoryUtil.getInstance().isEnabled();
        boolean inOta =  THMemoryUtil.getInstance().isVerbose();
        LogInfra.Log.i("THBleWifiV1ApplicationImp", "trendChartReading = " + readIng+" ; inOta = " + inOta);
        if (readIng || inOta) return;// 正在获取趋势图数据或正在ota
        // 进入后台时断开当前设备的蓝牙连接
        String connectedBleAddress = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i("THBleWifiV1ApplicationImp", "connectedBleAddress = " + connectedBleAddress);
        // No device is connected, so there is no link to close.
        if (TextUtils.isEmpty(connectedBleAddress)) return;
        String bleAddress = THMemoryUtil.getInstance().getCacheDir();
        // Only the link to the device stored in THMemoryUtil is closed; a connection to any other
        // address stays open.
        if (connectedBleAddress.equals(bleAddress)) {
            BleController.getInstance().closeBt();
        }
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void close() {
        registerEventBus(false);
    }

    @Override
    public void create() {
        registerEventBus(true);
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        Support.register();
        PushM.getInstance().addPushListener(new THPush());
    }

    @Override
    public void onDevicesList() {
        THMemoryUtil.getInstance().setCacheDir("");
    }

    /**
     * Runs on an EventBus background thread, so app2Background and its BLE close happen off the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSyncOverInBackground(EventSyncOverInBackground ev) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THBleWifiV1ApplicationImp", "onEventSyncOverInBackground()");
        }
        app2Background();
    }

    @Override
    public void onLogout() {
        WarnConfig.read().clearWarning();
    }
}
