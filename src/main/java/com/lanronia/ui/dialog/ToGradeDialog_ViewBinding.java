/*
 * Connects a ToGradeDialog to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor fills the image and description fields. The cancel and OK buttons are stored both as
 * TextView fields and as click sources, and the close view del_tv is a click source only. Every
 * handler receives the clicked view. The three clickable views are kept so unbind can remove their
 * listeners, and unbind may run only once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ToGradeDialog_ViewBinding implements Unbinder {
    private ToGradeDialog target;

    private View btnCancelView;
    private View btnOkView;
    private View delView;

    /**
     * Runs on the UI thread once the layout exists. A missing id fails with an error naming the
     * quoted field or method.
     */
    @UiThread
    public ToGradeDialog_ViewBinding(final ToGradeDialog target, View source) {
        this.target = target;

        View view;
        target.aboutusIv = Utils.findRequiredViewAsType(source, R.id.aboutus_pic, "field 'aboutusIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvCancel' and method 'onClickBtnCancel'");
        // castView checks that the found view is a TextView before storing it in the field.
        target.tvCancel = Utils.castView(view, R.id.btn_cancel, "field 'tvCancel'", TextView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'tvOk' and method 'onClickBtnOk'");
        target.tvOk = Utils.castView(view, R.id.btn_ok, "field 'tvOk'", TextView.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnOk(v);
            }
        });
        target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
        // del_tv has no field on the dialog; only its click is wired.
        view = Utils.findRequiredView(source, R.id.del_tv, "method 'onClickBtnDel'");
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDel(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ToGradeDialog target = this.target;
        // A repeated unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aboutusIv = null;
        target.tvCancel = null;
        target.tvOk = null;
        target.desTv = null;

        // Each listener captures target, so all three are removed to stop the views from keeping
        // the dialog reachable.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        delView.setOnClickListener(null);
        delView = null;
    }
}
