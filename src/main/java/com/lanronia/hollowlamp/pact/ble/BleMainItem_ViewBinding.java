/*
 * Generated view binding that attaches the battery ImageView to BleMainItem on top of the base
 * item bindings and detaches it in unbind.
 */
package com.lanronia.hollowlamp.pact.ble;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ItemViewT1_ViewBinding;

public class BleMainItem_ViewBinding extends ItemViewT1_ViewBinding {
    private BleMainItem target;

    @UiThread
    public BleMainItem_ViewBinding(BleMainItem target, View source) {
        super(target, source);
        this.target = target;
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the target is nulled on the first call; the subclass
        // field is cleared before super.unbind.
        BleMainItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBattery = null;
        super.unbind();
    }
}
