/*
 * Binds and releases closeHint for ConnectUIV2 on top of the parent binding. ConnectUIV1's fields
 * are filled before closeHint and cleared after it.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ConnectUIV2_ViewBinding extends ConnectUIV1_ViewBinding {
    private ConnectUIV2 target;

    @UiThread
    public ConnectUIV2_ViewBinding(ConnectUIV2 target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks device_close_hint or if that view is not a TextView.
        target.closeHint = Utils.findRequiredViewAsType(source, R.id.device_close_hint, "field 'closeHint'", TextView.class);
    }

    @Override
    public void unbind() {
        ConnectUIV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the throw above instead of clearing the
        // fields again.
        this.target = null;

        target.closeHint = null;

        super.unbind();
    }
}
