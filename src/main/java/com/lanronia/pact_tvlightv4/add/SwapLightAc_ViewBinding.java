/*
 * Connects SwapLightAc to its layout. The constructor looks up six image views by id, stores them
 * in the activity's fields, and attaches to five views a debounced click listener that calls the
 * matching click method. It keeps those five views so that unbind can detach the listeners and
 * null every field. unbind may run only once.
 */
package com.lanronia.pact_tvlightv4.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;

public class SwapLightAc_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    private SwapLightAc target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View viewSwitch1;
    private View viewSwitch2;
    private View viewSwap;
    private View viewDone;
    private View viewSkip;

    @UiThread
    public SwapLightAc_ViewBinding(final SwapLightAc target, View source) {
        this.target = target;

        View view;
        target.ivLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light_1, "field 'ivLight1'", ImageView.class);
        target.ivLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light_2, "field 'ivLight2'", ImageView.class);
        // One lookup serves both the field and the click method: the view is found once, cast to
        // ImageView for the field, and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_switch_1, "field 'ivSwitch1' and method 'onClickSwitch1'");
        target.ivSwitch1 = Utils.castView(view, R.id.iv_switch_1, "field 'ivSwitch1'", ImageView.class);
        viewSwitch1 = view;
        // This debouncing listener comes in addition to the isRapidClick check that each handler
        // makes itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSwitch1();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_2, "field 'ivSwitch2' and method 'onClickSwitch2'");
        target.ivSwitch2 = Utils.castView(view, R.id.iv_switch_2, "field 'ivSwitch2'", ImageView.class);
        viewSwitch2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSwitch2();
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.hintGif = Utils.findRequiredViewAsType(source, R.id.hint_gif, "field 'hintGif'", ImageView.class);
        // tv_swap, tv_done and skip have no field in the activity, so only a listener is set for
        // each.
        view = Utils.findRequiredView(source, R.id.tv_swap, "method 'onClickSwap'");
        viewSwap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSwap();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickDone'");
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkip'");
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSkip();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SwapLightAc target = this.target;
        // A second call throws IllegalStateException, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLight1 = null;
        target.ivLight2 = null;
        target.ivSwitch1 = null;
        target.ivSwitch2 = null;
        target.ivBg = null;
        target.hintGif = null;

        // The listeners are removed so that the views no longer hold references to the activity
        // through them.
        viewSwitch1.setOnClickListener(null);
        viewSwitch1 = null;
        viewSwitch2.setOnClickListener(null);
        viewSwitch2 = null;
        viewSwap.setOnClickListener(null);
        viewSwap = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
    }
}
