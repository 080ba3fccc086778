/*
 * A footer view that the user stretches by dragging upward to request the next page. The owner
 * passes touches to handleTouchEvent, which returns 2 when it consumed the event. Status moves
 * from def to dynamic_height during the drag, then to loading on release once the view reaches
 * maxHeight, and a main-looper message calls pullUpLoad 500 ms later. onLoadFinished then moves to
 * result_showing, shows a result hint through handler messages, and schedules resetRunnable to
 * collapse the view and return to def.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PullUpView extends PercentRelativeLayout {
    /**
     * Scaled from a 375-unit design width, so a 1080 px screen gives 1080*107/375 = 308. Being
     * static, it is computed once when the class loads.
     */
    private static final int maxHeight = AppUtil.getScreenWidth() * 107 / 375;
    /**
     * Upward travel in px from the touch start before a drag counts as a stretch;
     * setConsumeCompareDistance keeps it at 0 or more.
     */
    private int consumeCompareDistance = 120;
    @BindView(R.id.next_page_pb)
    ProgressBar nextPagePd;
    @BindView(R.id.next_page_des)
    TextView nextPageDes;
    private PullUpListener listener;
    private Status status = Status.def;
    /**
     * Code 101 shows the end hint, 102 shows the failure hint, and 103 asks the listener to load.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    updateHintView(HintType.finish_no_more);
                    break;
                case 102:
                    updateHintView(HintType.fail);
                    break;
                case 103:
                    if (listener != null) {
                        listener.pullUpLoad();
                    }
                    break;
            }
        }
    };
    private Drawable progressDrawable;
    private int progressWidth, progressHeight;
    /**
     * Raw Y of the touch start; 0 means unset.
     */
    private int pendingStartY;
    /**
     * Raw Y where stretching began; -1 means unset.
     */
    private int startY = -1;

    public PullUpView(@NonNull Context context) {
        this(context, null);
    }

    public PullUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default spinner size, 40 units of a 375-unit design width, used unless the attributes
        // supply a drawable.
        progressHeight = progressWidth = AppUtil.getScreenWidth() * 40 / 375;
        progressDrawable = ResUtil.getDrawable(R.drawable.new_progress_cycle_v1);
        // The children are inflated and bound before initAttrs because updateProgressStyle writes
        // to the bound progress bar.
        initView();
        initAttrs(context, attrs);
        updateHintView(HintType.loading);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullUpView);
        Drawable dr = typedArray.getDrawable(R.styleable.PullUpView_pullUp_drawable);

        // These sizes take effect only when a drawable attribute is present. Example: proWidth 48
        // with base 375 on a 1080 px screen gives 138 px.
        int proHeight = typedArray.getInt(R.styleable.PullUpView_pullUp_progress_h, 40);
        int proWidth = typedArray.getInt(R.styleable.PullUpView_pullUp_progress_w, 40);
        int baseWidth = typedArray.getInt(R.styleable.PullUpView_pullUp_dimen_base, 375);
        if (dr != null) {
            progressDrawable = dr;
            //根据适配进行匹配
            progressWidth = AppUtil.getScreenWidth() * proWidth / baseWidth;
            progressHeight = AppUtil.getScreenWidth() * proHeight / baseWidth;
        }
        typedArray.recycle();
        updateProgressStyle();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.pull_up_more_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Ignores every event while loading or showing a result. When the caller reports it cannot
     * scroll and no stretch is active, it tries a load at the current height and clears the
     * gesture, returning 2 only if loading started.
     */
    public int handleTouchEvent(boolean canScroll, MotionEvent event) {
        if(isLoadingState()){
            return 0;
        }
        if (!canScroll && Status.def.equals(status)) {
            boolean result = triggerLoadIfNeeded();
            pendingStartY = 0;
            startY = -1;
            return result ? 2 : 0;
        }
        int y = (int) event.getRawY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            //更新起点位置
            pendingStartY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A MOVE without a recorded DOWN uses its own Y as the touch start.
            if (pendingStartY == 0) {
                pendingStartY = y;
            }
            int moveY = pendingStartY - y;
            // During a stretch the first MOVE records startY, and later ones set the height to
            // startY minus y. Example: 900 and 700 give 200 px, capped at maxHeight by
            // setContainerHeight.
            if (Status.dynamic_height.equals(status)) {
                if (startY == -1) {
                    startY = y;
                } else {
                    //发生过滚动,
                    int consumeY = startY - y;
                    setContainerHeight(consumeY);
                }
                return 2;
            } else {
                // Below the threshold the event is left unconsumed and the height is not changed.
                if (moveY >= consumeCompareDistance) {
                    //处于动态拉伸,每次进行位置的改变
                    status = Status.dynamic_height;
                    if (startY == -1) {
                        startY = y;
                    } else {
                        //发生过滚动,
                        int consumeY = startY - y;
                        setContainerHeight(consumeY);
                    }
                    return 2;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release ends the gesture: a stretch is judged by triggerLoadIfNeeded, and anything
            // else collapses to zero.
            startY = -1;
            pendingStartY = 0;
            if (Status.dynamic_height.equals(status)) {
                triggerLoadIfNeeded();
                return 2;
            } else {
                status = Status.def;
                setContainerHeight(0);
            }
        }

        return 0;
    }

    /**
     * Uses this view's current height, so loading starts only when the drag reached the full
     * maxHeight. The view then stays at maxHeight with the spinner while message 103 waits 500 ms.
     */
    private boolean triggerLoadIfNeeded() {
        int curSize = getHeight();
        if (curSize >= maxHeight) {
            status = Status.loading;
            setContainerHeight(maxHeight);
            updateHintView(HintType.loading);
            handler.sendEmptyMessageDelayed(103, 500L);
            return true;
        } else {
            status = Status.def;
            setContainerHeight(0);
            return false;
        }
    }

    /**
     * Clamps the requested height to the range 0 to maxHeight; layout params must already exist,
     * since they are written without a check.
     */
    private void setContainerHeight(int targetSize) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int targetSizeFinal = Math.max(0, targetSize);
        layoutParams.height = Math.min(maxHeight, targetSizeFinal);
        setLayoutParams(layoutParams);
    }

    /**
     * Removes any pending reset of this runnable before posting, so only one reset stays queued.
     */
    public void postReset() {
        handler.removeCallbacks(resetRunnable);
        handler.post(resetRunnable);
    }

    private final Runnable resetRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            resetState();
        }
    };

    private void resetState() {
        setContainerHeight(0);
        updateHintView(HintType.loading);
        status = Status.def;
    }

    private void updateHintView(HintType type) {
        switch (type) {
            case loading:
                nextPagePd.setVisibility(VISIBLE);
                nextPageDes.setVisibility(GONE);
                break;
            case finish_no_more:
                nextPagePd.setVisibility(GONE);
                nextPageDes.setVisibility(VISIBLE);
                nextPageDes.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
                nextPageDes.setText(R.string.app_video_at_last);
                break;
            case fail:
                nextPagePd.setVisibility(GONE);
                nextPageDes.setVisibility(VISIBLE);
                nextPageDes.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
                nextPageDes.setText(R.string.hint_fresh_fail);
                break;

        }
    }

    public boolean isLoadingState() {
        return Status.loading.equals(status) || Status.result_showing.equals(status);
    }

    /**
     * Success with hasMore or a failure shows a hint through message 101 or 102, and the hint
     * stays for 2000 ms before the reset; success without more resets at once. Outside a load,
     * only an immediate reset is posted, and startY is cleared in both branches.
     */
    public void onLoadFinished(boolean success, boolean hasMore) {
        if (Status.loading.equals(status)) {
            status = Status.result_showing;
            long delay = 0;
            if (success) {
                if (hasMore) {
                    handler.sendEmptyMessage(101);
                    delay = 2000;
                }
            } else {
                handler.sendEmptyMessage(102);
                delay = 2000;
            }
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, delay);

        } else {
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 0);
        }
        startY = -1;
    }

    /**
     * Sets the chosen drawable's bounds, installs it as the spinner's indeterminate drawable, and
     * sizes the bar to match; it needs the bound progress bar and its layout params.
     */
    public void updateProgressStyle() {
        progressDrawable.setBounds(0, 0, progressWidth, progressHeight);
        nextPagePd.setIndeterminateDrawable(progressDrawable);
        ViewGroup.LayoutParams layoutParams = nextPagePd.getLayoutParams();
        layoutParams.width = progressWidth;
        layoutParams.height = progressHeight;
        nextPagePd.setLayoutParams(layoutParams);
    }

    public void setConsumeCompareDistance(int consumeCompareDistance) {
        this.consumeCompareDistance = Math.max(0, consumeCompareDistance);
    }

    public void setListener(PullUpListener listener) {
        this.listener = listener;
    }

    public interface PullUpListener {
        void pullUpLoad();
    }

    private static enum Status {
        def, dynamic_height, loading, result_showing
    }

    private static enum HintType {
        loading, finish_no_more, fail
    }
}
