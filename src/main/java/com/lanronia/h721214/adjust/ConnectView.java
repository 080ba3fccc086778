/*
 * Shows a connection animation inside a percent-based layout and starts or stops it on request.
 * The constructor inflates a child layout, keeps its image view and sets the loading drawable.
 * setAnimating acts only when the running state differs from the one asked for, and detaching from
 * the window stops the animation.
 */
package com.lanronia.h721214.adjust;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanronia.h721214.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ConnectView extends PercentLinearLayout {
    ImageView animView;
    public ConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The child is inflated without a parent and then added, so the layout parameters on the
        // XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.h721214_view_connect, null);
        addView(view);
        animView = view.findViewById(R.id.iv_anim);
        animView.setImageResource(R.drawable.compoent_connect_loading);
    }


    private void stopAnimation() {
        try {
            if (animView != null) {
                Drawable drawable = animView.getDrawable();
                // Only a frame animation drawable can be stopped; any other image is left alone.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAnimating(boolean isAnim) {
        Drawable drawable = animView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Starting a running animation or stopping a stopped one is skipped, so repeated calls
            // with the same flag do nothing.
            if (!animationDrawable.isRunning() && isAnim) {
                animationDrawable.start();
            } else if (animationDrawable.isRunning() && !isAnim) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation before detaching so it does not keep running for a view that is no
        // longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

}
