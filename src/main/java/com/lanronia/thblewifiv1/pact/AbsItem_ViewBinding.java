/*
 * Binds the two layout views of an AbsItem into its bleV0 and bleV1 fields, and unbind sets them
 * back to null. The binder keeps the target only until unbind, so a second unbind throws.
 */
package com.lanronia.thblewifiv1.pact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.thblewifiv1.R;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;

public class AbsItem_ViewBinding implements Unbinder {
    private AbsItem target;

    @UiThread
    public AbsItem_ViewBinding(AbsItem target, View source) {
        this.target = target;

        // Required lookups fail at once if the view is missing or has the wrong type.
        target.bleV0 = Utils.findRequiredViewAsType(source, R.id.item_v0, "field 'bleV0'", ThItemViewBleV0.class);
        target.bleV1 = Utils.findRequiredViewAsType(source, R.id.item_v1, "field 'bleV1'", ThItemViewBleV1.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsItem target = this.target;
        // Clearing target first makes a repeated unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bleV0 = null;
        target.bleV1 = null;
    }
}
