/*
 * Uses ButterKnife to fill a row holder's delete icon, sort handle and name text from its row
 * view, and clears all three on unbind. Each lookup needs the id in the item layout with the
 * stated view type. A second unbind throws because target is already null.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class EditScenesTypeAdapter$EditScenesTypeViewHolder_ViewBinding implements Unbinder {
    private EditScenesTypeAdapter.EditScenesTypeViewHolder target;

    @UiThread
    public EditScenesTypeAdapter$EditScenesTypeViewHolder_ViewBinding(EditScenesTypeAdapter.EditScenesTypeViewHolder target, View source) {
        this.target = target;

        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.iv_sort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EditScenesTypeAdapter.EditScenesTypeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDelete = null;
        target.iv_sort = null;
        target.tvName = null;
    }
}
