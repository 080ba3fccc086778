/*
 * Binds an AlexaGuideAc to its inflated layout. The constructor looks up four required views into
 * the activity's fields and binds the bind row as a TextView. It routes clicks on that row and on
 * the back view, through debounced listeners, to onClickBind and onClickBack. unbind reverses
 * this: it nulls the fields and detaches both listeners, and it can run only once per binding.
 */
package com.lanronia.base2home.alexa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * Wires the annotated views and click handlers of AlexaGuideAc to the inflated layout.
 */
public class AlexaGuideAc_ViewBinding implements Unbinder {
    private AlexaGuideAc target;
    /**
     * Kept so unbind can still reach the views and detach their listeners after the target's
     * fields are nulled.
     */
    private View rlBindView;
    private View backView;

    @UiThread
    public AlexaGuideAc_ViewBinding(AlexaGuideAc target, View source) {
        this.target = target;
        target.guideIcon = Utils.findRequiredViewAsType(source, R.id.guide_icon_flag, "field 'guideIcon'", ImageView.class);
        target.tvBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvBindTitle'", TextView.class);
        target.tvBindHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint, "field 'tvBindHint'", TextView.class);
        target.tvCmd = Utils.findRequiredViewAsType(source, R.id.tv_cmd, "field 'tvCmd'", TextView.class);
        View view;
        // The row is looked up once as a plain View for the listener and then cast. A view of
        // another type fails here, with the field name in the message.
        view = Utils.findRequiredView(source, R.id.rl_bind, "field 'rlBind' and method 'onClickBind'");
        target.rlBind = Utils.castView(view, R.id.rl_bind, "field 'rlBind'", TextView.class);
        rlBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBind();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlexaGuideAc target = this.target;
        // A second unbind throws instead of doing nothing, because the target is cleared right
        // after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideIcon = null;
        target.tvBindTitle = null;
        target.tvBindHint = null;
        target.tvCmd = null;
        target.rlBind = null;

        rlBindView.setOnClickListener(null);
        rlBindView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
