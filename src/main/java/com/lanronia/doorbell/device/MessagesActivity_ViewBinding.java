/*
 * Looks up MessagesActivity's views in the given source hierarchy, assigns them to the activity's
 * fields, and routes taps on the back and setting views to the activity's click handlers. unbind()
 * reverses both steps. It must follow the constructor and may run only once, because a second call
 * throws.
 */
package com.lanronia.doorbell.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.doorbell.R;

public class MessagesActivity_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private MessagesActivity target;

    /**
     * These two views have no field on the activity, so they are kept here only so that unbind can
     * detach their listeners.
     */
    private View backView;
    private View settingView;

    @UiThread
    public MessagesActivity_ViewBinding(final MessagesActivity target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source, and the quoted text names
        // the field in that error; the AsType variants also check the view's class.
        target.title = Utils.findRequiredViewAsType(source, R.id.am_title, "field 'title'", TextView.class);
        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
        target.noListContainer = Utils.findRequiredView(source, R.id.no_list_container, "field 'noListContainer'");
        target.freshContainer = Utils.findRequiredView(source, R.id.fresh_container, "field 'freshContainer'");
        target.freshDone = Utils.findRequiredViewAsType(source, R.id.hint_fresh_done, "field 'freshDone'", TextView.class);
        target.freshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'freshLoading'");
        target.freshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'freshFail'");
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the first, so a double tap reaches onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "method 'onClickSettings'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickSettings(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The field is read into a local before it is nulled, so the rest of the method can still
        // clear the activity's fields through it.
        MessagesActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.messageList = null;
        target.noListContainer = null;
        target.freshContainer = null;
        target.freshDone = null;
        target.freshLoading = null;
        target.freshFail = null;
        target.netFailFreshViewV1 = null;

        // Removing the listeners releases the anonymous classes, which capture the activity
        // through the final target parameter.
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
