/*
 * List item that opens AdjustAcV1 with an ExtInfo parcel and shows BleCommDialog for switch taps.
 * The dialog receives whether a protocol is already known. It also gets a callback that builds a
 * protocol from the goods type and pact code it reports, stores it in the shared protocol field
 * and checks it, which shows the update dialog when the protocol is unsupported.
 */
package com.lanronia.stringlightv2.pact.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.adjust.AdjustAcV1;
import com.lanronia.stringlightv2.ble.BleCommDialog;

public class MainBleItem extends AbsBleMain {
    public MainBleItem(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAcV1.class;
    }

    @Override
    protected void addExtras(Bundle bundle) {
        super.addExtras(bundle);
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = model.getSku();
        extInfo.device = model.getDevice();
        extInfo.spec = model.getSpec();
        extInfo.goodsType = model.getGoodsType();
        extInfo.deviceName = model.getDeviceName();
        extInfo.deviceNameInputLimit = 22;
        extInfo.bleAddress = model.bindExt.address;
        extInfo.bleName = model.bindExt.bleName;
        extInfo.versionSoft = model.getSoftVersion();
        extInfo.versionHard = model.getHardVersion();

        bundle.putParcelable("intent_ac_ext_info", extInfo);
        bundle.putInt("intent_ac_key_from_type", 1);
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
    protected void showCommDialog(BluetoothDevice device, boolean on) {
        BleCommDialog.create(getContext(), device, model.getDevice(), getSku(), on, hasProtocol(), this::checkGoodsProtocol).show();
    }

    private boolean checkGoodsProtocol(int goodsType, int pactCode) {
        // Overwrites the protocol field, so later switch and click checks use this value too.
        protocol = GoodsType.createProtocol(goodsType, pactCode);
        return checkProtocolSupported(protocol);
    }

}
