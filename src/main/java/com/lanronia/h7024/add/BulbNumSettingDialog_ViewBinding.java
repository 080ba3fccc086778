/*
 * Binds the dialog's RecyclerView into rvList from the given view and clears it again in unbind(),
 * which throws IllegalStateException if called a second time. The view is required, so a layout
 * without rv_list fails at construction.
 */
package com.lanronia.h7024.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h7024.R;

public class BulbNumSettingDialog_ViewBinding implements Unbinder {
    private BulbNumSettingDialog target;

    @UiThread
    public BulbNumSettingDialog_ViewBinding(BulbNumSettingDialog target, View sourc) {
        this.target = target;
        target.rvList = (RecyclerView) Utils.findRequiredViewAsType(sourc, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BulbNumSettingDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvList = null;
    }
}
