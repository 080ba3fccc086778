/*
 * Binds AbsScenesFragmentV4's type list, view pager, previous and next arrows, background view and
 * edit icon, and routes taps on the edit icon to onClickEdit. It has no parent binding, so its
 * unbind is the last step, and @CallSuper makes any overriding subclass binding call it. unbind
 * clears the six fields and the edit listener, and throws if the bindings were already cleared.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.MyViewPager;

public class AbsScenesFragmentV4_ViewBinding implements Unbinder {
    private AbsScenesFragmentV4 target;

    private View ivEditView;

    @UiThread
    public AbsScenesFragmentV4_ViewBinding(final AbsScenesFragmentV4 target, View source) {
        this.target = target;


        target.rvTypeList = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvTypeList'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
        target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.bgFlag = Utils.findRequiredView(source, R.id.bg_flag, "field 'bgFlag'");

        View view;
        // One lookup serves both the ivEdit field and the click target. castView checks that this
        // same view is an ImageView, and the untyped reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClickEdit'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        ivEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsScenesFragmentV4 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rvTypeList = null;
        target.viewPager = null;
        target.ivPre = null;
        target.ivNext = null;
        target.bgFlag = null;
        target.ivEdit = null;

        // Removing the listener ends the anonymous listener's hold on target, which it captured
        // from the final constructor parameter.
        ivEditView.setOnClickListener(null);
        ivEditView = null;

    }
}
