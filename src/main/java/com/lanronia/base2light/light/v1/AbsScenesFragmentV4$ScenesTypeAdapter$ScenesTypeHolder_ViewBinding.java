/*
 * Binds a category tab holder: the constructor stores the tab TextView and the split line view
 * found by id. unbind nulls both fields and refuses to run a second time.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV4$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding implements Unbinder
{
    private AbsScenesFragmentV4.ScenesTypeAdapter.ScenesTypeHolder target;

    @UiThread
    public AbsScenesFragmentV4$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding(AbsScenesFragmentV4.ScenesTypeAdapter.ScenesTypeHolder target, View source) {
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        // The split line is only shown or hidden, so it is fetched as a plain View with no type
        // check.
        target.line = Utils.findRequiredView(source, R.id.split_line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsScenesFragmentV4.ScenesTypeAdapter.ScenesTypeHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvType = null;
        target.line = null;
    }
}
