/*
 * Implements the application lifecycle hooks for this device module. create subscribes it to
 * EventBus and registers its creator, model maker, broadcast processor, support entries and push
 * listener, while close unsubscribes. Going to the background, or a background sync finishing,
 * resets GATT events on the connected BLE device. That reset happens only when neither data
 * exchange nor OTA is running and the connected address equals the remembered one. Foreground,
 * close and logout clear all alarms.
 */
package com.lanronia.bbqmulti;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.bbqmulti.add.BleBroadcastProcessorV1;
import com.lanronia.bbqmulti.alarm.AlarmManager;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.pact.BarbecueCreator;
import com.lanronia.bbqmulti.pact.BarbecuerMaker;
import com.lanronia.bbqmulti.pact.Support;
import com.lanronia.bbqmulti.push.THPush;
import com.lanronia.bbqmulti.util.BbqMultiMemoryUtil;
import com.lanronia.ble.BleController;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarbecueMultiApplicationImp implements IApplication {
    @Override
    public void app2Background() {
        boolean inDataComm = ThBle.getInstance().inDataComm();
        boolean inOta = ThBle.getInstance().inOta();
        // While either a data exchange or an OTA is running, nothing is reset.
        if (!inDataComm && !inOta) {
            String bleAddress = BleController.getInstance().getConnectedAddress();
            // With no connected device there is nothing to compare, so it returns.
            if (TextUtils.isEmpty(bleAddress)) {
                return;
            }
            String memoryAddress = BbqMultiMemoryUtil.getInstance().getMemoryValue();
            // Calling equals on the non-empty address means a null remembered value simply fails
            // to match, as does the empty value onDevicesList stores.
            if (bleAddress.equals(memoryAddress)) {
                BleController.getInstance().resetGattEvents();
            }
        }
    }

    @Override
    public void app2Foreground() {
        AlarmManager.getInstance().clearAll();
    }

    @Override
    public void close() {
        AlarmManager.getInstance().clearAll();
        registerEventBus(false);
    }

    @Override
    public void create() {
        registerEventBus(true);
        Creator.getInstance().register(new BarbecueCreator());
        ModelMaker.getInstance().registerMaker(new BarbecuerMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        Support.register();
        PushM.getInstance().addPushListener(new THPush());
    }

    /**
     * The isRegistered checks make repeated create or close calls harmless instead of registering
     * twice or unregistering an absent subscriber.
     */
    private void registerEventBus(boolean isR) {
        if (isR) {
            if (!EventBus.getDefault().isRegistered(BarbecueMultiApplicationImp.this)) {
                EventBus.getDefault().register(BarbecueMultiApplicationImp.this);
            }
            return;
        }
        if (EventBus.getDefault().isRegistered(BarbecueMultiApplicationImp.this)) {
            EventBus.getDefault().unregister(BarbecueMultiApplicationImp.this);
        }
    }

    @Override
    public void onDevicesList() {
        // An empty remembered address can never equal a non-empty connected address, so
        // app2Background resets nothing until a new value is stored.
        BbqMultiMemoryUtil.getInstance().setMemoryValue("");
    }
    /**
     * ASYNC delivery means app2Background runs on a background thread when reached through this
     * path.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSyncOverInBackground(EventSyncOverInBackground event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THBleV1ApplicationImp", "onEventSyncOverInBackground()");
        }
        app2Background();
    }

    @Override
    public void onLogout() {
        AlarmManager.getInstance().clearAll();
    }

}
