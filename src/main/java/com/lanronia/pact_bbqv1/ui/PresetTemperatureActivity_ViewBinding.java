/*
 * Connects a PresetTemperatureActivity to the views under a source view. The constructor looks up
 * each required view by id, casts it into the activity's field, and attaches a debouncing click
 * listener that forwards to an activity method. All seven food-type icons call onClickFoodTypeIcon
 * with the clicked view, so that handler can tell them apart by the view it receives. Cancel, done
 * and back each call their own handler. The binding keeps its own reference to every clickable
 * view so that unbind can detach the listeners. unbind may run only once; afterwards the
 * activity's bound fields are null.
 */
package com.lanronia.pact_bbqv1.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.custom.view.PresetTemList;

public class PresetTemperatureActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind sets it to null; a null value here is how a second unbind
     * call is detected and rejected with an exception.
     */
    private PresetTemperatureActivity target;

    /**
     * Each clickable view is stored here as well as in the activity, so unbind can still reach it
     * to remove the listener after the activity fields are nulled.
     */
    private View beefIcon;

    private View vealIcon;

    private View porkIcon;

    private View chickenIcon;

    private View turkeyIcon;

    private View fishIcon;

    private View othersIcon;

    private View presetCancel;

    private View presetDone;

    /**
     * The back button has no field on the activity; this reference is the only one, and it exists
     * just so its listener can be removed.
     */
    private View btnBack;

    @UiThread
    public PresetTemperatureActivity_ViewBinding(final PresetTemperatureActivity target, View source) {
        this.target = target;

        // The description string names both the field and the handler and is used only in the
        // error message if the id is absent.
        View view = Utils.findRequiredView(source, R.id.beef_icon, "field 'beefIconIv' and method 'onClickFoodTypeIcon'");
        target.beefIconIv = Utils.castView(view, R.id.beef_icon, "field 'beefIconIv'", ImageView.class);
        this.beefIcon = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.veal_icon, "field 'vealIconIv' and method 'onClickFoodTypeIcon'");
        target.vealIconIv = Utils.castView(view, R.id.veal_icon, "field 'vealIconIv'", ImageView.class);
        this.vealIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.pork_icon, "field 'porkIconIv' and method 'onClickFoodTypeIcon'");
        target.porkIconIv = Utils.castView(view, R.id.pork_icon, "field 'porkIconIv'", ImageView.class);
        this.porkIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.chicken_icon, "field 'chickenIconIv' and method 'onClickFoodTypeIcon'");
        target.chickenIconIv = Utils.castView(view, R.id.chicken_icon, "field 'chickenIconIv'", ImageView.class);
        this.chickenIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.turkey_icon, "field 'turkeyIconIv' and method 'onClickFoodTypeIcon'");
        target.turkeyIconIv = Utils.castView(view, R.id.turkey_icon, "field 'turkeyIconIv'", ImageView.class);
        this.turkeyIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fish_icon, "field 'fishIconIv' and method 'onClickFoodTypeIcon'");
        target.fishIconIv = Utils.castView(view, R.id.fish_icon, "field 'fishIconIv'", ImageView.class);
        this.fishIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.others_icon, "field 'othersIconIv' and method 'onClickFoodTypeIcon'");
        target.othersIconIv = Utils.castView(view, R.id.others_icon, "field 'othersIconIv'", ImageView.class);
        this.othersIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFoodTypeIcon(v);
            }
        });

        // The list view has no click handler, so no binding-side reference is kept and unbind only
        // clears the activity's field.
        target.presetTemList = Utils.findRequiredViewAsType(source, R.id.preset_tem_list, "field 'presetTemList'", PresetTemList.class);

        view = Utils.findRequiredView(source, R.id.preset_cancel, "field 'presetCancelTv' and method 'preset_cancel'");
        target.presetCancelTv = Utils.castView(view, R.id.preset_cancel, "field 'presetCancelTv'", TextView.class);
        this.presetCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preset_cancel(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.preset_done, "field 'presetDoneTv' and method 'preset_done'");
        target.presetDoneTv = Utils.castView(view, R.id.preset_done, "field 'presetDoneTv'", TextView.class);
        this.presetDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preset_done(v);
            }
        });

        // Only the handler is named in the description because nothing on the activity stores this
        // view.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        this.btnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_back(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before clearing it, so the activity's fields can still be
        // nulled through the local.
        PresetTemperatureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.beefIconIv = null;
            target.vealIconIv = null;
            target.porkIconIv = null;
            target.chickenIconIv = null;
            target.turkeyIconIv = null;
            target.fishIconIv = null;
            target.othersIconIv = null;
            target.presetTemList = null;
            target.presetCancelTv = null;
            target.presetDoneTv = null;
            // Each listener captures the activity, so removing it stops the view from keeping the
            // activity reachable after unbind.
            this.beefIcon.setOnClickListener(null);
            this.beefIcon = null;
            this.vealIcon.setOnClickListener(null);
            this.vealIcon = null;
            this.porkIcon.setOnClickListener(null);
            this.porkIcon = null;
            this.chickenIcon.setOnClickListener(null);
            this.chickenIcon = null;
            this.turkeyIcon.setOnClickListener(null);
            this.turkeyIcon = null;
            this.fishIcon.setOnClickListener(null);
            this.fishIcon = null;
            this.othersIcon.setOnClickListener(null);
            this.othersIcon = null;
            this.presetCancel.setOnClickListener(null);
            this.presetCancel = null;
            this.presetDone.setOnClickListener(null);
            this.presetDone = null;
            this.btnBack.setOnClickListener(null);
            this.btnBack = null;
        }
    }

}
