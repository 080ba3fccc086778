/*
 * Sends the device-settings screen's commands to the sensor over the shared BleProcessor. Once the
 * link is ready, a full controller batch reads warnings, calibrations, the current reading,
 * versions, time and battery, while single commands from the screen go out on their own. Live
 * readings arrive as EventTemHumBattery and are forwarded to IDsBleAc. The instance registers with
 * BleProcessor when built and on every resume, and unregisters on destroy.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5074.ble.controller.BatteryController;
import com.lanronia.h5074.ble.controller.DeviceHardVersionController;
import com.lanronia.h5074.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5074.ble.controller.HumCaliController;
import com.lanronia.h5074.ble.controller.HumWarningController;
import com.lanronia.h5074.ble.controller.IController;
import com.lanronia.h5074.ble.controller.SyncTimeController;
import com.lanronia.h5074.ble.controller.TemCaliController;
import com.lanronia.h5074.ble.controller.TemHumController;
import com.lanronia.h5074.ble.controller.TemWarningController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5074DsBle extends AbsDsBle {
    /**
     * Fixed batch of nine controllers; the order matters because getPendingCommand reads the last
     * entry.
     */
    private IController[] controllers;

    H5074DsBle(Transactions transactions, IDsBleAc bleAc, DeviceSettings deviceSettings) {
        super(transactions, bleAc, deviceSettings);
        this.controllers = new IController[] {
                new TemWarningController(),
                new HumWarningController(),
                new TemCaliController(),
                new HumCaliController(),
                new TemHumController(),
                new DeviceSoftVersionController(),
                new DeviceHardVersionController(),
                new SyncTimeController(),
                new BatteryController()
        };
        BleProcessor.INSTANCE.updateRegistration(false, toString());
    }

    @Override
    protected byte getPendingCommand() {
        // Returns the command type of the last controller, BatteryController, so reordering the
        // array changes the result.
        return controllers[controllers.length - 1].getCommandType();
    }

    @Override
    protected void onBleReady() {
        // The whole batch goes with flag true, while sendCommand sends a single controller with
        // false.
        BleProcessor.INSTANCE.sendControllers(true, controllers);
    }

    @Override
    protected void onBleDisconnected() {
        // Commands still queued are dropped when the link goes down.
        BleProcessor.INSTANCE.clearQueue();
    }

    @Override
    public void onDestroy() {
        BleProcessor.INSTANCE.updateRegistration(true, toString());
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemHumBattery(EventTemHumBattery battery) {
        int tem = battery.getTem();
        int hum = battery.getHum();
        LogInfra.Log.i(tag, "tem = " + tem + " ; hum = " + hum);
        // Live values are always passed with smoothly set to true.
        bleAc.onUpdateTHValue(tem, hum, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        BleProcessor.INSTANCE.updateRegistration(false, toString());
    }

    @Override
    public void sendCommand(IController controller) {
        BleProcessor.INSTANCE.sendControllers(false, controller);
    }

}
