/*
 * Binds PhotoDialog's photo and close views by id and forwards their clicks to onClickPhoto and
 * onClickClose. It uses debouncing listeners, which ignore rapid repeat taps. unbind undoes this
 * by clearing the fields and listeners, and it throws if called a second time.
 */
package com.lanronia.base2home.invite;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PhotoDialog_ViewBinding implements Unbinder {
    private PhotoDialog target;

    private View photoView;
    private View closeView;

    @UiThread
    public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClickPhoto'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickPhoto(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickClose'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickClose(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.ivClose = null;

        photoView.setOnClickListener(null);
        photoView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
