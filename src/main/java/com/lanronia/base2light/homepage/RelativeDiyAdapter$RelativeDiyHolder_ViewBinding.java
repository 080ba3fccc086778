/*
 * Fills the fields of a RelativeDiyAdapter.RelativeDiyHolder with the views of one list row and
 * sends taps on the play icon and the check area to the holder's onClickPlay and onClickCheck. The
 * constructor does all lookups and listener wiring in one pass over the row view. unbind reverses
 * it once: it nulls every bound field, detaches both listeners and drops its own references, and a
 * second call throws.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RelativeDiyAdapter$RelativeDiyHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private RelativeDiyAdapter.RelativeDiyHolder target;

    /**
     * Both click views are kept only so unbind can remove their listeners; view_check has no
     * holder field of its own.
     */
    private View checkView, playIconView;

    @UiThread
    public RelativeDiyAdapter$RelativeDiyHolder_ViewBinding(final RelativeDiyAdapter.RelativeDiyHolder target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field when the layout
        // lacks the id or the view has another type, so a layout change surfaces at bind time
        // rather than as a null later.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'rlContent'", PercentRelativeLayout.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'videoContainer'", PercentFrameLayout.class);
        target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", PercentRelativeLayout.class);
        target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
        target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The play icon is looked up once as a plain View because the same instance serves both
        // the typed field and the click listener.
        playIconView = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'ivPlayICon' and method 'onClickPlay'");
        target.ivPlayICon = Utils.castView(playIconView, R.id.iv_play_icon, "field 'ivPlayICon'", ImageView.class);
        ((View) playIconView).setOnClickListener(
                new DebouncingOnClickListener() {
                    // The debouncing wrapper filters out rapid repeat taps before they reach the
                    // holder; the holder then applies its own rapid-click check too.
                    @Override
                    public void doClick(View view) {
                        target.onClickPlay();
                    }
                }
        );
        target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        // The check area is only a tap target; the check state is drawn by ivCheck, bound just
        // above.
        checkView = Utils.findRequiredView(source, R.id.view_check, "method 'onClickCheck'");
        ((View) checkView).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickCheck();
                    }
                }
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes any later unbind hit the null
        // branch and throw.
        RelativeDiyAdapter.RelativeDiyHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlContent = null;
            target.videoContainer = null;
            target.llAlbum = null;
            target.ivAlbum = null;
            target.tvViews = null;
            target.userIcon = null;
            target.tvContent = null;
            target.tvTime = null;
            target.ivPlayICon = null;
            target.tvFlag = null;
            target.line2 = null;
            target.ivIconFlag = null;
            target.ivCheck = null;
            // Clearing the listeners stops the row views from keeping the holder reachable through
            // the anonymous listeners after unbinding.
            this.playIconView.setOnClickListener((View.OnClickListener) null);
            this.playIconView = null;
            this.checkView.setOnClickListener((View.OnClickListener) null);
            this.checkView = null;
        }
    }
}
