/*
 * Binds TitleUI's flag image and title text and attaches debounced click listeners to the settings
 * and back buttons, which TitleUI reaches only through its handler methods. unbind nulls the
 * fields, removes both listeners and can run only once.
 */
package com.solritor.lightbelt.adjust.fuc.title;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class TitleUI_ViewBinding implements Unbinder {
    private TitleUI target;

    private View viewSetting;
    private View viewBack;

    @UiThread
    public TitleUI_ViewBinding(final TitleUI target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts; it fails if the id is missing or the view
        // has another type.
        target.qaFlag = Utils.findRequiredViewAsType(source, R.id.qa_flag, "field 'qaFlag'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        View view;
        // The two buttons are kept only as plain views, because TitleUI has no fields for them.
        view = Utils.findRequiredView(source, R.id.setting, "method 'onClickSetting'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSetting(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleUI target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qaFlag = null;
        target.title = null;

        // Removing the listeners stops debounced clicks from reaching the released TitleUI.
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
