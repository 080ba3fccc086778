/*
 * Ties one site row's view holder to its layout. The constructor looks up the icon, the country
 * text and the selection mark by id and stores them in the holder; a missing view or wrong type
 * fails at once. unbind clears the target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.lanronia.base2light.ac.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SiteListDialog$SiteAdapter$SiteViewHolder_ViewBinding implements Unbinder {
    private SiteListDialog.SiteAdapter.SiteViewHolder target;

    @UiThread
    public SiteListDialog$SiteAdapter$SiteViewHolder_ViewBinding(SiteListDialog.SiteAdapter.SiteViewHolder target,
            View source) {
        this.target = target;


        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
        target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
        target.chooseIconIv = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'chooseIconIv'",
                ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SiteListDialog.SiteAdapter.SiteViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconIv = null;
        target.desTv = null;
        target.chooseIconIv = null;
    }
}
