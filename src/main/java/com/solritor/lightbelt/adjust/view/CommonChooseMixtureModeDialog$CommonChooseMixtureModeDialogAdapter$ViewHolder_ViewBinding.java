/*
 * Puts the item row's value TextView and flag view from the inflated layout into the ViewHolder
 * fields, failing if either id is missing or value has another type; unbind clears both fields and
 * throws on a second call.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class CommonChooseMixtureModeDialog$CommonChooseMixtureModeDialogAdapter$ViewHolder_ViewBinding implements
        Unbinder {
    private CommonChooseMixtureModeDialog.CommonChooseMixtureModeDialogAdapter.ViewHolder target;

    @UiThread
    public CommonChooseMixtureModeDialog$CommonChooseMixtureModeDialogAdapter$ViewHolder_ViewBinding(
            CommonChooseMixtureModeDialog.CommonChooseMixtureModeDialogAdapter.ViewHolder target, View source) {
        this.target = target;

        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonChooseMixtureModeDialog.CommonChooseMixtureModeDialogAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.value = null;
        target.flag = null;
    }
}
