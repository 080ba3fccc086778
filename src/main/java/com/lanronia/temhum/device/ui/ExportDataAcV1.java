/*
 * Export screen that sends a data export request for one device over the network and handles the
 * reply on the main thread through EventBus. submitExport calls openExportDialog before enqueuing,
 * and both the success and the error path call showExportDialog afterwards.
 */
package com.lanronia.temhum.device.ui;

import android.app.Activity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.net.DataExportRequest;
import com.lanronia.temhum.net.DataExportResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.ui.ac.AbsExportDataAc;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportDataAcV1 extends AbsExportDataAc {

    /**
     * Returned by getDurationOptions as the choices for the base class; the same array goes out
     * each time, so callers must not change it.
     */
    private static final int[] intervals = {1, 15, 30, 60, 12 * 60};

    public static void launch(Activity ac, String sku, String deviceId) {
        JumpUtil.jumpWithBundle(ac, ExportDataAcV1.class, AbsExportDataAc.createArguments(sku, deviceId));
    }

    @Override
    protected void submitExport(String scale, int interval, long start, long end, boolean all) {
        openExportDialog();
        boolean fah = H5Config.read().isFahOpen();
        // Tags the request with a new transaction id so onDataExportResponse can skip replies to
        // other requests; the Fahrenheit setting is read at submit time.
        DataExportRequest request = new DataExportRequest(transactions.createTransaction(), scale, interval,
                start, end, deviceId, sku, fah, all);
        Cache.get(INet.class).dataExport(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int[] getDurationOptions() {
        return intervals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataExportResponse(DataExportResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        boolean all = response.getRequest().isExportAll();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onDataExportResponse() exportAll = " + all);
        // The analytics count is recorded only when the whole dataset was exported.
        if (all) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data", "success");
        }
        showToast(response.message);
        showExportDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        // The base class handles the error first, then showExportDialog runs as on success.
        super.onErrorResponse(error);
        showExportDialog();
    }
}
