/*
 * Binds the views of a fragment layout with eight bulb slots to fields of an AbsColorFragmentV6
 * and routes their clicks to its handler methods, on top of what the V1 binding already binds. The
 * constructor looks up each view by id, casts it where a typed field needs it, and attaches a
 * debouncing click listener that calls back into the target. Views that carry listeners are also
 * kept in private fields so that unbind can detach those listeners later. unbind clears every
 * field it set, detaches the listeners, and hands off to the parent binding last; it may run only
 * once per binding.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.MoveLinearLayout4H6072;

/**
 * Each view* field holds a view that has a click listener, so unbind can reach the view after the
 * target's own fields are cleared.
 */
public class AbsColorFragmentV6_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses a null value to detect a second call.
     */
    private AbsColorFragmentV6 target;

    private View viewSelectAll;

    private View viewGradualChange;

    private View viewCheckBulb1;

    private View viewCheckBulb2;

    private View viewCheckBulb3;

    private View viewCheckBulb4;

    private View viewCheckBulb5;

    private View viewCheckBulb6;

    private View viewCheckBulb7;

    private View viewCheckBulb8;

    @UiThread
    public AbsColorFragmentV6_ViewBinding(final AbsColorFragmentV6 target, View source) {
        // The parent binds the shared V1 fields first, so this constructor only adds the
        // V6-specific ones.
        super(target, source);

        this.target = target;

        View view;
        // The same view both fills the selectAll field and gets a listener, so the lookup result
        // is kept in view for the next two statements.
        target.selectAll = Utils.castView(view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onSelectAllClick'"), R.id.select_all, "field 'selectAll'", TextView.class);
        viewSelectAll = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, then forwards the view to onSelectAllClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAllClick(v);
            }
        });
        // Both move rows are required; findRequiredViewAsType throws when the id is missing or the
        // view has another type.
        target.llLight1 = Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", MoveLinearLayout4H6072.class);
        target.llLight2 = Utils.findRequiredViewAsType(source, R.id.ll_light2, "field 'llLight2'", MoveLinearLayout4H6072.class);
        target.ivGradual = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_gradual_change, "field 'ivGradual' and method 'onClickGradual'"), R.id.iv_gradual_change, "field 'ivGradual'", ImageView.class);
        viewGradualChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGradual(v);
            }
        });
        // All eight check views share one handler, onClickLightBulbs, so the target has to tell
        // the bulbs apart from the View it is passed.
        view = Utils.findRequiredView(source, R.id.checkView_bulb1, "method 'onClickLightBulbs'");
        viewCheckBulb1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb2, "method 'onClickLightBulbs'");
        viewCheckBulb2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb3, "method 'onClickLightBulbs'");
        viewCheckBulb3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb4, "method 'onClickLightBulbs'");
        viewCheckBulb4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb5, "method 'onClickLightBulbs'");
        viewCheckBulb5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb6, "method 'onClickLightBulbs'");
        viewCheckBulb6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb7, "method 'onClickLightBulbs'");
        viewCheckBulb7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkView_bulb8, "method 'onClickLightBulbs'");
        viewCheckBulb8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightBulbs(v);
            }
        });

        // The eight bulb views are gathered in id order, so list index 0 is bulb1 and index 7 is
        // bulb8; listFilteringNull drops null entries, but a required lookup throws instead of
        // returning null, so the list holds all eight.
        target.bulbArray = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb7, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb8, "field 'bulbArray'"));

        // Same order as bulbArray, as an ImageView array, so index i of checkBoxBulbArray and
        // bulbArray refers to the same bulb.
        target.checkBoxBulbArray = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkBoxBulbArray'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkBoxBulbArray'", ImageView.class));

        // These are the same check views that got click listeners above, looked up a second time
        // to fill the list field in bulb order.
        target.checkViewArray = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.checkView_bulb1, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb2, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb3, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb4, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb5, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb6, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb7, "field 'checkViewArray'"), Utils.findRequiredView(source, R.id.checkView_bulb8, "field 'checkViewArray'"));
    }

    @Override
    public void unbind() {
        // Copied to a local because this.target is nulled on the next lines but the target's
        // fields still have to be cleared.
        AbsColorFragmentV6 target = this.target;
        if (target == null) {
            // A second unbind call lands here, because the first one set this.target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.selectAll = null;
        target.llLight1 = null;
        target.llLight2 = null;
        target.ivGradual = null;
        target.bulbArray = null;
        target.checkBoxBulbArray = null;
        target.checkViewArray = null;
        // Each listener is removed before its reference is dropped; once the field is null the
        // view can no longer be reached to detach it.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewGradualChange.setOnClickListener(null);
        viewGradualChange = null;
        viewCheckBulb1.setOnClickListener(null);
        viewCheckBulb1 = null;
        viewCheckBulb2.setOnClickListener(null);
        viewCheckBulb2 = null;
        viewCheckBulb3.setOnClickListener(null);
        viewCheckBulb3 = null;
        viewCheckBulb4.setOnClickListener(null);
        viewCheckBulb4 = null;
        viewCheckBulb5.setOnClickListener(null);
        viewCheckBulb5 = null;
        viewCheckBulb6.setOnClickListener(null);
        viewCheckBulb6 = null;
        viewCheckBulb7.setOnClickListener(null);
        viewCheckBulb7 = null;
        viewCheckBulb8.setOnClickListener(null);
        viewCheckBulb8 = null;
        // The parent unbind runs last, after all V6 fields and listeners are released.
        super.unbind();

    }
}
