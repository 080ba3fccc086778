/*
 * Connects MessageAc's fields to the views of its layout and routes taps on the no-message text
 * and the back button to the activity's handlers. The constructor looks up each view with Utils'
 * required-view calls. It keeps the two clickable views so that unbind can detach their listeners
 * and clear every bound field, once.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.h502324.R;

public class MessageAc_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws instead of clearing again.
     */
    private MessageAc target;

    private View backView;

    private View tvNoMsgView;

    @UiThread
    public MessageAc_ViewBinding(final MessageAc target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.am_title, "field 'title'", TextView.class);
        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
        // One lookup serves both the tvNoMsg field and its click method, so the view is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.tv_no_msg, "field 'tvNoMsg' and method 'onClickContainer'");
        target.tvNoMsg = Utils.castView(view, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
        tvNoMsgView = view;
        // DebouncingOnClickListener drops a click that comes right after an accepted one, so rapid
        // taps reach onClickContainer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer(p0);
            }
        });
        target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.messageList = null;
        target.tvNoMsg = null;
        target.pullDown = null;
        target.netFailFreshViewV1 = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the unbound activity.
        tvNoMsgView.setOnClickListener(null);
        tvNoMsgView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
