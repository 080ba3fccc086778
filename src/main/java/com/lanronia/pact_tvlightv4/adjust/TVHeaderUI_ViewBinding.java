/*
 * Binds TVHeaderUI's two light views and two switch views from the source view. Each switch's
 * click is wired through a DebouncingOnClickListener to the matching handler. unbind reverses
 * that: it clears the fields and listeners, then lets HeaderUI_ViewBinding clear the base
 * bindings. A second unbind throws.
 */
package com.lanronia.pact_tvlightv4.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;
import com.lanronia.ui.component.HeaderUI_ViewBinding;

public class TVHeaderUI_ViewBinding extends HeaderUI_ViewBinding {
    /**
     * Null after unbind; that is how a repeated unbind is detected.
     */
    private TVHeaderUI target;

    /**
     * The switch views are kept so unbind can detach their click listeners.
     */
    private View switch1View;

    private View switch2View;

    @UiThread
    public TVHeaderUI_ViewBinding(final TVHeaderUI target, View source) {
        // The base class binds the shared header views first.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout; the quoted text only
        // feeds that error message.
        target.light1 = Utils.findRequiredViewAsType(source, R.id.light_left, "field 'light1'", ImageView.class);
        target.light2 = Utils.findRequiredViewAsType(source, R.id.light_right, "field 'light2'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_switch_left, "field 'switch1' and method 'onClickSwitchLeft'");
        target.switch1 = Utils.castView(view, R.id.btn_switch_left, "field 'switch1'", ImageView.class);
        switch1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_right, "field 'switch2' and method 'onClickSwitchRight'");
        target.switch2 = Utils.castView(view, R.id.btn_switch_right, "field 'switch2'", ImageView.class);
        switch2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchRight();
            }
        });
    }

    @Override
    public void unbind() {
        TVHeaderUI target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.light1 = null;
        target.light2 = null;
        target.switch1 = null;
        target.switch2 = null;

        switch1View.setOnClickListener(null);
        switch1View = null;
        switch2View.setOnClickListener(null);
        switch2View = null;

        // The base bindings are cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
