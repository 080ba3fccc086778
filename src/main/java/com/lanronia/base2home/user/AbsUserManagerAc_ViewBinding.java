/*
 * Binds AbsUserManagerAc's list, retry view and tips text by id. It also attaches debounced click
 * listeners to the back and add buttons, which call onClickBack and onClickAdd. The two buttons
 * have no fields in the activity, so this binding keeps them in viewBack and viewAdd in order to
 * detach their listeners in unbind.
 */
package com.lanronia.base2home.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;

public class AbsUserManagerAc_ViewBinding implements Unbinder {
    private AbsUserManagerAc target;
    private View viewBack;
    private View viewAdd;

    @UiThread
    public AbsUserManagerAc_ViewBinding(final AbsUserManagerAc target, View source) {
        this.target = target;

        View view;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // The retry view must be a NetFailFreshViewV1, since findRequiredViewAsType rejects any
        // other type.
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        target.scaleUserTips = Utils.findRequiredViewAsType(source, R.id.scale_user_tips, "field 'scaleUserTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClickAdd'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsUserManagerAc target = this.target;
        // target is cleared first, so a second unbind throws here. After that the three fields are
        // nulled and both listeners removed, letting the views drop the activity they captured.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.netFailFreshViewV1 = null;
        target.scaleUserTips = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
