/*
 * Plugs the barbecue device module into the app's lifecycle. create registers this object on
 * EventBus and adds the module's creator, model maker, BLE broadcast processor, support entries
 * and push listener. close and logout clear alarms, and close also unregisters. Going to
 * background, directly or after a background sync event, may reset GATT events for the connected
 * BLE device.
 */
package com.lanronia.pact_bbqv1;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.add.BleBroadcastProcessorV1;
import com.lanronia.pact_bbqv1.alarm.AlarmManager;
import com.lanronia.pact_bbqv1.pact.BarbecueCreator;
import com.lanronia.pact_bbqv1.pact.BarbecuerMaker;
import com.lanronia.pact_bbqv1.pact.Support;
import com.lanronia.pact_bbqv1.push.THPush;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarbecueV1ApplicationImp implements IApplication {

    /**
     * The isRegistered checks make both directions safe to repeat, since EventBus throws when an
     * object is registered twice.
     */
    private void registerEventBus(boolean register) {
        if (register) {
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
    public void app2Background() {
        boolean isEnabled = THMemoryUtil.getInstance().isEnabled();
        boolean isVerbose = THMemoryUtil.getInstance().isVerbose();
        if (isEnabled || isVerbose) {
            return;
        }
        String address = BleController.getInstance().getConnectedAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (address.equals(THMemoryUtil.getInstance().getCacheDir())) {
            BleController.getInstance().resetGattEvents();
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

    @Override
    public void onDevicesList() {
        // Resets the value that app2Background compares with the connected address.
        THMemoryUtil.getInstance().setCacheDir("");
    }

    /**
     * ASYNC delivery runs this on an EventBus background thread, so app2Background is then called
     * off the main thread.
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
