/*
 * Connects an ItemG0000 to its inflated views. The constructor fills groupName and routes
 * debounced clicks on the two switch buttons to onClickSwitchOn and onClickSwitchOff, and unbind
 * undoes all of it.
 */
package com.solritor.lightbelt.sku.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ItemG0000_ViewBinding implements Unbinder {
    private ItemG0000 target;

    private View switchOnView;

    private View switchOffView;

    @UiThread
    public ItemG0000_ViewBinding(ItemG0000 target, View source) {
        this.target = target;

        // Each findRequired call throws if the layout lacks the view, naming the field or method
        // in its message.
        target.groupName = Utils.findRequiredViewAsType(source, R.id.name, "field 'groupName'", TextView.class);
        switchOnView = Utils.findRequiredView(source, R.id.switch_on, "method 'onClickSwitchOn'");
        switchOnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchOn(v);
            }
        });
        switchOffView = Utils.findRequiredView(source, R.id.switch_off, "method 'onClickSwitchOff'");
        switchOffView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchOff(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemG0000 target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupName = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // into the item.
        switchOnView.setOnClickListener(null);
        switchOnView = null;
        switchOffView.setOnClickListener(null);
        switchOffView = null;
    }
}
