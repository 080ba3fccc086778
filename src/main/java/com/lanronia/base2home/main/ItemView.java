/*
 * Base for cards in the main device list: it inflates the layout, binds views with ButterKnife and
 * routes clicks, long clicks and main-thread messages to subclass hooks. It also runs an optional
 * repeating timer on the main-thread handler that calls onTimerTick. After destroy, all pending
 * handler work is cancelled, isDestroyed reports true and the timer loop stops rescheduling.
 */
package com.lanronia.base2home.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2home.custom.DragLinearLayout;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.qa.QaSkipEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ItemView<T extends AbsMainModel> extends PercentRelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private Unbinder unbinder;
    private boolean destroyed;
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandleMessage(msg);
        }
    };
    private Runnable timerTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            runTimerLoop();
        }
    };
    private boolean timerActive;

    public ItemView(Context context) {
        super(context);
        // initView runs from the constructor, so overrides of it and of getLayoutRes run before a
        // subclass's own field initializers.
        initView();
    }

    private void runTimerLoop() {
        if (destroyed) {
            return;
        }
        onTimerTick();
        // Removing the callback first keeps only one tick pending. Ticks then follow every
        // getTimerLogicIntervalTime ms, 60000 by default.
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, getTimerLogicIntervalTime());
    }

    public void destroy(boolean isChangeScene) {
        // Passing null clears both the timer and any messages queued for onHandleMessage.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        unbinder.unbind();
    }

    public abstract void bindModel(T model);

    public abstract String getSku();

    public abstract String getKey();

    public abstract int getSpanSize();

    protected abstract int getLayoutRes();

    protected abstract View getQaView();

    protected void initView() {
        View.inflate(getContext(), getLayoutRes(), this);
        unbinder = ButterKnife.bind(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    protected void onTimerTick() {}

    /**
     * Refreshes the item's views from its model; the device list calls it on every item when the
     * list is shown again. Nothing by default.
     */
    public void updateUi() {
    }

    protected long getTimerLogicIntervalTime() {
        return 60000L;
    }

    /**
     * Pausing keeps timerActive set, so a later true resumes only a timer that startTimer began
     * and stopTimer has not ended. A resumed timer waits 500 ms, not a full interval.
     */
    public void setTimerEnabled(boolean enabled) {
        if (enabled && timerActive) {
            startTimer();
        } else {
            handler.removeCallbacks(timerTask);
        }
    }

    protected void startTimer() {
        timerActive = true;
        handler.removeCallbacks(timerTask);
        // The first tick comes after 500 ms, and later ones come at the regular interval.
        handler.postDelayed(timerTask, 500L);
    }

    protected void stopTimer() {
        timerActive = false;
        handler.removeCallbacks(timerTask);
    }

    protected void onHandleMessage(Message message) {}

    protected void onQaClick() {
        QaSkipEvent.postSkipEvent(getSku());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before either the item handler or the QA view handler
        // runs.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (v.equals(this)) {
            onItemClick();
        } else if (v.equals(getQaView())) {
            onQaClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.equals(this)) {
            if (getParent() instanceof DragLinearLayout) {
                DragLinearLayout dragLinearLayout = (DragLinearLayout) getParent();
                // With dragging disabled, the press is not consumed and onItemLongClick is
                // skipped. Otherwise the drag starts before the hook runs. Long presses on other
                // views return true but do nothing.
                if(!dragLinearLayout.dragEnable) {
                    return false;
                }
                dragLinearLayout.startDrag(v);
            }

            onItemLongClick();
        }
        return true;
    }

    protected abstract void onItemClick();

    protected abstract void onItemLongClick();

    public boolean onBleBroadcast(EventBleBroadcast e) {
        return false;
    }

    protected void unregisterBle() {
        // Sends a false trigger only for BLE-capable items; other items send nothing.
        if (isBleSupported()) {
            EventBleBroadcastListenerTrigger.sendTrigger(false);
        }
    }

    public abstract boolean isBleSupported();

    protected void showToast(int res) {
        ToastUtil.getInstance().toast(res);
    }

    public void onSetItemType(int type) {

    }

    /**
     * itemType发生变化
     */
    public abstract void onItemTypeChanged();

    public int itemType = -1;

    /**
     * itemType is assigned after both hooks, so during them the field still holds the old type and
     * type holds the new one, for example -1 and 2 on the first call.
     */
    public void setItemType(int type) {
        onSetItemType(type);
        onItemTypeChanged();
        itemType = type;
    }

    public int getItemViewHeight() {
        return -1;
    }

    public void setQaVisible(boolean visible) {
        View qaView = getQaView();
        if (qaView != null) {
            // The listener is attached only while the QA view is visible, so a hidden QA view
            // never reaches onQaClick.
            qaView.setOnClickListener(visible ? this : null);
            qaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
