/*
 * A slide-to-arm switch: a percent-based relative layout whose knob image is dragged sideways to
 * flip between an undefended state and a defended state, with a countdown state in between that is
 * drawn on a circular progress bar. Outside code pushes status in through setDefendData or
 * applyDefendStatus and forwards raw touch events to handleTouch. A drag moves the knob by
 * rewriting its percent margins, and releasing it decides the new state. setState redraws every
 * view for a state, and a main-looper handler ticks the countdown every 200 ms and reports through
 * the listener.
 */
package com.lanronia.h5026.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.custom.CircleProgressBar;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DefendSwitchView extends PercentRelativeLayout {

    /**
     * Callbacks to the owner: defending gets the remaining time on each countdown tick, defend
     * reports state changes that did not come from a drag, and changeDefend reports the state a
     * drag asked for when it was released past the threshold.
     */
    public interface DefendListener {
        void defending(long rest);

        void defend(boolean on);

        void changeDefend(boolean on);
    }

    /**
     * Filled by ButterKnife.bind in initView through DefendSwitchView_ViewBinding; every view
     * below must exist in the inflated layout.
     */
    @BindView(R2.id.defend_bg)
    TextView defendBgTv;
    @BindView(R2.id.defend_des)
    TextView defendDesTv;
    @BindView(R2.id.defending)
    TextView defendingTv;
    @BindView(R2.id.defend_off_icon)
    ImageView defendOffIconIv;
    @BindView(R2.id.defend_off_status)
    ImageView defendOffStatusIv;
    @BindView(R2.id.defend_on_icon)
    ImageView defendOnIconIv;
    @BindView(R2.id.defend_on_status)
    ImageView defendOnStatusIv;
    @BindView(R2.id.defend_ing_progress)
    CircleProgressBar defendIngProgress;

    /**
     * Bound to the main looper, so ticks run on the UI thread and may touch views; message code
     * 100 is the only one handled, and scheduleCountdown removes any queued one before posting, so
     * at most one tick is pending.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (listener != null) {
                    listener.defending(remainingTime);
                }
                // The bar shows elapsed time, total minus remaining.
                updateProgress(totalDuration, remainingTime);
                // Each tick subtracts 200 and stops once 500 or less is left: starting at 1000,
                // ticks report 1000, 800 and 600, then the value drops to 400 and the switch
                // becomes defended without a fourth report.
                remainingTime = remainingTime - 200;
                if (remainingTime > 500) {
                    scheduleCountdown(200);
                } else {
                    // userAction is whatever the last setState stored; it is false when
                    // setDefendData or applyDefendStatus started the countdown, so defended then
                    // notifies defend(true) and cancels the countdown.
                    setState(State.defended, userAction);
                }
            }
        }
    };

    /**
     * Full countdown length from setDefendData; the progress bar scales against it.
     */
    private long totalDuration;
    /**
     * Milliseconds left, since it drops by 200 per tick and ticks are posted 200 ms apart.
     */
    private long remainingTime;
    private DefendListener listener;
    /**
     * Kept so that the countdown's final setState passes on the same flag as the state it ends.
     */
    private boolean userAction; //是否是用户操作

    private enum State {
        un_defend, defend_ing, defended
    }

    /**
     * Null until setDefendData, applyDefendStatus or a release sets it; while it is null, touches
     * are tested against the on-status knob.
     */
    private State state;
    /**
     * touching is true only between a down that hit the active knob and the matching up or cancel;
     * the down point in screen pixels anchors the drag, and zero marks no anchor.
     */
    private boolean touching;
    private int touchDownX, touchDownY;
    /**
     * Reused by both hit tests instead of being allocated per event.
     */
    private Rect hitRect = new Rect();

    /**
     * Reuses the remainingTime already held rather than taking a new one: with defend 1 and at
     * least 500 left, the countdown resumes at once; otherwise the switch becomes defended, or
     * undefended for any value other than 1, with the remaining time cleared.
     */
    public void applyDefendStatus(int defend) {
        if (defend == 1) {
            if (this.remainingTime >= 500) {
                setState(State.defend_ing, false);
                scheduleCountdown(0);
            } else {
                this.remainingTime = 0;
                setState(State.defended, false);
            }
        } else {
            this.remainingTime = 0;
            setState(State.un_defend, false);
        }
    }

    /**
     * Drops the listener and any pending tick, so the main-looper handler stops calling into this
     * view; setListener can attach a listener again.
     */
    public void release() {
        setListener(null);
        cancelCountdown();
    }

    private void dragOnStatus(int scrollX) {
        // Both bounds scale with screen width: on a 1080-pixel screen, min is 144 and max is 691
        // after integer division.
        int min = AppUtil.getScreenWidth() * 50 / 375;
        int max = AppUtil.getScreenWidth() * 240 / 375;
        // Clamped to [min, max]: on 1080 pixels a drag of 100 gives width 244 and a ratio of about
        // 0.226, while a drag of 800 is capped at 691.
        int width = Math.min(max, Math.max(min, min + scrollX));
        float ratio = width * 1f / AppUtil.getScreenWidth();
        defendOnStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_arming);
        int progress = max - width;
        defendOffIconIv.setVisibility(INVISIBLE);
        defendIngProgress.setVisibility(INVISIBLE);
        defendDesTv.setText("");
        defendBgTv.setBackgroundResource(R.drawable.h5026_undefend_bg);
        PercentRelativeLayout.LayoutParams params = (LayoutParams) defendOnStatusIv.getLayoutParams();
        if (params != null) {
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            // Right and end margins are both written, so the value holds whichever of the two the
            // layout reads.
            info.rightMarginPercent.percent = ratio;
            info.endMarginPercent.percent = ratio;
            defendOnStatusIv.setLayoutParams(params);
            // The strip behind the knob is max - width + min: 691 on a 1080 screen with no drag,
            // shrinking to 144 at full drag.
            this.setDefendingWidth(progress + AppUtil.getScreenWidth() * 50 / 375);
        }
    }

    private void dragOffStatus(int scrollX) {
        int min = AppUtil.getScreenWidth() * 50 / 375;
        int max = AppUtil.getScreenWidth() * 240 / 375;
        int width = Math.min(Math.max(min, min + scrollX), max);
        float ratio = width * 1f / AppUtil.getScreenWidth();
        // Mirror of dragOnStatus for the undefended knob, which moves right through its left and
        // start margins; here the strip width equals width itself, 144 at rest on a 1080 screen
        // and growing to 691.
        int progress = width - min;
        defendOffStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_arming);
        defendIngProgress.setVisibility(INVISIBLE);
        defendOnIconIv.setVisibility(INVISIBLE);
        defendDesTv.setText("");
        defendBgTv.setBackgroundResource(R.drawable.h5026_undefend_bg);
        PercentRelativeLayout.LayoutParams params = (LayoutParams) defendOffStatusIv.getLayoutParams();
        if (params != null) {
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            info.startMarginPercent.percent = ratio;
            info.leftMarginPercent.percent = ratio;
            defendOffStatusIv.setLayoutParams(params);
            this.setDefendingWidth(progress + AppUtil.getScreenWidth() * 50 / 375);
        }
    }

    /**
     * Snaps the knob back to its resting margin, then decides by how far it had been dragged: a
     * right or end margin of at least 0.42667 of the screen asks the listener to disarm and enters
     * un_defend as a user action, so no defend callback or countdown cancel happens; a shorter
     * drag redraws the current state.
     */
    @SuppressLint("ResourceType")
    private void releaseOnStatus() {
        LayoutParams params = (LayoutParams) defendOnStatusIv.getLayoutParams();
        if (params != null) {
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            float rightPercent = info.rightMarginPercent.percent;
            float endPercent = info.endMarginPercent.percent;
            // Integer division comes first: 1080 * 50 / 375 is 144, giving about 0.1333 on that
            // screen.
            float ratio = AppUtil.getScreenWidth() * 50 / 375 * 1f / AppUtil.getScreenWidth();
            info.rightMarginPercent.percent = ratio;
            info.endMarginPercent.percent = ratio;
            defendOnStatusIv.setLayoutParams(params);
            this.setDefendingWidth(0);
            if (rightPercent >= 0.42667f || endPercent >= 0.42667f) {
                if (listener != null) {
                    listener.changeDefend(false);
                }
                setState(State.un_defend, true);
            } else {
                setState(state, false);
            }
        }
    }

    /**
     * Mirror of releaseOnStatus: past the threshold it asks the listener to arm and enters
     * defended as a user action, which shows the arming image rather than the armed one.
     */
    @SuppressLint("ResourceType")
    private void releaseOffStatus() {
        LayoutParams params = (LayoutParams) defendOffStatusIv.getLayoutParams();
        if (params != null) {
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            float leftPercent = info.leftMarginPercent.percent;
            float startPercent = info.startMarginPercent.percent;
            float ratio = AppUtil.getScreenWidth() * 50 / 375 * 1f / AppUtil.getScreenWidth();
            info.leftMarginPercent.percent = ratio;
            info.startMarginPercent.percent = ratio;
            // Puts back the disarm image that the drag swapped out.
            defendOffStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_disarm);
            defendOffStatusIv.setLayoutParams(params);
            if (leftPercent >= 0.42667f || startPercent >= 0.42667f) {
                if (listener != null) {
                    listener.changeDefend(true);
                }
                setState(State.defended, true);
            } else {
                setState(state, false);
            }
        }
    }

    /**
     * Hit test in screen coordinates, matching the raw event coordinates that handleTouch passes;
     * a hidden or gone knob never counts.
     */
    private boolean isTouchOnStatus(int x, int y) {
        if (defendOnStatusIv.getVisibility() == VISIBLE) {
            int[] loc = new int[2];
            defendOnStatusIv.getLocationOnScreen(loc);
            hitRect.set(loc[0], loc[1], loc[0] + defendOnStatusIv.getWidth(), loc[1] + defendOnStatusIv.getHeight());
            return hitRect.contains(x, y);
        }
        return false;
    }

    private boolean isTouchOffStatus(int x, int y) {
        if (defendOffStatusIv.getVisibility() == VISIBLE) {
            int[] loc = new int[2];
            defendOffStatusIv.getLocationOnScreen(loc);
            hitRect.set(loc[0], loc[1], loc[0] + defendOffStatusIv.getWidth(), loc[1] + defendOffStatusIv.getHeight());
            return hitRect.contains(x, y);
        }
        return false;
    }

    /**
     * Inflates the layout into this view and lets ButterKnife fill the bound fields; this must run
     * before any other method touches them.
     */
    private void initView() {
        inflate(getContext(), R.layout.h5026_defend_switch_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * A delay of 0 makes the first tick report the full remaining time right away.
     */
    private void scheduleCountdown(long initialDelay) {
        countdownHandler.removeMessages(100);
        countdownHandler.sendEmptyMessageDelayed(100, initialDelay);
    }

    private void cancelCountdown() {
        countdownHandler.removeMessages(100);
    }

    /**
     * The bar gets elapsed time: a total of 30000 with 10000 left shows 20000.
     */
    private void updateProgress(long total, long value) {
        defendIngProgress.setProgress(total, total - value);
    }

    /**
     * The null check covers the field being cleared by the binding's unbind.
     */
    private void setDefendingWidth(int width) {
        if (defendingTv != null) {
            LayoutParams params = (LayoutParams) defendingTv.getLayoutParams();
            params.width = width;
            defendingTv.setLayoutParams(params);
        }
    }

    /**
     * Stores the state and whether a user drag caused it, clears the drag strip, then sets every
     * knob, icon, text and background for that state. Only non-user changes to defended or
     * un_defend call defend and stop the countdown; defend_ing leaves the countdown to whoever
     * started it.
     */
    @SuppressLint("ResourceType")
    private void setState(State current, boolean user) {
        this.state = current;
        this.userAction = user;
        setDefendingWidth(0);
        switch (current) {
            case defend_ing:
                defendOffIconIv.setVisibility(VISIBLE);
                defendOffStatusIv.setVisibility(GONE);
                defendOnIconIv.setVisibility(GONE);
                defendOnStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_arming);
                defendOnStatusIv.setVisibility(VISIBLE);
                defendDesTv.setText(R.string.h5026_defend_in_defended);
                defendBgTv.setBackgroundResource(R.drawable.h5026_defending_bg);
                defendIngProgress.setVisibility(VISIBLE);
                break;
            case defended:
                if (!user) {
                    if (listener != null) {
                        listener.defend(true);
                    }
                    cancelCountdown();
                }
                defendOffIconIv.setVisibility(VISIBLE);
                defendOffStatusIv.setVisibility(GONE);
                defendOnIconIv.setVisibility(GONE);
                // A user-armed switch keeps the arming image; only a non-user arm shows the armed
                // one.
                if (!user) {
                    defendOnStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_armed);
                } else {
                    defendOnStatusIv.setImageResource(R.mipmap.new_h5026_detail_btn_arming);
                }
                defendOnStatusIv.setVisibility(VISIBLE);
                defendDesTv.setText(R.string.h5026_defend_in_defended);
                defendBgTv.setBackgroundResource(R.drawable.h5026_defending_bg);
                defendIngProgress.setVisibility(GONE);
                break;
            case un_defend:
                if (!user) {
                    if (listener != null) {
                        listener.defend(false);
                    }
                    cancelCountdown();
                }
                defendOffIconIv.setVisibility(GONE);
                defendOffStatusIv.setVisibility(VISIBLE);
                defendOnIconIv.setVisibility(VISIBLE);
                defendOnStatusIv.setVisibility(GONE);
                defendDesTv.setText(R.string.h5026_defend_in_undefend);
                defendBgTv.setBackgroundResource(R.drawable.h5026_undefend_bg);
                defendIngProgress.setVisibility(GONE);
                break;
        }
    }

    /**
     * Not an onTouchEvent override: the owner passes events in and can stop further handling when
     * this returns true. Down always returns false, while move, up and cancel return true only
     * during an active knob drag.
     */
    public boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            // The undefended switch drags the off knob; any other state, including none yet, drags
            // the on knob.
            if (State.un_defend.equals(state)) {
                this.touching = isTouchOffStatus(x, y);
            } else {
                this.touching = isTouchOnStatus(x, y);
            }
            if (this.touching) {
                this.touchDownX = x;
                this.touchDownY = y;
            } else {
                this.touchDownX = 0;
                this.touchDownY = 0;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.touching) {
                // A zero anchor means no usable down point, so after a down at raw x or y of 0,
                // moves and the release are consumed but do nothing.
                if (touchDownX != 0 && touchDownY != 0) {
                    int scrollX = x - this.touchDownX;
                    if (State.un_defend.equals(state)) {
                        dragOffStatus(scrollX);
                    } else {
                        // Negated so that moving the finger left pushes the on knob left.
                        dragOnStatus(-scrollX);
                    }
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (this.touching) {
                if (touchDownX != 0 && touchDownY != 0) {
                    if (State.un_defend.equals(state)) {
                        releaseOffStatus();
                    } else {
                        releaseOnStatus();
                    }
                }
                this.touchDownX = 0;
                this.touchDownY = 0;
                this.touching = false;
                return true;
            }
        }
        return false;
    }

    public void setListener(DefendListener listener) {
        this.listener = listener;
    }

    /**
     * Sets status from outside data: defend 0 is undefended; otherwise a countdown starts only
     * when at least 500 remains and that does not exceed the total. A total of 30000 with 10000
     * left counts down, while 400 left, or 40000 left over a 30000 total, jumps straight to
     * defended.
     */
    public void setDefendData(int defend, long totalDuration, long surplusDuration) {
        this.totalDuration = totalDuration;
        if (defend == 0) {
            this.remainingTime = 0;
            setState(State.un_defend, false);
        } else {
            if (surplusDuration >= 500 && totalDuration >= surplusDuration) {
                this.remainingTime = surplusDuration;
                setState(State.defend_ing, false);
                scheduleCountdown(0);
            } else {
                this.remainingTime = 0;
                setState(State.defended, false);
            }
        }
    }

    public DefendSwitchView(Context context) {
        this(context, null);
    }

    public DefendSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation and binding happen once per instance.
     */
    public DefendSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
