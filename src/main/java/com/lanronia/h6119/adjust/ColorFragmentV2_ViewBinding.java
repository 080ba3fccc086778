/*
 * Binds ColorFragmentV2's bulb views from the inflated layout and undoes the binding in unbind.
 * The constructor wires the six bulb views to onClickLightBulbs, then fills the fragment's three
 * bulb collections in bulb order 1 to 6. Each view is looked up as required, so a missing id fails
 * at bind time. unbind may run only once: a second call throws because target is already null.
 */
package com.lanronia.h6119.adjust;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.v1.AbsColorFragmentV7_ViewBinding;

public class ColorFragmentV2_ViewBinding extends AbsColorFragmentV7_ViewBinding {
    /**
     * Kept so unbind can detach the fragment. It is null after unbind.
     */
    private ColorFragmentV2 target;

    /**
     * The bulb views are kept so unbind can remove their click listeners.
     */
    private View viewBulb1;
    private View viewBulb2;
    private View viewBulb3;
    private View viewBulb4;
    private View viewBulb5;
    private View viewBulb6;

    @UiThread
    public ColorFragmentV2_ViewBinding(final ColorFragmentV2 target, View source) {
        // The base binding runs first for the views it handles.
        super(target, source);

        this.target = target;

        (viewBulb1 = Utils.findRequiredView(source, R.id.view_bulb1, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            // Each bulb's DebouncingOnClickListener filters repeated clicks before calling
            // doClick. All six route to one handler, which finds the bulb from the clicked view.
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        (viewBulb2 = Utils.findRequiredView(source, R.id.view_bulb2, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        (viewBulb3 = Utils.findRequiredView(source, R.id.view_bulb3, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        (viewBulb4 = Utils.findRequiredView(source, R.id.view_bulb4, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        (viewBulb5 = Utils.findRequiredView(source, R.id.view_bulb5, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        (viewBulb6 = Utils.findRequiredView(source, R.id.view_bulb6, "method 'onClickLightBulbs'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onClickLightBulbs(clickView);
            }
        });
        // The bulb views are looked up again for the list. This order sets the index that
        // onClickLightBulbs reads.
        target.bulbArray = Utils.listFilteringNull(new View[]{Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'")});
        // The checkboxes go into an array to match the field's CheckBox[] type, in the same bulb
        // order.
        target.checkBoxBulbArray = Utils.arrayFilteringNull(new CheckBox[]{Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", CheckBox.class)});
        target.brightnessArray = Utils.listFilteringNull(new TextView[]{Utils.findRequiredViewAsType(source, R.id.tv_brightness1, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness2, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness3, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness4, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness5, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness6, "field 'brightnessArray'", TextView.class)});
    }

    /**
     * Clears the fragment's collections and the bulb click listeners, then lets the base class
     * release its own views last.
     */
    @Override
    public void unbind() {
        ColorFragmentV2 target = this.target;
        // A repeated unbind fails here instead of touching views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.bulbArray = null;
            target.checkBoxBulbArray = null;
            target.brightnessArray = null;


            this.viewBulb1.setOnClickListener(null);
            this.viewBulb1 = null;
            this.viewBulb2.setOnClickListener(null);
            this.viewBulb2 = null;
            this.viewBulb3.setOnClickListener(null);
            this.viewBulb3 = null;
            this.viewBulb4.setOnClickListener(null);
            this.viewBulb4 = null;
            this.viewBulb5.setOnClickListener(null);
            this.viewBulb5 = null;
            this.viewBulb6.setOnClickListener(null);
            this.viewBulb6 = null;

            super.unbind();
        }
    }
}
