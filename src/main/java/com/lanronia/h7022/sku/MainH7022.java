/*
 * List item view for the SKU that offers BLE and Wi-Fi control. Switching is delegated to
 * H7022BleCommDialog or H7022WifiCommDialog depending on the channel. Binding a model also
 * registers the color-effect singleton with DiyM. The remaining hooks give the adjust screen, the
 * icon, the online-check command and the SKU.
 */
package com.lanronia.h7022.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h7022.R;
import com.lanronia.h7022.adjust.AdjustAc;

public class MainH7022 extends AbsBleWifiMain {
    public MainH7022(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel item) {
        super.bindModel(item);
        // This runs on every bind, so the same singleton is registered once per bindModel call.
        DiyM.instance.registerOp(EffectOp4BleIot.instance);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice device, String address, boolean onOff) {
        H7022BleCommDialog.create(getContext(), device, address, getSku(), onOff).show();
    }

    @Override
    protected void sendIotSwitch(String topic, String device, String versionHard, boolean onOff) {
        // The device argument is passed in the Wi-Fi dialog's address position.
        H7022WifiCommDialog.create(getContext(), topic, device, getSku(), onOff).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7022;
    }

    @Override
    protected String getCheckOnlineCmd() {
        return "online";
    }

    @Override
    public String getSku() {
        return "H7022";
    }
}
