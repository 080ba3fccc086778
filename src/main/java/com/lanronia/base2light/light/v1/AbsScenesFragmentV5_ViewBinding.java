/*
 * Binds AbsScenesFragmentV5's category group, type list, view pager, previous and next arrows and
 * background view by id, with no click handling. unbind nulls the same six fields, and a second
 * call throws IllegalStateException. There is no parent binding, and @CallSuper on unbind requires
 * any subclass binding that overrides it to call this one.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.MyViewPager;

public class AbsScenesFragmentV5_ViewBinding implements Unbinder {
    private AbsScenesFragmentV5 target;


    @UiThread
    public AbsScenesFragmentV5_ViewBinding(final AbsScenesFragmentV5 target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source, and the typed lookups also check
        // the view class, so a layout lacking any of these views fails at bind time.
        target.categoriesGroup = Utils.findRequiredView(source, R.id.ll_type, "field 'categoriesGroup'");
        target.rvTypeList = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvTypeList'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
        target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.bgFlag = Utils.findRequiredView(source, R.id.bg_flag, "field 'bgFlag'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsScenesFragmentV5 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoriesGroup = null;
        target.rvTypeList = null;
        target.viewPager = null;
        target.ivPre = null;
        target.ivNext = null;
        target.bgFlag = null;

    }
}
