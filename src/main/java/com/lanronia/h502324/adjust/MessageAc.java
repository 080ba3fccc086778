/*
 * Shows the full alarm message history for one device, identified by the sku and device extras it
 * is launched with. requestMessages asks the INet service for up to 100 messages from lastId on.
 * onMessageResponse arrives on the main thread through EventBus and merges each page into the
 * shared messages list; while pages come back full it requests the next one, and it sorts and
 * redraws only after the last page. setUiType switches between the list, the empty text and the
 * failure view. dispatchTouchEvent lets the pull-down view claim touches while the list is at its
 * top, so a pull can restart loading.
 */
package com.lanronia.h502324.adjust;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.h502324.R;
import com.lanronia.h502324.R2;
import com.lanronia.h502324.net.INet;
import com.lanronia.h502324.net.MessageRequest;
import com.lanronia.h502324.net.MessageResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageAc extends AbsNetActivity {

    @BindView(R2.id.message_list)
    RecyclerView messageList;
    @BindView(R2.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R2.id.pull_down)
    PullDownView pullDown;

    @BindView(R2.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.am_title)
    TextView title;
    /**
     * sku and device are required: onCreate closes the screen when either is empty, and every
     * event handler compares against them.
     */
    private String sku, device;
    private String deviceName;
    /**
     * Last state applied by setUiType; it is null until the first call, so that first call always
     * applies.
     */
    private UIType uiType;
    private RecordAdapter adapter;
    /**
     * True until the first response to this screen's own request arrives; onErrorResponse uses it
     * to pick the failure view over the list or empty text.
     */
    private boolean firstLoad = true;
    /**
     * The one list handed to the adapter; responses and delete events change it in place, followed
     * by notifyDataSetChanged.
     */
    private List<AlarmMsg> messages = new ArrayList<>();
    /**
     * Paging cursor passed to loadMessages; set to the alarm id of the last item of each non-empty
     * page, and reset to 0 when the device's data is deleted.
     */
    private long lastId = 0;

    /**
     * The list counts as at the top when it is empty or isScrolled reports no offset, which is
     * when the pull-down gesture may start.
     */
    private boolean isAtTop() {
        return messages.size() == 0 || !isScrolled();
    }

    /**
     * Stores the three values under the keys onCreate reads back, then opens this screen through
     * JumpUtil.
     */
    public static void start(Context context, String sku, String device, String deviceName) {
        Bundle bundle= new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        JumpUtil.jumpWithBundle(context, MessageAc.class,bundle);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h502324_ac_message;
    }

    protected boolean isNeedLogin() {
        return false;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabled first, so a second tap cannot run before finish takes effect.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.tv_no_msg)
    public void onClickContainer(View view) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onClickContainer()");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        device = intent.getStringExtra("intent_ac_key_device");
        deviceName=intent.getStringExtra("intent_ac_key_device_name");
        // Without both ids no request can be made, so the screen closes; the return skips all
        // setup below.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            LogInfra.Log.e(TAG, "sku or device null");
            finish();
            return;
        }
        adapter = new RecordAdapter(sku,deviceName, RecordAdapter.Type.MORE);
        adapter.setItems(messages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        // Spacing is scaled from a 375-unit-wide design: on a 1080 px screen, bottom = 1080*10/375
        // = 28 and left/right = 1080*15/375 = 43, since integer division drops the fraction after
        // multiplying.
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AppUtil.getScreenWidth() * 10 / 375;
                outRect.left = AppUtil.getScreenWidth() * 15 / 375;
                outRect.right = AppUtil.getScreenWidth() * 15 / 375;
            }
        });
        setUiType(UIType.def);
        // A pull reloads with the current lastId, while the failure view's retry goes through
        // retryLoad, which checks the network first.
        pullDown.setListener(() -> requestMessages());
        netFailFreshViewV1.setListener(() -> retryLoad());
        netFailFreshViewV1.showLoading();
        requestMessages();
        // Same design scaling on a 750-unit width: 1080*61/750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

    }

    private void retryLoad() {
        // When offline, only a toast is shown and the failure view stays as it is.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        setUiType(UIType.def);
        netFailFreshViewV1.showLoading();
        requestMessages();
    }

    private void requestMessages() {
        // A new transaction ties the reply to this screen; onMessageResponse drops replies whose
        // transaction is not one of its own.
        MessageRequest request = new MessageRequest(transactions.createTransaction());
        // Asks for at most 100 messages from lastId; that same 100 is the full-page size
        // onMessageResponse checks for.
        Cache.get(INet.class).loadMessages(device, sku, lastId, 100).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlarmMsg(EventAlarmMsg e) {
        if (e.isSameDevice(sku, device)) {
            requestMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteData(EventDeleteData e) {
        // Empties the list and resets lastId to 0, so the next request starts from the same cursor
        // as the first one did.
        if (e.isSameDevice(sku, device)) {
            messages.clear();
            adapter.notifyDataSetChanged();
            setUiType(UIType.no_list);
            lastId = 0;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameUpdate(NameUpdateEvent event) {
        if (event.matches(sku, device)) {
            this.deviceName=event.getName();
            adapter.setDeviceName(deviceName);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageResponse(MessageResponse response) {
        // Responses to other screens' requests arrive on the same bus and are ignored here, before
        // firstLoad changes.
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        LogInfra.Log.i(TAG, "onMessageResponse");
        firstLoad = false;
        boolean hadNextPage = false;
        boolean b_data = false;
        List<AlarmMsg> alarmMsgs = response.getAlarmMsgs();
        if (alarmMsgs != null && !alarmMsgs.isEmpty()) {
            int size = alarmMsgs.size();
            LogInfra.Log.i(TAG, "size = " + size);
            // a full page means more messages may follow
            hadNextPage = size >= 100;
            // For example, a page of 100 items keeps hadNextPage true and moves lastId to the
            // 100th item's id, while a page of 40 ends paging.
            lastId = alarmMsgs.get(size - 1).getAlarmId();
            b_data = true;
            LogInfra.Log.i(TAG, "lastId:" + lastId);
        }
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);

        if (b_data) {
            for (AlarmMsg msg : alarmMsgs) {
                // contains relies on AlarmMsg equality, so an item already present from an earlier
                // page or reload is not added twice.
                if (!messages.contains(msg)) {
                    messages.add(msg);
                }
            }
        }

        // While pages are full, the next one is requested at once; views, the refresh indicator
        // and sorting wait for the last, shorter page.
        if (hadNextPage) {
            requestMessages();
        } else {
            netFailFreshViewV1.hide();
            pullDown.finishRefresh(true);
            sortAndNotify();
            setUiType(messages.isEmpty() ? UIType.no_list : UIType.def);
        }
    }

    @Override
    public void onErrorResponse(ErrorResponse response) {
        if (response.request instanceof MessageRequest) {
            // The pull indicator stops with a failure result, and the list keeps whatever it
            // already holds.
            pullDown.finishRefresh(false);
            // Before any successful response the failure view with its retry is shown; after one,
            // the screen falls back to the list or the empty text.
            if (firstLoad) {
                setUiType(UIType.first_fail);
            } else {
                setUiType(messages.isEmpty() ? UIType.no_list : UIType.def);
            }
        }
    }

    private void sortAndNotify() {
        // Newest first: with o1 at time 5 and o2 at time 9, Long.compare(9, 5) is positive, so the
        // item at 9 sorts before the one at 5.
        Collections.sort(messages, ( o1,  o2) -> Long.compare(o2.getTime(), o1.getTime()));
        adapter.notifyDataSetChanged();
    }

    private void setUiType(UIType uiType) {
        // A call with the current state does nothing, so views are toggled only on a change.
        if (uiType.equals(this.uiType)) {
            return;
        }
        this.uiType = uiType;
        if (UIType.def.equals(uiType)) {
            tvNoMsg.setVisibility(View.GONE);
            netFailFreshViewV1.hide();
            messageList.setVisibility(View.VISIBLE);
        } else if (UIType.first_fail.equals(uiType)) {
            netFailFreshViewV1.showFailure();
            tvNoMsg.setVisibility(View.GONE);
        } else if (UIType.no_list.equals(uiType)) {
            netFailFreshViewV1.hide();
            tvNoMsg.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        }
    }

    public boolean isScrolled() {
        int firstVisiblePosition = messageList.computeVerticalScrollOffset();

        int scrollRange = messageList.computeVerticalScrollRange() - messageList.computeVerticalScrollExtent();
        // A scroll range of 0 means all content fits on screen, so the list counts as unscrolled
        // whatever the offset.
        if (scrollRange == 0) {
            return false;
        }

        // Any positive offset means the content has moved up past the top.
        return firstVisiblePosition > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While isBusy() is true the pull-down view sees no touches and every event goes through
        // normal dispatch.
        if (!isBusy()) {
            // 0: dispatch normally, 2: consume the event, 1: reject the event
            int handle = pullDown.handleTouch(isAtTop(), ev);
            if (handle == 0) {
                return super.dispatchTouchEvent(ev);
            }
            if (handle == 2) {
                return true;
            }
            if (handle == 1) {
                return false;
            }
        }
        // Reached when busy, or when handleTouch returns a value other than 0, 1 or 2.
        return super.dispatchTouchEvent(ev);
    }

    private enum UIType {
        def, first_fail, no_list
    }
}
