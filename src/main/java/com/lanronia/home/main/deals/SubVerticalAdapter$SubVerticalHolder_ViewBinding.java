/*
 * Fills a SubVerticalHolder's icon, des and flag fields from the row view and clears them on
 * unbind. The lookups throw IllegalStateException if the row lacks one of the three ids or if icon
 * or des has the wrong view class; flag accepts any View.
 */
package com.lanronia.home.main.deals;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SubVerticalAdapter$SubVerticalHolder_ViewBinding implements Unbinder {
    private SubVerticalAdapter.SubVerticalHolder target;

    @UiThread
    public SubVerticalAdapter$SubVerticalHolder_ViewBinding(SubVerticalAdapter.SubVerticalHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.sub_vertical_icon, "field 'icon'", ImageView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.sub_vertical_des, "field 'des'", TextView.class);
        target.flag = Utils.findRequiredView(source, R.id.sub_vertical_flag, "field 'flag'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because the first one set target to null.
        SubVerticalAdapter.SubVerticalHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.des = null;
        target.flag = null;
    }
}
