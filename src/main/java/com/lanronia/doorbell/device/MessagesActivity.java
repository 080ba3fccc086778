/*
 * Shows one doorbell device's message history. Stored rows are loaded from a local database on a
 * background HandlerThread, and newer rows are paged from the server 100 at a time, keyed by the
 * newest known message time. Server replies arrive as EventBus events on background threads; they
 * write to the database and hand list changes to the main thread through uiHandler codes or posted
 * runnables, so the messages list is changed only in main-thread runnables. Settings must come
 * from the intent before the store is opened and checkUnread runs, because every query, request
 * and event filter uses settings.sku and settings.device. Pulling up past the last row opens a
 * footer and reloads, and tapping a voice row plays its downloaded file, fetching it first when
 * missing, while read state is reported to the server in the background.
 */
package com.lanronia.doorbell.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.call.FocusManager;
import com.lanronia.doorbell.call.SensorManager;
import com.lanronia.doorbell.custom.MessagesItemDecoration;
import com.lanronia.doorbell.db.DbController;
import com.lanronia.doorbell.device.adapter.MessageAdapter;
import com.lanronia.doorbell.device.event.DownloadCompleteEvent;
import com.lanronia.doorbell.device.event.NewMessageEvent;
import com.lanronia.doorbell.device.event.PlayCompleteEvent;
import com.lanronia.doorbell.device.event.ReDownloadEvent;
import com.lanronia.doorbell.device.event.StartDownloadEvent;
import com.lanronia.doorbell.device.event.VoicePlayEvent;
import com.lanronia.doorbell.device.event.VoiceStopEvent;
import com.lanronia.doorbell.device.model.MessageModel;
import com.lanronia.doorbell.device.model.VoiceModel;
import com.lanronia.doorbell.device.voice.ReadReportConfig;
import com.lanronia.doorbell.device.voice.VoiceDownloader;
import com.lanronia.doorbell.device.voice.VoicePlayer;
import com.lanronia.doorbell.net.CheckUnreadRequest;
import com.lanronia.doorbell.net.CheckUnreadResponse;
import com.lanronia.doorbell.net.IDoorbellNet;
import com.lanronia.doorbell.net.MessagesRequest;
import com.lanronia.doorbell.net.MessagesResponse;
import com.lanronia.doorbell.net.ReadMessagesRequest;
import com.lanronia.doorbell.net.ReadMessagesResponse;
import com.lanronia.doorbell.net.SettingsResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the adapter's PlayMessageListener, so taps on voice rows reach onPlayMessage
 * with the row's position.
 */
public class MessagesActivity extends AbsNetActivity implements MessageAdapter.PlayMessageListener {
    @BindView(5202)
    TextView title;
    @BindView(5728)
    View freshContainer;
    @BindView(5780)
    TextView freshDone;
    @BindView(5781)
    View freshFail;
    @BindView(5782)
    View freshLoading;
    @BindView(6240)
    View noListContainer;
    @BindView(6119)
    RecyclerView messageList;
    @BindView(6216)
    NetFailFreshViewV1 netFailFreshViewV1;
    /**
     * Read from the intent in onCreate; its sku and device key the database store and every
     * request, and filter every incoming event; name, voiceGrads and wifiName are later
     * overwritten by onSettingsResponse.
     */
    private DoorbellSettings settings;
    /**
     * Last applied screen state; it starts null, so the first switchUiType call always applies its
     * views.
     */
    private UIType uiType;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the last row of each non-empty server page and sent by loadMessages as the paging
     * time, so a follow-up request continues from the page just received.
     */
    private long lastMessageTime;
    /**
     * Footer height in pixels that counts as a full pull, set in onCreate to 13.3% of screen
     * width; for a 1080 px screen that is 143.
     */
    private int freshMaxHeight;
    /**
     * Raw Y of the latest ACTION_DOWN, used to measure how far a move has gone.
     */
    private int touchStartY;
    /**
     * Raw Y where a pull began; setFreshHeight measures footer height from it.
     */
    private int pullStartY;
    /**
     * True between the move that starts a pull and the up or cancel that ends it.
     */
    private boolean pulling;
    /**
     * True while the footer is held open for a reload; touch handling then skips the pull logic
     * until finishFresh clears it.
     */
    private boolean freshExpanded;
    /**
     * Cleared when the user has scrolled away from the bottom, so refreshList keeps their
     * position; reset to true after each refresh.
     */
    private boolean scrollOnRefresh = true;
    /**
     * True until the first load finishes; it gates the scroll-position check and the one-time
     * retry toast.
     */
    private boolean firstLoad = true;
    private VoicePlayer voicePlayer;

