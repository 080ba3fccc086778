/*
 * Connects the H5074 module to the host app's lifecycle. create registers this module's creator,
 * sku maker, BLE processor, supported service UUID, database stores and push listener with the
 * shared registries. When the app goes to the background, it may reset GATT events for the
 * connected device, unless trend-chart data is loaded or an OTA is running. The same check runs
 * again, on an EventBus background thread, when a SyncOverInBackgroundEvent arrives. The
 * device-list and logout callbacks clear the warning config.
 */
package com.lanronia.h5074;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.BleController;
import com.lanronia.h5074.add.BleSupportUuid;
import com.lanronia.h5074.add.THMaker;
import com.lanronia.h5074.ble.OtaFlag;
import com.lanronia.h5074.chart.SyncOverInBackgroundEvent;
import com.lanronia.h5074.chart.THMemoryUtil;
import com.lanronia.h5074.chart.WarningConfig;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.main.THCreator;
import com.lanronia.h5074.main.ThBleProcessor;
import com.lanronia.h5074.push.THPush;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5074ApplicationImp implements IApplication {

    private static final String TAG = H5074ApplicationImp.class.getSimpleName();

    public H5074ApplicationImp() {
        // The isRegistered guard stops a second instance from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void app2Background() {
        boolean trendChartReading = THMemoryUtil.getInstance().isLoaded();
        boolean inOta = OtaFlag.instance.inOta();
        LogInfra.Log.i(TAG, "trendChartReading = " + trendChartReading + " ; inOta = " + inOta);
        // Either flag skips the reset completely; neither the connected-address check nor
        // resetGattEvents runs.
        if (trendChartReading || inOta) {
            return;
        }
        String connectedBleAddress = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i(TAG, "connectedBleAddress = " + connectedBleAddress);
        if (TextUtils.isEmpty(connectedBleAddress)) {
            return;
        }
        // The reset happens only when the connected address equals the value held by THMemoryUtil.
        // onDevicesList sets that value to empty, and empty addresses already returned above, so
        // after onDevicesList no connected address matches.
        if (connectedBleAddress.equals(THMemoryUtil.getInstance().getData())) {
            BleController.getInstance().resetGattEvents();
        }
    }

    @Override
    public void app2Foreground() {
    }

    @Override
    public void onDevicesList() {
        WarningConfig.read().clear();
        THMemoryUtil.getInstance().setData("");
    }

    @Override
    public void onLogout() {
        WarningConfig.read().clear();
    }

    @Override
    public void create() {
        Creator.getInstance().register(new THCreator());
        ModelMaker.getInstance().registerMaker(new THMaker());
        BleProcessorManager.getInstance().addProcessor(new ThBleProcessor());
        BleBroadcastController.getInstance().addSupportBleUuid(new BleSupportUuid());
        DbController.getInstance().openAllStores(BaseApplication.getContext());
        PushM.getInstance().addPushListener(new THPush());
    }

    @Override
    public void close() {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSyncOverInBackground(SyncOverInBackgroundEvent event) {
        LogInfra.Log.i(TAG, "onSyncOverInBackground()");
        app2Background();
    }
}
