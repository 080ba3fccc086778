/*
 * Connects NewRecordView's fields to its layout's views and sends taps on both the icon and the
 * text of the "more" control to onViewClicked. The two clickable views are kept so that unbind can
 * remove their listeners; unbind clears every bound field and works only once.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h502324.R;

public class NewRecordView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes any later unbind throw IllegalStateException.
     */
    private NewRecordView target;

    private View tvMoreView;

    private View ivMoreView;

    @UiThread
    public NewRecordView_ViewBinding(final NewRecordView target, View source) {
        this.target = target;

        View view;
        target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
        target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
        // ivMore is both a field and a click target, so one required lookup is cast for the field
        // and also given the listener; tv_more below follows the same steps.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        ivMoreView = view;
        // Debounced, so a quick second tap right after an accepted one is dropped before it
        // reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRecordView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecord = null;
        target.tvNoMsg = null;
        target.ivMore = null;
        target.tvMore = null;

        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
