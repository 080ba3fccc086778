/*
 * Connects a DealsVideoAc to the views of its layout and later detaches it. The constructor looks
 * up each view by id in the source view and fails at once if a required one is missing. It stores
 * each view in a field of the target, cast to the named type where one is given. For six clickable
 * views it also installs a debouncing click listener that forwards to a handler method on the
 * target. Those six views are kept here so unbind can remove their listeners; unbind clears every
 * bound field on the target and may be called only once.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.lanronia.ui.component.SeekBarV1;

public class DealsVideoAc_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs and null afterwards, which is how a second unbind is detected.
     */
    private DealsVideoAc target;

    /**
     * The six views that got click listeners, kept only so unbind can detach those listeners.
     */
    private View viewController;
    private View viewBgView;
    private View viewCodeApply;
    private View viewCodeCopy;
    private View viewShoppingCart;
    private View viewClose;

    /**
     * Must run on the UI thread. Each required lookup throws with the quoted description if the id
     * is absent from source, so every id used here must exist in the inflated layout.
     */
    @UiThread
    public DealsVideoAc_ViewBinding(DealsVideoAc target, View source) {
        this.target = target;
        target.video = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video'", VideoView.class);
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        // The controller view is both a field and a click target, so it is found once. It is then
        // cast to ImageView for the field, while the uncast reference carries the listener.
        View control = Utils.findRequiredView(source, R.id.controller, "field 'controller' and method 'onClickVideoControllerView'");
        target.controller = Utils.castView(control, R.id.controller, "field 'controller'", ImageView.class);
        viewController = control;
        // Debouncing ignores a click that follows another before the main thread has re-enabled
        // clicks, so a rapid double tap reaches the handler once.
        control.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickVideoControllerView(view);
            }
        });
        target.playedDuration = Utils.findRequiredViewAsType(source, R.id.played_duration, "field 'playedDuration'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        // bgView is kept as a plain View, with no cast.
        View bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onClickBgView'");
        target.bgView = bgView;
        viewBgView = bgView;
        bgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBgView(view);
            }
        });
        target.errorHint = Utils.findRequiredView(source, R.id.error_hint, "field 'errorHint'");
        target.controllerContainer = Utils.findRequiredView(source, R.id.video_controller_container, "field 'controllerContainer'");
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBarV1.class);
        target.dealsDes = Utils.findRequiredViewAsType(source, R.id.deals_des, "field 'dealsDes'", TextView.class);
        target.playContainer = Utils.findRequiredView(source, R.id.video_play_container, "field 'playContainer'");
        target.code_container = Utils.findRequiredView(source, R.id.code_container, "field 'code_container'");
        target.deals_price1 = Utils.findRequiredViewAsType(source, R.id.deals_price1, "field 'deals_price1'", TextView.class);
        target.deals_price2 = Utils.findRequiredViewAsType(source, R.id.deals_price2, "field 'deals_price2'", TextView.class);
        target.deals_code = Utils.findRequiredViewAsType(source, R.id.deals_code, "field 'deals_code'", TextView.class);
        target.deals_available = Utils.findRequiredViewAsType(source, R.id.deals_available, "field 'deals_available'", TextView.class);
        View codeApply = Utils.findRequiredView(source, R.id.code_apply, "field 'code_apply' and method 'code_apply'");
        target.code_apply = Utils.castView(codeApply, R.id.code_apply, "field 'code_apply'", TextView.class);
        viewCodeApply = codeApply;
        codeApply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.code_apply(view);
            }
        });
        View codeCopy = Utils.findRequiredView(source, R.id.code_copy, "field 'code_copy' and method 'code_copy'");
        target.code_copy = Utils.castView(codeCopy, R.id.code_copy, "field 'code_copy'", ImageView.class);
        viewCodeCopy = codeCopy;
        codeCopy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // code_copy is called without the clicked view, unlike the other handlers here.
                target.code_copy();
            }
        });
        View shoppingCart = Utils.findRequiredView(source, R.id.shopping_cart, "field 'shoppingCart' and method 'onClickShoppingCart'");
        target.shoppingCart = shoppingCart;
        viewShoppingCart = shoppingCart;
        shoppingCart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShoppingCart(view);
            }
        });
        // The close view gets only a click handler and is not stored on the target.
        View close = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
        viewClose = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsVideoAc target = this.target;
        // Guards against a second unbind, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the target's references to the layout's views, so the target
        // must not use them after this point.
        target.video = null;
        target.loading = null;
        target.controller = null;
        target.playedDuration = null;
        target.duration = null;
        target.bgView = null;
        target.errorHint = null;
        target.controllerContainer = null;
        target.seekBar = null;
        target.dealsDes = null;
        target.playContainer = null;
        target.code_container = null;
        target.deals_price1 = null;
        target.deals_price2 = null;
        target.deals_code = null;
        target.deals_available = null;
        target.code_apply = null;
        target.code_copy = null;
        target.shoppingCart = null;

        // Each listener is removed before its reference is dropped, so the views stop calling back
        // into the released target.
        viewController.setOnClickListener(null);
        viewController = null;
        viewBgView.setOnClickListener(null);
        viewBgView = null;
        viewCodeApply.setOnClickListener(null);
        viewCodeApply = null;
        viewCodeCopy.setOnClickListener(null);
        viewCodeCopy = null;
        viewShoppingCart.setOnClickListener(null);
        viewShoppingCart = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
