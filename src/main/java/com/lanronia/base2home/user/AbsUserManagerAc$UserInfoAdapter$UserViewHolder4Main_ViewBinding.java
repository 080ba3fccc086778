/*
 * Binds the main-user row's avatar ImageView and name TextView onto UserViewHolder4Main by id.
 * Construction fails if either id is missing or has another view type. unbind nulls both fields
 * and, since it clears target first, throws if called a second time.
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

public class AbsUserManagerAc$UserInfoAdapter$UserViewHolder4Main_ViewBinding implements Unbinder {
    private AbsUserManagerAc.UserInfoAdapter.UserViewHolder4Main target;

    @UiThread
    public AbsUserManagerAc$UserInfoAdapter$UserViewHolder4Main_ViewBinding(AbsUserManagerAc.UserInfoAdapter.UserViewHolder4Main target, View source) {
        this.target = target;

        // No listeners are attached, so unbind has only fields to clear.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsUserManagerAc.UserInfoAdapter.UserViewHolder4Main target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.tvName = null;

    }
}
