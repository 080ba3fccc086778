/*
 * Connects the views of an inflated edit-address layout to the fields of an EditAdsAc and routes
 * their taps to its handler methods, then undoes all of it in unbind. The constructor looks up
 * each view by id in source, and ButterKnife's required lookups throw if a view is missing or has
 * the wrong type. Views that get click listeners are also kept in private fields so unbind can
 * detach them. Construct once per inflated layout on the UI thread, and call unbind once; a second
 * call throws.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.MyScrollView;

public class EditAdsAc_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; setting it to null marks the binding as cleared,
     * which is how unbind rejects a second call.
     */
    private EditAdsAc target;

    /**
     * Clickable views are kept only so unbind can clear their listeners; btn_back and
     * def_checkbox_label have no field on the target, so these are their only references.
     */
    private View defCheckBoxView;
    private View btnAddView;
    private View btnDeleteView;
    private View btnEditView;
    private View btnBackView;
    private View defCheckBoxLabelView;

    @UiThread
    public EditAdsAc_ViewBinding(final EditAdsAc target, View source) {
        this.target = target;

        // Reused for every view that is both stored as a field and given a click handler, so one
        // lookup serves both purposes.
        View view;
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", MyScrollView.class);
        target.subAddressContainer = Utils.findRequiredView(source, R.id.sub_address_container, "field 'subAddressContainer'");
        // The description names both the field and the method, so a lookup failure reports which
        // binding needed the missing view.
        view = Utils.findRequiredView(source, R.id.def_checkbox, "field 'defCheckBox' and method 'onClickDefCheckBox'");
        target.defCheckBox = Utils.castView(view, R.id.def_checkbox, "field 'defCheckBox'", ImageView.class);
        defCheckBoxView = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread re-enables them, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDefCheckBox();
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
        target.emailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailTv'", TextView.class);
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.emailEt, "field 'emailEt'", EditText.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phone_number_tv, "field 'phoneNumberTv'", TextView.class);
        target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phoneNumberEt'", EditText.class);
        target.streetTv = Utils.findRequiredViewAsType(source, R.id.streetTv, "field 'streetTv'", TextView.class);
        target.streetEt = Utils.findRequiredViewAsType(source, R.id.streetEt, "field 'streetEt'", EditText.class);
        // The field name flootEt and the id floorEt differ; the description string follows the
        // field name and must change with it.
        target.flootEt = Utils.findRequiredViewAsType(source, R.id.floorEt, "field 'flootEt'", EditText.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.cityTv, "field 'cityTv'", TextView.class);
        target.cityEt = Utils.findRequiredViewAsType(source, R.id.cityEt, "field 'cityEt'", EditText.class);
        target.stateEt = Utils.findRequiredViewAsType(source, R.id.stateEt, "field 'stateEt'", EditText.class);
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.codeTv, "field 'codeTv'", TextView.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
        // The add, delete and edit buttons follow the same pattern as the checkbox: look up once,
        // cast to TextView for the field and attach the handler to the same instance.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAddTv' and method 'onClickBtnAdd'");
        target.btnAddTv = Utils.castView(view, R.id.btn_add, "field 'btnAddTv'", TextView.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEditTv' and method 'onClickBtnEdit'");
        target.btnEditTv = Utils.castView(view, R.id.btn_edit, "field 'btnEditTv'", TextView.class);
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnEdit();
            }
        });
        // btn_back is bound only for its click; unlike the other handlers, onClickBtnBack receives
        // the clicked view.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnBack(v);
            }
        });
        // The label runs the same onClickDefCheckBox as the checkbox itself, so tapping either one
        // has the same effect.
        view = Utils.findRequiredView(source, R.id.def_checkbox_label, "method 'onClickDefCheckBox'");
        defCheckBoxLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDefCheckBox();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and nulled before anything else, so a repeated call finds null and
        // throws instead of clearing twice.
        EditAdsAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the target's view references lets the views be collected even if the activity
        // object outlives its layout.
        target.scrollContainer = null;
        target.subAddressContainer = null;
        target.defCheckBox = null;
        target.nameTv = null;
        target.nameEt = null;
        target.emailTv = null;
        target.emailEt = null;
        target.phoneNumberTv = null;
        target.phoneNumberEt = null;
        target.streetTv = null;
        target.streetEt = null;
        target.flootEt = null;
        target.cityTv = null;
        target.cityEt = null;
        target.stateEt = null;
        target.codeTv = null;
        target.codeEt = null;
        target.btnAddTv = null;
        target.btnDeleteTv = null;
        target.btnEditTv = null;

        // These fields are used without null checks, so unbind relies on the constructor having
        // completed and set every one of them.
        defCheckBoxView.setOnClickListener(null);
        defCheckBoxView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnEditView.setOnClickListener(null);
        btnEditView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        defCheckBoxLabelView.setOnClickListener(null);
        defCheckBoxLabelView = null;
    }
}
