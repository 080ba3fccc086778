/*
 * ButterKnife binding for the settings screen. It finds the calibration_controller view and routes
 * its clicks to jump2Calibration. unbind removes that listener before the base bindings are
 * released.
 */
package com.lanronia.pact_tvlightv2.adjust;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv2.R;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1_ViewBinding;

public class SettingAc_ViewBinding extends AbsWifiBleSettingAcV1_ViewBinding {
    private SettingAc target;

    private View viewCalibrationController;

    @UiThread
    public SettingAc_ViewBinding(final SettingAc target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails when the layout has no calibration_controller; the debouncing
        // listener drops clicks that come too close together.
        view = Utils.findRequiredView(source, R.id.calibration_controller, "method 'jump2Calibration'");
        viewCalibrationController = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.jump2Calibration();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null; target is cleared first so that
        // the state is marked before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewCalibrationController.setOnClickListener(null);
        viewCalibrationController = null;

        super.unbind();
    }
}
