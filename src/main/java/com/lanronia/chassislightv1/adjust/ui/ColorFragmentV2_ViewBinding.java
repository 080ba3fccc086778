/*
 * Connects ColorFragmentV2 to its layout through ButterKnife. The constructor looks up the seven
 * bulb views and gives each a debouncing click listener that forwards to onClickLightBulbs. It
 * then fills the fragment's bulb, checkbox and brightness collections. unbind reverses this,
 * clearing the fragment's fields and the listeners before handing over to the parent binding, and
 * it throws if it is called a second time.
 */
package com.lanronia.chassislightv1.adjust.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.v1.AbsColorFragmentV7_ViewBinding;

/**
 * Extends the parent binding, so the base class's own views are bound by the super constructor and
 * released by super.unbind.
 */
public class ColorFragmentV2_ViewBinding extends AbsColorFragmentV7_ViewBinding {
    /**
     * Cleared in unbind, where null also marks the binding as already released.
     */
    private ColorFragmentV2 target;
    /**
     * Each bulb view is kept so that unbind can remove its click listener later.
     */
    private View viewBulb1;
    private View viewBulb2;
    private View viewBulb3;
    private View viewBulb4;
    private View viewBulb5;
    private View viewBulb6;
    private View viewBulb7;

    @UiThread
    public ColorFragmentV2_ViewBinding(final ColorFragmentV2 target, View source) {
        // The parent binding runs first, so the base-class views are bound before this class binds
        // its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the text names the target
        // method in that error.
        view = Utils.findRequiredView(source, R.id.view_bulb1, "method 'onClickLightBulbs'");
        viewBulb1 = view;
        // The debouncing listener ignores further clicks until its reset runs. It then calls
        // doClick, which passes the clicked view on so onClickLightBulbs can find that view's
        // index.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        // Bulbs 2 to 7 repeat the same lookup and listener; only the id and the stored field
        // differ.
        view = Utils.findRequiredView(source, R.id.view_bulb2, "method 'onClickLightBulbs'");
        viewBulb2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bulb3, "method 'onClickLightBulbs'");
        viewBulb3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bulb4, "method 'onClickLightBulbs'");
        viewBulb4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bulb5, "method 'onClickLightBulbs'");
        viewBulb5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bulb6, "method 'onClickLightBulbs'");
        viewBulb6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_bulb7, "method 'onClickLightBulbs'");
        viewBulb7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLightBulbs(p0);
            }
        });
        // The seven bulb ids are looked up again for the list, in order 1 to 7, which is the order
        // onClickLightBulbs relies on through indexOf.
        target.bulbArray = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb7, "field 'bulbArray'"));
        // findRequiredViewAsType also casts each view to CheckBox or TextView, so a view of
        // another class under one of these ids fails here rather than later.
        target.checkBoxBulbArray = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkBoxBulbArray'", CheckBox.class));
        target.brightnessArray = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_brightness1, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness2, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness3, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness4, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness5, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness6, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness7, "field 'brightnessArray'", TextView.class));
    }

    @Override
    public void unbind() {
        ColorFragmentV2 target = this.target;
        // A second call finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other step, so any later unbind fails the check above.
        this.target = null;

        // The fragment's collections are nulled so the fragment holds no references to the unbound
        // views.
        target.bulbArray = null;
        target.checkBoxBulbArray = null;
        target.brightnessArray = null;


        // Removing each listener stops the bulb views from calling into the fragment after unbind.
        viewBulb1.setOnClickListener(null);
        viewBulb1 = null;
        viewBulb2.setOnClickListener(null);
        viewBulb2 = null;
        viewBulb3.setOnClickListener(null);
        viewBulb3 = null;
        viewBulb4.setOnClickListener(null);
        viewBulb4 = null;
        viewBulb5.setOnClickListener(null);
        viewBulb5 = null;
        viewBulb6.setOnClickListener(null);
        viewBulb6 = null;
        viewBulb7.setOnClickListener(null);
        viewBulb7 = null;
        // The parent's views are released last, after this class's own fields.
        super.unbind();
    }
}
