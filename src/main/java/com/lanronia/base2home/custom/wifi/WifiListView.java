/*
 * A RecyclerView that lists nearby Wi-Fi networks. startScan posts a WifiUtil scan to a background
 * HandlerThread and arms a 15-second timeout on the main thread. Results arrive on the main thread
 * as a WifiListEvent through EventBus. handleScanResults, which the timeout also calls with an
 * empty list, sorts the results, drops blank and repeated SSIDs, appends an "other" entry and
 * refreshes the adapter, which shares the wifiModels list. Item clicks and each finished list go
 * to the WifiChooseListener, and stopScan ends the worker thread, the subscription and all pending
 * callbacks.
 */
package com.lanronia.base2home.custom.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.WifiListEvent;
import com.lanronia.base2home.util.WifiUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiListView extends RecyclerView implements BaseListAdapter.OnClickItemCallback<WifiModel> {
    private static final String TAG = WifiListView.class.getSimpleName();
    private WifiAdapter adapter;

    /**
     * This is the same list handed to the adapter in init, so it is cleared and refilled in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<WifiModel> wifiModels = new ArrayList<>();
    /**
     * Holds the SSIDs already added during the current pass and is used only to skip duplicates.
     */
    private List<String> ssidList = new ArrayList<>();
    private HandlerThread scanThread = new HandlerThread(TAG);
    private Handler workHandler;
    private WifiChooseListener chooseListener;

    /**
     * If no WifiListEvent arrives within 15 seconds, this shows a list holding just the "other"
     * entry, so the screen does not wait forever.
     */
    private Runnable scanTimeoutTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            LogInfra.Log.i(TAG, "scanWifiOvertime()");
            handleScanResults(new ArrayList<>());
        }
    };

    public WifiListView(Context context) {
        this(context, null);
    }

    public WifiListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The thread is started first because getLooper returns null for a thread that is not
        // running.
        scanThread.start();
        workHandler = new Handler(scanThread.getLooper());

        // The check avoids EventBus throwing when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adapter = new WifiAdapter();
        adapter.setItems(wifiModels);
        adapter.setClickItemCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    @Override
    public void onClickItem(int pos, WifiModel item, View view) {
        dispatchItemClick(pos, item, view);
    }

    public void dispatchItemClick(int pos, WifiModel wifi, View itemView) {
        // With no listener set, clicks are ignored.
        if (chooseListener != null) {
            chooseListener.onWifiChosen(wifi);
        }
    }

    public void setListener(WifiChooseListener listener) {
        this.chooseListener = listener;
    }

    public void startScan() {
        workHandler.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                WifiUtil.startWifiScan();
            }
        });
        // Removing the pending timeout before posting restarts the 15-second window, so repeated
        // calls leave only one timeout pending.
        removeCallbacks(scanTimeoutTask);
        postDelayed(scanTimeoutTask, 15 * 1000);
    }

    public void stopScan() {
        WifiUtil.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeCallbacks(scanTimeoutTask);
        // A null token removes every pending scan task from the worker thread.
        workHandler.removeCallbacksAndMessages(null);
        scanThread.quit();
        wifiModels.clear();
        ssidList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiListEvent(WifiListEvent event) {
        LogInfra.Log.i(TAG, "onWifiListEvent()");
        WifiUtil.release();
        handleScanResults(event.getScanResults());
    }

    private WifiComparator comparator = new WifiComparator();

    private void handleScanResults(List<ScanResult> list) {
        // Cancelling the timeout here stops a late timeout from replacing real results with the
        // empty list.
        removeCallbacks(scanTimeoutTask);
        wifiModels.clear();
        ssidList.clear();
        // Because sorting happens before de-duplication, for a repeated SSID the entry kept is the
        // first one in sort order: the 2.4 GHz one if any, and otherwise the strongest.
        Collections.sort(list, comparator);
        for (ScanResult result : list) {
            String SSID = result.SSID;
            // Results with an empty SSID are skipped, as are any SSIDs already listed.
            if (TextUtils.isEmpty(SSID) || ssidList.contains(SSID)) {
                continue;
            }

            ssidList.add(SSID);
            WifiModel wifiModel = WifiModel.fromScanResult(result);
            wifiModels.add(wifiModel);
        }

        // The "other" entry is always added last, even when no networks were found.
        WifiModel other = WifiModel.createHidden(ResUtil.getString(R.string.wifi_other));
        wifiModels.add(other);
        adapter.notifyDataSetChanged();
        if (chooseListener != null) {
            chooseListener.onWifiListUpdated(wifiModels);
        }

        // The scroll back to the top is posted 200 ms later, so it runs after the refresh has been
        // posted.
        postDelayed(new CaughtRunnable() {
            @Override
            protected void execute() {
                WifiListView.this.scrollToPosition(0);
            }
        }, 200);
    }

    public interface WifiChooseListener {
        void onWifiChosen(WifiModel wifiModel);

        void onWifiListUpdated(List<WifiModel> wifiModels);
    }

    /**
     * Puts 2.4 GHz results before all others, and within the same band sorts by signal level in
     * descending order. For example, with two 2.4 GHz results whose levels map to 40 and 80,
     * compare(a40, b80) returns Integer.compare(80, 40) = 1, so the 80 one comes first. A 5 GHz
     * result at 90 still sorts after a 2.4 GHz result at 10.
     */
    private class WifiComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareResults((ScanResult) o1, (ScanResult) o2);
        }

        public int compareResults(ScanResult result1, ScanResult result2) {
            if (WifiUtil.isIn24GHz(result1.frequency) == WifiUtil.isIn24GHz(result2.frequency)) {
                return Integer.compare(WifiUtil.rssiToLevel(result2.level, 100), WifiUtil.rssiToLevel(result1.level, 100));//descending order;
            } else {
                if (WifiUtil.isIn24GHz(result1.frequency))
                    return -1;
                else
                    return 1;
            }
        }
    }
}
