/*
 * Binds GoogleGuideAc's icon, title, hint, command and bind-button fields to their views. Taps on
 * the bind button, the more-connect text and the back control go to onClickBind,
 * onClickMoreConnect and onClickBack through debouncing listeners. unbind reverses both steps: it
 * nulls the activity's view fields, detaches the three listeners and drops its own references.
 */
package com.lanronia.base2home.google;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class GoogleGuideAc_ViewBinding implements Unbinder {
    private GoogleGuideAc target;
    private View rlBindView;
    private View moreConnectView;
    private View backView;

    @UiThread
    public GoogleGuideAc_ViewBinding(GoogleGuideAc target, View source) {
        this.target = target;
        // findRequiredViewAsType both looks up the view and checks its class, failing with the
        // given field description if either goes wrong.
        target.guideIcon = Utils.findRequiredViewAsType(source, R.id.guide_icon_flag, "field 'guideIcon'", ImageView.class);
        target.tvBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvBindTitle'", TextView.class);
        target.tvBindHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint, "field 'tvBindHint'", TextView.class);
        target.tvCmd = Utils.findRequiredViewAsType(source, R.id.tv_cmd, "field 'tvCmd'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_bind, "field 'rlBind' and method 'onClickBind'");
        // rl_bind is both a field and a click target, so it is looked up once and then cast; the
        // raw view is kept for unbind.
        target.rlBind = Utils.castView(view, R.id.rl_bind, "field 'rlBind'", TextView.class);
        rlBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBind();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_connect, "method 'onClickMoreConnect'");
        moreConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoreConnect();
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
        GoogleGuideAc target = this.target;
        // The local copy keeps the activity reachable for nulling its fields after this.target is
        // cleared; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideIcon = null;
        target.tvBindTitle = null;
        target.tvBindHint = null;
        target.tvCmd = null;
        target.tvHint = null;
        target.rlBind = null;

        // Listeners are removed so the views no longer hold the anonymous click classes, which
        // reference the activity.
        rlBindView.setOnClickListener(null);
        rlBindView = null;
        moreConnectView.setOnClickListener(null);
        moreConnectView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
