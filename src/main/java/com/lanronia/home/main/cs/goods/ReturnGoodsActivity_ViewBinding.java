/*
 * Wires the views of a return-goods screen layout into a ReturnGoodsActivity and routes their
 * clicks to the activity's handler methods. The constructor looks up each view by id in the source
 * view and stores typed references on the activity's fields. It also keeps its own reference to
 * every view that gets a click listener. unbind reverses this: it clears the activity's fields,
 * then removes and drops each stored listener view, so it must run after the constructor, only
 * once, and on the UI thread like the constructor.
 */
package com.lanronia.home.main.cs.goods;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.home.R;

public class ReturnGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being populated; unbind sets it to null, and that is how a repeated unbind is
     * detected.
     */
    private ReturnGoodsActivity target;
    /**
     * Each View field below holds a view that received a click listener, kept only so unbind can
     * detach that listener later.
     */
    private View productTypeView;
    private View questionInputView;
    private View commitSucContainerView;
    private View orderCommitView;
    private View oldAddressView;
    private View newAddressView;
    private View questionInputContainerView;
    private View backView;
    private View closeView;
    private View galleryView;
    private View cameraView;

    /**
     * Each findRequired call throws IllegalStateException when the id is absent from source,
     * quoting the description string. The AsType and castView forms also throw when the view has
     * the wrong class, so a layout missing any of these ids fails here rather than at first use.
     */
    @UiThread
    public ReturnGoodsActivity_ViewBinding(final ReturnGoodsActivity target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a listener, so one instance goes to
        // the typed field, the listener field and setOnClickListener.
        View view;
        target.setting = Utils.findRequiredView(source, R.id.setting, "field 'setting'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        // Looked up once as a plain View so it can be cast into the typed field and also given a
        // click listener.
        view = Utils.findRequiredView(source, R.id.product_type, "field 'productType' and method 'onClickProductType'");
        target.productType = Utils.castView(view, R.id.product_type, "field 'productType'", TextView.class);
        productTypeView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks, on this or any other
        // debounced view, until clicking is re-enabled on the next main-thread pass, so one quick
        // double tap runs a handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProductType(p0);
            }
        });
        // This text field and the container bound further down both call onClickQuestionInput, so
        // a tap on either reaches the same handler.
        view = Utils.findRequiredView(source, R.id.question_input, "field 'questionInput' and method 'onClickQuestionInput'");
        target.questionInput = Utils.castView(view, R.id.question_input, "field 'questionInput'", EditText.class);
        questionInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQuestionInput(p0);
            }
        });
        target.userNameInput = Utils.findRequiredViewAsType(source, R.id.user_name_input, "field 'userNameInput'", ClearEditText.class);
        target.userEmailInput = Utils.findRequiredViewAsType(source, R.id.user_email_input, "field 'userEmailInput'", ClearEditText.class);
        target.streetInput = Utils.findRequiredViewAsType(source, R.id.address_1_input, "field 'streetInput'", EditText.class);
        target.aptInput = Utils.findRequiredViewAsType(source, R.id.address_2_input, "field 'aptInput'", EditText.class);
        target.cityInput = Utils.findRequiredViewAsType(source, R.id.address_3_input, "field 'cityInput'", EditText.class);
        target.stateInput = Utils.findRequiredViewAsType(source, R.id.address_4_input, "field 'stateInput'", EditText.class);
        target.postalCodeInput = Utils.findRequiredViewAsType(source, R.id.address_5_input, "field 'postalCodeInput'", EditText.class);
        target.audio_preview_container = Utils.findRequiredViewAsType(source, R.id.audio_preview_container, "field 'audio_preview_container'", RecyclerView.class);
        // Kept as an untyped View, so no cast is needed, and its clicks go to the activity's
        // generic onClick.
        view = Utils.findRequiredView(source, R.id.commit_suc_container, "field 'commitSucContainer' and method 'onClick'");
        target.commitSucContainer = view;
        commitSucContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name differs from the id order_commit_done; the description names the field so
        // a lookup failure points at orderCommit.
        view = Utils.findRequiredView(source, R.id.order_commit_done, "field 'orderCommit' and method 'commitOrder'");
        target.orderCommit = Utils.castView(view, R.id.order_commit_done, "field 'orderCommit'", TextView.class);
        orderCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commitOrder(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_address_old, "field 'oldAddress' and method 'onClickOldAddress'");
        target.oldAddress = Utils.castView(view, R.id.order_address_old, "field 'oldAddress'", TextView.class);
        oldAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOldAddress(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_address_new, "field 'newAddress' and method 'onClickNewAddress'");
        target.newAddress = Utils.castView(view, R.id.order_address_new, "field 'newAddress'", TextView.class);
        newAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNewAddress(p0);
            }
        });
        target.contactDes = Utils.findRequiredView(source, R.id.contact_des, "field 'contactDes'");
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", MyScrollView.class);
        // The NestedScrollView gets the same handler as the question text field; the handler
        // receives whichever view was tapped as its argument, so it can tell the two apart.
        view = Utils.findRequiredView(source, R.id.question_input_container, "field 'questionInputContainer' and method 'onClickQuestionInput'");
        target.questionInputContainer = Utils.castView(view, R.id.question_input_container, "field 'questionInputContainer'", NestedScrollView.class);
        questionInputContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQuestionInput(p0);
            }
        });
        // The remaining views are bound only for their listeners and get no activity field, so
        // these stored references are the only way unbind reaches them.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_photo, "method 'rpGallery'");
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rpGallery(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_camera, "method 'rpCamera'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rpCamera(p0);
            }
        });
    }

    /**
     * The local copy lets the method keep using the activity after the field is nulled; a second
     * call finds null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReturnGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every activity field set in the constructor so the activity no longer holds these
        // views.
        target.setting = null;
        target.title = null;
        target.orderNum = null;
        target.productType = null;
        target.questionInput = null;
        target.userNameInput = null;
        target.userEmailInput = null;
        target.streetInput = null;
        target.aptInput = null;
        target.cityInput = null;
        target.stateInput = null;
        target.postalCodeInput = null;
        target.audio_preview_container = null;
        target.commitSucContainer = null;
        target.orderCommit = null;
        target.oldAddress = null;
        target.newAddress = null;
        target.contactDes = null;
        target.scrollContainer = null;
        target.questionInputContainer = null;

        // Removes each listener, whose anonymous class holds the activity, then drops the stored
        // view. These fields are non-null here because the constructor either assigned each one or
        // threw.
        productTypeView.setOnClickListener(null);
        productTypeView = null;
        questionInputView.setOnClickListener(null);
        questionInputView = null;
        commitSucContainerView.setOnClickListener(null);
        commitSucContainerView = null;
        orderCommitView.setOnClickListener(null);
        orderCommitView = null;
        oldAddressView.setOnClickListener(null);
        oldAddressView = null;
        newAddressView.setOnClickListener(null);
        newAddressView = null;
        questionInputContainerView.setOnClickListener(null);
        questionInputContainerView = null;
        backView.setOnClickListener(null);
        backView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
