/*
 * Turns a list of Th readings into TemHum rows and stores them for one sku and device through
 * DbController.insertTemHum, run as a CaughtRunnable task. A null or empty list skips the insert
 * entirely.
 */
package com.lanronia.h5072.chart;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.chart.db.TemHum;

import java.util.ArrayList;
import java.util.List;

public class InsertCloudDataRunnable extends CaughtRunnable {
    private List<Th> thList;
    private Sku sku;
    private String deviceName;

    public InsertCloudDataRunnable(Sku sku, String deviceName,List<Th> thList) {
        this.sku = sku;
        this.deviceName = deviceName;
        this.thList = thList;
    }

    @Override
    protected void execute() {
        if (thList != null && !thList.isEmpty()) {
            int size = thList.size();
            List<TemHum> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Th history = thList.get(i);
                long time = history.getTime();
                // Readings timed before this millisecond cutoff are dropped; if every reading is
                // dropped, insertTemHum is still called with an empty list.
                if (time >= 1512057600000L) {
                    // Every row built here gets the same trailing byte 1.
                    list.add(new TemHum(history.getTem(), history.getHum(), time, (byte) 1));
                }
            }
            DbController.insertTemHum(sku, deviceName, list);
        }
    }
}
