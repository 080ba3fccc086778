/*
 * Connects an AbsRhythmDiyUI to the views under a layout root and later releases them. The
 * constructor looks up iv_select, rl_effect and tv_model by id with a type check and stores them
 * in the target's fields. It also gives the rl_view row a debouncing listener that forwards taps
 * to onClickSwitch.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class AbsRhythmDiyUI_ViewBinding implements Unbinder {
    private AbsRhythmDiyUI target;

    private View rlView;

    @UiThread
    public AbsRhythmDiyUI_ViewBinding(final AbsRhythmDiyUI target, View source) {
        this.target = target;

        View view;
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        target.rlEffect = Utils.findRequiredViewAsType(source, R.id.rl_effect, "field 'rlEffect'", PercentLinearLayout.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickSwitch'");
        rlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works once: target is cleared first, so a second call throws instead of touching
        // views that were already released.
        AbsRhythmDiyUI target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivSelect = null;
        target.rlEffect = null;
        target.tvModel = null;

        // Removing the listener stops a late tap from reaching a target whose view fields are now
        // null.
        rlView.setOnClickListener(null);
        rlView = null;

    }
}
