/*
 * Binds the dialog's four progress and hint views from the inflated layout to its fields, and
 * clears them on unbind. The constructor fails through findRequiredViewAsType if a view is missing
 * or has the wrong type.
 */
package com.lanronia.base2light.ac.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class UpdatingDialog_ViewBinding implements Unbinder {
    private UpdatingDialog dialog;

    @UiThread
    public UpdatingDialog_ViewBinding(UpdatingDialog dialog, View view) {
        this.dialog = dialog;
        dialog.progressHint = Utils.findRequiredViewAsType(view, R.id.dul_progress_hint, "field 'progressHint'", TextView.class);
        dialog.hint = Utils.findRequiredViewAsType(view, R.id.dul_hint, "field 'hint'", TextView.class);
        dialog.progressHorizontal = Utils.findRequiredViewAsType(view, R.id.dul_progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
        dialog.progressCycle = Utils.findRequiredViewAsType(view, R.id.dul_progress_cycle, "field 'progressCycle'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdatingDialog target = dialog;
        // The dialog reference doubles as a bound marker. A second unbind throws instead of
        // silently nulling fields on a dialog that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        dialog = null;
        target.progressHint = null;
        target.hint = null;
        target.progressHorizontal = null;
        target.progressCycle = null;
    }
}
