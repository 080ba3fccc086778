/*
 * Binds the V9 fragment's views directly, with no parent binding. Each clickable slot image and
 * sub-mode text is looked up as a required view, cast, stored in the fragment, and given a
 * debouncing listener that calls the matching handler. Non-clickable views are looked up and typed
 * in a single call. unbind clears every field, detaches each listener it set, and throws if called
 * twice.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicNoIcFragmentV9_ViewBinding implements Unbinder {
	/**
	 * Set back to null in unbind. That null is the guard against a second unbind.
	 */
	private AbsMusicNoIcFragmentV9 target;

	/**
	 * These views are kept only so unbind can remove the listeners attached here.
	 */
	private View effect1View;
	private View effect2View;
	private View effect3View;
	private View effect4View;
	private View musicSubModeDynamicView;
	private View musicSubModeSoftView;

	@UiThread
	public AbsMusicNoIcFragmentV9_ViewBinding(AbsMusicNoIcFragmentV9 target, View source) {
		// No super call, because this binding implements Unbinder directly.
		this.target = target;

		View view;
		// findRequiredView throws with this description if the id is missing. castView then throws
		// if the view is not an ImageView.
		view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
		target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
		effect1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickEffect1();
			}
		});
		// The description texts have no handlers, so findRequiredViewAsType does the lookup and
		// cast in one step.
		target.effect1DesTv = Utils.findRequiredViewAsType(source, R.id.effect_1_des, "field 'effect1DesTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect2Iv' and method 'onClickEffect2'");
		target.effect2Iv = Utils.castView(view, R.id.effect_2, "field 'effect2Iv'", ImageView.class);
		effect2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickEffect2();
			}
		});
		target.effect2DesTv = Utils.findRequiredViewAsType(source, R.id.effect_2_des, "field 'effect2DesTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.effect_3, "field 'effect3Iv' and method 'onClickEffect3'");
		target.effect3Iv = Utils.castView(view, R.id.effect_3, "field 'effect3Iv'", ImageView.class);
		effect3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickEffect3();
			}
		});
		target.effect3DesTv = Utils.findRequiredViewAsType(source, R.id.effect_3_des, "field 'effect3DesTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.effect_4, "field 'effect4Iv' and method 'onClickEffect4'");
		target.effect4Iv = Utils.castView(view, R.id.effect_4, "field 'effect4Iv'", ImageView.class);
		effect4View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickEffect4();
			}
		});
		target.effect4DesTv = Utils.findRequiredViewAsType(source, R.id.effect_4_des, "field 'effect4DesTv'", TextView.class);
		// The seek bar field uses the custom type, so the layout must declare that exact class or
		// the cast fails.
		target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
		// The dynamic and soft sub-mode texts are both bound here, and each click handler sends
		// its own Effect constant.
		view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
		target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
		musicSubModeDynamicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickDynamicSubMode();
			}
		});
		view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
		target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
		musicSubModeSoftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickSoftSubMode();
			}
		});
		// modeBg and center are plain View fields with no handlers.
		target.modeBg = Utils.findRequiredView(source, R.id.music_sub_mode_bg, "field 'modeBg'");
		target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
	}

	@CallSuper
	@Override
	public void unbind() {
		AbsMusicNoIcFragmentV9 target = this.target;
		// A second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.effect1Iv = null;
		target.effect1DesTv = null;
		target.effect2Iv = null;
		target.effect2DesTv = null;
		target.effect3Iv = null;
		target.effect3DesTv = null;
		target.effect4Iv = null;
		target.effect4DesTv = null;
		target.sensitivityProgress = null;
		target.musicSubModeDynamicTv = null;
		target.musicSubModeSoftTv = null;
		target.modeBg = null;
		target.center = null;

		// Each listener is detached before its reference is dropped, so the views stop holding the
		// fragment.
		this.effect1View.setOnClickListener(null);
		this.effect1View = null;
		this.effect2View.setOnClickListener(null);
		this.effect2View = null;
		this.effect3View.setOnClickListener(null);
		this.effect3View = null;
		this.effect4View.setOnClickListener(null);
		this.effect4View = null;
		this.musicSubModeDynamicView.setOnClickListener(null);
		this.musicSubModeDynamicView = null;
		this.musicSubModeSoftView.setOnClickListener(null);
		this.musicSubModeSoftView = null;
	}
}
