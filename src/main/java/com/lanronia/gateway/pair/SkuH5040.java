/*
 * Add-device entry for the H5040. It needs no BLE, requires login, and does not register its sku.
 * prepare opens PairAc with an AP-mode AddInfo.
 */
package com.lanronia.gateway.pair;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.gateway.R;

public class SkuH5040 extends AbsSkuItem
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
        // Builds AP-mode info with range 0x20 to 0x40 (32 to 64), the SSID prefix PrepareAc uses,
        // the gateway address and port 8200. SkuH5041 passes the same values.
        PairAc.launchFromContext(context, AddInfo.createForSku(getSku(), 0x20, 0x40, "Acme_gateway", "192.168.4.1", 8200));
    }

    @Override
    public String getSku()
    {
        return "H5040";
    }
}
