/*
 * Wires the barbecue module into the host app's lifecycle callbacks. create registers the module's
 * creator, model maker and BLE processor, starts the heartbeat, gives the single-command and
 * multi-packet BLE senders the same service and characteristic UUIDs, subscribes both to EventBus,
 * then migrates old caches on a pool thread. Logout wipes the stored alarm, preset, temperature
 * and last-device configs and stops alarms, while foreground and close only stop alarms. Going to
 * background closes Bluetooth, either always when the static forceBleDisconnect flag is set or
 * only when the connected device's sku is "H5055".
 */
package com.lanronia.tool.barbecue;

import android.text.TextUtils;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.ble.BleComm;
import com.lanronia.tool.barbecue.ble.BleMultiComm;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.Heart;
import com.lanronia.tool.barbecue.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.tool.barbecue.config.LastDeviceDataConfig;
import com.lanronia.tool.barbecue.config.OldCacheProcessUtil;
import com.lanronia.tool.barbecue.config.PresetHistoryConfigNew;
import com.lanronia.tool.barbecue.config.PresetTemperatureConfigNew;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.sku.BarbecuerBleProcessor;
import com.lanronia.tool.barbecue.sku.BarbecuerCreator;
import com.lanronia.tool.barbecue.sku.BarbecuerMaker;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

/**
 * 功能主控制类
 */
public class BarbecueApplicationImp implements IApplication {

    /**
     * Left empty; the module does nothing when the device list is shown.
     */
    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {
        // 清空配置，alarm等
        BarbecuerAlarmSwitchConfig.clear();//报警设置
        PresetHistoryConfigNew.clear();//预设历史
        PresetTemperatureConfigNew.clear();//预设温度
        TemDataCacheConfig.clear();//温度历史
        LastDeviceDataConfig.clear();//上个设备数据
        // stopAllAlarms also empties the in-memory alarm map, so no alarm mode survives the logout
        // along with the cleared configs.
        com.lanronia.tool.barbecue.alarm.AlarmManager.getInstance().stopAllAlarms();
    }

    @Override
    public void app2Background() {
        // 断开蓝牙
        if(forceBleDisconnect){
            // With the flag set, the link is closed whatever device is connected and the sku
            // lookup below is skipped.
            BleController.getInstance().closeBt();
            return;
        }
        String addr = BleController.getInstance().getConnectedAddress();
        // No connected address means there is nothing to close.
        if(TextUtils.isEmpty(addr)){
            return;
        }
        String sku = BleBroadcastController.getInstance().getSkuByAddressDirect(addr);
        // Only an "H5055" connection is closed here; any other connected device stays connected in
        // background.
        if("H5055".equals(sku)){
            BleController.getInstance().closeBt();
        }
    }

    /**
     * Public and static, so any code can set it; it is read only at the next app2Background call.
     */
    public static boolean forceBleDisconnect = false;

    @Override
    public void app2Foreground() {
        // Stops any ringing alarm and drops every pending alarm mode.
        com.lanronia.tool.barbecue.alarm.AlarmManager.getInstance().stopAllAlarms();
    }

    @Override
    public void close() {
        com.lanronia.tool.barbecue.alarm.AlarmManager.getInstance().stopAllAlarms();
    }

    @Override
    public void create() {
        // Registers the module's factories and processor with the shared registries before any
        // communication object is set up.
        Creator.getInstance().register(new BarbecuerCreator());
        ModelMaker.getInstance().registerMaker(new BarbecuerMaker());
        BleProcessorManager.getInstance().addProcessor(new BarbecuerBleProcessor());
        Heart.getInstance().register();
        BleComm ble = BleSingleComm.getInstance();
        // Both senders need UUIDs before they can write; each gets the same service and
        // characteristic.
        ble.setUuids(Constant.SERVICE_UUID,Constant.CHARACTERISTIC_UUID);
        // registerEventBus checks isRegistered first, so a repeated create does not subscribe
        // twice.
        ble.registerEventBus();

        BleMultiComm.getInstance().setUuids(Constant.SERVICE_UUID,Constant.CHARACTERISTIC_UUID);
        BleMultiComm.getInstance().registerEventBus();
        processOldCache();

    }

    /**
     * 在线程池中处理老缓存
     */
    private void processOldCache() {
        // Runs the migration on the shared pool so create returns without waiting for it.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                OldCacheProcessUtil.migrateOldCaches();
            }
        });
    }
}
