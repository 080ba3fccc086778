/*
 * Lists nearby Wi-Fi networks and reports taps to a WifiChooseListener. startScan runs the scan on
 * a private HandlerThread and arms a 15 second timeout. The result arrives as a WifiListEvent on
 * the main thread, or the timeout fires with an empty list, and both paths rebuild the shared
 * models list in showScanResults and call the listener. destroy stops the thread and the
 * subscription, so it must come last.
 */
package com.lanronia.base2home.custom.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.WifiListEvent;
import com.lanronia.base2home.util.WifiUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiListViewV1 extends RecyclerView implements BaseListAdapter.OnClickItemCallback<WifiModel> {
    private List<WifiModel> models = new ArrayList<>();
    /**
     * SSIDs already added in the current rebuild, used to drop duplicates; it is cleared together
     * with models.
     */
    private List<String> ssids = new ArrayList<>();
    private Handler handler;
    private WifiAdapterV1 adapter;
    private HandlerThread scanThread = new HandlerThread("WifiListViewV1");
    private WifiComparator comparator = new WifiComparator();
    private WifiChooseListener listener;

    public WifiListViewV1(Context context) {
        this(context, null);
    }

    public WifiListViewV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiListViewV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs for every constructor, since the shorter ones chain to the three-argument one; the
     * isRegistered check avoids registering twice.
     */
    private void init() {
        scanThread.start();
        handler = new Handler(scanThread.getLooper());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new WifiAdapterV1();
        // models is handed over once; later changes come from editing this same list and calling
        // notifyDataSetChanged, not from another setItems.
        adapter.setItems(models);
        adapter.setClickItemCallback(this);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
    }

    private void showScanResults(List<ScanResult> scanResult) {
        // Cancelling here stops the empty-list fallback from firing after a real result has
        // arrived.
        removeCallbacks(scanTimeoutTask);
        if (scanResult != null && !scanResult.isEmpty()) {
            String curConnectWifiName;
            models.clear();
            ssids.clear();
            // Sorting must come before the loop: only the first entry per SSID survives, so each
            // name keeps its 2.4 GHz or strongest copy.
            Collections.sort(scanResult, comparator);
            curConnectWifiName = WifiUtil.getCurrentSsid();
            if (LogInfra.openLog()) {
                LogInfra.Log.w("WifiListViewV1", "curConnectWifiName = " + curConnectWifiName);
            }

            for (ScanResult result : scanResult) {
                String wifiName = result.SSID;
                // Blank SSIDs are skipped, and a repeated name is dropped; for example, two access
                // points named Home add one row.
                if (!TextUtils.isEmpty(wifiName) && !ssids.contains(wifiName)) {
                    ssids.add(wifiName);
                    WifiModel wifi = WifiModel.fromScanResult(result);
                    // 当前连接的wifi排在最前
                    if (curConnectWifiName != null && !TextUtils.isEmpty(curConnectWifiName)) {
                        if (curConnectWifiName.equals(wifiName)) {
                            // The connected network goes to index 0 and skips the append, and the
                            // rest keep their sorted order after it.
                            models.add(0, wifi);
                            continue;
                        }
                    }
                    models.add(wifi);
                }
            }


            // The hidden entry is appended last, which is where getHiddenModel looks for it.
            WifiModel hidden = WifiModel.createHidden(ResUtil.getString(R.string.wifi_other));
            models.add(hidden);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onReadWifiListOver(models);
            }

            postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    scrollToPosition(0);
                }
            }, 200L);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("WifiListViewV1", "扫描结果为空，使用上一次的扫描结果");
            }
            // An empty or null result, including the timeout, keeps the previous list; the hidden
            // entry is added only when nothing was listed before, so the list is never left empty.
            if (models.isEmpty()) {
                WifiModel hidden = WifiModel.createHidden(ResUtil.getString(R.string.wifi_other));
                models.add(hidden);
            }
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onReadWifiListOver(models);
            }
            postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    scrollToPosition(0);
                }
            }, 200L);

        }

    }

    @Override
    public void onClickItem(int clickId, WifiModel data, View view) {
        if (listener != null) {
            listener.chooseWifi(data);
        }
    }

    /**
     * Events and the timeout are stopped first so no late callback rebuilds the list, then queued
     * scans are dropped and the thread quits; a later startScan posts to a stopped looper and
     * never scans.
     */
    public void destroy() {
        WifiUtil.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeCallbacks(scanTimeoutTask);
        handler.removeCallbacksAndMessages(null);
        scanThread.quit();
        models.clear();
        ssids.clear();
    }

    public void startScan() {
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                WifiUtil.startWifiScan();
            }
        });
        removeCallbacks(scanTimeoutTask);
        // The timeout is reset on every call, so repeated calls push the empty-result fallback to
        // 15 s after the latest call.
        postDelayed(scanTimeoutTask, 15000L);
    }

    /**
     * Returns the last entry, which after any showScanResults is the hidden entry; it is null
     * before the first result and after destroy.
     */
    public WifiModel getHiddenModel() {
        if (models == null || models.isEmpty()) {
            return null;
        }
        return models.get(models.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiListEvent(WifiListEvent event) {
        LogInfra.Log.i("WifiListViewV1", "onWifiListEvent()");
        WifiUtil.release();
        showScanResults(event.getScanResults());
    }

    private final Runnable scanTimeoutTask = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            LogInfra.Log.i("WifiListViewV1", "scanWifiOvertime()");
            showScanResults(new ArrayList<ScanResult>());
        }
    };

    public void setListener(WifiChooseListener listener) {
        this.listener = listener;
    }

    public interface WifiChooseListener {
        void chooseWifi(WifiModel wifi);

        void onReadWifiListOver(List<WifiModel> models);
    }

    /**
     * Orders 2.4 GHz networks before the others; within the same band, the higher rssiToLevel
     * value comes first. For example, a 2.4 GHz network compared with one outside 2.4 GHz returns
     * -1, so it sorts ahead whatever the signals.
     */
    private static class WifiComparator implements Comparator<ScanResult> {
        @Override
        public int compare(ScanResult _this, ScanResult other) {
            boolean is24G = WifiUtil.isIn24GHz(_this.frequency);
            boolean is24G2 = WifiUtil.isIn24GHz(other.frequency);
            if (is24G == is24G2) {
                int level = WifiUtil.rssiToLevel(_this.level, 100);
                int level2 = WifiUtil.rssiToLevel(other.level, 100);
                return Integer.compare(level2, level);
            } else if (is24G) {
                return -1;
            }
            return 1;
        }
    }
}
