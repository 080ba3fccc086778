/*
 * A ScrollView that inflates its own child layout: a pull-down header holding three hint views
 * (loading, done, failed) above a content area. The constructor reads the trigger-distance and
 * header-fraction attributes, then inflates and binds the children, with the loading hint shown.
 * Each layout pass sizes the content to the scroll view's own height, so the content is exactly
 * one viewport tall beneath the header. The listener receives onPullDown when message 101 reaches
 * the main-thread handler. resetRunnable collapses the header and returns the view to its default
 * state.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.util.CaughtRunnable;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PullDownScrollView extends ScrollView {
    private Status status = Status.def;
    @BindView(R2.id.pull_down_container)
    ViewGroup pdContainer;
    @BindView(R2.id.hint_fresh_done)
    View pdHintFreshDone;
    @BindView(R2.id.hint_fresh_fail)
    View pdHintFreshFail;
    @BindView(R2.id.hint_fresh_loading)
    View pdHintFreshLoading;
    private PullDownListener pullDownListener;
    private int moveTriggerDistance = 120;
    private float showHeightPercent;
    @BindView(R2.id.content)
    PercentLinearLayout content;

    /**
     * Bound to the main looper, so dispatchPullMessage and the listener run on the UI thread
     * whichever thread sends the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dispatchPullMessage(msg.what);
        }
    };
    private CaughtRunnable resetRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            resetState();
        }
    };

    private void dispatchPullMessage(int what) {
        switch (what) {
            case 101:
                if (pullDownListener != null) {
                    pullDownListener.onPullDown();
                }
                break;
        }
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes also inflates and binds the children, so the bound fields are set before
        // the constructor returns.
        readAttributes(context, attrs);
    }

    private void setContainerHeight(int height) {
        // This guard and the one in showHintState cover calls made while the bound fields are
        // null.
        if (pdContainer == null) {
            return;
        }

        // Negative heights are clamped to 0, which leaves the header collapsed.
        int h = Math.max(0, height);
        ViewGroup.LayoutParams layoutParams = pdContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        layoutParams.height = h;
        pdContainer.setLayoutParams(layoutParams);
    }

    private void initViews() {
        // Passing this as the parent attaches the inflated layout as the scroll view's child. bind
        // then resolves the annotated fields against it.
        inflate(getContext(), R.layout.pull_scroll_child_layout_pd, this);
        ButterKnife.bind(this);
        showHintState(PullDownHintType.loading);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PullDownScrollView);
        moveTriggerDistance = typedArray.getInt(R.styleable.PullDownScrollView_pullDsv_move_trigger_distance, moveTriggerDistance);
        showHeightPercent = typedArray.getFloat(R.styleable.PullDownScrollView_pullDsv_show_h_percent, 0f);
        typedArray.recycle();
        initViews();
    }

    private void resetState() {
        setContainerHeight(0);
        showHintState(PullDownHintType.loading);
        status = Status.def;
    }

    private void showHintState(PullDownHintType type) {
        if (pdHintFreshLoading == null || pdHintFreshDone == null || pdHintFreshFail == null) {
            return;
        }
        switch (type) {
            case loading:
                pdHintFreshLoading.setVisibility(View.VISIBLE);
                pdHintFreshDone.setVisibility(View.GONE);
                pdHintFreshFail.setVisibility(View.GONE);
                break;
            case finish:
                pdHintFreshLoading.setVisibility(View.GONE);
                pdHintFreshDone.setVisibility(View.VISIBLE);
                pdHintFreshFail.setVisibility(View.GONE);
                break;
            case fail:
                pdHintFreshLoading.setVisibility(View.GONE);
                pdHintFreshDone.setVisibility(View.GONE);
                pdHintFreshFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content == null) {
            return;
        }

        // Example: t 0 and b 1600 set the content to 1600 pixels, the scroll view's own height.
        int height = b - t;
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Skipping an unchanged height avoids calling setLayoutParams, which would request another
        // layout and re-enter onLayout on every pass.
        if (layoutParams.height == height) {
            return;
        }

        layoutParams.height = height;
        content.setLayoutParams(layoutParams);
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    /**
     * Selects which hint view is shown; showHintState makes exactly one of the three visible.
     */
    private enum PullDownHintType {
        loading,
        finish,
        fail
    }

    private enum Status {
        def,
        dynamic_height,
        loading,
        result_showing,
    }

    public interface PullDownListener {
        public void onPullDown();
    }
}
