/*
 * A full-size overlay that inflates a loading content layout into itself and swallows taps while
 * it is on screen. hide makes it GONE. Before that, hide cancels any pending post of hideRunnable
 * on this view's queue, so a delayed hide queued earlier does not fire later.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;

public class LoadingView extends FrameLayout {
    private Runnable hideRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            hide();
        }
    };

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Setting a listener, even an empty one, makes the view clickable. Taps then land on the
        // overlay instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.loading_conetnt_layout, this);
    }

    public void hide() {
        // Must run before the visibility change so a queued hideRunnable cannot run after this
        // call returns.
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }
}
