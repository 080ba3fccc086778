/*
 * Connects an AbsColorFragmentV1 to its layout: it looks up each required view, stores it in the
 * fragment's fields and attaches debouncing click listeners that call the fragment's click
 * methods. References to the clickable views are kept here so unbind can detach those listeners
 * later. unbind clears the fragment's view fields and the listeners and works only once per
 * binding. Subclass bindings build on this constructor and must call super.unbind.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV1;
import com.lanronia.ui.component.MyColorView;

public class AbsColorFragmentV1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private AbsColorFragmentV1 target;

    /**
     * Held only so unbind can remove the listener from this view.
     */
    private View cameraContainerView;

    /**
     * One field per swatch id, color_1 through color_9, each kept so unbind can remove its
     * listener.
     */
    private View colorPiece1View;

    private View colorPiece2View;

    private View colorPiece3View;

    private View colorPiece4View;

    private View colorPiece5View;

    private View colorPiece6View;

    private View colorPiece7View;

    private View colorPiece8View;

    private View colorPiece9View;

    /**
     * Kept for the same reason; the fragment itself has no field for the wheel container.
     */
    private View colorWheelContainerView;

    @UiThread
    public AbsColorFragmentV1_ViewBinding(final AbsColorFragmentV1 target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so
        // every layout the fragment returns must contain all of these views.
        target.colorTemContainer = Utils.findRequiredView(source, R.id.color_tem_container, "field 'colorTemContainer'");
        // The camera container is both stored as a field and given a click listener, which is why
        // the description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.camera_contaienr, "field 'cameraContainer' and method 'onClickCameraGetColor'");
        target.cameraContainer = view;
        cameraContainerView = view;
        // The debouncing listener forwards the click to onClickCameraGetColor, which runs its own
        // rapid-click and enable checks as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCameraGetColor();
            }
        });
        target.colorTemSeekBarV1 = Utils.findRequiredViewAsType(source, R.id.color_tem_seekbar, "field 'colorTemSeekBarV1'", ColorTemSeekBarV1.class);
        target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
        target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
        target.myColors = Utils.findRequiredViewAsType(source, R.id.my_colors, "field 'myColors'", MyColorView.class);
        // Swatch clicks pass the clicked view through, so onClickColorPiece can tell which of the
        // nine ids was tapped.
        view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
        colorPiece1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColorPiece'");
        colorPiece2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColorPiece'");
        colorPiece3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColorPiece'");
        colorPiece4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColorPiece'");
        colorPiece5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColorPiece'");
        colorPiece6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColorPiece'");
        colorPiece7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColorPiece'");
        colorPiece8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_9, "method 'onClickColorPiece'");
        colorPiece9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorPiece(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.color_wheel_container, "method 'onClickColorWheel'");
        colorWheelContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorWheel();
            }
        });
        // Looked up by the same ids in color_1 to color_9 order, so index i holds color_(i+1);
        // onClickColorPiece and selectColorItem rely on this order. arrayFilteringNull drops null
        // entries, though each lookup here is a required one.
        target.colorItemViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class),
                Utils.findRequiredViewAsType(source, R.id.color_9, "field 'colorItemViews'", ColorItemView.class));
    }

    /**
     * Subclass bindings override this and must call it after clearing their own fields.
     */
    @CallSuper
    @Override
    public void unbind() {
        AbsColorFragmentV1 target = this.target;
        // A second call throws instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the views, so reading these fields after unbind gives
        // null.
        target.colorTemContainer = null;
        target.cameraContainer = null;
        target.colorTemSeekBarV1 = null;
        target.colorSeekbarV1 = null;
        target.animColorIndicator = null;
        target.myColors = null;
        target.colorItemViews = null;

        // Detaching the listeners stops the views from reaching the fragment through the click
        // callbacks.
        cameraContainerView.setOnClickListener(null);
        cameraContainerView = null;
        colorPiece1View.setOnClickListener(null);
        colorPiece1View = null;
        colorPiece2View.setOnClickListener(null);
        colorPiece2View = null;
        colorPiece3View.setOnClickListener(null);
        colorPiece3View = null;
        colorPiece4View.setOnClickListener(null);
        colorPiece4View = null;
        colorPiece5View.setOnClickListener(null);
        colorPiece5View = null;
        colorPiece6View.setOnClickListener(null);
        colorPiece6View = null;
        colorPiece7View.setOnClickListener(null);
        colorPiece7View = null;
        colorPiece8View.setOnClickListener(null);
        colorPiece8View = null;
        colorPiece9View.setOnClickListener(null);
        colorPiece9View = null;
        colorWheelContainerView.setOnClickListener(null);
        colorWheelContainerView = null;
    }
}
