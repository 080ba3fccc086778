/*
 * Card for the H5071 sku that reuses all of ItemH5051's behaviour and only reports its own sku
 * name.
 */
package com.lanronia.temhum.main;

import android.content.Context;

import com.lanronia.temhum.device.Sku;

public class ItemH5071 extends ItemH5051{
    public ItemH5071(Context context) {
        super(context);
    }

    @Override
    public String getSku() {
        return Sku.H5071.name();
    }
}
