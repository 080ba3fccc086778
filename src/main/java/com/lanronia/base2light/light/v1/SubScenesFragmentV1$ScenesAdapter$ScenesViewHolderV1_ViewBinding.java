/*
 * Binds a scene grid row to its views. The constructor assigns the icon and label fields from the
 * row view, and each lookup throws if the id is absent or the type differs. unbind clears both
 * fields and throws if it is called again. No listeners are attached, so there is nothing else to
 * undo.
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

public class SubScenesFragmentV1$ScenesAdapter$ScenesViewHolderV1_ViewBinding implements Unbinder {
    private SubScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target;

    @UiThread
    public SubScenesFragmentV1$ScenesAdapter$ScenesViewHolderV1_ViewBinding(
            SubScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target, View source) {
        this.target = target;

        target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
        target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the field references are cleared; the row views themselves are left untouched.
        target.scenesIconIv = null;
        target.scenesLabelTv = null;
    }
}
