/*
 * Bluetooth link for the device settings screen. The constructor builds a fixed batch of ten
 * controllers, starting with the secret key, and onBleReady runs the whole batch once the base
 * class reports the link ready. Single commands from the screen go out through sendCommand as
 * separate batches. Temperature and humidity broadcasts arrive as EventTemHumBattery and are
 * forwarded to the callback.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5072.ble.controller.BatteryController;
import com.lanronia.h5072.ble.controller.DeviceHardVersionController;
import com.lanronia.h5072.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5072.ble.controller.HumCaliController;
import com.lanronia.h5072.ble.controller.HumWarningController;
import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.ble.controller.SecretKeyController;
import com.lanronia.h5072.ble.controller.SyncTimeController;
import com.lanronia.h5072.ble.controller.TemCaliController;
import com.lanronia.h5072.ble.controller.TemHumController;
import com.lanronia.h5072.ble.controller.TemWarningController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5072DsBle extends AbsDsBle {
    /**
     * Order matters: the secret key is first and the battery controller is last, and
     * getPendingCommand reads the last entry.
     */
    private IController[] controllers;

    H5072DsBle(Transactions transactions, IDsBleAc iDsBleAc, DeviceSettings settings) {
        super(transactions, iDsBleAc, settings);
        controllers = new IController[]{new SecretKeyController(settings.getSecretCode()),
                new TemWarningController(), new HumWarningController(),
                new TemCaliController(), new HumCaliController(),
                new TemHumController(), new DeviceSoftVersionController(),
                new DeviceHardVersionController(), new SyncTimeController(),
                new BatteryController()
        };
        BleProcessor.INSTANCE.updateEventRegistration(false, toString());
    }

    @Override
    protected byte getPendingCommand() {
        // Returns the command type of the last controller in the batch, which is the battery
        // controller.
        return controllers[controllers.length - 1].getCommandType();
    }

    @Override
    protected void onBleReady() {
        // Passes true for the full batch, while sendCommand passes false for single commands.
        BleProcessor.INSTANCE.startControllers(true, controllers);
    }

    @Override
    protected void releaseConnection() {
        BleProcessor.INSTANCE.resetControllers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is renewed on every resume with the same toString key that onDestroy passes
        // true for.
        BleProcessor.INSTANCE.updateEventRegistration(false, toString());
    }

    @Override
    public void onDestroy() {
        BleProcessor.INSTANCE.updateEventRegistration(true, toString());
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemHumBattery(EventTemHumBattery eventTemHumBattery) {
        int tem = eventTemHumBattery.getTem();
        int hum = eventTemHumBattery.getHum();
        LogInfra.Log.i(tag, "tem = " + tem + " ; hum = " + hum);
        // Values are forwarded unconverted, with the flag set to true.
        callback.onUpdateTHValue(tem, hum, true);
    }

    @Override
    public void sendCommand(IController iController) {
        BleProcessor.INSTANCE.startControllers(false, iController);
    }
}
