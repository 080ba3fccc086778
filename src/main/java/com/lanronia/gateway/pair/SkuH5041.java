/*
 * Add-device entry for the H5041. It needs no BLE, requires login, does not register its sku, and
 * reuses the H5040 icon. prepare opens PairAc with an AP-mode AddInfo.
 */
package com.lanronia.gateway.pair;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.gateway.R;

public class SkuH5041 extends AbsSkuItem
{
    @Override
    public int getDefIcon()
    {
        return R.mipmap.add_list_type_device_5040;
    }

    @Override
    protected boolean shouldRegisterSku()
    {
        return false;
    }

    @Override
    public boolean needBle()
    {
        return false;
    }

    @Override
    protected boolean requiresLogin()
    {
        return true;
    }

    @Override
    protected void prepare(Context context)
    {
        // Same range 0x20 to 0x40, SSID prefix, address and port as SkuH5040; only the sku from
        // getSku differs.
        PairAc.launchFromContext(context, AddInfo.createForSku(getSku(), 0x20, 0x40, "Acme_gateway", "192.168.4.1", 8200));
    }

    @Override
    public String getSku()
    {
        return "H5041";
    }
}
