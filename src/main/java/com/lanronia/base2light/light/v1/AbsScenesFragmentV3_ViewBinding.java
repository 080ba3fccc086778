/*
 * Wires AbsScenesFragmentV3's own views and buttons into the fragment after the parent binding has
 * done its part, and undoes this in unbind. The constructor looks up the extension container, the
 * colour grid and the speed bar. It then attaches debouncing click listeners to the reset and
 * apply buttons, which call onClickBtnReset and onClickBtnApply. unbind clears the same fields and
 * listeners before handing over to the parent unbind.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsScenesFragmentV3_ViewBinding extends AbsScenesFragmentV1_ViewBinding {
    private AbsScenesFragmentV3 target;

    private View btnResetView;

    private View btnApplyView;

    @UiThread
    public AbsScenesFragmentV3_ViewBinding(final AbsScenesFragmentV3 target, View source) {
        // The parent binding runs first, so inherited fields are set before this class's lookups.
        // findRequiredView throws if any id is missing from source.
        super(target, source);

        this.target = target;

        target.extContainer = Utils.findRequiredView(source, R.id.ext_container, "field 'extContainer'");
        target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'", RecyclerView.class);
        target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_progress, "field 'speedSeekBar'", LinearProgressSeekBarV1.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClickBtnReset'");
        btnResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
        btnApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnApply();
            }
        });
    }

    @Override
    public void unbind() {
        AbsScenesFragmentV3 target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extContainer = null;
        target.colorList = null;
        target.speedSeekBar = null;

        // The button views are kept only so their listeners can be removed here.
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnApplyView.setOnClickListener(null);
        btnApplyView = null;
        super.unbind();
    }
}
