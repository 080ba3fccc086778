/*
 * Binds the bulb settings screen's views from a layout root into the target activity's fields,
 * attaches click handlers, and undoes both in unbind. The constructor calls the parent binding
 * first. It then looks up each view with ButterKnife's required-view helpers, which throw when the
 * id is absent from the layout. Two delete views both route to onClickBtnDelete, and the Wi-Fi
 * settings container routes to onClick2WifiSettingAc without being stored on the target. unbind
 * may run only once: it clears this class's fields and listeners before delegating to the parent.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.GuideView;

public class AbsBleWifiBulbSettingAc_ViewBinding extends AbsBulbSettingAc_ViewBinding {
    /**
     * Non-null until unbind runs; a null value marks the bindings as already cleared.
     */
    private AbsBleWifiBulbSettingAc target;

    /**
     * Each clickable view is kept here so unbind can detach its listener.
     */
    private View viewBtnDelete;
    private View viewBtnDeleteOutter;
    private View viewWifiSettingContainer;

    @UiThread
    public AbsBleWifiBulbSettingAc_ViewBinding(AbsBleWifiBulbSettingAc target, View source) {
        super(target, source);

        this.target = target;

        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollContainer'", NestedScrollView.class);
        target.subContentContainer = Utils.findRequiredView(source, R.id.sub_content_container, "field 'subContentContainer'");
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
        target.macSettingContainer = Utils.findRequiredView(source, R.id.mac_setting_container, "field 'macSettingContainer'");
        target.lineMacAddress = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMacAddress'");
        target.macShowingTv = Utils.findRequiredViewAsType(source, R.id.mac_showing, "field 'macShowingTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        // This second delete view calls the same handler as the first, so either one triggers the
        // same action.
        view = Utils.findRequiredView(source, R.id.btn_delete_outter, "field 'btnDeleteOutterTv' and method 'onClickBtnDelete'");
        target.btnDeleteOutterTv = Utils.castView(view, R.id.btn_delete_outter, "field 'btnDeleteOutterTv'", TextView.class);
        viewBtnDeleteOutter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        // Only the listener is bound here; no field on the target receives this view.
        view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClick2WifiSettingAc'");
        viewWifiSettingContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick2WifiSettingAc();
            }
        });
    }

    @Override
    public void unbind() {
        AbsBleWifiBulbSettingAc target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollContainer = null;
        target.subContentContainer = null;
        target.guideView = null;
        target.macSettingContainer = null;
        target.lineMacAddress = null;
        target.macShowingTv = null;
        target.btnDeleteTv = null;
        target.btnDeleteOutterTv = null;

        // Detaching the listeners drops the anonymous classes' references to the target.
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewBtnDeleteOutter.setOnClickListener(null);
        viewBtnDeleteOutter = null;
        viewWifiSettingContainer.setOnClickListener(null);
        viewWifiSettingContainer = null;

        // Parent bindings are cleared last, which reverses the constructor's order.
        super.unbind();
    }
}