    private SensorManager sensorManager;
    /**
     * The same list instance is given to the adapter, so every change must be made on the main
     * thread and followed by a notify call.
     */
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * Background-priority thread that runs database loads and read reports one at a time through
     * workHandler.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Main-looper handler; because messages and runnables on one looper run in the order sent, a
     * code sent after a post sees that post's changes.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UiMessage.loadingStart: {
                    netFailFreshViewV1.showLoading();
                    break;
                }
                case UiMessage.loadingEnd: {
                    LoadingDialog.hideLoading();
                    netFailFreshViewV1.hide();
                    break;
                }
                case UiMessage.listUpdate: {
                    notifyListChanged();
                    break;
                }
                case UiMessage.lastLoadForPaging: {
                    // With no rows the screen state was already set by onMessagesResponse, so only
                    // a non-empty list is refreshed.
                    if (!messages.isEmpty()) refreshList();
                    break;
                }
                case UiMessage.freshResult: {
                    // arg1 is 1 for success and 0 for failure.
                    showFreshResult(msg.arg1 == 1);
                    break;
                }
            }
        }
    };
    /**
     * Id of the message the user is waiting to hear once its download ends; 0 means none, and
     * downloadCompleteAndPlay acts only when an event's id matches.
     */
    private long pendingDownloadId = 0;
    /**
     * Returns false while the failure view shows; otherwise true when the last row is fully
     * visible, e.g. 10 rows with position 9 fully shown. With an empty list both sides are -1
     * (RecyclerView.NO_POSITION), so it returns true.
     */
    private boolean isLastItemVisible() {
        int v = netFailFreshViewV1.getVisibility();
        if (v == View.VISIBLE) return false;
        return layoutManager.findLastCompletelyVisibleItemPosition() == messages.size() - 1;
    }

    /**
     * Called when a pull ends. At or past freshMaxHeight the footer is clamped, marked expanded
     * and a reload starts; below it the footer collapses. With a max of 143, a height of 150
     * becomes 143 and reloads, while 90 becomes 0.
     */
    private void resetFreshContainer() {
        ViewGroup.LayoutParams layoutParams = freshContainer.getLayoutParams();
        if (layoutParams.height >= freshMaxHeight) {
            freshExpanded = true;
            layoutParams.height = freshMaxHeight;
            loadMessages();
        } else {
            freshExpanded = false;
            layoutParams.height = 0;
        }
        freshContainer.setLayoutParams(layoutParams);
    }

    /**
     * With no locally unread ids it goes straight to the local load; otherwise the server is asked
     * about them and its reply or error schedules the local load. The loading indicator is shown
     * in both cases.
     */
    private void checkUnread() {
        DbController dbController = DbController.getInstance();
        long[] ids = dbController.getUnreadIds(settings.sku, settings.device);
        if (ids == null || ids.length == 0) {
            scheduleLoadLocal();
        } else {
            CheckUnreadRequest request = new CheckUnreadRequest(transactions.createTransaction(), settings.sku, settings.device, ids);
            IDoorbellNet doorbellNet = Cache.get(IDoorbellNet.class);
            doorbellNet.checkMessageUnread(request).enqueue(new Network.IHCallBack<>(request));
        }
        uiHandler.sendEmptyMessage(UiMessage.loadingStart);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settings is assigned only when the extra is present, yet the lines below dereference it.
        if (getIntent().getSerializableExtra("intent_ac_device_settings") != null) {
            settings = (DoorbellSettings) getIntent().getSerializableExtra("intent_ac_device_settings");
        }

        adapter = new MessageAdapter();
        adapter.setItems(messages);
        adapter.setPlayMessageListener(this);
        netFailFreshViewV1.setListener(() -> retryLoad());
        layoutManager = new LinearLayoutManager(MessagesActivity.this);
        // Item spacing of 8% of screen width, e.g. 86 px on a 1080 px screen.
        int dividing = (int) (AppUtil.getScreenWidth() * 0.080f);
        MessagesItemDecoration messagesItemDecoration = new MessagesItemDecoration(dividing, dividing, 0);
        messageList.addItemDecoration(messagesItemDecoration);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        DbController dbController = DbController.getInstance();
        // The store is opened here, before checkUnread and the background tasks read or write it.
        dbController.openStore(settings.sku, settings.device);

        // The thread must be started before getLooper, and workHandler must exist before
        // checkUnread, whose local load is posted to it.
        handlerThread = new HandlerThread("MessagesActivity", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        checkUnread();
        freshMaxHeight = (int) (AppUtil.getScreenWidth() * 0.133f);
        sensorManager = new SensorManager();
        voicePlayer = new VoicePlayer(MessagesActivity.this, sensorManager);
        // Downloads are requested once on open and again after the last page of each load.
        StartDownloadEvent.sendStartDownloadEvent(settings.sku, settings.device);
        // Sends any read reports still pending from before this screen opened.
        scheduleReadReport();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", "H7205");
        // Integer math gives 61/750 of screen width, truncated; on a 1080 px screen 65880 / 750
        // gives 87.
        int width = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, width);
    }

    private void retryLoad() {
        // Offline, only a toast is shown and the failure view stays.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        // Returns to the list state so the failure view can show its loading state for the retry.
        switchUiType(UIType.def);
        netFailFreshViewV1.showLoading();
        checkUnread();
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    @OnClick(5243)
    public void onClickBack(View view) {
        // Disabling the view ignores repeat taps; unregistering first stops events from arriving
        // while the activity finishes.
        view.setEnabled(false);
        unRegisterEventBus();
        finish();
    }

    @OnClick({6458})
    public void onClickSettings(View view) {
        // The view is disabled only while the jump starts and is re-enabled because this activity
        // stays open beneath the settings screen.
        view.setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_device_settings", settings);
        JumpUtil.jumpWithBundle(this, SettingsActivity.class, false, bundle);
        view.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, stops the background looper and drops pending work on both handlers
        // so no queued task runs after destroy.
        voicePlayer.release();
        handlerThread.quit();
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // Failures are handled by request type, and only those for this device are handled.
        BaseRequest request = errorResponse.request;
        if (request instanceof MessagesRequest) {
            MessagesRequest messagesRequest = (MessagesRequest) request;
            if (!settings.device.equals(messagesRequest.getDevice())) return;
            uiHandler.sendEmptyMessage(UiMessage.loadingEnd);
            // With nothing to show the failure view appears; otherwise the cached list stays
            // visible.
            switchUiType(messages.isEmpty() ? UIType.first_fail : UIType.def);
            // When the failure view is visible the footer closes at once; otherwise the footer
            // shows a failed result for two seconds through freshResult with arg1 0.
            if (netFailFreshViewV1.getVisibility() == View.VISIBLE) {
                finishFresh();
            } else {
                Message msg = Message.obtain();
                msg.what = UiMessage.freshResult;
                msg.arg1 = 0;
                uiHandler.sendMessage(msg);

            }
            // Shown once, when cached rows are on screen but the network load failed.
            if (firstLoad && !messages.isEmpty()) {
                firstLoad = false;
                toast(R.string.net_fail_check_retry_hint);
            }
        } else if (request instanceof CheckUnreadRequest) {
            CheckUnreadRequest checkUnreadRequest = (CheckUnreadRequest) request;
            if (!settings.device.equals(checkUnreadRequest.getDevice())) return;
            // A failed unread check still goes on to the local load with the local read state
            // unchanged.
            scheduleLoadLocal();
        }
        // Any server error text is shown, whatever the request type.
        if (!TextUtils.isEmpty(errorResponse.message)) {
            toast(errorResponse.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckUnreadResponse(CheckUnreadResponse checkUnreadResponse) {
        long[] ids = checkUnreadResponse.data.getIds();
        if (null != ids && ids.length != 0) {
            DbController dbController = DbController.getInstance();
            dbController.markRead(settings.sku, settings.device, ids);
        }
        scheduleLoadLocal();
    }

    /**
     * Synchronized because background deliveries can overlap, and each one changes lastMessageTime.
     * Rows are added to messages, and messages is read, on the main thread, in the order posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onMessagesResponse(MessagesResponse messagesResponse) {
        MessagesRequest messagesRequest = messagesResponse.getMesageRequest();
        // A response without a request skips the device check.
        if (messagesRequest != null) {
            String device = messagesRequest.getDevice();
            if (!settings.device.equals(device)) return;
        }
        List<Messages> messagesList = messagesResponse.getMessages();
        // After the first load, a last visible row short of the end means the user scrolled up, so
        // the coming refresh must not jump to the bottom.
        if (!firstLoad) {
            int last = layoutManager.findLastVisibleItemPosition();
            if (last != messages.size() - 1) {
                scrollOnRefresh = false;
            }
        }
        boolean hasMessages = false;
        boolean hasMoreMessages = false;
        if (messagesList != null && !messagesList.isEmpty()) {
            hasMessages = true;
            // A full page of 100 means more may follow; e.g. 100 rows trigger another request
            // while 37 end the paging.
            hasMoreMessages = messagesList.size() >= 100;
            lastMessageTime = messagesList.get(messagesList.size() - 1).getTime();
        }
        if (hasMessages) {
            List<MessageModel> modelList = new ArrayList<>();
            for (Messages message : messagesList) {
                Type type = message.getType();
                MessageModel model;
                // On this path the message type becomes a VoiceModel and every other type a plain
                // MessageModel.
                if (Type.message.equals(type)) {
                    model = new VoiceModel(message);
                } else {
                    model = new MessageModel(message);
                }
                modelList.add(model);
            }
            DbController dbController = DbController.getInstance();
            // Rows are saved on this background thread before the main thread adds them to the
            // list.
            dbController.saveMessages(this.settings.sku, this.settings.device, messagesList);
            uiHandler.post(() -> {
                for (MessageModel model : modelList) {
                    // contains skips rows already listed, judged by MessageModel equality, so
                    // overlapping local and server rows are not doubled.
                    if (!messages.contains(model)) messages.add(model);
                }
                adapter.notifyDataSetChanged();
            });
        } else {
            // An empty page shows the empty placeholder only when nothing is listed; otherwise the
            // list stays.
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void execute() {
                    switchUiType(messages.isEmpty() ? UIType.no_list : UIType.def);
                }
            });
            firstLoad = false;
        }
        // Paging goes on until a short page. Each page's rows show as they arrive; only after the
        // last page is the list refreshed, loading hidden, a running pull-refresh told it
        // succeeded, and downloads started.
        if (hasMoreMessages) {
            // The next page is requested with the lastMessageTime just taken from this page.
            loadMessages();
        } else {
            // The handler reads messages after the rows posted above are in.
            Message message = uiHandler.obtainMessage(UiMessage.lastLoadForPaging);
            uiHandler.sendMessage(message);
            firstLoad = false;
            uiHandler.sendEmptyMessage(UiMessage.loadingEnd);
            // The success result is shown only when a pull-refresh opened the footer.
            if (this.freshExpanded) {
                Message msg = Message.obtain();
                msg.what = UiMessage.freshResult;
                msg.arg1 = 1;
                uiHandler.sendMessage(msg);
            }
            StartDownloadEvent.sendStartDownloadEvent(settings.sku, settings.device);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNewMessagePush(NewMessageEvent newMessageEvent) {
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG,"onNewMessagePush()");
        }
        String device = newMessageEvent.getMessage();
        if (!device.equals(settings.device)) return;
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayComplete(PlayCompleteEvent playCompleteEvent) {
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG,"onPlayComplete()");
        }
        // Playback has ended, so audio focus is given up and every voice row is deselected, which
        // redraws them as stopped.
        FocusManager.getInstance().abandonFocus(3);
        for (MessageModel messageModel : messages) {
            if (messageModel instanceof VoiceModel) {
                VoiceModel voiceModel = (VoiceModel) messageModel;
                voiceModel.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter position of the last tapped voice row; downloadCompleteAndPlay reads the row at it
     * once the file arrives.
     */
    private int playingPosition;

    @Override
    public void onPlayMessage(int position, VoiceModel voiceModel) {
        playingPosition = position;
        boolean playing = voiceModel.isSelected();
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG,"onPlayMessage() pos ="+position+" ; playing = "+playing);
        }
        Messages message = voiceModel.getMessage();
        if (message.isUnread()) {
            message.setUnread(false);
            ReadReportConfig config = ReadReportConfig.read();
            config.addReadReportMessage(settings.sku, settings.device, message.getId());
            scheduleReadReport();
        }
        // Stopping: sends the stop event, deselects the row, redraws only that row and gives up
        // audio focus.
        if (playing) {
            VoiceStopEvent.send();
            voiceModel.setSelected(false);
            adapter.notifyItemChanged(position);
            FocusManager.getInstance().abandonFocus(3);
        } else {
            File voiceFile = VoiceDownloader.getVoiceFile(message.getVoiceFileName(settings.sku, settings.device));
            // Every voice row is deselected first, so at most one is selected after this tap.
            for (MessageModel model : messages) {
                if (model instanceof VoiceModel) {
                    VoiceModel m = (VoiceModel) model;
                    m.setSelected(false);
                }
            }
            // The file exists: any pending download wait is cleared and playback starts at once.
            if (voiceFile.exists()) {
                pendingDownloadId = 0;
                VoicePlayEvent.sendVoicePlayEvent(voiceFile);
                voiceModel.setSelected(true);
                adapter.notifyDataSetChanged();
            } else {
                // The file is missing: current playback stops, a redownload is requested and the
                // id is remembered so downloadCompleteAndPlay starts it on arrival.
                VoiceStopEvent.send();
                adapter.notifyDataSetChanged();
                ReDownloadEvent.post(settings.sku, settings.device, message);
                pendingDownloadId = message.getId();
            }
            // Recorded on every start attempt, whether the file was present or not.
            AnalyticsRecorder.getInstance().recordTimes("use_count",this.settings.sku,"call_leave_message_listen");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReadMessagesResponse(ReadMessagesResponse readMessagesResponse) {
        ReadMessagesRequest readMessagesRequest = readMessagesResponse.getRequest();
        List<Long> ids = readMessagesRequest.getIds();
        String sku = readMessagesRequest.getSku();
        String device = readMessagesRequest.getDevice();
        ReadReportConfig config = ReadReportConfig.read();
        config.removeReadReportMessage(sku,device,ids);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows settings.deviceName each time the screen returns to the foreground.
        showDeviceName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsResponse(SettingsResponse settingsResponse) {
        // Only a reply for this device is applied, and only name, voiceGrads and wifiName are
        // copied into the current settings.
        DoorbellSettings settings = settingsResponse.getSettings();
        if (settings ==null) return;
        if (!this.settings.device.equals(settings.device)) return;
        this.settings.deviceName = settings.deviceName;
        this.settings.voiceGrads = settings.voiceGrads;
        this.settings.wifiName = settings.wifiName;
        showDeviceName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In speaker mode playback stops when the screen leaves view, and a PlayCompleteEvent is
        // posted so onPlayComplete resets the rows.
        if (sensorManager.isSpeakerMode()) {
            VoiceStopEvent.send();
            EventBus.getDefault().post(new PlayCompleteEvent());
        }
    }

    private void scheduleLoadLocal() {
        // Removing before posting leaves at most one load queued, so calls made close together,
        // such as an unread reply and a push, collapse into one run.
        workHandler.removeCallbacks(loadLocalTask);
        workHandler.post(loadLocalTask);
    }

    private final Runnable loadLocalTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            loadLocalMessages();
        }
    };

    private void scheduleReadReport(){
        // Same coalescing as scheduleLoadLocal: at most one read report waits on the work thread.
        workHandler.removeCallbacks(readReportTask);
        workHandler.post(readReportTask);
    }

    private final Runnable readReportTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            reportReadMessages();
        }
    };

    private void postScrollToBottom() {
        // Posted, so it runs after the list changes already queued on uiHandler.
        uiHandler.post(() -> scrollToBottom());
    }

    private void scrollToBottom() {
        int size = messages.size();
        layoutManager.scrollToPosition(size - 1);
    }

    private void loadMessages() {
        // Asks for up to 100 rows from lastMessageTime; the reply arrives in onMessagesResponse or
        // onErrorResponse.
        String sku = settings.sku;
        String device = settings.device;
        MessagesRequest messagesRequest = new MessagesRequest(transactions.createTransaction(), device, sku, 100, lastMessageTime);
        IDoorbellNet doorbellNet = Cache.get(IDoorbellNet.class);
        doorbellNet.loadMessages(messagesRequest).enqueue(new Network.IHCallBack<>(messagesRequest));
    }

    /**
     * start resets the footer to its loading state and ignores success; otherwise it shows the
     * done or failed view and hides loading. Nothing runs once the activity is finishing or
     * destroyed.
     */
    private void updateFreshState(boolean start, boolean success) {
        if (isFinishing() || isDestroyed()) return;
        if (start) {
            freshDone.setVisibility(View.GONE);
            freshFail.setVisibility(View.GONE);
            freshLoading.setVisibility(View.VISIBLE);
        } else {
            if (success) {
                freshDone.setVisibility(View.VISIBLE);
                freshFail.setVisibility(View.GONE);
            } else {
                freshDone.setVisibility(View.GONE);
                freshFail.setVisibility(View.VISIBLE);
            }
            freshLoading.setVisibility(View.GONE);
        }
    }

    private void showFreshResult(boolean success) {
        // Shows the result, then closes the footer after 2000 ms; an earlier pending close is
        // removed so only the latest timer runs.
        updateFreshState(false, success);
        uiHandler.removeCallbacks(finishFreshTask);
        uiHandler.postDelayed(finishFreshTask, 2000);
    }


    private void loadLocalMessages() {
        // Runs on the work thread. It prunes rows older than 90 days, reads the stored rows with
        // the newest last, drops those before the bind time, swaps them into the list on the main
        // thread and requests newer rows from the server.
        String sku = settings.sku;
        String device = settings.device;
        DbController dbController = DbController.getInstance();
        dbController.deleteOver90DaysMessages(sku, device);
        List<Messages> messagesList = dbController.getMessages(sku, device);
        boolean con = messagesList.isEmpty();
        long lastTime = 0L;
        if (!con) {
            lastTime = messagesList.get(messagesList.size() - 1).getTime();
            if (lastTime < this.settings.bindTime) {
                // Drop the trailing messages received before the device was bound
                long[] bindIds = new long[messagesList.size()];
                List<Messages> message = new ArrayList<>();
                int index = 0;
                for (int i = messagesList.size() - 1; i >= 0; i--) {
                    if (messagesList.get(i).getTime() < this.settings.bindTime) {
                        bindIds[index] = messagesList.get(i).getId();
                        message.add(messagesList.get(i));
                        index++;
                    } else {
                        break;
                    }
                }
                messagesList.removeAll(message);
                dbController.deleteMessagesByIds(settings.sku, settings.device, bindIds);
                // Reset because the newest row may have been removed; it stays 0 when every row
                // was dropped.
                lastTime = 0L;
                if (messagesList.size() != 0) {
                    lastTime = messagesList.get(messagesList.size() - 1).getTime();
                }
            }
        }
        long newLastMessageTime = lastTime;
        List<MessageModel> modelList = new ArrayList<>();
        for (Messages message : messagesList) {
            Type type = message.getType();
            MessageModel model;
            // On this path only calls become plain MessageModels and every other type a
            // VoiceModel.
            if (Type.call.equals(type)) {
                model = new MessageModel(message);
            } else {
                model = new VoiceModel(message);
            }
            modelList.add(model);
        }
        // The swap is posted before listUpdate is sent, so the notify and scroll run on the new
        // rows.
        uiHandler.post(() -> {
            this.messages.clear();
            this.messages.addAll(modelList);
        });
        uiHandler.sendEmptyMessage(UiMessage.listUpdate);

        // Uses the local newest time, not the lastMessageTime field, so the server sends only rows
        // after what is stored; the reply pages on through onMessagesResponse.
        MessagesRequest messagesRequest = new MessagesRequest(transactions.createTransaction(), device, sku, 100, newLastMessageTime);
        IDoorbellNet doorbellNet = Cache.get(IDoorbellNet.class);
        doorbellNet.loadMessages(messagesRequest).enqueue(new Network.IHCallBack<>(messagesRequest));
    }

    private final Runnable finishFreshTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            finishFresh();
        }
    };

    private void finishFresh() {
        // Cleared before the lifecycle check so touch handling resumes even while closing. Passing
        // pullStartY gives a height of 0, and the footer is reset to loading for the next pull.
        this.freshExpanded = false;
        if (isFinishing() || isDestroyed()) return;
        setFreshHeight(this.pullStartY);
        updateFreshState(true, true);
    }

    private void reportReadMessages() {
        // Runs on the work thread. Pending ids are copied to an array, marked read locally and
        // then sent; they leave the pending set only in onReadMessagesResponse.
        if (isFinishing() || isDestroyed()){
            return;
        }
        ReadReportConfig config = ReadReportConfig.read();
        HashSet<Long> needReadReportIds = config.getNeedReadReportIds(settings.sku, settings.device);
        if (null == needReadReportIds||needReadReportIds.isEmpty()){
            return;
        }
        long[] ids = new long[needReadReportIds.size()];
        int index = 0;
        for (Long aLong : needReadReportIds) {
            ids[index] = aLong;
            index ++;
        }
        DbController dbController = DbController.getInstance();
        dbController.markRead(settings.sku,settings.device,ids);

        ReadMessagesRequest readMessagesRequest = new ReadMessagesRequest(transactions.createTransaction(), settings.sku, settings.device, needReadReportIds);
        IDoorbellNet doorbellNet = Cache.get(IDoorbellNet.class);
        doorbellNet.readMessages(readMessagesRequest).enqueue(new Network.IHCallBack<>(readMessagesRequest));
    }

    private void refreshList() {
        // Runs after the last page: restores the list state, redraws and scrolls to the bottom
        // unless the user scrolled away, then resets that flag for the next load.
        if (isFinishing() || isDestroyed()) return;
        switchUiType(UIType.def);
        adapter.notifyDataSetChanged();
        if (scrollOnRefresh) {
            postScrollToBottom();
        }
        scrollOnRefresh = true;
    }

    private void notifyListChanged() {
        // Used after a local load; it always scrolls to the newest row.
        if (isFinishing() || isDestroyed()) return;
        adapter.notifyDataSetChanged();
        postScrollToBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (freshExpanded) {
            boolean dispatch = super.dispatchTouchEvent(ev);
            return dispatch;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = (int) ev.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            int out = (int) ev.getRawY();
            int distance = out - touchStartY;
            // Screen Y grows downward, so with a down at 1000 a move to 970 gives -30 and counts,
            // while 990 gives -10 and does not.
            boolean isFlap = distance < -20;
            if (isFlap) {
                if (pulling) {
                    setFreshHeight(out);
                    return true;
                } else if (!pulling && isLastItemVisible()) {
                    pulling = true;
                    pullStartY = out;
                    return true;
                }
            }
        } else if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
            if (pulling) {
                pulling = false;
                resetFreshContainer();
                return true;
            }
        }
        boolean dispatch = super.dispatchTouchEvent(ev);
        return dispatch;
    }

    private void setFreshHeight(int y) {
        // Height is half the distance moved up since the pull began, floored at 0; from a start of
        // 970, a finger at 670 gives 150 and any point below the start gives 0.
        int height = Math.max(0, (pullStartY - y) / 2);
        ViewGroup.LayoutParams layoutParams = freshContainer.getLayoutParams();
        layoutParams.height = height;
        freshContainer.setLayoutParams(layoutParams);
        // Keeps the last row in view above the growing footer.
        postScrollToBottom();
    }

    private void showDeviceName() {
        String name = settings.deviceName;
        title.setText(name);
    }

    private void switchUiType(UIType type) {
        // An unchanged type returns early, so repeated calls do not toggle views again.
        if (type.equals(uiType)) return;
        uiType = type;
        if (UIType.def.equals(uiType)) {
            noListContainer.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
            netFailFreshViewV1.hide();
        } else if (UIType.no_list.equals(uiType)) {
            noListContainer.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
            netFailFreshViewV1.hide();
        } else if (UIType.first_fail.equals(uiType)) {
            noListContainer.setVisibility(View.GONE);
            messageList.setVisibility(View.GONE);
            netFailFreshViewV1.showFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadCompleteAndPlay(DownloadCompleteEvent downloadCompleteEvent) {
        if (isDestroyed()) return;
        long id = downloadCompleteEvent.getId();
        String sku = downloadCompleteEvent.getSku();
        String device = downloadCompleteEvent.getDevice();
        if (id != pendingDownloadId) return;
        if (!this.settings.sku.equals(sku)) return;
        if (!this.settings.device.equals(device)) return;
        MessageModel model = messages.get(playingPosition);
        if (model instanceof VoiceModel) {
            VoiceModel voiceModel = (VoiceModel) model;
            Messages messages = voiceModel.getMessage();
            String voiceName = messages.getVoiceFileName(this.settings.sku, this.settings.device);
            File file = VoiceDownloader.getVoiceFile(voiceName);
            if (file.exists()) {
                pendingDownloadId = 0;
                VoicePlayEvent.sendVoicePlayEvent(file);
                voiceModel.setSelected(true);
                adapter.notifyItemChanged(playingPosition);
            }
        }
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.doorbell_activity_messages;
    }

    /**
     * def shows the list, first_fail shows only the failure view, and no_list shows only the empty
     * placeholder.
     */
    private enum UIType {
        def,
        first_fail,
        no_list;
    }

    /** Message codes handled by the UI handler. */
    private static final class UiMessage {
        /**
         * The values need only differ from one another, since uiHandler dispatches on them alone.
         */
        static final int loadingStart = 100;
        static final int loadingEnd = 101;
        static final int listUpdate = 102;
        static final int lastLoadForPaging = 103;
        static final int freshResult = 104;
    }

}
