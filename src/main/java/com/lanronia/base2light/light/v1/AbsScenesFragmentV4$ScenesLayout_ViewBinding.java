/*
 * Finds a scene page's RecyclerView by id and stores it in the layout's rvScenes field when
 * constructed. unbind nulls that field.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV4$ScenesLayout_ViewBinding implements Unbinder
{
    private AbsScenesFragmentV4.ScenesLayout target;

    @UiThread
    public AbsScenesFragmentV4$ScenesLayout_ViewBinding(AbsScenesFragmentV4.ScenesLayout target, View source) {
        this.target = target;

        target.rvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'rvScenes'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsScenesFragmentV4.ScenesLayout target = this.target;
        // target is nulled before the field is cleared, so any later call to unbind throws here.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvScenes = null;
    }
}
