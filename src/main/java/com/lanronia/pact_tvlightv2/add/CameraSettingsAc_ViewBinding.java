/*
 * Connects CameraSettingsAc's layout views to its fields and click handlers, and undoes those
 * connections in unbind. The constructor looks up each required id under source and casts it to
 * the field's type. For each clickable id it keeps the view in a private field and attaches a
 * debouncing listener that calls the matching handler on the target. unbind clears the target
 * fields and then detaches every listener, so it must follow a single successful bind. A second
 * unbind throws.
 */
package com.lanronia.pact_tvlightv2.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv2.R;

public class CameraSettingsAc_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and a later unbind uses that
     * null to detect a repeat call.
     */
    private CameraSettingsAc target;

    /**
     * These views are kept only so unbind can detach their listeners. back has no field on the
     * target, so backView is the only reference to it here.
     */
    private View skipView;
    private View bg1View;
    private View bg2View;
    private View doneView;
    private View backView;

    @UiThread
    public CameraSettingsAc_ViewBinding(final CameraSettingsAc target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is missing under source,
        // so a layout without skip fails here at bind time.
        view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
        target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
        skipView = view;
        // The debouncing listener drops rapid repeat clicks before onClickSkip runs. The
        // activity's handlers add no check of their own.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkip();
            }
        });
        // title, hint1, pos1, check1, pos2, check2 and hint3 are display-only, so they are looked
        // up and cast in one step and get no listener.
        target.title = Utils.findRequiredViewAsType(source, R.id.aws_title, "field 'title'", TextView.class);
        target.hint1 = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'hint1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bg_1, "field 'bg1' and method 'onSelect1'");
        target.bg1 = Utils.castView(view, R.id.bg_1, "field 'bg1'", TextView.class);
        bg1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect1();
            }
        });
        target.pos1 = Utils.findRequiredViewAsType(source, R.id.pos_1, "field 'pos1'", ImageView.class);
        target.check1 = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'check1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bg_2, "field 'bg2' and method 'onSelect2'");
        target.bg2 = Utils.castView(view, R.id.bg_2, "field 'bg2'", TextView.class);
        bg2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect2();
            }
        });
        target.pos2 = Utils.findRequiredViewAsType(source, R.id.pos_2, "field 'pos2'", ImageView.class);
        target.check2 = Utils.findRequiredViewAsType(source, R.id.check_2, "field 'check2'", TextView.class);
        target.hint3 = Utils.findRequiredViewAsType(source, R.id.hint_3, "field 'hint3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
        // back is wired only to onClickBack and has no target field, so it is looked up without a
        // cast.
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
        CameraSettingsAc target = this.target;
        // Clearing target before any other work makes a second unbind throw instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.skip = null;
        target.title = null;
        target.hint1 = null;
        target.bg1 = null;
        target.pos1 = null;
        target.check1 = null;
        target.bg2 = null;
        target.pos2 = null;
        target.check2 = null;
        target.hint3 = null;
        target.done = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reach it.
        skipView.setOnClickListener(null);
        skipView = null;
        bg1View.setOnClickListener(null);
        bg1View = null;
        bg2View.setOnClickListener(null);
        bg2View = null;
        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
