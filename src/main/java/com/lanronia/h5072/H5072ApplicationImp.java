/*
 * Application hooks for this module. create registers the module's card creator, model maker, BLE
 * processor and push listener, and loads the database stores. Going to the background closes the
 * remembered BLE connection unless history reading or OTA is running, and a
 * background-sync-finished event repeats that check. Logout and the device-list hook clear the
 * cached warning config.
 */
package com.lanronia.h5072;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.BleController;
import com.lanronia.h5072.add.THMaker;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.lanronia.h5072.chart.SyncOverInBackgroundEvent;
import com.lanronia.h5072.chart.THMemoryUtil;
import com.lanronia.h5072.chart.WarningConfig;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.main.THCreator;
import com.lanronia.h5072.main.ThBleProcessor;
import com.lanronia.h5072.push.THPush;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5072ApplicationImp implements IApplication {
    private static final String TAG = "H5072ApplicationImp";

    public H5072ApplicationImp() {
        // EventBus throws if the same subscriber registers twice, so the guard makes constructing
        // this class a second time harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }


    @Override
    public void create() {
        Creator.getInstance().register(new THCreator());
        ModelMaker.getInstance().registerMaker(new THMaker());
        BleProcessorManager.getInstance().addProcessor(new ThBleProcessor());
        DbController.getInstance().loadStores(BaseApplication.getContext());
        PushM.getInstance().addPushListener(new THPush());

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSyncOverInBackground(SyncOverInBackgroundEvent event) {
        LogInfra.Log.i(TAG, "onSyncOverInBackground()");
        app2Background();
    }

    @Override
    public void app2Background() {
        // The connection stays open while the trend chart is reading history or an OTA listener is
        // active.
        boolean trendChartReading = THMemoryUtil.getInstance().isEnabled();
        boolean inOta = OtaFlag.getInstance().hasListener();
        LogInfra.Log.i(TAG, "trendChartReading = " + trendChartReading + " ; inOta = " + inOta);
        if (!trendChartReading && !inOta) {//不在读取历史记录且不在ota时，断开记住的蓝牙连接
            String connectedBleAddress = BleController.getInstance().getConnectedAddress();
            LogInfra.Log.i(TAG, "connectedBleAddress = " + connectedBleAddress);
            // No connected address means nothing to close.
            if (TextUtils.isEmpty(connectedBleAddress)) return;
            // Only the remembered device is closed; if another device is connected it stays open.
            // The remembered address is cleared before the close.
            if (connectedBleAddress.equals(THMemoryUtil.getInstance().getContent())) {
                THMemoryUtil.getInstance().setContent("");
                BleController.getInstance().closeBt();
            }

        }
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onLogout() {
        // Clearing on logout keeps one account's warning settings from carrying over to the next.
        WarningConfig.read().clear();
    }

    @Override
    public void onDevicesList() {
        WarningConfig.read().clear();
        // Clearing the remembered address means a later background switch won't close any
        // connection.
        THMemoryUtil.getInstance().setContent("");
    }

    @Override
    public void close() {

    }
}
