/*
 * Lifecycle hook for the host application. create registers this object with EventBus and hands
 * sub-module handlers to shared managers, and close unregisters it. When the app moves to the
 * background, or an EventSyncOverInBackground event arrives on an EventBus async thread, GATT
 * events are reset only if neither THMemoryUtil flag is set and the connected BLE address equals
 * THMemoryUtil's getCacheDir value. onDevicesList empties that value, so later background
 * transitions skip the reset until it is set again.
 */
package com.lanronia.thblev1;

import android.text.TextUtils;

import com.lanronia.base2home.device.BindDeviceM;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.ble.BleController;
import com.lanronia.thblev1.add.BleBroadcastProcessorV1;
import com.lanronia.thblev1.add.SubBindDevice;
import com.lanronia.thblev1.pact.SubCreator;
import com.lanronia.thblev1.pact.SubMaker;
import com.lanronia.thblev1.pact.Support;
import com.lanronia.thblev1.pact.WarnConfig;
import com.lanronia.thblev1.push.THPush;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THBleV1ApplicationImp implements IApplication {

    @Override
    public void create() {
        registerEventBus(true);
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        Support.init();
        PushM.getInstance().addPushListener(new THPush());
        BindDeviceM.INSTANCE.addBindDevice(new SubBindDevice());
    }


    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

        // If either flag is set, the method returns early and leaves the connection untouched;
        // both values are logged first.
        boolean trendChartReading = THMemoryUtil.getInstance().isEnabled();
        boolean inOta = THMemoryUtil.getInstance().isVerbose();
        LogInfra.Log.i("THBleV1ApplicationImp", "trendChartReading = " + trendChartReading + " ; inOta = " + inOta);
        if (trendChartReading || inOta) {
            return;
        }

        String connectedBleAddress = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i("THBleV1ApplicationImp", "connectedBleAddress = " + connectedBleAddress);
        // TextUtils.isEmpty covers both null and an empty string, so the equals call below never
        // runs on null.
        if (TextUtils.isEmpty(connectedBleAddress)) {
            return;
        }

        // Once onDevicesList has set the cached value to an empty string this cannot match,
        // because the address is non-empty here.
        if (connectedBleAddress.equals(THMemoryUtil.getInstance().getCacheDir())) {
            BleController.getInstance().resetGattEvents();
        }
    }

    @Override
    public void onLogout() {
        WarnConfig.read().clearWarning();
    }

    @Override
    public void onDevicesList() {
        THMemoryUtil.getInstance().setCacheDir("");
    }

    @Override
    public void close() {
        registerEventBus(false);
    }


    private void registerEventBus(boolean flag) {
        if (flag) {
            // The isRegistered checks keep repeated create or close calls from registering twice
            // or unregistering an absent subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSyncOverInBackground(EventSyncOverInBackground eso) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THBleV1ApplicationImp", "onEventSyncOverInBackground()");
        }
        app2Background();
    }

}
