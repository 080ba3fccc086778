/*
 * Connects a SettingAc screen's views to its click handlers on top of the parent binding. The
 * constructor finds two required views by id and attaches debounced listeners that call the
 * target, and unbind detaches them before the parent releases its own bindings.
 */
package com.lanronia.pact_tvlightv3.adjust;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv3.R;
import com.lanronia.ui.ac.NormalSettingAc_ViewBinding;

public class SettingAc_ViewBinding extends NormalSettingAc_ViewBinding {
    /**
     * Set to null on unbind and used as the sign that unbinding has already happened.
     */
    private SettingAc target;

    private View ivDirectionHintView;

    private View directionControllerView;

    @UiThread
    public SettingAc_ViewBinding(final SettingAc target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with an error naming the handler method when the layout lacks
        // this id.
        view = Utils.findRequiredView(source, R.id.iv_direction_hint, "method 'onClickDirectionHint'");
        ivDirectionHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDirectionHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.direction_controller, "method 'onClickDirection'");
        directionControllerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDirection();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call fails here instead of touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivDirectionHintView.setOnClickListener(null);
        ivDirectionHintView = null;
        directionControllerView.setOnClickListener(null);
        directionControllerView = null;

        // The parent's cleanup runs last, after this class has released its own views.
        super.unbind();
    }
}
