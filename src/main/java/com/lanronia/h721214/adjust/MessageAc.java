/*
 * Shows the full alarm message history for one device, identified by sku and device id, loaded
 * from the network in pages of 100. requestMessages sends a page request keyed by lastAlarmId.
 * onMessageResponse merges each page into alarmMsgs, advances lastAlarmId and asks again while
 * full pages keep coming. It then sorts newest first and switches between list, empty and
 * first-failure states through updateUiType. Pull-down refresh, the retry view and matching alarm
 * events all re-enter requestMessages, while delete and rename events update the list and adapter
 * in place.
 */
package com.lanronia.h721214.adjust;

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
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.net.INet;
import com.lanronia.h721214.net.MessageRequest;
import com.lanronia.h721214.net.MessageResponse;
import com.lanronia.h721214.push.EventAlarmMsg;
import com.lanronia.h721214.setting.EventDeleteData;
import com.lanronia.h721214.setting.EventUpdateName;
import com.solritor.base2app.Cache;
import com.solritor.base2app.KeepNoProguard;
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
    private String sku;
    private String device;
    /**
     * This list instance is handed to the adapter, so sorting, clearing and adding here show up
     * after notifyDataSetChanged.
     */
    private List<AlarmMsg> alarmMsgs = new ArrayList<>();
    /**
     * Id of the last alarm in the latest non-empty page. Each request continues from it, and it is
     * reset to 0 only when the device's data is deleted.
     */
    private long lastAlarmId = 0L;
    private RecordAdapter adapter;
    private UIType uiType;
    private String deviceName;
    /**
     * Stays true until the first response is handled; an error before then shows the full-screen
     * failure instead of the list.
     */
    private boolean initialLoad = true;

    @BindView(R2.id.am_title)
    TextView title;
    @BindView(R2.id.message_list)
    RecyclerView messageList;
    @BindView(R2.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R2.id.pull_down)
    PullDownView pullDown;
    @BindView(R2.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;

    /**
     * Pull-down is allowed when the list is empty or scrolled to the top.
     */
    private boolean canPullDown() {
        if (alarmMsgs.size() == 0) {
            return true;
        }
        return !isListScrolled();
    }

    /**
     * These extra keys must match the ones read in onCreate; a missing sku or device makes the
     * screen close itself.
     */
    public static void start(Context context, String sku, String device, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        JumpUtil.jumpWithBundle(context, MessageAc.class, bundle);
    }

    /**
     * With no network it only shows a toast and leaves the current view up. updateUiType(def)
     * hides the retry view, so showLoading must come after it.
     */
    private void reload() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        updateUiType(UIType.def);
        netFailFreshViewV1.showLoading();
        requestMessages();
    }

    private void requestMessages() {
        // The transaction lets onMessageResponse ignore responses to requests this screen did not
        // send.
        MessageRequest messageRequest = new MessageRequest(transactions.createTransaction());
        Cache.get(INet.class).loadMessages(device, sku, lastAlarmId, 100).enqueue(new Network.IHCallBack<>(messageRequest));
    }

    private void sortMessages() {
        // Comparing o2 against o1 sorts by descending time, newest first.
        Collections.sort(alarmMsgs, (o1, o2) -> {
            long mills = o2.getTime();
            long otherMills = o1.getTime();
            return Long.compare(mills, otherMills);
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the type is unchanged, so repeated calls don't re-run showFailure or
     * hide. uiType starts null, so the first call always applies.
     */
    private void updateUiType(UIType newUiType) {
        if (newUiType.equals(uiType)) {
            return;
        }
        uiType = newUiType;
        if (UIType.def.equals(newUiType)) {
            tvNoMsg.setVisibility(View.GONE);
            netFailFreshViewV1.hide();
            messageList.setVisibility(View.VISIBLE);
        } else if (UIType.first_fail.equals(newUiType)) {
            netFailFreshViewV1.showFailure();
            tvNoMsg.setVisibility(View.GONE);
            messageList.setVisibility(View.GONE);
        } else if (UIType.no_list.equals(newUiType)) {
            netFailFreshViewV1.hide();
            tvNoMsg.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        }
    }

    public boolean isListScrolled() {
        int offSet = messageList.computeVerticalScrollOffset();
        // A range of 0 means the content fits without scrolling, which counts as not scrolled.
        int range = messageList.computeVerticalScrollRange() - messageList.computeVerticalScrollExtent();
        if (range == 0) {
            return false;
        }
        return offSet > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isActivityDestroyed()) {
            // handleTouch decides who owns the gesture: 0 runs normal dispatch, 2 consumes the
            // event for the pull-down, and 1 returns false without reaching child views. Any other
            // value, or a destroyed activity, falls through to normal dispatch.
            int direction = pullDown.handleTouch(canPullDown(), event);
            if (direction == 0) {
                return super.dispatchTouchEvent(event);
            } else if (direction == 2) {
                return true;
            } else if (direction == 1) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override

    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h721214_ac_message;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabled so a second tap before finish takes effect is ignored.
        v.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.tv_no_msg})
    public void onClickContainer(View view) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickContainer()");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        device = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            LogInfra.Log.e(TAG, "sku or device null");
            finish();
            return;
        }
        adapter = new RecordAdapter(sku, deviceName, RecordAdapter.Type.MORE);
        adapter.setItems(alarmMsgs);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing scales with screen width using integer math: on a 1080 px screen the
                // bottom gap is 28 px and each side 43 px.
                outRect.bottom = 10 * AppUtil.getScreenWidth() / 375;
                outRect.left = 15 * AppUtil.getScreenWidth() / 375;
                outRect.right = 15 * AppUtil.getScreenWidth() / 375;
            }
        });
        updateUiType(UIType.def);
        // Pull-down refresh requests with the current lastAlarmId rather than 0.
        pullDown.setListener(this::requestMessages);
        netFailFreshViewV1.setListener(this::reload);

        netFailFreshViewV1.showLoading();
        requestMessages();
        // 61/750 of the screen width, 87 px on a 1080 px screen.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    @Override
    public void onErrorResponse(ErrorResponse errorResponse) {
        // Only message-request errors are handled here. Later errors keep the list if it has items
        // and show the empty text otherwise.
        if (errorResponse.request instanceof MessageRequest) {
            LoadingDialog.hideLoading();
            pullDown.finishRefresh(false);
            if (initialLoad) {
                updateUiType(UIType.first_fail);
            } else {
                updateUiType(alarmMsgs.isEmpty() ? UIType.no_list : UIType.def);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlarmMsg(EventAlarmMsg eventAlarmMsg) {
        // Refetches only for alarms of this same device that carry the notify flag.
        if (eventAlarmMsg.matches(sku, device)&&eventAlarmMsg.getNotify()) {
            requestMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteData(EventDeleteData eventDeleteData) {
        if (eventDeleteData.matches(sku, device)) {
            // Clearing the list and resetting lastAlarmId to 0 makes the next request start from
            // id 0.
            alarmMsgs.clear();
            adapter.notifyDataSetChanged();
            updateUiType(UIType.no_list);
            lastAlarmId = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNameUpdate(EventUpdateName eventUpdateName) {
        if (eventUpdateName.matches(sku, device)) {
            deviceName = eventUpdateName.getName();
            adapter.setFormatArg(deviceName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageResponse(MessageResponse messageResponse) {
        // The response arrives on a shared event bus, so replies to other screens' transactions
        // are dropped.
        if (!transactions.isMyTransaction(messageResponse.request.transaction)) {
            return;
        }
        LogInfra.Log.i(TAG, "onMessageResponse");
        initialLoad = false;
        boolean hadNextPage = false;
        boolean hadData = false;
        List<AlarmMsg> tempData = messageResponse.getAlarmMsgs();
        if (null != tempData && !tempData.isEmpty()) {
            hadData = true;
            int size = tempData.size();
            LogInfra.Log.i(TAG, "size = " + size);
            // A page of 100 or more means another may follow, so the loop keeps requesting until a
            // short page arrives. For example, pages of 100, 100 and then 37 items take three
            // requests.
            hadNextPage = size >= 100;
            lastAlarmId = tempData.get(size - 1).getAlarmId();
            LogInfra.Log.i(TAG, "lastId:" + lastAlarmId);
        }
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);
        if (hadData) {
            for (AlarmMsg alarmMsg : tempData) {
                // Duplicates are skipped by AlarmMsg equality, which matters when a page overlaps
                // items already held.
                if (!alarmMsgs.contains(alarmMsg)) {
                    alarmMsgs.add(alarmMsg);
                }
            }
        }
        if (hadNextPage) {
            requestMessages();
        } else {
            // Hiding loaders, sorting and choosing the empty or list state happen only after the
            // last page, so the adapter is notified once for the whole load.
            LoadingDialog.hideLoading();
            netFailFreshViewV1.hide();
            pullDown.finishRefresh(true);
            sortMessages();
            updateUiType(alarmMsgs.isEmpty() ? UIType.no_list : UIType.def);
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * def shows the list, first_fail the full-screen retry view, and no_list the empty-message
     * text.
     */
    @KeepNoProguard
    private enum UIType {
        def,
        first_fail,
        no_list

    }
}
