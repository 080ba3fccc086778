/*
 * Binds the ordinary user row's avatar ImageView and name TextView onto UserViewHolder by id.
 * Construction throws if either view is missing or of the wrong type. unbind clears target first,
 * so a repeated call throws before the two fields are nulled.
 */
package com.lanronia.base2home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsUserManagerAc$UserInfoAdapter$UserViewHolder_ViewBinding implements Unbinder {
    private AbsUserManagerAc.UserInfoAdapter.UserViewHolder target;

    @UiThread
    public AbsUserManagerAc$UserInfoAdapter$UserViewHolder_ViewBinding(AbsUserManagerAc.UserInfoAdapter.UserViewHolder target,
                                                                       View source) {
        this.target = target;

        // The same two ids are looked up as in the main-user row binding; only the holder type
        // differs.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsUserManagerAc.UserInfoAdapter.UserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.tvName = null;

    }
}
