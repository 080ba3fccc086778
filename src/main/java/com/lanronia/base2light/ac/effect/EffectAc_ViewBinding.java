/*
 * Uses ButterKnife to bind EffectAc. It looks up the pager, both arrow icons, the tab strip and
 * its container into the activity's fields, and attaches a debounced click listener to the back
 * button that calls onClickBack. unbind nulls those fields, removes the listener and can run only
 * once. Each required lookup fails with an exception if the layout lacks the id or the view has
 * another type, so the activity's layout must contain all six ids.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class EffectAc_ViewBinding implements Unbinder {
    private EffectAc target;

    private View viewBack;

    @UiThread
    public EffectAc_ViewBinding(final EffectAc target, View source) {
        this.target = target;

        View view;
        // Fields are set before onCreate uses them. ButterKnife binding has to happen before any
        // code in onCreate reads viewPager, rvType or llType.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
        target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", PercentRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EffectAc target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.ivPre = null;
        target.ivNext = null;
        target.rvType = null;
        target.llType = null;

        // Removing the listener stops a late tap from calling into a finished activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
