/*
 * Wires a ViewDiyStar to its layout: it looks up the star text, arrow image and title text in the
 * source view. Clicks on both the title and the star icon go to the same onClickView handler
 * through debouncing listeners. The two clickable views are kept in fields so unbind can detach
 * their listeners and drop every reference, and unbind works once per binding.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyStar_ViewBinding implements Unbinder {
    private ViewDiyStar target;

    /**
     * Held only so unbind can remove the click listener; the star icon has no matching field on
     * the target.
     */
    private View tvTitleView;
    private View starIconView;

    @UiThread
    public ViewDiyStar_ViewBinding(final ViewDiyStar target, View source) {
        this.target = target;

        View view;
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        // The description names both the field and the click method, and it appears in the error
        // raised when the title id is missing.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClickView'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView();
            }
        });
        view = Utils.findRequiredView(source, R.id.diy_star_icon, "method 'onClickView'");
        starIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewDiyStar target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStar = null;
        target.ivArrow = null;
        target.tvTitle = null;

        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        starIconView.setOnClickListener(null);
        starIconView = null;
    }
}
