/*
 * Connects ItemH5182's two probe fields to layout views and clears them again. The constructor
 * runs the base binding first, then looks up both views, which must exist and be ProbeTemView
 * instances. unbind clears the fields before the base unbind runs, and a second call throws
 * IllegalStateException.
 */
package com.lanronia.bbqmulti.pact;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.custom.view.ProbeTemView;

public class ItemH5182_ViewBinding extends ItemBbqMulti_ViewBinding {
    private ItemH5182 item;

    @UiThread
    public ItemH5182_ViewBinding(ItemH5182 item, View source) {
        super(item, source);

        this.item = item;

        item.probeTemView = Utils.findRequiredViewAsType(source, R.id.barbecue_probe1, "field 'probeTemView'", ProbeTemView.class);
        item.probeTemView2 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe2, "field 'probeTemView2'", ProbeTemView.class);
    }

    @Override
    public void unbind() {
        ItemH5182 item = this.item;
        if (item == null) throw new IllegalStateException("Bindings already cleared.");
        this.item = null;

        item.probeTemView = null;
        item.probeTemView2 = null;

        super.unbind();
    }
}
