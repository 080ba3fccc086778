/*
 * Connects an AbsMode4UIV1 to the views under a given root. It looks up a description text, four
 * mode icons with their labels and a sub-mode container by resource id, and stores each in the
 * target's matching field. Each icon also gets a debouncing click listener that forwards to the
 * target's onClickModeNIcon method. The constructor must run against the inflated layout before
 * the target touches those fields. unbind clears every field it set and detaches the four
 * listeners, and it may run only once.
 */
package com.lanronia.base2light.ble.v1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsMode4UIV1_ViewBinding implements Unbinder {
    /**
     * Non-null only while bindings are live; unbind uses it as the marker that it has not run yet.
     */
    private AbsMode4UIV1 target;

    /**
     * The icon views are kept here as well as in the target, so unbind can still reach them to
     * remove listeners after it has nulled the target's fields.
     */
    private View mode1IconView;
    private View mode2IconView;
    private View mode3IconView;
    private View mode4IconView;

    @UiThread
    public AbsMode4UIV1_ViewBinding(final AbsMode4UIV1 target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted field description if the id is absent from source or the view is
        // not a TextView.
        target.modeDesTv = Utils.findRequiredViewAsType(source, R.id.mode_des, "field 'modeDesTv'", TextView.class);
        // A single lookup serves both the field and the click handler, so the error text names
        // both.
        view = Utils.findRequiredView(source, R.id.mode_1_icon, "field 'mode1IconIv' and method 'onClickMode1Icon'");
        target.mode1IconIv = Utils.castView(view, R.id.mode_1_icon, "field 'mode1IconIv'", ImageView.class);
        mode1IconView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, then calls the target's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode1Icon();
            }
        });
        target.mode1LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_1_label, "field 'mode1LabelTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mode_2_icon, "field 'mode2IconIv' and method 'onClickMode2Icon'");
        target.mode2IconIv = Utils.castView(view, R.id.mode_2_icon, "field 'mode2IconIv'", ImageView.class);
        mode2IconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode2Icon();
            }
        });
        target.mode2LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_2_label, "field 'mode2LabelTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mode_3_icon, "field 'mode3IconIv' and method 'onClickMode3Icon'");
        target.mode3IconIv = Utils.castView(view, R.id.mode_3_icon, "field 'mode3IconIv'", ImageView.class);
        mode3IconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode3Icon();
            }
        });
        target.mode3LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_3_label, "field 'mode3LabelTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mode_4_icon, "field 'mode4IconIv' and method 'onClickMode4Icon'");
        target.mode4IconIv = Utils.castView(view, R.id.mode_4_icon, "field 'mode4IconIv'", ImageView.class);
        mode4IconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode4Icon();
            }
        });
        target.mode4LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_4_label, "field 'mode4LabelTv'", TextView.class);
        target.subModeContainer = Utils.findRequiredViewAsType(source, R.id.mode_sub_container, "field 'subModeContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsMode4UIV1 target = this.target;
        // A second call throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeDesTv = null;
        target.mode1IconIv = null;
        target.mode1LabelTv = null;
        target.mode2IconIv = null;
        target.mode2LabelTv = null;
        target.mode3IconIv = null;
        target.mode3LabelTv = null;
        target.mode4IconIv = null;
        target.mode4LabelTv = null;
        target.subModeContainer = null;

        // The anonymous listeners capture the target, so removing them stops these views from
        // keeping it reachable.
        mode1IconView.setOnClickListener(null);
        mode1IconView = null;
        mode2IconView.setOnClickListener(null);
        mode2IconView = null;
        mode3IconView.setOnClickListener(null);
        mode3IconView = null;
        mode4IconView.setOnClickListener(null);
        mode4IconView = null;
    }
}
