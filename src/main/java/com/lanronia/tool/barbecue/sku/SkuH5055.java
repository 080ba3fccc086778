/*
 * Sku entry for H5055 that needs BLE but no login; when chosen, it opens the generic BLE device
 * chooser for this sku.
 */
package com.lanronia.tool.barbecue.sku;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.tool.barbecue.R;
import com.solritor.base2app.util.JumpUtil;

public class SkuH5055 extends AbsSkuItem  {

    @Override
    protected boolean shouldRegisterSku() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5055;
    }

    @Override
    public String getSku() {
        return "H5055";
    }

    @Override
    protected void prepare(Context context) {
        // The chooser receives the gps flag, which follows shouldRegisterSku and is therefore
        // true, the sku name, and a request not to return an update result.
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_force_open_gps", shouldRegisterSku());
        bundle.putString("intent_key_sku_name", "H5055");
        bundle.putBoolean("intent_key_need_update_result", false);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle, new int[0]);
    }

    @Override
    public boolean needBle() {
        return true;
    }
}
