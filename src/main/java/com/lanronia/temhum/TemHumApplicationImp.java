/*
 * Plugs the temperature and humidity module into the host application. create() registers its
 * creators, model makers, BLE processor, databases, EventBus listeners, push listener and gateway
 * sub-device support. On going to the background, or after a background sync ends, it drops the
 * BLE connection, but only when the connected device's SKU is in THBle.supportedSkus and no trend
 * chart is being read. Logging out or opening the device list clears the cached warning
 * configuration.
 */
package com.lanronia.temhum;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.base2home.main.gw.ISDSupport;
import com.lanronia.base2home.main.gw.SubDeviceInfo;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.BleController;
import com.lanronia.temhum.ble.BleManager;
import com.lanronia.temhum.controller.multiple.BleMultipleComm;
import com.lanronia.temhum.controller.multiple.BleMultipleOneWriteComm;
import com.lanronia.temhum.controller.multiple.CommMultipleController;
import com.lanronia.temhum.controller.multiple.THListComm;
import com.lanronia.temhum.controller.multiple.WifiComm;
import com.lanronia.temhum.controller.notify.BleNotifyComm;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.device.event.SyncOverInBackgroundEvent;
import com.lanronia.temhum.device.ui.H5053DeviceDetailActivity;
import com.lanronia.temhum.main.THBleBroadcastImp;
import com.lanronia.temhum.main.THCreator;
import com.lanronia.temhum.main.ThBleProcessor;
import com.lanronia.temhum.pair.THMaker;
import com.lanronia.temhum.push.THPush;
import com.lanronia.temhum.util.THMemoryUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemHumApplicationImp implements IApplication {
    private final static String logTag = TemHumApplicationImp.class.getSimpleName();

    @Override
    public void close() {

    }

    /**
     * Registers at construction so onSyncOverInBackground receives events even before create()
     * runs. The isRegistered check is needed because EventBus throws if the same subscriber
     * registers twice.
     */
    public TemHumApplicationImp() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void create() {
        // The creator, model maker and BLE processor are registered before the databases load and
        // the comm controllers subscribe, so lookups that start from incoming events can already
        // find this module's handlers.
        Creator.getInstance().register(new THCreator());
        ModelMaker.getInstance().registerMaker(new THMaker());
        BleProcessorManager.getInstance().addProcessor(new ThBleProcessor());
        DbController.getInstance().loadAllDbs(BaseApplication.getContext());
        BleSingleComm.getInstance().registerEventBus();
        BleMultipleComm.getInstance().registerEventBus();
        BleMultipleOneWriteComm.getInstance().registerEventBus();
        CommMultipleController.getInstance().registerEventBus();
        THListComm.getInstance().registerEventBus();
        WifiComm.getInstance().registerEventBus();
        BleNotifyComm.getInstance().init();
        // enable() clears BleManager's pause flag and subscribes it, so characteristic events
        // reach the module only from this point on.
        BleManager.getInstance().enable();
        PushM.getInstance().addPushListener(new THPush());
        THBleBroadcastImp.getInstance();
        // Gateway support claims only the H5053 SKU: isSupport returns its list icon resource for
        // that SKU and -1 for any other.
        GwM.getInstance().addSupport(new ISDSupport() {
            @Override
            public int isSupport(String sku) {
                if(Sku.H5053.name().equals(sku)) {
                   return  R.mipmap.add_list_type_device_5053;
                }
                return -1;
            }

            @Override
            public boolean jump2Detail(SubDeviceInfo deviceInfo) {
                // Returns false, and so opens no screen, when the SKU is not H5053, when the
                // settings JSON does not parse into DeviceSettings, or when there is no top
                // activity to start from.
                if(!Sku.H5053.name().equals(deviceInfo.sku)) return false;
                Bundle bundle = new Bundle();
                Activity currentActivity;
                DeviceSettings deviceSettings = JsonUtil.fromJson(deviceInfo.getSettingStr(), DeviceSettings.class);
                if(deviceSettings == null) return false;
                // These keys carry the device uuid, Bluetooth address, name, the two calibration
                // offsets and the SKU into H5053DeviceDetailActivity.
                bundle.putString("intent_ac_key_device_uuid", deviceInfo.device);
                bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.address);
                bundle.putString("intent_ac_key_device_name", deviceInfo.deviceName);
                bundle.putInt("intent_ac_key_device_tem_cali", deviceSettings.temCali);
                bundle.putInt("intent_ac_key_device_hum_cali", deviceSettings.humCali);
                bundle.putString("intent_ac_key_sku", deviceInfo.sku);
                currentActivity = BaseApplication.getBaseApplication().getTopActivity();
                if(currentActivity == null) return false;
                JumpUtil.jump(currentActivity, H5053DeviceDetailActivity.class, bundle, new int[0]);
                return true;
            }
        });
    }

    /**
     * Logging out and returning to the device list both discard the warning configuration that was
     * read, so it is read afresh next time.
     */
    @Override
    public void onLogout() {
        WarningConfig.read().clear();
    }

    @Override
    public void onDevicesList() {
        WarningConfig.read().clear();
    }

    @Override
    public void app2Background() {
        // While a trend chart is being read the connection is kept open so the read is not cut
        // off.
        boolean isChartReading = THMemoryUtil.getInstance().getTrendChartReading();
        LogInfra.Log.i(logTag, "trendChartReading = "+isChartReading);
        if(isChartReading) return;
        String address = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i(logTag, "connectedBleAddress = "+address);
        if(TextUtils.isEmpty(address)) return;
        // The SKU is looked up from the connected address, and the connection closes only for
        // listed SKUs. For example, a connected H5051 is closed, while an H5053, which is not in
        // the list, stays connected.
        String sku = BleBroadcastController.getInstance().getSkuByAddressDirect(address);
        if(TextUtils.isEmpty(sku)) return;
        if(THBle.supportedSkus.contains(sku)){
            BleController.getInstance().closeBt();
        }
    }

    @Override
    public void app2Foreground() {

    }

    /**
     * Runs on an EventBus background thread and repeats the background check once a sync finishes,
     * so a connection kept open for the sync is closed afterwards under the same conditions.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSyncOverInBackground(SyncOverInBackgroundEvent event){
        LogInfra.Log.i(logTag, "onSyncOverInBackground()");
        app2Background();
    }
}
