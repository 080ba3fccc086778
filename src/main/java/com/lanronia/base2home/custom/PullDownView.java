/*
 * A pull-to-refresh header whose own layout height follows the finger. The owner passes touch
 * events to handleTouch and says whether a pull may start; the view starts to grow once the finger
 * has moved consumeCompareDistance downward. A release at or past triggerHeight holds the header
 * at that height with the loading hint, and 500 ms later the main-thread handler calls the
 * listener. A release short of it collapses the header. The owner then calls finishRefresh, which
 * shows the done or fail hint for two seconds before resetState collapses the view; status links
 * these steps, and touches are ignored from loading until the reset.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PullDownView extends PercentRelativeLayout {
    /**
     * Scales 82 by the screen width over 375. On a 1080-pixel-wide screen this is 82 * 1080 / 375
     * = 236 after integer division.
     */
    private static final int triggerHeight = 82 * AppUtil.getScreenWidth() / 375;

    @BindView(R.id.hint_fresh_done)
    TextView hintFreshDone;
    @BindView(R.id.hint_fresh_fail)
    View hintFreshFail;
    @BindView(R.id.hint_fresh_loading)
    View hintFreshLoading;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    private enum Status {
        def, dynamic_height, loading, result_showing
    }

    private enum HintType {
        loading, finish, fail
    }

    /**
     * Goes from def to dynamic_height while dragging, then to loading after a release past
     * triggerHeight, then to result_showing after finishRefresh, and back to def on reset.
     */
    private Status status = Status.def;

    private PullDownListener listener;
    /**
     * Raw screen y where the gesture started; 0 means not yet recorded, so the first move takes
     * its place.
     */
    private int touchStartY;
    private boolean freshEnable = true;

    /**
     * These defaults use the same 375 scaling as triggerHeight and stay in force unless
     * readAttributes finds a custom drawable.
     */
    private int progressHeight = 62 * AppUtil.getScreenWidth() / 375;
    private int progressWidth = 62 * AppUtil.getScreenWidth() / 375;
    private Drawable progressDrawable;

    public interface PullDownListener {
        void pullDownFresh();
    }

    /**
     * Runs on the main looper. Messages 101 and 102 come from finishRefresh and swap in the done
     * or fail hint; 103 comes from tryStartLoading and starts the listener's refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (101 == what) {
                showHint(HintType.finish);
            } else if (102 == what) {
                showHint(HintType.fail);
            } else if (103 == what) {
                if (null != listener) {
                    listener.pullDownFresh();
                }
            }
        }
    };

    /**
     * Resets at once on the next main-thread turn. Removing the pending runnable first drops the
     * two-second delayed reset from finishRefresh, so it cannot fire again later.
     */
    public void scheduleReset() {
        handler.removeCallbacks(resetRunnable);
        handler.post(resetRunnable);
    }

    private final Runnable resetRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            resetState();
        }
    };

    /**
     * Only a loading refresh shows a result. Status goes to result_showing, which keeps
     * handleTouch ignoring touches until the reset two seconds later. From any other state the
     * view is reset right away, and either way the new reset replaces any pending one.
     */
    public void finishRefresh(boolean isOk) {
        if (Status.loading.equals(status)) {
            status = Status.result_showing;
            if (isOk) {
                handler.sendEmptyMessage(101);
            } else {
                handler.sendEmptyMessage(102);
            }

            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 2000);
        } else {
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 0);
        }
        dragStartY = -1;
    }

    /**
     * Raw y where the header began to grow, or -1 when unset. The height is measured from here,
     * not from touchStartY.
     */
    private int dragStartY = -1;
    /**
     * Downward travel in pixels from touchStartY that must be reached before the header starts to
     * grow.
     */
    private int consumeCompareDistance = 120;

    /**
     * Returns 2 when the event went to the pull and 0 otherwise. When refresh is disabled, or the
     * view is loading or showing a result, it returns 0 without changing any state.
     */
    public int handleTouch(boolean needConsume, MotionEvent event) {
        if (!freshEnable) return 0;
        if (Status.loading.equals(status) || Status.result_showing.equals(status)) {
            return 0;//正在下拉中,不再消费拖动.
        }
        // When the owner says no pull may start and none is in progress, the gesture state is
        // dropped and the view collapses. A drag already underway keeps going even if needConsume
        // turns false.
        if (!needConsume && !Status.dynamic_height.equals(status)) {
            touchStartY = 0;
            dragStartY = -1;
            setViewHeight(0);
            return 0;
        } else {
            int eventY = (int) event.getRawY();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                status = Status.def;
                touchStartY = eventY;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (touchStartY == 0) touchStartY = eventY;
                int dis = eventY - touchStartY;
                if (Status.dynamic_height.equals(status)) {
                    if (dragStartY == -1) dragStartY = eventY;
                    else {
                        int offY = eventY - dragStartY;
                        setViewHeight(offY);
                    }
                    return 2;
                } else if (dis >= consumeCompareDistance) {
                    status = Status.dynamic_height;
                    if (dragStartY == -1) this.dragStartY = eventY;
                    else {
                        int off = eventY - dragStartY;
                        setViewHeight(off);
                    }
                    return 2;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // On lift or cancel the anchors are cleared. A release during a drag returns 2
                // whether or not it reached triggerHeight, while a release outside a drag just
                // collapses the view.
                dragStartY = -1;
                touchStartY = 0;
                if (Status.dynamic_height.equals(status)) {
                    boolean refresh = tryStartLoading();
                    if (!refresh) {
                        status = Status.def;
                    }
                    return 2;
                } else {
                    status = Status.def;
                    setViewHeight(0);
                }
            }
        }
        return 0;
    }

    public boolean isRefreshing() {
        return Status.loading.equals(status) || Status.result_showing.equals(status);
    }

    /**
     * Reads getHeight, which is the height from the last layout pass, so the decision uses the
     * header as last laid out. When it falls short it collapses the header and returns false, and
     * handleTouch then sets status back to def.
     */
    private boolean tryStartLoading() {
        int totalHeight = this.getHeight();
        if (totalHeight >= triggerHeight) {
            this.status = Status.loading;
            setViewHeight(triggerHeight);
            showHint(HintType.loading);
            handler.sendEmptyMessageDelayed(103, 500);
            return true;
        }
        setViewHeight(0);
        return false;
    }

    /**
     * Sets this view's own layout height, with negative values clamped to 0, so moving the finger
     * back above dragStartY collapses the header instead of failing.
     */
    private void setViewHeight(int height) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first: it binds progressBar, which readAttributes needs through
     * updateProgressSize.
     */
    public PullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(context, attrs);
    }

    private void initView() {
        inflate(getContext(), R.layout.top_fresh_layout, this);
        ButterKnife.bind(this);
        showHint(HintType.loading);
    }

    /**
     * The three size attributes are read but applied only when pullDown_drawable is set. Example:
     * width 62 and base 375 on a 1080-pixel screen give 62 * 1080 / 375 = 178 pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullDownView);
        Drawable drawable = typedArray.getDrawable(R.styleable.PullDownView_pullDown_drawable);
        int progressH = typedArray.getInt(R.styleable.PullDownView_pullDown_progress_h, 62);
        int progressW = typedArray.getInt(R.styleable.PullDownView_pullDown_progress_w, 62);
        int dimenBase = typedArray.getInt(R.styleable.PullDownView_pullDown_dimen_base, 375);
        // 若有添加新Drawable，则需要从xml中获取dp大小。
        if (null != drawable) {
            this.progressDrawable = drawable;
            this.progressWidth = progressW * AppUtil.getScreenWidth() / dimenBase;
            this.progressHeight = progressH * AppUtil.getScreenWidth() / dimenBase;
        }
        typedArray.recycle();
        updateProgressSize();
    }

    /**
     * Collapses the header, restores the loading hint for the next pull and returns status to def,
     * so touches are accepted again.
     */
    private void resetState() {
        setViewHeight(0);
        showHint(HintType.loading);
        this.status = Status.def;
    }

    /**
     * Makes exactly one of the three hint views visible and hides the other two.
     */
    private void showHint(HintType type) {
        switch (type) {
            case loading: {
                hintFreshLoading.setVisibility(View.VISIBLE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.GONE);
            }
            break;
            case finish: {
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.VISIBLE);
                hintFreshFail.setVisibility(View.GONE);
            }
            break;
            case fail: {
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    public void updateProgressSize() {
        // The spinner uses pullDown_drawable if set, else fresh_cycle_v1, sized to the current
        // progress fields.
        Drawable drawable = null != progressDrawable ? progressDrawable : ResUtil.getDrawable(R.drawable.fresh_cycle_v1);
        drawable.setBounds(0, 0, progressWidth, progressHeight);
        this.progressBar.setIndeterminateDrawable(drawable);

        LinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) this.progressBar.getLayoutParams();
        layoutParams.width = progressWidth;
        layoutParams.height = progressHeight;
        this.progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Negative values are clamped to 0; with 0, any move that is not upward from touchStartY
     * starts the drag.
     */
    public void setConsumeCompareDistance(int consumeCompareDistance) {
        this.consumeCompareDistance = Math.max(0, consumeCompareDistance);
    }

    public void setFreshEnable(boolean freshEnable) {
        this.freshEnable = freshEnable;
    }

    public void setListener(PullDownListener listener) {
        this.listener = listener;
    }

    // 设置成功的提示
    public void setSucHint(String hint) {
        // A null or empty hint is ignored and the current text stays.
        if(!TextUtils.isEmpty(hint)){
            hintFreshDone.setText(hint);
        }
    }
}
