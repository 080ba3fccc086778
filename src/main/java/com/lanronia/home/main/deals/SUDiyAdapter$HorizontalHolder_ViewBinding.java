/*
 * Binds a SUDiyAdapter.HorizontalHolder to its item views and undoes that binding. The constructor
 * finds the icon and play views by id, casts them into the holder's fields and routes clicks on
 * both to one holder method, which tells them apart by view id. unbind clears those fields and
 * listeners and throws if run twice.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;

public class SUDiyAdapter$HorizontalHolder_ViewBinding implements Unbinder {
    private SUDiyAdapter.HorizontalHolder target;

    private View viewIcon;
    private View viewPlay;

    @UiThread
    public SUDiyAdapter$HorizontalHolder_ViewBinding(final SUDiyAdapter.HorizontalHolder target, View source) {
        this.target = target;
        // Fails at once if the id is missing from the item layout.
        View iconView = Utils.findRequiredView(source, R.id.sub_horizontal_icon, "field 'icon' and method 'onSubHorizontalClick'");
        target.icon = Utils.castView(iconView, R.id.sub_horizontal_icon, "field 'icon'", ShapeImageView.class);
        viewIcon = iconView;
        iconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubHorizontalClick(view);
            }
        });
        // The play button uses the same handler as the icon.
        View playView = Utils.findRequiredView(source, R.id.sub_horizontal_play, "field 'ivPlay' and method 'onSubHorizontalClick'");
        target.ivPlay = Utils.castView(playView, R.id.sub_horizontal_play, "field 'ivPlay'", ImageView.class);
        viewPlay = playView;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubHorizontalClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SUDiyAdapter.HorizontalHolder target = this.target;
        // A cleared target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.ivPlay = null;

        // Listeners are detached so recycled item views stop calling the unbound holder.
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
    }
}
