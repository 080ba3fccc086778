package com.solritor.lightbelt.sku;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.add.connect.NewLightConnectDialog;
import com.solritor.lightbelt.add.connect.OldLightConnectDialog;
import com.solritor.lightbelt.main.LightBaseCreator;

import java.util.List;

/**
 * Takes a scanned BLE device only when LightbeltMaker lists its sku and the program's creator for
 * it is still this module's. Otherwise returns false.
 */
public class LightBleProcessor extends BaseBleProcessor {

     @Override
    public boolean onItemClick(Activity context, BaseBleDeviceModel deviceModel,boolean fromSearchDialog) {
        LightbeltMaker maker = new LightbeltMaker();
        String sku = deviceModel.getSku();

        // Only skus made by this module are handled here
        List<ISkuItem> skuItems = maker.getSupportMakers();
        boolean legal = false;
        // A new maker per call. Names must match exactly, case included.
        for (ISkuItem skuItem : skuItems) {
            if (skuItem.getSku().equals(sku)) {
                legal = true;
                break;
            }
        }
        // Nor those that a module created after this one took over (its creator replaced this one's)
        if (!legal || !(Creator.getInstance().getCreatorBySku(sku) instanceof LightBaseCreator)) {
            return false;
        }

        BluetoothDevice device = deviceModel.getDevice();
        String bleName = deviceModel.getBleName();
        Uuid uuid = Uuid.getInstance();
        // Skus in needMakeDeviceIdSkuList use the old connect dialog with the advertised BLE name.
        if (uuid.needsMakeDeviceId(sku)) {
            OldLightConnectDialog.create(context, device, sku, bleName).show();
        } else {

            boolean isAlexaDeviceDefNameSpecialBtName = Sku.isAlexaDeviceDefNameSpecialSku(sku);
            boolean isAlexaDeviceSku = Sku.isAlexaSku(sku);
            // Alexa skus need a login token first. Without one the user goes to login and no
            // connect dialog opens, yet the device still counts as handled.
            if (isAlexaDeviceSku && !AccountConfig.read().isHadToken()){
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_ac_key_login_show_back",true);
                JumpUtil.jumpWithBundle(context, LoginActivity.class,bundle);
                return true;
            }

            // Special skus show the fixed name "Smart light" instead of the advertised one.
            NewLightConnectDialog.create(context, device, sku, isAlexaDeviceDefNameSpecialBtName ? "Smart light" : bleName, isAlexaDeviceSku).show();
        }
        return true;
    }
}
