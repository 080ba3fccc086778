/*
 * Binds a SUDiyAdapter.VerticalHolder to the views of one vertical list item and later releases
 * them. The constructor looks up each required view by id and casts it to the holder's field type.
 * It attaches a debouncing listener to the remind, image, copy and apply views, and all four
 * forward to one holder method that picks the action from the clicked view's id. These four views
 * are also held here so unbind can detach their listeners after clearing the holder's fields; a
 * second unbind throws.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class SUDiyAdapter$VerticalHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private SUDiyAdapter.VerticalHolder target;

    /**
     * Kept only so unbind can remove the click listeners set on these four views.
     */
    private View viewRemind;
    private View viewIvImg;
    private View viewCodeCopy;
    private View viewCodeApply;

    /**
     * Runs on the UI thread. Any id absent from source raises an error naming the field, so the
     * vertical item layout must contain all nine ids bound here.
     */
    @UiThread
    public SUDiyAdapter$VerticalHolder_ViewBinding(final SUDiyAdapter.VerticalHolder target, View source) {
        this.target = target;
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        View remindView = Utils.findRequiredView(source, R.id.remind, "field 'remind' and method 'onSubVerticalClick'");
        target.remind = Utils.castView(remindView, R.id.remind, "field 'remind'", ImageView.class);
        viewRemind = remindView;
        remindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubVerticalClick(view);
            }
        });
        View ivImgView = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onSubVerticalClick'");
        target.ivImg = Utils.castView(ivImgView, R.id.iv_img, "field 'ivImg'", ShapeImageView.class);
        viewIvImg = ivImgView;
        ivImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubVerticalClick(view);
            }
        });
        // The field named codeController holds the code_container layout, typed as a
        // PercentLinearLayout.
        target.codeController = Utils.findRequiredViewAsType(source, R.id.code_container, "field 'codeController'", PercentLinearLayout.class);
        target.codeValue = Utils.findRequiredViewAsType(source, R.id.code_value, "field 'codeValue'", TextView.class);
        View codeCopyView = Utils.findRequiredView(source, R.id.code_copy, "field 'codeCopy' and method 'onSubVerticalClick'");
        target.codeCopy = Utils.castView(codeCopyView, R.id.code_copy, "field 'codeCopy'", ImageView.class);
        viewCodeCopy = codeCopyView;
        // All four clickable views share one handler. A new clickable view also needs its id in
        // that handler's checks, or its clicks get type -1 and are ignored.
        codeCopyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubVerticalClick(view);
            }
        });
        target.codeFlag = Utils.findRequiredViewAsType(source, R.id.code_flag, "field 'codeFlag'", TextView.class);
        View codeApplyView = Utils.findRequiredView(source, R.id.code_apply, "field 'codeApply' and method 'onSubVerticalClick'");
        target.codeApply = Utils.castView(codeApplyView, R.id.code_apply, "field 'codeApply'", TextView.class);
        viewCodeApply = codeApplyView;
        codeApplyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubVerticalClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SUDiyAdapter.VerticalHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeat call hits the check above.
        this.target = null;

        target.tvDes = null;
        target.tvTime = null;
        target.remind = null;
        target.ivImg = null;
        target.codeController = null;
        target.codeValue = null;
        target.codeCopy = null;
        target.codeFlag = null;
        target.codeApply = null;

        // Detaching listeners keeps recycled views from calling into the released holder.
        viewRemind.setOnClickListener(null);
        viewRemind = null;
        viewIvImg.setOnClickListener(null);
        viewIvImg = null;
        viewCodeCopy.setOnClickListener(null);
        viewCodeCopy = null;
        viewCodeApply.setOnClickListener(null);
        viewCodeApply = null;
    }
}
