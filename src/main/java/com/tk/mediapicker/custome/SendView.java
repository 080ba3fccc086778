/*
 * Full-size overlay that holds two inflated layouts, return and select, which slide apart when
 * shown and back together when hidden. The view starts GONE. show makes it visible and, over 250
 * ms, moves the return layout left and the select layout right by 100.5 dp; both are disabled
 * during the slide and enabled when it ends. hide runs the reverse slide from those offsets back
 * to zero, disables both layouts at once and sets the view GONE when the slide ends. Callers reach
 * the two layouts through the public fields.
 */
package com.tk.mediapicker.custome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.ResUtil;

public class SendView extends RelativeLayout {
    public RelativeLayout returnLayout;
    public RelativeLayout selectLayout;

    public SendView(Context context) {
        super(context);
        initView(context);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The same match-parent params are set on this view and on the inflated child, so both
        // fill their parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // Inflated without a parent and attached by addView below, so the params set on the next
        // line are the ones used.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mp_widget_view_send_btn, null, false);
        relativeLayout.setLayoutParams(layoutParams);
        returnLayout = (RelativeLayout) relativeLayout.findViewById(R.id.return_layout);
        selectLayout = (RelativeLayout) relativeLayout.findViewById(R.id.select_layout);
        this.addView(relativeLayout);

        // Stays hidden until show() is called.
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // ResUtil converts the 100.5 dp offset to pixels; hide() uses the same value, so the
        // layouts return exactly to 0.
        ObjectAnimator returnTint = ObjectAnimator.ofFloat(returnLayout, "translationX", 0f, -ResUtil.getDimensionDp2Px(100.5f));
        ObjectAnimator colorTint = ObjectAnimator.ofFloat(selectLayout, "translationX", 0f, ResUtil.getDimensionDp2Px(100.5f));
        animatorSet.playTogether(returnTint, colorTint);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                returnLayout.setEnabled(false);
                selectLayout.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                returnLayout.setEnabled(true);
                selectLayout.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(250).start();
    }

    public void hide() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverse of show(): from the shown offsets back to 0 over the same 250 ms.
        ObjectAnimator returnTint = ObjectAnimator.ofFloat(returnLayout, "translationX", -ResUtil.getDimensionDp2Px(100.5f), 0f);
        ObjectAnimator colorTint = ObjectAnimator.ofFloat(selectLayout, "translationX", ResUtil.getDimensionDp2Px(100.5f), 0f);
        animatorSet.playTogether(returnTint, colorTint);
        // Not tappable while sliding away; show() enables them again when its slide ends.
        returnLayout.setEnabled(false);
        selectLayout.setEnabled(false);
        // The view goes GONE once the slide has finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                SendView.this.setVisibility(GONE);
            }
        });
        animatorSet.setDuration(250).start();
    }
}
