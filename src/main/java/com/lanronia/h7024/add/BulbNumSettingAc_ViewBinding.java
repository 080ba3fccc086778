/*
 * Wires BulbNumSettingAc's views in the ButterKnife manner. The constructor finds the count label
 * and the Done view in the given layout, stores the label in the activity's tvBulbNum, and routes
 * clicks on both views to the activity through debouncing listeners. unbind() reverses this and
 * may run only once; a second call throws IllegalStateException.
 */
package com.lanronia.h7024.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h7024.R;

public class BulbNumSettingAc_ViewBinding implements Unbinder {
    private BulbNumSettingAc target;
    private View tvBulbNumView;
    private View doneView;

    @UiThread
    public BulbNumSettingAc_ViewBinding(BulbNumSettingAc target, View source) {
        this.target = target;
        // findRequiredView fails if the layout lacks this id, and the description string names the
        // field and method in that failure.
        View view = Utils.findRequiredView(source, R.id.tv_bulb_num, "field 'tvBulbNum' and method 'onTvBulbNumClicked'");
        target.tvBulbNum = (TextView) Utils.castView(view, R.id.tv_bulb_num, "field 'tvBulbNum'", TextView.class);
        this.tvBulbNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onTvBulbNumClicked(v);
            }
        });
        View done = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
        this.doneView = done;
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClickDone(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BulbNumSettingAc target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that a repeated unbind is caught by the null check above.
        this.target = null;
        target.tvBulbNum = null;
        this.tvBulbNumView.setOnClickListener(null);
        this.tvBulbNumView = null;
        this.doneView.setOnClickListener(null);
        this.doneView = null;
    }
}
