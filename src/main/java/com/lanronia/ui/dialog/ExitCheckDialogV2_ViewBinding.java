/*
 * Connects an ExitCheckDialogV2 to its layout. The constructor finds the tick image, title,
 * description, hint, cancel and done views in source. Taps on the hint, cancel and done views go
 * to the dialog's argument-free handlers. unbind clears all six fields and all three listeners,
 * and may run only once.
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

public class ExitCheckDialogV2_ViewBinding implements Unbinder {
    private ExitCheckDialogV2 target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View checkHintView;
    private View cancelView;
    private View doneView;

    @UiThread
    public ExitCheckDialogV2_ViewBinding(final ExitCheckDialogV2 target, View source) {
        this.target = target;

        View view;
        // The tick is bound as an ImageView; if the layout held another view type at this id,
        // binding would throw here.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        // The hint view both fills tvHint and receives taps, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.check_hint, "field 'tvHint' and method 'onClickHint'");
        target.tvHint = Utils.castView(view, R.id.check_hint, "field 'tvHint'", TextView.class);
        checkHintView = view;
        // Repeat taps in quick succession are dropped before onClickHint, which applies its own
        // rapid-click check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitCheckDialogV2 target = this.target;
        // After the first call target is null, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.tvTitle = null;
        target.tvDes = null;
        target.tvHint = null;
        target.cancel = null;
        target.done = null;

        checkHintView.setOnClickListener(null);
        checkHintView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
