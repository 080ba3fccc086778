/*
 * Extends the parent binding with the select button, whose clicks go to onClickBtnSelect, and with
 * the bulb string view. The parent constructor runs first, so the inherited fields are set before
 * these.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.BulbStringView;

public class AbsColorFragmentV2_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Kept apart from the parent's target, so each level checks and clears its own state.
     */
    private AbsColorFragmentV2 target;

    private View btnSelectView;

    @UiThread
    public AbsColorFragmentV2_ViewBinding(final AbsColorFragmentV2 target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelectTv' and method 'onClickBtnSelect'");
        target.btnSelectTv = Utils.castView(view, R.id.btn_select, "field 'btnSelectTv'", TextView.class);
        btnSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnSelect();
            }
        });
        target.bulbString = Utils.findRequiredViewAsType(source, R.id.bulb_string, "field 'bulbString'", BulbStringView.class);
    }

    @Override
    public void unbind() {
        AbsColorFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSelectTv = null;
        target.bulbString = null;

        btnSelectView.setOnClickListener(null);
        btnSelectView = null;

        // Called last, after this level's fields and listener are cleared; the parent then clears
        // the inherited ones and throws if already unbound.
        super.unbind();
    }
}
