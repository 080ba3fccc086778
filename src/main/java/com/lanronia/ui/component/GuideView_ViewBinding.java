/*
 * Connects GuideView's annotated fields and click handlers to the views in its inflated layout,
 * and later disconnects them. The constructor finds each required view by id in source and casts
 * it where a typed field expects it, then stores it on the target. For the four clickable views
 * plus tv_guide, it installs a debouncing click listener that calls the matching GuideView method.
 * The clickable views are also kept here so unbind can remove their listeners, and unbind then
 * nulls every bound field; a second unbind throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class GuideView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private GuideView target;

    /**
     * Held only so unbind can detach the click listeners; tvGuideView has no matching field on
     * GuideView.
     */
    private View guideFlagAlexaView;
    private View rlAlexaView;
    private View rlGoogleView;
    private View rlIftttView;
    private View tvGuideView;

    @UiThread
    public GuideView_ViewBinding(final GuideView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source lacks the id, and uses the description string to
        // name the field and method in the message. A layout missing any of these ids therefore
        // fails at bind time.
        view = Utils.findRequiredView(source, R.id.guide_flag_alexa, "field 'guideFlagAlexa' and method 'onGuideFlag'");
        // castView checks the type and names the field on a mismatch; guide_flag_alexa and
        // tv_guide both route to onGuideFlag.
        target.guideFlagAlexa = Utils.castView(view, R.id.guide_flag_alexa, "field 'guideFlagAlexa'", ImageView.class);
        guideFlagAlexaView = view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread after each accepted click; GuideView adds its own rapid-click check on top of
        // this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuideFlag();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alexa, "field 'rlAlexa' and method 'onClickAlexa'");
        target.rlAlexa = Utils.castView(view, R.id.rl_alexa, "field 'rlAlexa'", PercentLinearLayout.class);
        rlAlexaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlexa();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_google, "field 'rlGoogle' and method 'onClickGoogle'");
        target.rlGoogle = Utils.castView(view, R.id.rl_google, "field 'rlGoogle'", PercentLinearLayout.class);
        rlGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoogle();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ifttt, "field 'rlIfttt' and method 'onClickIfttt'");
        target.rlIfttt = Utils.castView(view, R.id.rl_ifttt, "field 'rlIfttt'", PercentLinearLayout.class);
        rlIftttView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIfttt();
            }
        });
        // guideBottom and line are plain View fields, so no cast is needed; the others use
        // findRequiredViewAsType to find and cast in one step.
        target.guideBottom = Utils.findRequiredView(source, R.id.guide_bottom, "field 'guideBottom'");
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", PercentRelativeLayout.class);
        target.ivAlexa = Utils.findRequiredViewAsType(source, R.id.iv_alexa, "field 'ivAlexa'", ImageView.class);
        target.ivGoogle = Utils.findRequiredViewAsType(source, R.id.iv_google, "field 'ivGoogle'", ImageView.class);
        target.ivIfttt = Utils.findRequiredViewAsType(source, R.id.iv_ifttt, "field 'ivIfttt'", ImageView.class);
        target.tvAlexa = Utils.findRequiredViewAsType(source, R.id.tv_alexa, "field 'tvAlexa'", TextView.class);
        target.tvGoogle = Utils.findRequiredViewAsType(source, R.id.tv_google, "field 'tvGoogle'", TextView.class);
        target.tvIfttt = Utils.findRequiredViewAsType(source, R.id.tv_ifttt, "field 'tvIfttt'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.iv_user_arrow, "field 'arrow'", ImageView.class);
        target.line = Utils.findRequiredView(source, R.id.line_user_guide, "field 'line'");
        // tv_guide is bound only for its click, and no GuideView field holds it.
        view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onGuideFlag'");
        tvGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuideFlag();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideView target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so a repeated call hits the check above.
        this.target = null;

        target.guideFlagAlexa = null;
        target.rlAlexa = null;
        target.rlGoogle = null;
        target.rlIfttt = null;
        target.guideBottom = null;
        target.rlGuide = null;
        target.ivAlexa = null;
        target.ivGoogle = null;
        target.ivIfttt = null;
        target.tvAlexa = null;
        target.tvGoogle = null;
        target.tvIfttt = null;
        target.arrow = null;
        target.line = null;

        // Removing the listeners stops these views from holding anonymous listeners that reference
        // the old GuideView.
        guideFlagAlexaView.setOnClickListener(null);
        guideFlagAlexaView = null;
        rlAlexaView.setOnClickListener(null);
        rlAlexaView = null;
        rlGoogleView.setOnClickListener(null);
        rlGoogleView = null;
        rlIftttView.setOnClickListener(null);
        rlIftttView = null;
        tvGuideView.setOnClickListener(null);
        tvGuideView = null;
    }
}
