/*
 * Caches a temperature timeline per device, with one TemModel per minute and at most 121 points,
 * about two hours. insertDataEnd() appends a reading, filling skipped minutes with -1 placeholders
 * or restarting the timeline after a long gap. insertDataRandom() writes a reading into the slot
 * for its own minute, and getData() pads the front of a short timeline out to 121 points. The
 * object is stored and read under its simple class name, and every change ends with writeDef().
 */
package com.lanronia.pact_bbqv1.config;

import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.util.TimeUtil;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemDataCacheConfig extends AbsConfig {
    private final String TAG = "TemDataCacheConfig";
    /**
     * Maps each device string to a list ordered from the oldest minute to the newest.
     */
    private Map<String, List<TemModel>> date = new HashMap<>();
    /**
     * 60,000 ms, the spacing between two points on the timeline.
     */
    private long min = 1000 * 60;
    /**
     * 120 minutes in milliseconds (7,200,000). A gap longer than this discards the old timeline.
     */
    private final long hour = min * 120;
    private final int dataSize = 121;

    private List<TemModel> buildDate(TemModel t) {
        List<TemModel> date = new ArrayList<>();
        date.add(t);
        return date;
    }

    /**
     * Static synchronized, so two threads cannot run the load-or-create step at the same time.
     */
    public synchronized static TemDataCacheConfig read() {
        TemDataCacheConfig data = StorageInfra.get(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class);
        if (null == data) {
            data = new TemDataCacheConfig();
            data.writeDef();
        }
        return data;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * data ends up as the first non-null removal and only decides whether anything changed. An
     * empty map removes the stored entry instead of writing.
     */
    public void clear(String... device) {
        List<TemModel> data = null;
        for (String item : device) {
            List<TemModel> tmp = date.remove(item);
            if (data == null) {
                data = tmp;
            }
        }
        if (date.isEmpty()) {
            StorageInfra.remove(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class.getName());
            return;
        }
        if (data != null) {
            writeDef();
        }
    }

    /**
     * Pads in place, so the stored list grows too. Example: 100 points starting at 10:00 gain 21
     * placeholders from 9:39 to 9:59, giving 121. A null or empty list is returned as it is.
     */
    public List<TemModel> getData(String device) {
        List<TemModel> list = date.get(device);
        if (list == null || list.isEmpty()|| list.size() >= 121) {
            return list;
        }
        TemModel last = list.get(0);
        long startTime = last.timeMillis;
        int size = 121 - list.size();
        for (int i = 0; i < size; i++) {
            startTime -= min;
            TemModel data = new TemModel(-1f, startTime);
            list.add(0, data);
        }
        return list;
    }

    public void insertDataEnd(String device, TemModel t) {
        // Truncating to the minute puts the reading on the same one-minute grid as the stored
        // points.
        t.timeMillis=TimeUtil.truncateToMinute(t.timeMillis);
        if (!date.containsKey(device)) {
            List<TemModel> date = buildDate(t);
            this.date.put(device, date);
        } else {
            List<TemModel> date = this.date.get(device);
            TemModel temModel = date.get(date.size() - 1);
            long lastTime = temModel.timeMillis;
            long size = t.timeMillis - lastTime;
            // The test is strictly greater, so a gap of exactly 120 minutes still continues the
            // timeline.
            if (size > hour) {
                List<TemModel> newDate = buildDate(t);
                this.date.put(device, newDate);
            } else {
                // Example: a last point at 10:00 and a new reading at 10:04 give count 4, so
                // placeholders go at 10:01, 10:02 and 10:03 before the reading is appended.
                int count = (int) (size / min);
                if (count > 0) {
                    long start = lastTime;
                    count = count - 1;
                    for (int i = 0; i < count; i++) {
                        start += min;
                        TemModel data = new TemModel(-1f, start);
                        date.add(data);
                    }
                    date.add(t);
                    int s = date.size();
                    // Drops the oldest entries so that only the newest 121 remain.
                    if (s > dataSize) {
                        date.subList(0, s - dataSize).clear();
                    }
                } else {
                    // When the reading falls in the same minute as the last point, or earlier, it
                    // updates that point's temperature instead of adding a point. A reading of -1
                    // leaves the point unchanged.
                    float temperature = t.temperature;
                    if (temperature != -1) {
                        temModel.temperature = temperature;
                    }
                }
            }
        }
        LogInfra.Log.d(TAG, "insertData = " + t.toString());
        writeDef();
    }

    public void insertDataRandom(String device, TemModel model) {
        // Negative temperatures, including the -1 placeholder, are ignored.
        if (model.temperature < 0) {
            return;
        }
        List<TemModel> list = date.get(device);
        long data = TimeUtil.truncateToMinute(System.currentTimeMillis());
        // Appends a placeholder for the current minute first, so the timeline reaches now and the
        // reading's minute can be found in it.
        if ((list == null || list.size() == 0) || (data != (list.get(list.size() - 1).timeMillis))) {
            TemModel temModel = new TemModel(-1f, System.currentTimeMillis());
            insertDataEnd(device, temModel);
        }
        // getData pads the list to 121 minutes, so slots exist back to two hours before now.
        list = getData(device);
        model.timeMillis=TimeUtil.truncateToMinute(model.timeMillis);
        long time = model.timeMillis;

        // Replaces the placeholder or earlier reading at the same minute. A reading whose minute
        // is not in the list is not added.
        for (int i = 0; i < list.size(); i++) {
            if (time == list.get(i).timeMillis) {
                list.remove(i);
                list.add(i, model);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "insert ==" + model.timeString);
                }
                break;
            }
        }
        int s = list.size();
        if (s > dataSize) {
            list.subList(0, s - dataSize).clear();
        }
        date.put(device, list);
        writeDef();
    }

    /**
     * Stores under the simple class name, the same key that read() uses.
     */
    @Override
    public void writeDef() {
        StorageInfra.put(getClass().getSimpleName(), this);
    }

    public static void clear() {
        StorageInfra.remove(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class.getName());
    }

}
