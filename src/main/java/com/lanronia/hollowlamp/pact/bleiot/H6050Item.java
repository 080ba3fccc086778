/*
 * Builds the same list item as BleIotItem. The sku and icon come from the model, "online" is the
 * check command, switching opens the BLE or IoT dialog with a protocol callback, and an ExtInfo
 * bundle is prepared for AdjustAcV1.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.adjust.AdjustAcV1;
import com.lanronia.hollowlamp.ble.BleCommDialog;
import com.lanronia.hollowlamp.iot.IotCommDialog;
import com.lanronia.hollowlamp.pact.Support;

public class H6050Item extends AbsBleIotMain {

    public H6050Item(Context context) {
        super(context);
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    protected String getCheckOnlineCmd() {
        return "online";
    }

    @Override
    protected void fillJumpBundle(Bundle bundle) {
        super.fillJumpBundle(bundle);

        ExtInfo info = new ExtInfo();
        info.sku = model.getSku();
        info.device = model.getDevice();
        info.spec = model.getSpec();
        info.goodsType = model.getGoodsType();
        info.deviceName = model.getDeviceName();
        // Device names are capped at 22 characters of input.
        info.deviceNameInputLimit = 22;

        info.bleAddress = model.ext.address;
        info.bleName = model.ext.bleName;
        info.topic = model.ext.topic;

        info.wifiMac = model.ext.wifiMac;
        // Op codes 0 and 1 become the SSID and password length limits.
        int[] opCodes = Support.getOpCodes();
        info.wifiSsidInputLimit = opCodes[0];
        info.wifiPasswordInputLimit = opCodes[1];
        info.ic = model.ext.ic;

        bundle.putParcelable("intent_ac_ext_info", info);
        bundle.putInt("intent_ac_key_from_type", 1);
    }

    /**
     * The chosen protocol replaces the current one before the support test, which shows the
     * too-old dialog on a miss.
     */
    private boolean onBleProtocolChosen(int typeCode, int subCode) {
        protocol = GoodsType.createProtocol(typeCode, subCode);
        return isProtocolSupported(protocol);
    }

    @Override
    protected void connectBle(BluetoothDevice device, String deviceId, boolean on) {
        // The dialog is told whether a protocol is already known and reports the user's pick
        // through the callback.
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), on, hasProtocol(),
                (typeCode, subCode) -> onBleProtocolChosen(typeCode, subCode)
        );
        dialog.show();
    }

    private boolean onIotProtocolChosen(int typeCode, int subCode) {
        protocol = GoodsType.createProtocol(typeCode, subCode);
        return isProtocolSupported(protocol);
    }

    @Override
    protected void sendIotSwitch(String topic, String device, String sku, boolean on) {
        IotCommDialog dialog = IotCommDialog.createDialog(getContext(), sku, device, topic, on,
                hasProtocol(),
                (typeCode, subCode) -> onIotProtocolChosen(typeCode, subCode)
        );
        dialog.show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAcV1.class;
    }
}
