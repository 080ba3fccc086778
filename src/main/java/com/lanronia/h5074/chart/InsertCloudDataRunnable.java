/*
 * Turns Th samples into TemHum records and saves them for one sku and device with a single
 * DbController.saveTemHums call. Samples timestamped before the fixed cutoff are dropped. A null
 * or empty list returns before any save, but a list in which every sample is dropped still saves
 * an empty list.
 */
package com.lanronia.h5074.chart;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.chart.db.TemHum;

import java.util.ArrayList;
import java.util.List;

public class InsertCloudDataRunnable extends CaughtRunnable {
    private Sku sku;
    private String deviceId;
    private List<Th> samples;

    public InsertCloudDataRunnable(Sku sku, String deviceId, List<Th> samples) {
        this.sku = sku;
        this.deviceId = deviceId;
        this.samples = samples;
    }

    @Override
    protected void execute() {
        if (samples == null || samples.isEmpty()) return;
        List<TemHum> temHums = new ArrayList<>();
        for (int i = 0, size = samples.size(); i < size; i++) {
            Th record = samples.get(i);
            long time = record.getTime();
            /* 早于该时间点的数据视为无效 */
            if (time >= 1512057600000L) {
                TemHum temHum = new TemHum(record.getTem(), record.getHum(), time, 1);
                temHums.add(temHum);
            }
        }
        DbController.saveTemHums(sku, deviceId, temHums);
    }
}
