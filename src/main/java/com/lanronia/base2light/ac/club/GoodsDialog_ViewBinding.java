/*
 * Ties GoodsDialog to its layout. The constructor finds the RecyclerView for the list field and
 * puts a debouncing click listener on the close button that calls onClickBtnClose. unbind nulls
 * the field, detaches that listener and drops the button. Because the target is cleared first,
 * calling unbind twice throws IllegalStateException.
 */
package com.lanronia.base2light.ac.club;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class GoodsDialog_ViewBinding implements Unbinder {
    private GoodsDialog target;

    /**
     * Kept so unbind can remove the close listener.
     */
    private View closeButtonView;

    @UiThread
    public GoodsDialog_ViewBinding(GoodsDialog target, View source) {
        this.target = target;


        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        closeButtonView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnClose();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
