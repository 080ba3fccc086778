/*
 * Wires the V8 fragment's views after the V6 binding has bound the inherited ones. Each id is
 * looked up as a required view, cast to ImageView where the field needs it, and stored in the
 * fragment's package-private field. Clickable views get debouncing listeners that forward to the
 * fragment's handlers. unbind undoes this in reverse: it clears the fields, detaches the
 * listeners, and then hands off to the parent binding.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsMusicNoIcFragmentV8_ViewBinding extends AbsMusicNoIcFragmentV6_ViewBinding {
	/**
	 * Set back to null in unbind. That null is the guard against unbinding twice.
	 */
	private AbsMusicNoIcFragmentV8 target;

	/**
	 * These views are kept only so unbind can remove the click listeners it attached.
	 */
	private View switch1View;
	private View switch2View;
	private View light1View;
	private View light2View;

	private View ivMicModeByDeviceView;

	@UiThread
	public AbsMusicNoIcFragmentV8_ViewBinding(AbsMusicNoIcFragmentV8 target, View source) {
		// The parent binding runs first, so inherited fields are bound before this class adds its
		// own.
		super(target, source);

		this.target = target;

		View view;
		// The description string is used in the exception thrown when the id is missing from the
		// layout.
		view = Utils.findRequiredView(source, R.id.switch_1, "field 'switch1' and method 'onClickLight1'");
		target.switch1 = Utils.castView(view, R.id.switch_1, "field 'switch1'", ImageView.class);
		switch1View = view;
		// ButterKnife's debouncing listener filters back-to-back clicks before the fragment's own
		// rapid-click check runs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickLight1();
			}
		});
		view = Utils.findRequiredView(source, R.id.switch_2, "field 'switch2' and method 'onClickLight2'");
		target.switch2 = Utils.castView(view, R.id.switch_2, "field 'switch2'", ImageView.class);
		switch2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickLight2();
			}
		});
		// light_1 and switch_1 share onClickLight1, so tapping either toggles the same switch.
		view = Utils.findRequiredView(source, R.id.light_1, "field 'light1' and method 'onClickLight1'");
		target.light1 = Utils.castView(view, R.id.light_1, "field 'light1'", ImageView.class);
		light1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickLight1();
			}
		});
		view = Utils.findRequiredView(source, R.id.light_2, "field 'light2' and method 'onClickLight2'");
		target.light2 = Utils.castView(view, R.id.light_2, "field 'light2'", ImageView.class);
		light2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickLight2();
			}
		});
		// The swatches have no click handler and are typed as plain View, so no cast is needed.
		target.bg1 = Utils.findRequiredView(source, R.id.bg_1, "field 'bg1'");
		target.bg2 = Utils.findRequiredView(source, R.id.bg_2, "field 'bg2'");
		view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
		target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
		ivMicModeByDeviceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickMicModeByPhone();
			}
		});
		target.center_flag = Utils.findRequiredView(source, R.id.center_flag, "field 'center_flag'");
		target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
		target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
	}

	@Override
	public void unbind() {
		AbsMusicNoIcFragmentV8 target = this.target;
		// A second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.switch1 = null;
		target.switch2 = null;
		target.light1 = null;
		target.light2 = null;
		target.bg1 = null;
		target.bg2 = null;
		target.ivMicModeByDevice = null;
		target.center_flag = null;
		target.ivMicMode = null;
		target.tvPickupLabel = null;

		// Detaching the listeners stops the views from holding the fragment through the anonymous
		// listener classes.
		this.switch1View.setOnClickListener(null);
		this.switch1View = null;
		this.switch2View.setOnClickListener(null);
		this.switch2View = null;
		this.light1View.setOnClickListener(null);
		this.light1View = null;
		this.light2View.setOnClickListener(null);
		this.light2View = null;

		this.ivMicModeByDeviceView.setOnClickListener(null);
		this.ivMicModeByDeviceView = null;

		// The parent unbind runs last, after this level's fields and listeners are cleared.
		super.unbind();
	}
}
