/*
 * Plugs this device module into the host app's lifecycle. On create it subscribes itself to the
 * default EventBus and registers its creator, model maker, broadcast processor, themes, push
 * listener and bind handler with the shared managers. Going to background, or a background sync
 * finishing, resets the GATT events of the current Bluetooth connection only when neither
 * THMemoryUtil flag is set and the connected address equals the value held as THMemoryUtil's cache
 * dir. onDevicesList clears that value, and close unsubscribes.
 */
package com.lanronia.thmultiblev1;

import android.text.TextUtils;

import com.lanronia.base2home.device.BindDeviceM;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2newth.data.EventSyncOverInBackground;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.ble.BleController;
import com.lanronia.thmultiblev1.add.BleBroadcastProcessorV1;
import com.lanronia.thmultiblev1.add.SubBindDevice;
import com.lanronia.thmultiblev1.pact.SubCreator;
import com.lanronia.thmultiblev1.pact.SubMaker;
import com.lanronia.thmultiblev1.pact.Support;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.lanronia.thmultiblev1.push.THPush;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THMultiBleV1ApplicationImp implements IApplication {

    @Override
    public void create() {
        // Subscribing first lets onEventSyncOverInBackground receive events from this point on.
        registerEventBus(true);
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        Support.setupThemes();
        PushM.getInstance().addPushListener(new THPush());
        BindDeviceM.INSTANCE.addBindDevice(new SubBindDevice());
    }


    @Override
    public void onLogout() {
        WarnConfig.read().clearWarning();
    }

    @Override
    public void close() {
        registerEventBus(false);
    }

    @Override
    public void app2Background() {
        boolean trendChartReading = THMemoryUtil.getInstance().isEnabled();
        boolean inOta = THMemoryUtil.getInstance().isVerbose();

        LogInfra.Log.i("THMultiBleV1ApplicationImp", "trendChartReading = " + trendChartReading + " ; inOta = " + inOta);
        if (trendChartReading || inOta) {
            return;
        }
        //当趋势图机器或者ota的时，不要断开蓝牙
        String connectedBleAddress = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i("THMultiBleV1ApplicationImp", "connectedBleAddress = " + connectedBleAddress);
        // With no connection, or an empty address, there is nothing to reset.
        if (TextUtils.isEmpty(connectedBleAddress)) {
            return;
        }
        // Only the address stored as the cache dir is reset. After onDevicesList stores "", no
        // non-empty address can match, so nothing is reset.
        if (connectedBleAddress.equals(THMemoryUtil.getInstance().getCacheDir())) {
            BleController.getInstance().resetGattEvents();
        }
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onDevicesList() {
        THMemoryUtil.getInstance().setCacheDir("");
    }

    /**
     * ASYNC mode runs this on an EventBus background thread rather than the main thread, and then
     * applies the same checks as app2Background.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSyncOverInBackground(EventSyncOverInBackground eventSyncOverInBackground){
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THMultiBleV1ApplicationImp", "onEventSyncOverInBackground()");
        }
        app2Background();
    }

    /**
     * The isRegistered checks make repeated register or unregister calls harmless, because
     * EventBus throws if an already registered subscriber registers again.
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
}
