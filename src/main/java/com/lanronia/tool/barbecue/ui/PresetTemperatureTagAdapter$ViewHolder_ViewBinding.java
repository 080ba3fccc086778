/*
 * Binds the three views of one preset row into PresetTemperatureTagAdapter.ViewHolder. The
 * constructor finds tem_type, tem_value and tem_edit in `source`, checks their types and writes
 * them into the holder, and unbind sets them back to null. target is cleared first, so a second
 * unbind throws IllegalStateException.
 */
package com.lanronia.tool.barbecue.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class PresetTemperatureTagAdapter$ViewHolder_ViewBinding implements Unbinder {
	private PresetTemperatureTagAdapter.ViewHolder target;

	@UiThread
	public PresetTemperatureTagAdapter$ViewHolder_ViewBinding(PresetTemperatureTagAdapter.ViewHolder target,
			View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has a different type.
		target.tem_type = Utils.findRequiredViewAsType(source, R.id.tem_type, "field 'tem_type'", TextView.class);
		target.tem_value = Utils.findRequiredViewAsType(source, R.id.tem_value, "field 'tem_value'", TextView.class);
		target.tem_edit = Utils.findRequiredViewAsType(source, R.id.tem_edit, "field 'tem_edit'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PresetTemperatureTagAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tem_type = null;
		target.tem_value = null;
		target.tem_edit = null;
	}
}
