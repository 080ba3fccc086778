/*
 * Connects a DeviceFragment's view fields and two click handlers to the views of its layout, in
 * the ButterKnife Unbinder style. The constructor looks up each required view by id and stops with
 * an error if one is missing. It keeps the two clickable views so that unbind() can remove their
 * listeners later. unbind() clears every field and listener; a second call throws.
 */
package com.lanronia.home.main.device;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.home.R;
import com.lanronia.ui.component.NotifyHintView;

public class DeviceFragment_ViewBinding implements Unbinder {
    private DeviceFragment target;
    private View loadingContainerView;
    private View btnAddNewView;

    @UiThread
    public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
        this.target = target;

        View view;
        target.area_empty = Utils.findRequiredView(source, R.id.area_empty, "field 'area_empty'");
        target.hintShowContainer = Utils.findRequiredViewAsType(source, R.id.hint_show_container, "field 'hintShowContainer'", NotifyHintView.class);
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", DragSortRecyclerView.class);
        target.ivDeviceBg = Utils.findRequiredViewAsType(source, R.id.iv_device_bg, "field 'ivDeviceBg'", ImageView.class);
        target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
        // The loading container is both a field, cast to NetFailFreshViewV1, and a click target
        // for onClickLoadingContainer. DebouncingOnClickListener drops taps that follow one
        // another too quickly.
        view = Utils.findRequiredView(source, R.id.loading_container, "field 'loadingContainer' and method 'onClickLoadingContainer'");
        target.loadingContainer = Utils.castView(view, R.id.loading_container, "field 'loadingContainer'", NetFailFreshViewV1.class);
        loadingContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoadingContainer();
            }
        });
        target.magicView = Utils.findRequiredView(source, R.id.magic_view, "field 'magicView'");
        // The add button has no field on the fragment; it is kept here only so that unbind() can
        // clear its listener, and the tapped view is passed on to onBtnAddNew.
        view = Utils.findRequiredView(source, R.id.btn_add_new, "method 'onBtnAddNew'");
        btnAddNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAddNew(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind() hits the null check and
        // throws IllegalStateException.
        DeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.area_empty = null;
        target.hintShowContainer = null;
        target.rvDevice = null;
        target.ivDeviceBg = null;
        target.pullDown = null;
        target.loadingContainer = null;
        target.magicView = null;

        // Removing the listeners drops their references to the fragment.
        loadingContainerView.setOnClickListener(null);
        loadingContainerView = null;
        btnAddNewView.setOnClickListener(null);
        btnAddNewView = null;
    }
}
