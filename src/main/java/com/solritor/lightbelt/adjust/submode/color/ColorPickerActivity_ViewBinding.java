/*
 * Binds ColorPickerActivity's views and click handlers from an inflated layout using ButterKnife
 * helpers. The constructor fills five view fields on the activity and attaches a debouncing click
 * listener to four more views, keeping those views so unbind can detach them. Each listener calls
 * the matching activity method for back, close, gallery pick or done. unbind must be called only
 * once; a second call throws.
 */
package com.solritor.lightbelt.adjust.submode.color;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.ShapeForCameraPreviewView;

public class ColorPickerActivity_ViewBinding implements Unbinder {
    private ColorPickerActivity target;
    private View backView;
    private View closeView;
    private View galleryView;
    private View doneView;

    @UiThread
    public ColorPickerActivity_ViewBinding(final ColorPickerActivity target, View source) {
        this.target = target;
        // findRequiredView throws, naming the quoted field or method, when an id is missing from
        // source, so every id here must exist in the layout.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.acp_camera_preview, "field 'surfaceView'", SurfaceView.class);
        target.pickImgContainer = Utils.findRequiredView(source, R.id.acp_pick_img_container, "field 'pickImgContainer'");
        target.pickImgShow = Utils.findRequiredViewAsType(source, R.id.acp_pick_img_show, "field 'pickImgShow'", ImageView.class);
        target.cameraPreviewShape = Utils.findRequiredViewAsType(source, R.id.acp_for_camera, "field 'cameraPreviewShape'", ShapeForCameraPreviewView.class);
        target.photoPreviewShape = Utils.findRequiredViewAsType(source, R.id.acp_for_photo, "field 'photoPreviewShape'", ShapeForCameraPreviewView.class);
        View view = Utils.findRequiredView(source, R.id.acp_back, "method 'onClickBack'");
        this.backView = view;
        // The debouncing listener ignores extra clicks that arrive before the previous debounced
        // click is reset, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.acp_close, "method 'onClickClose'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.acp_gallery, "method 'onClickPickImg'");
        this.galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPickImg(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.acp_done, "method 'onClickSetColor'");
        this.doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetColor(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target also marks whether the bindings are live. Clearing it first makes any later
        // unbind throw instead of touching views that were already released.
        ColorPickerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.surfaceView = null;
            target.pickImgContainer = null;
            target.pickImgShow = null;
            target.cameraPreviewShape = null;
            target.photoPreviewShape = null;
            // Listeners are removed before the views are dropped, because each anonymous listener
            // holds the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.galleryView.setOnClickListener(null);
            this.galleryView = null;
            this.doneView.setOnClickListener(null);
            this.doneView = null;
        }
    }
}
