/*
 * Fallback sku item for product keys that have no registered item. A click shows the dialog from
 * AppOlderDialog. It answers false to shouldRegisterSku, requiresLogin and needBle, and reports an
 * empty sku.
 */
package com.lanronia.base2home.sku;

import android.content.Context;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.AppOlderDialog;

public class DefSkuItem extends AbsSkuItem {

    @Override
    protected void prepare(Context activity) {
        AppOlderDialog.createDialog(activity).show();
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    public String getSku() {
        return "";
    }


    @Override
    public boolean needBle() {
        return false;
    }
}
