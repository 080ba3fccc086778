/*
 * Connects ItemH5020's annotated fields to views in an inflated layout, and undoes that. The
 * constructor looks up each id in source with Butterknife's Utils, whose required lookups fail
 * when an id is absent or of the wrong type. It also wires user_container to onMoreUserClicked
 * through a DebouncingOnClickListener. unbind nulls every field and detaches that listener, and it
 * may run only once.
 */
package com.lanronia.skipv1.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.skipv1.R;
import com.solritor.base2app.ui.view.BreakTextView;

public class ItemH5020_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind finds null and throws.
     */
    private ItemH5020 target;

    /**
     * Kept apart from the target so that unbind can still remove the click listener after the
     * target's fields are cleared.
     */
    private View userContainerView;

    @UiThread
    public ItemH5020_ViewBinding(ItemH5020 target, View source) {
        this.target = target;
        target.bleState = Utils.findRequiredViewAsType(source, R.id.ble_state, "field 'bleState'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        View view;
        // The description names both the field and the click method, so a failed lookup reports
        // both.
        view = Utils.findRequiredView(source, R.id.user_container, "field 'userContainer' and method 'onMoreUserClicked'");
        target.userContainer = view;
        userContainerView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, on top
        // of the rapid-click check in onMoreUserClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreUserClicked();
            }
        });
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ShapeImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivMoreUser = Utils.findRequiredViewAsType(source, R.id.iv_more_user, "field 'ivMoreUser'", ImageView.class);
        // Container views are bound as plain View, so no type check applies.
        target.dataContainer = Utils.findRequiredView(source, R.id.data_container, "field 'dataContainer'");
        target.totalMovement = Utils.findRequiredViewAsType(source, R.id.total_movement, "field 'totalMovement'", TextView.class);
        target.calBurned = Utils.findRequiredViewAsType(source, R.id.cal_burned, "field 'calBurned'", TextView.class);
        target.accumulation = Utils.findRequiredViewAsType(source, R.id.accumulation, "field 'accumulation'", TextView.class);
        target.addContainer = Utils.findRequiredView(source, R.id.add_container, "field 'addContainer'");
        target.addMum = Utils.findRequiredViewAsType(source, R.id.add_mum, "field 'addMum'", ImageView.class);
        target.infoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'infoContainer'");
        target.addInf = Utils.findRequiredViewAsType(source, R.id.add_inf, "field 'addInf'", ImageView.class);
        target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
        target.btv_total_movement = Utils.findRequiredViewAsType(source, R.id.btv_total_movement, "field 'btv_total_movement'", BreakTextView.class);
        target.btv_total_cal = Utils.findRequiredViewAsType(source, R.id.btv_total_cal, "field 'btv_total_cal'", BreakTextView.class);
    }

    /**
     * Nulls the target reference first, then every view field. The timeout in ItemH5020 checks
     * bleState for null because of this.
     */
    @CallSuper
    @Override
    public void unbind() {
        ItemH5020 target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bleState = null;
        target.tvDeviceName = null;
        target.userContainer = null;
        target.userIcon = null;
        target.tvUserName = null;
        target.ivMoreUser = null;
        target.dataContainer = null;
        target.totalMovement = null;
        target.calBurned = null;
        target.accumulation = null;
        target.addContainer = null;
        target.addMum = null;
        target.infoContainer = null;
        target.addInf = null;
        target.qaBtn = null;
        target.btv_total_movement = null;
        target.btv_total_cal = null;
        // Removing the listener stops taps from reaching a target that is no longer bound.
        userContainerView.setOnClickListener(null);
        userContainerView = null;
    }
}
