/*
 * Binds ReturnGoodsActivity's views by id in the constructor: each required view is looked up,
 * cast to its field's type and stored on the target, and each clickable one gets a debouncing
 * listener that calls the target's handler. Clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners. The constructor must run after the target's
 * layout is in the source view, and unbind must run once, when the target no longer needs its
 * views.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.home.R;

/**
 * Attaches the return-goods screen's views to fields of the target and routes their clicks to its
 * methods. unbind() reverses both and may run only once.
 */
public class ReturnGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how a second unbind is
     * detected.
     */
    private ReturnGoodsActivity target;
    /**
     * The clickable views, held so that unbind can remove each listener; several of them have no
     * field on the target.
     */
    private View backView;
    private View productTypeView;
    private View userNameInputView;
    private View userEmailInputView;
    private View orderAddressOldView;
    private View orderAddressNewView;
    private View orderCommitDoneView;
    private View controller4View;
    private View mpToolbarOperateView;
    private View controller2View;
    private View controllerView;
    private View rpCameraView;
    private View rpGalleryView;

    @UiThread
    public ReturnGoodsActivity_ViewBinding(final ReturnGoodsActivity target, View source) {
        // Kept for unbind; the anonymous listeners below capture the constructor's target
        // parameter instead.
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // not in the source, so a missing view fails here at bind time rather than later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
        // castView throws if the view is not an ImageView; the quoted text names the field in that
        // message.
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous bound
        // click has been handled, so a double tap calls onClickBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
        // Views that are read but never clicked use the one-step findRequiredViewAsType.
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.product_type, "field 'productType' and method 'onClickProductType'");
        target.productType = Utils.castView(view, R.id.product_type, "field 'productType'", TextView.class);
        productTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProductType(p0);
            }
        });
        target.questionInput = Utils.findRequiredViewAsType(source, R.id.question_input, "field 'questionInput'", EditText.class);
        target.audio_preview_container = Utils.findRequiredViewAsType(source, R.id.audio_preview_container, "field 'audio_preview_container'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.user_name_input, "field 'userNameInput' and method 'onClickUserName'");
        target.userNameInput = Utils.castView(view, R.id.user_name_input, "field 'userNameInput'", ClearEditText.class);
        userNameInputView = view;
        // The name input both holds text and calls onClickUserName when tapped; the controller
        // view bound further down calls the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserName(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_email_input, "field 'userEmailInput' and method 'onClickEmail'");
        target.userEmailInput = Utils.castView(view, R.id.user_email_input, "field 'userEmailInput'", ClearEditText.class);
        userEmailInputView = view;
        // onClickEmail takes no view argument, unlike onClickBack, so p0 is not passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_address_old, "field 'oldAddress' and method 'onClickOldAddress'");
        target.oldAddress = Utils.castView(view, R.id.order_address_old, "field 'oldAddress'", TextView.class);
        orderAddressOldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOldAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_address_new, "field 'newAddress' and method 'onClickNewAddress'");
        target.newAddress = Utils.castView(view, R.id.order_address_new, "field 'newAddress'", TextView.class);
        orderAddressNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNewAddress();
            }
        });
        target.streetInput = Utils.findRequiredViewAsType(source, R.id.address_1_input, "field 'streetInput'", EditText.class);
        target.aptInput = Utils.findRequiredViewAsType(source, R.id.address_2_input, "field 'aptInput'", EditText.class);
        target.cityInput = Utils.findRequiredViewAsType(source, R.id.address_3_input, "field 'cityInput'", EditText.class);
        target.stateInput = Utils.findRequiredViewAsType(source, R.id.address_4_input, "field 'stateInput'", EditText.class);
        target.postalCodeInput = Utils.findRequiredViewAsType(source, R.id.address_5_input, "field 'postalCodeInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.order_commit_done, "field 'orderCommit' and method 'commitOrder'");
        target.orderCommit = Utils.castView(view, R.id.order_commit_done, "field 'orderCommit'", TextView.class);
        orderCommitDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commitOrder();
            }
        });
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", MyScrollView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.acp_title, "field 'title'", TextView.class);
        // These are assigned straight from findRequiredView with no cast, so these target fields
        // are of type View.
        target.contactDes = Utils.findRequiredView(source, R.id.contact_des, "field 'contactDes'");
        target.commitSucContainer = Utils.findRequiredView(source, R.id.commit_suc_container, "field 'commitSucContainer'");
        target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
        // A second route to onClickEmail, besides the email input itself.
        view = Utils.findRequiredView(source, R.id.controller4, "field 'controller4' and method 'onClickEmail'");
        target.controller4 = view;
        controller4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmail();
            }
        });
        target.controller5 = Utils.findRequiredView(source, R.id.controller5, "field 'controller5'");
        // Bound for its click only: no field on the target receives this view, so only this
        // binding keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.mp_toolbar_operate, "method 'onClick'");
        mpToolbarOperateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.controller2, "method 'onClickController2'");
        controller2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController2();
            }
        });
        // Another route to onClickUserName; the view passed is this controller view, not the name
        // input.
        view = Utils.findRequiredView(source, R.id.controller, "method 'onClickUserName'");
        controllerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserName(p0);
            }
        });
        // Camera and gallery taps call rpCamera and rpGallery with no arguments.
        view = Utils.findRequiredView(source, R.id.rp_camera, "method 'rpCamera'");
        rpCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rpCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.rp_gallery, "method 'rpGallery'");
        rpGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rpGallery();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the target.
        ReturnGoodsActivity target = this.target;
        // A second call finds the field null and throws, instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field on the target, so the activity keeps no references to the views
        // after unbind.
        target.back = null;
        target.orderNum = null;
        target.productType = null;
        target.questionInput = null;
        target.audio_preview_container = null;
        target.userNameInput = null;
        target.userEmailInput = null;
        target.oldAddress = null;
        target.newAddress = null;
        target.streetInput = null;
        target.aptInput = null;
        target.cityInput = null;
        target.stateInput = null;
        target.postalCodeInput = null;
        target.orderCommit = null;
        target.scrollContainer = null;
        target.title = null;
        target.contactDes = null;
        target.commitSucContainer = null;
        target.contentContainer = null;
        target.controller4 = null;
        target.controller5 = null;

        // Each stored view drops its listener, whose anonymous class holds the target, and this
        // binding then releases the view.
        backView.setOnClickListener(null);
        backView = null;
        productTypeView.setOnClickListener(null);
        productTypeView = null;
        userNameInputView.setOnClickListener(null);
        userNameInputView = null;
        userEmailInputView.setOnClickListener(null);
        userEmailInputView = null;
        orderAddressOldView.setOnClickListener(null);
        orderAddressOldView = null;
        orderAddressNewView.setOnClickListener(null);
        orderAddressNewView = null;
        orderCommitDoneView.setOnClickListener(null);
        orderCommitDoneView = null;
        controller4View.setOnClickListener(null);
        controller4View = null;
        mpToolbarOperateView.setOnClickListener(null);
        mpToolbarOperateView = null;
        controller2View.setOnClickListener(null);
        controller2View = null;
        controllerView.setOnClickListener(null);
        controllerView = null;
        rpCameraView.setOnClickListener(null);
        rpCameraView = null;
        rpGalleryView.setOnClickListener(null);
        rpGalleryView = null;
    }
}
