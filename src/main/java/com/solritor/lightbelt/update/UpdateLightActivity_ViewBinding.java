/*
 * ButterKnife view binding for UpdateLightActivity. The constructor finds each annotated view in
 * source and stores it on the activity. It also wires the update and back buttons to debounced
 * listeners that call the activity's click methods. unbind undoes this exactly once, nulling the
 * activity fields and detaching both listeners.
 */
package com.solritor.lightbelt.update;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class UpdateLightActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the already-cleared marker.
     */
    private UpdateLightActivity target;

    /**
     * The button views are kept only so unbind can remove their listeners.
     */
    private View updateButton;
    private View backButton;

    @UiThread
    public UpdateLightActivity_ViewBinding(final UpdateLightActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field if the id is missing or the
        // view has another type.
        target.lightName = Utils.findRequiredViewAsType(source, R.id.aul_light_name, "field 'lightName'", TextView.class);
        target.updateVersionLabel = Utils.findRequiredViewAsType(source, R.id.aul_update_version_label, "field 'updateVersionLabel'", TextView.class);
        target.updateVersionDes = Utils.findRequiredViewAsType(source, R.id.aul_update_version_des, "field 'updateVersionDes'", TextView.class);
        target.updateFailHint = Utils.findRequiredView(source, R.id.aul_update_fail_hint, "field 'updateFailHint'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.aul_icon, "field 'icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.aul_btn_update, "method 'onClickBtnUpdate'");
        updateButton = view;
        // DebouncingOnClickListener drops a click that follows another too closely, before the
        // activity's own QuickClickManager check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBtnUpdate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.aul_back, "method 'onClickBtnBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBtnBack(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateLightActivity target = this.target;
        // A second call throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lightName = null;
        target.updateVersionLabel = null;
        target.updateVersionDes = null;
        target.updateFailHint = null;
        target.icon = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        updateButton.setOnClickListener(null);
        updateButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
