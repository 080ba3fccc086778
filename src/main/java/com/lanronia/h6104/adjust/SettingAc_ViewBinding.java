/*
 * Connects SettingAc to its layout. The constructor looks up the direction row, its divider and
 * the switch image, stores them in the activity's fields, and attaches click handlers for the
 * switch, the calibration row and the direction hint icon. unbind undoes this, clearing the fields
 * and listeners so the activity and the views no longer reference each other.
 */
package com.lanronia.h6104.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h6104.R;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1_ViewBinding;

public class SettingAc_ViewBinding extends AbsWifiBleSettingAcV1_ViewBinding {
    private SettingAc target;

    @UiThread
    public SettingAc_ViewBinding(SettingAc target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredView fails when the id is absent, so each of these views must exist in the
        // activity layout.
        target.directionController = Utils.findRequiredView(view, R.id.direction_controller, "field 'directionController'");
        target.lineDirection = Utils.findRequiredView(view, R.id.line_direction, "field 'lineDirection'");
        View view1 = Utils.findRequiredView(view, R.id.iv_switch, "field 'ivSwitch' and method 'onClickDirectionSwitch'");
        target.ivSwitch = Utils.castView(view1, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        this.ivSwitchView = view1;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession,
        // guarding against double taps.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDirectionSwitch(view);
            }
        });
        this.calibrationView = Utils.findRequiredView(view, R.id.calibration_controller, "method 'onClickCalibration'");
        this.calibrationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCalibration(view);
            }
        });
        this.directionHintView = Utils.findRequiredView(view, R.id.iv_direction_hint, "method 'onClickDirectionHint'");
        this.directionHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDirectionHint(view);
            }
        });
    }

    private View ivSwitchView;

    @Override
    public void unbind() {
        SettingAc target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so a second unbind call hits the check above and throws.
            this.target = null;
            target.directionController = null;
            target.lineDirection = null;
            target.ivSwitch = null;
            this.ivSwitchView.setOnClickListener(null);
            this.ivSwitchView = null;
            this.calibrationView.setOnClickListener(null);
            this.calibrationView = null;
            this.directionHintView.setOnClickListener(null);
            this.directionHintView = null;
            // Parent bindings are released last, after this class's own views.
            super.unbind();
        }
    }

    private View calibrationView;
    private View directionHintView;
}
