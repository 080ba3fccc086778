/*
 * Wires the choice dialog's views to its click handlers. Close goes to onClickClose, the replace
 * and back-goods views go to onClickBackGoods, and the issue and feedback-hint views go to
 * onClickHelpHint. Every view is looked up as required, so a layout lacking any of these ids fails
 * at binding time. Each listener is a debouncing wrapper. The view references are kept only so
 * unbind() can detach the listeners.
 */
package com.lanronia.base2home.support;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SupChooseDialog_ViewBinding implements Unbinder {
    private SupChooseDialog target;

    private View viewClose;

    private View viewIvReplace;

    private View viewBackGoods;

    private View viewIvIssue;

    private View viewFeedbackHint;

    @UiThread
    public SupChooseDialog_ViewBinding(SupChooseDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the text names the handler for that error
        // message.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
        // Two views share onClickBackGoods, so a tap on either performs the same jump.
        view = Utils.findRequiredView(source, R.id.iv_replace, "method 'onClickBackGoods'");
        viewIvReplace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackGoods();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_goods, "method 'onClickBackGoods'");
        viewBackGoods = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackGoods();
            }
        });
        // Likewise, both the issue icon and the hint text open feedback.
        view = Utils.findRequiredView(source, R.id.iv_issue, "method 'onClickHelpHint'");
        viewIvIssue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHelpHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_hint, "method 'onClickHelpHint'");
        viewFeedbackHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHelpHint();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, so each binding may be unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewIvReplace.setOnClickListener(null);
        viewIvReplace = null;
        viewBackGoods.setOnClickListener(null);
        viewBackGoods = null;
        viewIvIssue.setOnClickListener(null);
        viewIvIssue = null;
        viewFeedbackHint.setOnClickListener(null);
        viewFeedbackHint = null;
    }
}
