/*
 * Connects the device settings screen's views to H5055SettingActivity. The constructor finds each
 * required view in `source`, stores the typed ones in the activity's fields, and attaches
 * debounced click listeners that call the activity's handlers. The edit box, cancel and done views
 * all call onClickNameEdit, so that handler must tell them apart by the view it receives. Views
 * that get a listener are also kept in this class's own fields so that unbind can detach those
 * listeners. Call unbind once, after construction; a second call throws IllegalStateException.
 */
package com.lanronia.tool.barbecue.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.tool.barbecue.R;

public class H5055SettingActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind call is detected.
	 */
	private H5055SettingActivity target;

	/**
	 * Each View field below holds a view that got a click listener. It is kept only so unbind can
	 * remove that listener.
	 */
	private View nameEditView;

	private View nameCancelView;

	private View nameDoneView;

	private View unitsSwitchView;

	private View noticeSwitchView;

	private View flackerSwitchView;

	private View firmwareVersionView;

	private View backView;

	private View deleteView;

	@UiThread
	public H5055SettingActivity_ViewBinding(H5055SettingActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent from `source`; the description string names
		// the field and method in that error.
		view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'device_name_edit' and method 'onClickNameEdit'");
		// castView throws if the found view is not a ClearEditText.
		target.device_name_edit = Utils.castView(view, R.id.device_name_edit, "field 'device_name_edit'", ClearEditText.class);
		nameEditView = view;
		// The debouncing listener ignores a second tap that arrives before the first one has been
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickNameEdit(v);
			}
		});
		// Cancel and done are stored as plain View without a cast and share the edit box's
		// handler.
		view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'device_name_cancel' and method 'onClickNameEdit'");
		target.device_name_cancel = view;
		nameCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickNameEdit(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.device_name_done, "field 'device_name_done' and method 'onClickNameEdit'");
		target.device_name_done = view;
		nameDoneView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickNameEdit(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.units_switch, "field 'units_switch' and method 'units_switch'");
		target.units_switch = Utils.castView(view, R.id.units_switch, "field 'units_switch'", TextView.class);
		unitsSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.units_switch(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.notice_switch, "field 'notice_switch' and method 'notice_switch'");
		target.notice_switch = Utils.castView(view, R.id.notice_switch, "field 'notice_switch'", TextView.class);
		noticeSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.notice_switch(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.flacker_switch, "field 'flacker_switch' and method 'flacker_switch'");
		target.flacker_switch = Utils.castView(view, R.id.flacker_switch, "field 'flacker_switch'", TextView.class);
		flackerSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.flacker_switch(v);
			}
		});
		// A click on the firmware version text calls ll_firmware_version_new.
		view = Utils.findRequiredView(source, R.id.firmware_version, "field 'firmware_version' and method 'll_firmware_version_new'");
		target.firmware_version = Utils.castView(view, R.id.firmware_version, "field 'firmware_version'", TextView.class);
		firmwareVersionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ll_firmware_version_new(v);
			}
		});
		// fv_flag is bound only as a field with no listener, so unbind just clears it.
		target.fv_flag = Utils.findRequiredViewAsType(source, R.id.fv_flag, "field 'fv_flag'", TextView.class);
		// Back and delete are bound only for clicks; the activity gets no field for them.
		view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickBack(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_delete, "method 'btn_delete'");
		deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.btn_delete(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// this.target is cleared before the fields, so any later call fails at the null check.
		H5055SettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the activity from holding the views after unbind.
		target.device_name_edit = null;
		target.device_name_cancel = null;
		target.device_name_done = null;
		target.units_switch = null;
		target.notice_switch = null;
		target.flacker_switch = null;
		target.firmware_version = null;
		target.fv_flag = null;

		// None of these can be null here, because the constructor either set every one or threw.
		nameEditView.setOnClickListener(null);
		nameEditView = null;
		nameCancelView.setOnClickListener(null);
		nameCancelView = null;
		nameDoneView.setOnClickListener(null);
		nameDoneView = null;
		unitsSwitchView.setOnClickListener(null);
		unitsSwitchView = null;
		noticeSwitchView.setOnClickListener(null);
		noticeSwitchView = null;
		flackerSwitchView.setOnClickListener(null);
		flackerSwitchView = null;
		firmwareVersionView.setOnClickListener(null);
		firmwareVersionView = null;
		backView.setOnClickListener(null);
		backView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;
	}
}
