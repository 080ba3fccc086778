/*
 * A NestedScrollView that lets the user pull past the bottom to grow a footer container and
 * request the next page. An owner forwards touches to handleTouchEvent, which returns 0 or 2 (2
 * meaning consumed). The status field moves from def to dynamic_height while dragging, then to
 * loading on release when the footer is tall enough, and a main-looper message calls the
 * listener's onPullUp 500 ms later. The owner reports the outcome through onLoadFinished, which
 * shows a hint and posts a reset back to def; all gesture state lives in fields shared across
 * these calls.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PullUpScrollView extends NestedScrollView {
    /**
     * Upper bound for the footer height, recomputed in onLayout as width times showHeightPercent;
     * it is 0 until the first layout, so setContainerHeight keeps the footer at 0 before then.
     */
    private int maxPullHeight;
    /**
     * Fraction read from the pullUsv_show_h_percent attribute with a default of 0, which leaves
     * maxPullHeight at 0 and the footer unable to open.
     */
    private float showHeightPercent;
    //上拉的时候,手指滚动的距离超过此值,就认为是要拖动了;
    private int triggerDistance = 120;

    @BindView(R.id.pull_up_container)
    ViewGroup puContainer;

    @BindView(R.id.next_page_pb)
    View puNextPagePb;
    @BindView(R.id.next_page_des)
    TextView puNextPageDes;
    //出现结果延时
    private long loadDelay = 2000;
    private Status status = Status.def;
    /**
     * Raw Y where the gesture started; 0 means unset, and the first MOVE then stands in for it.
     */
    private int startY;
    private PullUpListener listener;
    private boolean isScrolling;
    /**
     * Raw Y where manual scrolling began during a load; 0 means not started yet.
     */
    private int scrollStartY;

    @BindView(R.id.content)
    PercentLinearLayout content;
    /**
     * Bound to the main looper so delayed load requests and reset posts run on the UI thread; each
     * message is passed to dispatchMessage by its what code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PullUpScrollView.this.dispatchMessage(msg.what);
        }
    };

    /**
     * Raw Y where stretching began; -1 means not recorded, so the first stretching MOVE only
     * records it and later moves size the footer from it.
     */
    private int pendingStartY = -1;

    public PullUpScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        // The threshold and percent are read first, and the TypedArray is recycled before initView
        // inflates the children.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullUpScrollView);
        triggerDistance = typedArray.getInt(R.styleable.PullUpScrollView_pullUsv_move_trigger_distance, triggerDistance);
        showHeightPercent = typedArray.getFloat(R.styleable.PullUpScrollView_pullUsv_show_h_percent, 0f);
        typedArray.recycle();
        initView();
    }


    /**
     * Compares the footer's top on screen with this view's bottom edge on screen and counts the
     * footer as visible when its top is at least 2 px above that edge. Example: a view at top 100
     * with height 800 gives curY 900, so a footer top of 898 is visible and 899 is not.
     */
    private boolean isPuContainerVisible() {
        if (puContainer != null) {
            int[] containerLocation = new int[2];
            puContainer.getLocationOnScreen(containerLocation);
            int puY = containerLocation[1];

            // The same array is reused for this view's location after the footer's Y has been
            // copied out.
            getLocationOnScreen(containerLocation);
            int curY = containerLocation[1] + getHeight();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("PullUpScrollView", "isPuContainerVisible() puY = " + puY + " ; curY = " + curY);
            }
            if (puY <= curY - 2) {
                return true;
            }
        }
        return false;
    }


    private void initView() {
        // Inflates the footer and content layout into this scroll view, binds the fields through
        // the generated binding, and starts the footer on its spinner hint.
        View.inflate(getContext(), R.layout.pull_scroll_child_layout_pu, this);
        ButterKnife.bind(this);
        updateHintView(PullUpHintType.loading);
    }

    /**
     * canScroll comes from the caller, and when it is false startY is cleared on every call. While
     * loading with canScroll set, the stretch logic is skipped and only manual scrolling below can
     * run; otherwise handleDynamicHeightTouch decides the return value. UP or CANCEL always clears
     * every gesture field afterwards, so nothing carries into the next touch.
     */
    public int handleTouchEvent(boolean canScroll, MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getRawY();
        if (canScroll) {
            if (action == MotionEvent.ACTION_DOWN) {
                startY = y;
            }
        } else {
            startY = 0;
        }
        int consumeEvent      = 0;
        int consumeEventCancel = 2;
        boolean stageZero = true;
        if (isLoadingState() && canScroll) {
            //正在加载或者结果稳定呈现,页面保持不动,事件拦截在内部消化
        } else {
            stageZero = false;
            consumeEvent = handleDynamicHeightTouch(canScroll, action, y);
        }

        // Manual scrolling applies only once the footer is on screen and the finger is more than
        // 10 px from startY. The first such MOVE records scrollStartY, and later moves scroll by
        // scrollStartY minus y; for example, 500 and 460 give scrollBy(0, 40).
        if (stageZero && action == MotionEvent.ACTION_MOVE && Math.abs(y - startY) > 10  && isPuContainerVisible()) {
            if (scrollStartY == 0) {
                scrollStartY = y;
            } else {
                scrollBy(0, scrollStartY - y);
            }
            consumeEvent = consumeEventCancel;
            isScrolling = true;
        }

        // This runs after the stretch handling above, so a release that has just started loading
        // keeps status loading here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (isScrolling) {
                consumeEvent = consumeEventCancel;
            }
            if (Status.dynamic_height.equals(status)) {
                status = Status.def;
            }
            startY = 0;
            pendingStartY = -1;
            scrollStartY = 0;
            isScrolling = false;
            setPressed(false);
        }
        return consumeEvent;
    }

    /**
     * Called when a stretch is released. If the footer reached three fifths of maxPullHeight, it
     * snaps to full height, shows the spinner and schedules message 100 in 500 ms; otherwise it
     * collapses and status returns to def. Example: with maxPullHeight 300 the threshold is 180 in
     * integer arithmetic, so a 179 px footer collapses.
     */
    private void triggerLoadIfNeeded() {
        boolean triger = false;
        if (puContainer != null) {
            int curSize = puContainer.getHeight();
            int compareSize = maxPullHeight * 3 / 5;
            if (curSize >= compareSize) {
                triger = true;
                status = Status.loading;
                setContainerHeight(maxPullHeight);
                updateHintView(PullUpHintType.loading);
                handler.sendEmptyMessageDelayed(100, 500L);
            }
        }
        if (!triger) {
            setContainerHeight(0);
            status = Status.def;
        }
    }

    /**
     * 动态拉伸高度的处理事件
     */
    private int handleDynamicHeightTouch(boolean canScroll, int action, int y) {

        // When the caller cannot scroll and no stretch is under way, the footer is collapsed,
        // status is reset and the event is left unconsumed.
        if (canScroll || Status.dynamic_height.equals(status)) {
            //如果处在滚动范围内,那么处理事件
        } else {
            status = Status.def;
            setContainerHeight(0);
            return 0;
        }
        int consumeEvent      = 0;
        int consumeEventCancel = 2;
        if (action == MotionEvent.ACTION_MOVE) {
            // startY may still be 0 when no DOWN arrived while the view was scrollable, so the
            // first MOVE becomes the gesture start.
            if (startY == 0) {
                startY = y;
            }

            // Once stretching, every MOVE is consumed and the footer height is the distance above
            // pendingStartY, clamped by setContainerHeight, while fullScroll keeps the footer in
            // view. Example: pendingStartY 900 and y 780 give a 120 px footer.
            if (Status.dynamic_height.equals(status)) {
                if (pendingStartY == -1) {
                    pendingStartY = y;
                } else {
                    int consumeY = pendingStartY - y;
                    setContainerHeight(consumeY);
                    fullScroll(View.FOCUS_DOWN);
                }
                consumeEvent = consumeEventCancel;
            } else {
                // Stretching starts only after the finger has moved up triggerDistance px from
                // startY (120 by default). The crossing MOVE records pendingStartY, so the footer
                // grows from there rather than from the touch start.
                if (startY - y >= triggerDistance) {
                    consumeEvent = consumeEventCancel;
                    status = Status.dynamic_height;
                    if (pendingStartY == -1) {
                        pendingStartY = y;
                    } else {
                        int consumeY = pendingStartY - y;
                        setContainerHeight(consumeY);
                        fullScroll(View.FOCUS_DOWN);
                    }
                } else {
                    //拖拉到一半就取消,那么有滚动,但是事件不消化,只是在这里 限制范围进行
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (Status.dynamic_height.equals(status)) {
                triggerLoadIfNeeded();
                consumeEvent = consumeEventCancel;
            }
        }
        return consumeEvent;
    }

    /**
     * Clamps the requested height to the range 0 to maxPullHeight: -40 becomes 0, and 500 becomes
     * 300 when maxPullHeight is 300. It does nothing while the footer or its layout params are
     * null.
     */
    private void setContainerHeight(int targetSize) {
        if (puContainer != null) {
            ViewGroup.LayoutParams layoutParams = puContainer.getLayoutParams();
            if (layoutParams != null) {
                int targetSizeFinal = Math.max(0, targetSize);
                layoutParams.height = Math.min(maxPullHeight, targetSizeFinal);
                puContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only code 100, sent by triggerLoadIfNeeded, is handled, and the load request is dropped when
     * no listener is set.
     */
    private void dispatchMessage(int what) {
        switch (what) {
            case 100:
                if (listener != null) {
                    listener.onPullUp();
                }
                break;
        }
    }

    /**
     * Queues resetState on the main looper instead of running it at once.
     */
    public void postReset() {
        handler.post(resetRunnable);
    }

    /**
     * Held as one shared instance so that onLoadFinished can cancel a pending reset with
     * removeCallbacks before posting a new one.
     */
    private Runnable resetRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            resetState();
        }
    };

    private void resetState() {
        setContainerHeight(0);
        updateHintView(PullUpHintType.loading);
        status = Status.def;
    }

    /**
     * Switches the footer between the spinner and the text with its colour, and does nothing until
     * both views are bound.
     */
    private void updateHintView(PullUpHintType type) {
        if (puNextPagePb != null && puNextPageDes != null) {
            switch (type) {
                case loading:
                    puNextPagePb.setVisibility(VISIBLE);
                    puNextPageDes.setVisibility(GONE);
                    break;
                case finish_no_more:
                    puNextPagePb.setVisibility(GONE);
                    puNextPageDes.setVisibility(VISIBLE);
                    puNextPageDes.setTextColor(ResUtil.getColor(R.color.FF979797));
                    puNextPageDes.setText(R.string.app_video_at_last);
                    break;
                case fail:
                    puNextPagePb.setVisibility(GONE);
                    puNextPageDes.setVisibility(VISIBLE);
                    puNextPageDes.setTextColor(ResUtil.getColor(R.color.FFFF3434));
                    puNextPageDes.setText(R.string.hint_fresh_fail);
                    break;

            }
        }
    }

    public boolean isLoadingState(){
       return Status.loading.equals(status) || Status.result_showing.equals(status);
    }

    /**
     * Reacts to the result only while a pull-up load is running. Success with hasMore shows the
     * finish_no_more hint and failure shows the fail hint, and each stays for loadDelay (2000 ms)
     * before the reset; success without more resets at once. Outside a load, a reset is posted
     * immediately.
     */
    public void onLoadFinished(boolean success, boolean hasMore) {
        if (Status.loading.equals(status)) {
            long finishDelay = loadDelay;
            if (success) {
                if (hasMore) {
                    updateHintView(PullUpHintType.finish_no_more);
                }else {
                    finishDelay = 0;
                }
            } else {
                updateHintView(PullUpHintType.fail);
            }
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, finishDelay);
        } else {
            handler.post(resetRunnable);
        }
    }

    /**
     * Recomputes maxPullHeight from the width on every layout; for example, 1080 px at 0.25 gives
     * 270. It also sizes the content child to this view's own height, and calls setLayoutParams
     * only when that height changed, to avoid a relayout on each pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        maxPullHeight = (int) ((r - l) * showHeightPercent);
        if (content != null) {
            int newH = b - t;
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.height != newH) {
                    layoutParams.height = newH;
                    content.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void setPullUpListener(PullUpListener listener) {
        this.listener = listener;
    }

    public interface PullUpListener {
        void onPullUp();
    }
    private static enum Status {
        def, dynamic_height, loading, result_showing;
    }

    private static enum PullUpHintType {
        loading, finish_no_more, fail
    }
}
