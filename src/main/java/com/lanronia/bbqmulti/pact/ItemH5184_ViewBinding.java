/*
 * Connects ItemH5184's four probe fields to layout views and clears them again. The constructor
 * runs the base binding first, then finds barbecue_probe1 to barbecue_probe4. Each must be present
 * and be a ProbeTemView4, or the lookup throws. unbind nulls all four fields before the base
 * unbind. A repeat call throws IllegalStateException, because the item reference was already
 * cleared on the first call.
 */
package com.lanronia.bbqmulti.pact;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.custom.view.ProbeTemView4;

public class ItemH5184_ViewBinding extends ItemBbqMulti_ViewBinding {
    private ItemH5184 item;

    @UiThread
    public ItemH5184_ViewBinding(ItemH5184 item, View source) {
        super(item, source);

        this.item = item;

        item.probeTemView = Utils.findRequiredViewAsType(source, R.id.barbecue_probe1, "field 'probeTemView'", ProbeTemView4.class);
        item.probeTemView2 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe2, "field 'probeTemView2'", ProbeTemView4.class);
        item.probeTemView3 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe3, "field 'probeTemView3'", ProbeTemView4.class);
        item.probeTemView4 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe4, "field 'probeTemView4'", ProbeTemView4.class);
    }

    @Override
    public void unbind() {
        ItemH5184 item = this.item;
        // The cleared reference marks an unbind that has already run.
        if (item == null) throw new IllegalStateException("Bindings already cleared.");
        this.item = null;

        item.probeTemView = null;
        item.probeTemView2 = null;
        item.probeTemView3 = null;
        item.probeTemView4 = null;

        super.unbind();
    }
}
