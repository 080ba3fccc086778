/*
 * Binds the model_item TextView of a ModelViewHolder and releases it again. The constructor looks
 * the view up in source and fails if it is absent or not a TextView. unbind clears the field once
 * and throws on any later call.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ModelAdapter$ModelViewHolder_ViewBinding implements Unbinder {
    private ModelAdapter.ModelViewHolder target;

    @UiThread
    public ModelAdapter$ModelViewHolder_ViewBinding(ModelAdapter.ModelViewHolder target, View source) {
        this.target = target;

        target.modelItem = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'modelItem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModelAdapter.ModelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modelItem = null;
    }
}
