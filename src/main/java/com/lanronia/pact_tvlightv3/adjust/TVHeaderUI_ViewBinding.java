/*
 * Binds TVHeaderUI's two light icons and two switch buttons from the header's view tree, and
 * routes debounced clicks on the switches to onClickSwitchLeft and onClickSwitchRight. unbind
 * nulls the target's fields and the listeners before the parent binding clears what it bound.
 */
package com.lanronia.pact_tvlightv3.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv3.R;
import com.lanronia.ui.component.HeaderUI_ViewBinding;

public class TVHeaderUI_ViewBinding extends HeaderUI_ViewBinding {
    private TVHeaderUI target;

    private View btnSwitchLeftView;

    private View btnSwitchRightView;

    @UiThread
    public TVHeaderUI_ViewBinding(final TVHeaderUI target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Writes straight into the target's package-private fields, which is why TVHeaderUI
        // declares them without private.
        target.light1 = Utils.findRequiredViewAsType(source, R.id.light_left, "field 'light1'", ImageView.class);
        target.light2 = Utils.findRequiredViewAsType(source, R.id.light_right, "field 'light2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_switch_left, "field 'switch1' and method 'onClickSwitchLeft'");
        // One lookup serves both the field and the click listener; castView fails if the view is
        // not an ImageView.
        target.switch1 = Utils.castView(view, R.id.btn_switch_left, "field 'switch1'", ImageView.class);
        btnSwitchLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_right, "field 'switch2' and method 'onClickSwitchRight'");
        target.switch2 = Utils.castView(view, R.id.btn_switch_right, "field 'switch2'", ImageView.class);
        btnSwitchRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchRight();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the target's fields be cleared after this.target is already null.
        TVHeaderUI target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.light1 = null;
        target.light2 = null;
        target.switch1 = null;
        target.switch2 = null;

        btnSwitchLeftView.setOnClickListener(null);
        btnSwitchLeftView = null;
        btnSwitchRightView.setOnClickListener(null);
        btnSwitchRightView = null;

        super.unbind();
    }
}
