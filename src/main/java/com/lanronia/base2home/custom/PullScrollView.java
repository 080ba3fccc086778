/*
 * A ScrollView whose inflated child holds the content, a pull-down header and a pull-up footer.
 * The owner passes touch events to handleTouch with flags saying whether each pull may start.
 * pullSupport routes events to footer-only, header-only or combined handling. Each side moves from
 * def to dynamic_height while dragged, to loading after a long enough release, and to
 * result_showing after finishPullDown or finishPullUp. The listener is called 500 ms after loading
 * starts, through the main-thread handler; reset runnables collapse each side back to def, and
 * onLayout derives both maximum heights from the view width.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PullScrollView extends ScrollView {
    /**
     * Called from the handler 500 ms after a release starts loading: onPullUp for the footer,
     * onPullDown for the header.
     */
    public interface PullListener {
        void onPullUp();

        void onPullDown();
    }

    @BindView(R.id.content)
    PercentRelativeLayout content;
    @BindView(R.id.pd_container)
    ViewGroup pdContainer;
    @BindView(R.id.hint_fresh_loading)
    View pdHintFreshLoading;
    @BindView(R.id.hint_fresh_done)
    View pdHintFreshDone;
    @BindView(R.id.hint_fresh_fail)
    View pdHintFreshFail;
    @BindView(R.id.pu_container)
    ViewGroup puContainer;
    @BindView(R.id.pu_next_page_pb)
    View puNextPagePb;
    @BindView(R.id.pu_next_page_des)
    TextView puNextPageDes;

    private PullListener pullListener;
    /**
     * 0 handles only pull-up, 1 only pull-down and 2 both. Any other value leaves only the
     * end-of-gesture cleanup in handleTouch.
     */
    private int pullSupport = 0;
    /**
     * Finger travel in pixels from touchDownY that is needed before either side starts to grow.
     */
    private int pullTriggerDistance = 120;
    /**
     * Fractions of the view width that onLayout uses for puMaxHeight and pdMaxHeight. Both default
     * to 0 when the attributes are absent.
     */
    private float puShowPercent;
    private float pdShowPercent;
    private int puMaxHeight;
    private int pdMaxHeight;
    private Status downStatus = Status.def;
    private Status upStatus = Status.def;
    /**
     * Raw y at the start of the gesture; 0 means unset, and the next move records it.
     */
    private int touchDownY;
    /**
     * How long the finish, fail or no-more hints stay before the reset runs, in milliseconds.
     */
    private long hideDelay = 2000;
    /**
     * Messages 100 and 101, sent on release, are turned into onPullUp and onPullDown on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            dispatchPullCallback(what);
        }
    };
    /**
     * Raw y where the active side began to grow, or -1 before that. The header and the footer
     * share this one field.
     */
    private int dragStartY = -1;

    private enum Status {
        def, dynamic_height, loading, result_showing
    }

    private enum PullDownHintType {
        loading, finish, fail
    }

    private enum PullUpHintType {
        loading, finish_no_more, fail
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read and the child layout is inflated and bound during construction, so the
     * bound views exist before any touch arrives.
     */
    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Starts loading only when the header has reached pdMaxHeight. It is then pinned at that
     * height, shows the loading hint and schedules message 101. If it is shorter, or no header is
     * bound, it collapses back to def.
     */
    private void releasePullDown() {
        boolean readyRefresh = false;
        if (pdContainer != null) {
            int h = pdContainer.getHeight();
            int max = pdMaxHeight;
            if (h >= max) {
                downStatus = Status.loading;
                setPdHeight(max);
                showPdHint(PullDownHintType.loading);
                handler.sendEmptyMessageDelayed(101, 500);
                readyRefresh = true;
            }
        }
        if (!readyRefresh) {
            downStatus = Status.def;
            setPdHeight(0);
        }
    }

    private void releasePullUp() {
        boolean readyRefresh = false;
        if (puContainer != null) {
            int h = puContainer.getHeight();
            int max = puMaxHeight;
            // The footer needs only three fifths of its maximum. With puMaxHeight 200, a height of
            // 120 starts loading and 119 does not.
            if (h >= max * 3 / 5) {
                this.upStatus = Status.loading;
                setPuHeight(max);
                showPuHint(PullUpHintType.loading);
                handler.sendEmptyMessageDelayed(100, 500);
                readyRefresh = true;
            }
        }
        if (!readyRefresh) {
            setPuHeight(0);
            this.upStatus = Status.def;
        }
    }

    private void dispatchPullCallback(int type) {
        if (100 == type) {
            if (null != pullListener) {
                pullListener.onPullUp();
            }
        } else if (101 == type) {
            if (null != pullListener) {
                pullListener.onPullDown();
            }
        }
    }

    /**
     * Floors the height at 0 but sets no upper limit, so the header can be dragged past
     * pdMaxHeight; releasePullDown pins it back.
     */
    private void setPdHeight(int height) {
        if (pdContainer != null) {
            ViewGroup.LayoutParams param = pdContainer.getLayoutParams();
            if (null != param) {
                int realHeight = Math.max(0, height);
                param.height = realHeight;
                pdContainer.setLayoutParams(param);
            }
        }
    }

    private void setPuHeight(int height) {
        if (puContainer != null) {
            ViewGroup.LayoutParams param = puContainer.getLayoutParams();
            if (null != param) {
                int realHeight = Math.max(0, height);
                // Unlike the header, the footer is capped at puMaxHeight as well as floored at 0.
                param.height = Math.min(puMaxHeight, realHeight);
                puContainer.setLayoutParams(param);
            }
        }
    }

    /**
     * Inflates into this view and binds the fields, then shows the loading hints so each side
     * starts in its default look.
     */
    private void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
        ButterKnife.bind(this);
        showPuHint(PullUpHintType.loading);
        showPdHint(PullDownHintType.loading);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);
        pullSupport = typedArray.getInt(R.styleable.PullScrollView_pullSv_pull_support, pullSupport);
        pullTriggerDistance = typedArray.getInt(R.styleable.PullScrollView_pullSv_pull_move_trigger_distance, pullTriggerDistance);
        puShowPercent = typedArray.getFloat(R.styleable.PullScrollView_pullSv_pull_up_show_h_percent, 0);
        pdShowPercent = typedArray.getFloat(R.styleable.PullScrollView_pullSv_pull_down_show_h_percent, 0);
        // Falls back to pull_scroll_child_layout when pullSv_layout is not set.
        int layoutResId = typedArray.getResourceId(R.styleable.PullScrollView_pullSv_layout, R.layout.pull_scroll_child_layout);
        typedArray.recycle();

        inflateLayout(layoutResId);
    }

    /**
     * Compares the footer's top edge on screen with this view's bottom edge on screen. Example:
     * this view at y 100 with height 1000 gives curY 1100, so a footer top at 1098 counts as
     * visible and one at 1099 does not.
     */
    private boolean isPuContainerVisible() {
        boolean ret = false;
        if (puContainer != null) {
            //计算内容底部相对于外部底部的位置进行比较
            int[] puLocation = new int[2];
            this.puContainer.getLocationOnScreen(puLocation);
            int puY = puLocation[1];
            this.getLocationOnScreen(puLocation);
            int curY = puLocation[1] + this.getHeight();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("PullScrollView", "isPuContainerVisible() puY = " + puY + " ; curY = " + curY);
            }
            ret = puY <= (curY - 2);
        }
        return ret;
    }

    /**
     * Combined mode. It first collapses any idle side whose pull is not allowed. On a move, an
     * ongoing header drag wins, then an ongoing footer drag, then a new header drag; a new footer
     * drag starts only while the header is idle.
     */
    private int pullConsumeTouchEvent(boolean canConsumeDown, boolean canConsumeUp, int action, int touchEventY) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PullScrollView", "pullConsumeTouchEvent() canConsumeDown = " + canConsumeDown + " ; canConsumeUp = " + canConsumeUp + " ; downStatus = " + downStatus + " ; upStatus = " + upStatus);
        }
        if (!isPullDownBusy() && !canConsumeDown) {
            downStatus = Status.def;
            setPdHeight(0);
        }

        if (!isPullUpBusy() && !canConsumeUp) {
            upStatus = Status.def;
            setPuHeight(0);
        }

        if (!canConsumeDown && !canConsumeUp) {
            return 0;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // touchDownY may still be 0 here if the down event arrived while no pull was allowed.
            if (touchDownY == 0) touchDownY = touchEventY;
            if (canConsumeDown && Status.dynamic_height.equals(downStatus)) {
                if (dragStartY == -1) dragStartY = touchEventY;
                else {
                    int offY = touchEventY - dragStartY;
                    setPdHeight(offY);
                }
                return 2;
            } else if (canConsumeUp && Status.dynamic_height.equals(upStatus)) {
                if (dragStartY == -1) dragStartY = touchEventY;
                else {
                    int offY = touchEventY - dragStartY;
                    // Pulling up makes offY negative, so it is negated for the footer height.
                    // fullScroll keeps the growing footer in view at the bottom.
                    setPuHeight(-offY);
                    fullScroll(ScrollView.FOCUS_DOWN);
                }
                return 2;
            } else if (canConsumeDown && Status.def.equals(downStatus)) {
                int dis = touchEventY - touchDownY;
                if (dis >= pullTriggerDistance) {
                    downStatus = Status.dynamic_height;
                    // The move that crosses the threshold only anchors dragStartY, so the header
                    // grows by the travel beyond this point, not from touchDownY. Example: down at
                    // 300 with trigger 120, a move to 420 anchors, and a move to 470 sets the
                    // height to 50.
                    if (dragStartY == -1) dragStartY = touchEventY;
                    else {
                        int offY = touchEventY - dragStartY;
                        setPdHeight(offY);
                    }
                    return 2;
                }
            } else if (canConsumeUp && Status.def.equals(upStatus) && Status.def.equals(downStatus)) {
                int dis = touchDownY - touchEventY;
                if (dis >= pullTriggerDistance) {
                    upStatus = Status.dynamic_height;
                    if (dragStartY == -1) dragStartY = touchEventY;
                    else {
                        int offY = touchEventY - dragStartY;
                        setPuHeight(-offY);
                        fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    return 2;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release only the side being dragged is resolved; releasePullDown or releasePullUp
            // then sets it to loading or back to def.
            if (canConsumeDown && Status.dynamic_height.equals(downStatus)) {
                releasePullDown();
                return 2;
            } else if (canConsumeUp && Status.dynamic_height.equals(upStatus)) {
                releasePullUp();
                return 2;
            }
        }
        return 0;
    }

    /**
     * Header-only handling. It does nothing while the header is loading or showing a result. A
     * drag already underway continues even after canConsumeDown turns false; otherwise a false
     * flag collapses the header.
     */
    private int consumeDownTouch(boolean canConsumeDown, int action, int touchEventY) {
        if (isPullDownBusy()) {
            return 0;
        }
        if (!canConsumeDown && !Status.dynamic_height.equals(downStatus)) {
            downStatus = Status.def;
            setPdHeight(0);
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                if (touchDownY == 0) touchDownY = touchEventY;
                if (Status.dynamic_height.equals(downStatus)) {
                    if (dragStartY == -1) dragStartY = touchEventY;
                    else {
                        int offY = touchEventY - dragStartY;
                        setPdHeight(offY);
                    }
                    return 2;
                } else {
                    int dis = touchEventY - touchDownY;
                    if (dis >= pullTriggerDistance) {
                        downStatus = Status.dynamic_height;
                        if (dragStartY == -1) dragStartY = touchEventY;
                        else {
                            int offY = touchEventY - dragStartY;
                            setPdHeight(offY);
                        }
                        return 2;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (Status.dynamic_height.equals(downStatus)) {
                    releasePullDown();
                    return 2;
                }
            }
        }
        return 0;
    }

    private int consumeUpTouch(boolean canConsumeUp, int action, int touchEventY) {
        // This mirrors consumeDownTouch for the footer.
        if (isPullUpBusy()) {
            return 0;
        }
        if (!canConsumeUp && !Status.dynamic_height.equals(upStatus)) {
            upStatus = Status.def;
            setPuHeight(0);
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                if (touchDownY == 0) touchDownY = touchEventY;
                if (Status.dynamic_height.equals(upStatus)) {
                    if (dragStartY == -1) dragStartY = touchEventY;
                    else {
                        int offY = touchEventY - dragStartY;
                        setPuHeight(-offY);
                        fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    return 2;
                } else {
                    // Positive when the finger has moved up. Down at 800 and a move to 680 give
                    // 120, which is enough with the default trigger.
                    int dis = touchDownY - touchEventY;
                    if (dis >= pullTriggerDistance) {
                        upStatus = Status.dynamic_height;
                        if (dragStartY == -1) dragStartY = touchEventY;
                        else {
                            int offY = touchEventY - dragStartY;
                            setPuHeight(-offY);
                            fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        return 2;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (Status.dynamic_height.equals(upStatus)) {
                    releasePullUp();
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Collapses the header, restores its loading hint and returns it to def, which lets new pulls
     * start.
     */
    private void resetPullDown() {
        setPdHeight(0);
        showPdHint(PullDownHintType.loading);
        downStatus = Status.def;
    }

    /**
     * Footer counterpart of resetPullDown; switching back to the progress view hides any no-more
     * or fail text.
     */
    private void resetPullUp() {
        setPuHeight(0);
        showPuHint(PullUpHintType.loading);
        this.upStatus = Status.def;
    }

    /**
     * Changes nothing unless all three hint views are bound; otherwise exactly one of them is
     * shown.
     */
    private void showPdHint(PullDownHintType type) {
        if (pdHintFreshLoading != null && pdHintFreshDone != null && pdHintFreshFail != null) {
            switch (type) {
                case loading: {
                    pdHintFreshLoading.setVisibility(View.VISIBLE);
                    pdHintFreshDone.setVisibility(View.GONE);
                    pdHintFreshFail.setVisibility(View.GONE);
                }
                break;
                case finish: {
                    pdHintFreshLoading.setVisibility(View.GONE);
                    pdHintFreshDone.setVisibility(View.VISIBLE);
                    pdHintFreshFail.setVisibility(View.GONE);
                }
                break;
                case fail: {
                    pdHintFreshLoading.setVisibility(View.GONE);
                    pdHintFreshDone.setVisibility(View.GONE);
                    pdHintFreshFail.setVisibility(View.VISIBLE);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The footer has one text view. finish_no_more and fail both show it, with different string
     * resources, and both hide the progress view.
     */
    private void showPuHint(PullUpHintType type) {
        if (puNextPagePb != null && puNextPageDes != null) {
            switch (type) {
                case loading: {
                    puNextPagePb.setVisibility(View.VISIBLE);
                    puNextPageDes.setVisibility(View.GONE);
                }
                break;
                case finish_no_more: {
                    puNextPagePb.setVisibility(View.GONE);
                    puNextPageDes.setVisibility(View.VISIBLE);
                    puNextPageDes.setText(R.string.app_video_at_last);
                }
                break;
                case fail: {
                    puNextPagePb.setVisibility(View.GONE);
                    puNextPageDes.setVisibility(View.VISIBLE);
                    puNextPageDes.setText(R.string.hint_fresh_fail);
                }
                break;
                default:
                    break;
            }
        }
    }

    public void postResetPullDown() {
        // Cancels a reset already delayed by finishPullDown, so that one does not run later.
        handler.removeCallbacks(resetPdRunnable);
        handler.post(resetPdRunnable);
    }

    private Runnable resetPdRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            resetPullDown();
        }
    };

    /**
     * Same as postResetPullDown, for the footer; cancelling first also drops a delayed reset from
     * finishPullUp.
     */
    public void postResetPullUp() {
        handler.removeCallbacks(resetPuRunnable);
        handler.post(resetPuRunnable);
    }

    private Runnable resetPuRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            resetPullUp();
        }
    };

    /**
     * scrollStartY holds the last move's raw y for manual scrolling while the footer loads, or 0
     * when unset. consumedScroll records whether such scrolling happened in this gesture.
     */
    private int scrollStartY;
    private boolean consumedScroll;

    /**
     * Returns 2 when a pull or a manual scroll took the event and 0 otherwise. touchDownY is
     * cleared when neither pull may start and is recorded on ACTION_DOWN otherwise.
     */
    public int handleTouch(boolean canConsumeDown, boolean canConsumeUp, MotionEvent event) {
        int action = event.getAction();
        int touchEventY = (int) event.getRawY();
        if (!canConsumeDown && !canConsumeUp) {
            touchDownY = 0;
        } else if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = touchEventY;
        }

        int consumeTouch = 0;

        boolean handledScrollDragging = false;
        if (pullSupport == 0) {//只上拉处理
            // While the footer is loading and a pull-up is allowed, moves skip the pull logic and
            // scroll the view manually below, as long as the footer is visible.
            if (isPullUpBusy() && canConsumeUp) {
                handledScrollDragging = true;
            } else {
                consumeTouch = consumeUpTouch(canConsumeUp, action, touchEventY);
            }
        } else if (pullSupport == 1) {//只下拉处理
            consumeTouch = consumeDownTouch(canConsumeDown, action, touchEventY);
        } else if (pullSupport == 2) {//合并处理
            // Combined mode hands moves to manual scrolling whenever the footer is busy, whatever
            // canConsumeUp says.
            if (isPullUpBusy()) {
                handledScrollDragging = true;
            } else {
                consumeTouch = pullConsumeTouchEvent(canConsumeDown, canConsumeUp, action, touchEventY);
            }
        }

        if (handledScrollDragging && action == MotionEvent.ACTION_MOVE) {
            //上拉刷新时去处理
            if (isPuContainerVisible()) {
                // The first move anchors. Later moves scroll by the distance from the previous
                // move, so a finger moving up scrolls toward the footer.
                if (scrollStartY == 0) {
                    scrollStartY = touchEventY;
                } else {
                    scrollBy(0, (scrollStartY - touchEventY));
                    scrollStartY = touchEventY;
                }
                consumedScroll = true;
                consumeTouch = 2;
            }
        }

        // At the end of a gesture, a manual scroll still reports 2. Any side left in
        // dynamic_height without a release goes back to def, and all anchors and the pressed state
        // are cleared for the next gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (consumedScroll) {
                consumeTouch = 2;
            }
            if (Status.dynamic_height.equals(upStatus)) {
                upStatus = Status.def;
            }
            if (Status.dynamic_height.equals(downStatus)) {
                downStatus = Status.def;
            }
            touchDownY = 0;
            dragStartY = -1;
            scrollStartY = 0;
            consumedScroll = false;
            setPressed(false);
        }
        return consumeTouch;
    }

    /**
     * True only while the header is being dragged, not while it loads or shows a result.
     */
    public boolean isPullDownDragging() {
        return Status.dynamic_height.equals(downStatus);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        // Example: a width of 1080 and puShowPercent 0.2 give puMaxHeight 216; the cast truncates
        // any fraction.
        puMaxHeight = (int) (width * puShowPercent);
        pdMaxHeight = (int) (width * pdShowPercent);
        if (content != null) {
            int height = b - t;
            // Keeps the content exactly as tall as this view. setLayoutParams is called only when
            // the height differs, because it requests another layout.
            ViewGroup.LayoutParams param = content.getLayoutParams();
            if (param != null && param.height != height) {
                param.height = height;
                content.setLayoutParams(param);
            }
        }
    }

    /**
     * True while the header is loading or showing a result; in these states it ignores pulls.
     */
    public boolean isPullDownBusy() {
        return Status.loading.equals(downStatus) || Status.result_showing.equals(downStatus);
    }

    /**
     * Does nothing when the header is not bound.
     */
    public void setPdContainerBg(int color) {
        if (pdContainer != null) pdContainer.setBackgroundColor(color);
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public boolean isPullUpBusy() {
        return Status.loading.equals(upStatus) || Status.result_showing.equals(upStatus);
    }

    /**
     * From loading, shows the done or fail hint for hideDelay and replaces any pending reset. From
     * any other state the reset is posted right away, without cancelling one that is already
     * pending.
     */
    public void finishPullDown(boolean isOk) {
        if (Status.loading.equals(downStatus)) {
            downStatus = Status.result_showing;
            showPdHint(isOk ? PullDownHintType.finish : PullDownHintType.fail);
            handler.removeCallbacks(resetPdRunnable);
            handler.postDelayed(resetPdRunnable, hideDelay);
        } else {
            handler.post(resetPdRunnable);
        }
    }

    /**
     * Only a loading footer reacts to the result. Success with more data resets at once with no
     * hint; success with noMore shows the end text for hideDelay, and failure shows the fail text
     * for hideDelay. From any other state the footer resets at once.
     */
    public void finishPullUp(boolean isOk, boolean noMore) {
        if (Status.loading.equals(upStatus)) {
            long delay = hideDelay;
            if (isOk) {
                if (noMore) {
                    showPuHint(PullUpHintType.finish_no_more);
                } else {
                    delay = 0;
                }
            } else {
                showPuHint(PullUpHintType.fail);
            }//定时消失
            handler.removeCallbacks(resetPuRunnable);
            handler.postDelayed(resetPuRunnable, delay);
        } else {
            handler.post(resetPuRunnable);
        }
    }
}
