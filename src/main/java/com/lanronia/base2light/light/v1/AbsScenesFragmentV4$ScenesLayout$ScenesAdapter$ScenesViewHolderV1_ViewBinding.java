/*
 * Binds a scene grid item holder to its item view: the constructor finds the icon ImageView and
 * the label TextView by id and stores them in the holder. unbind later nulls both fields.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV4$ScenesLayout$ScenesAdapter$ScenesViewHolderV1_ViewBinding implements Unbinder
{
    private AbsScenesFragmentV4.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target;

    @UiThread
    public AbsScenesFragmentV4$ScenesLayout$ScenesAdapter$ScenesViewHolderV1_ViewBinding(AbsScenesFragmentV4.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
        // class. The quoted field name only labels that error.
        target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
        target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsScenesFragmentV4.ScenesLayout.ScenesAdapter.ScenesViewHolderV1 target = this.target;
        // unbind works once per binding. It clears target below, so a second call reaches this
        // throw instead of nulling fields twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scenesIconIv = null;
        target.scenesLabelTv = null;
    }
}
