/*
 * Caches a per-key series of temperature readings, one point per minute, capped at 121 points.
 * insertDataEnd rounds each reading to the minute, fills skipped minutes with -1 points, appends
 * the reading, and starts over after a gap of more than two hours. insertDataRandomList writes
 * readings into existing minute slots. getData pads the front of a short series with -1 points up
 * to 121. This config is stored under its simple class name through its own read, writeDef and
 * clear.
 */
package com.lanronia.bbqmulti.config;

import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.util.TimeUtil;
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
     * Each series is ordered oldest first.
     */
    private Map<String, List<TemModel>> date = new HashMap<>();
    /**
     * min is one minute in milliseconds. dataSize of 121 minute points spans 120 minutes.
     */
    private long min = 1000 * 60;
    private final long hour = min * 120;
    private final int dataSize = 121;

    private List<TemModel> buildDate(TemModel temModel) {
        List<TemModel> list = new ArrayList<>();
        list.add(temModel);
        return list;
    }

    /**
     * Synchronized, so calls to read run one at a time.
     */
    public static synchronized TemDataCacheConfig read() {
        TemDataCacheConfig config = StorageInfra.get(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class);
        if (config == null) {
            config = new TemDataCacheConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * remove ends up holding the first non-null list removed, so a write happens when at least one
     * key existed. If the map becomes empty, the stored config is removed instead.
     */
    public void clear(String... keys) {
        List<TemModel> remove = null;
        for (String key : keys) {
            List<TemModel> temp = date.remove(key);
            if (remove == null) {
                remove = temp;
            }
        }
        if (date.isEmpty()) {
            clear();
            return;
        }
        if (remove != null) {
            writeDef();
        }
    }

    /**
     * Padding changes the stored list in place. Example: 100 points starting at 10:00 get 21
     * points inserted at index 0, from 9:59 back to 9:39, giving 121 points. Returns null for an
     * unknown key and returns an empty list unchanged.
     */
    public List<TemModel> getData(String key) {
        List<TemModel> list = date.get(key);
        if (list != null && !list.isEmpty()) {
            if (list.size() < dataSize) {
                long first = list.get(0).time;
                // number of missing entries, fixed before padding starts
                int missing = dataSize - list.size();
                for (int i = 0; i < missing; i++) {
                    first = first - min;
                    list.add(0,new TemModel(-1.0F, first));
                }
            }
        }
        return list;
    }

    public void insertDataEnd(String key, TemModel temModel) {
        // Rounding first keeps timeDiff a whole number of minutes. Readings above 300 are stored
        // as -1.
        temModel.time = TimeUtil.roundToMinute(temModel.time);
        if (temModel.temperature > 300) {
            temModel.temperature = -1;
        }
        if(!date.containsKey(key)){
            List<TemModel> list = buildDate(temModel);
            date.put(key, list);
        }else {
            List<TemModel> list = date.get(key);
            TemModel data = list.get(list.size() - 1);
            //与上一条数据的时间差
            long timeDiff = temModel.time - data.time;
            // The old points are dropped rather than filled, and the series restarts with just
            // this point.
            if (timeDiff > min * 120) {//超过两小时
                List<TemModel> restarted = buildDate(temModel);
                date.put(key, restarted);
            } else {
                //差几分钟
                int gapMinutes = (int) (timeDiff / min);
                // Example: last point at 10:00, new point at 10:05 gives gapMinutes 5. That adds
                // four fillers (10:01 to 10:04), then the point, then trims the front back to 121.
                // A gapMinutes of 0 or less (same minute, or an earlier time) never appends; only a
                // valid reading overwrites the last temperature.
                if (gapMinutes > 0) {
                    LogInfra.Log.d(TAG, "相差" + gapMinutes  + "分钟，补齐中间缺少的" + (gapMinutes -1) + "条数据");
                    //补齐中间缺的数据
                    long fillTime = data.time;
                    for (int i = 0; i < gapMinutes - 1; i++) {
                        fillTime = fillTime + min;
                        list.add(new TemModel(-1.0F, fillTime));
                    }
                    list.add(temModel);
                    if (list.size() > dataSize) {
                        int excess = list.size() - dataSize;
                        list.subList(0, excess).clear();
                    }
                }else {
                    //正常的连续数据
                    if(temModel.temperature != -1 && temModel.temperature <= 300){
                        data.temperature = temModel.temperature;//更新最后一条数据温度值
                    }
                }
            }
        }
        // Writes even when nothing changed, for example after a same-minute reading of -1.
        writeDef();
    }

    /**
     * For each non-negative reading, this makes sure the series ends at the current minute by
     * appending a -1 point if needed, then pads it through getData. It then replaces the entry
     * that has the same rounded time. A reading whose minute is not in the series is dropped.
     * Negative values are skipped, and values above 300 are stored as -1.
     */
    public void insertDataRandomList(String key, List<TemModel> temModels) {
        for (TemModel temModel : temModels) {
            float v = temModel.temperature;
            if(v < 0 )continue;
            if(v > 300)temModel.temperature = -1;
            List<TemModel> list = date.get(key);
            long current = TimeUtil.roundToMinute(System.currentTimeMillis());
            // When the last point is not later than now, this makes the padded slots run back 120
            // minutes from the current minute. A reading inside that window then finds its slot.
            if (list == null || list.size() == 0 || current != list.get(list.size() -1).time) {
                insertDataEnd(key, new TemModel(-1.0F, System.currentTimeMillis()));
            }
            List<TemModel> data = getData(key);
            long rm = TimeUtil.roundToMinute(temModel.time);
            temModel.time = rm;
            for (int i = 0; i < data.size(); i++) {
                if (rm == data.get(i).time) {
                    data.remove(i);
                    data.add(i, temModel);
                    break;
                }
            }

            int size = data.size();
            if (size > dataSize) {
                int psize = size - dataSize;
                data.subList(0, psize).clear();
            }
            // For an existing key, data is the same list object as the one in the map. The put
            // matters only if getData returned a different object.
            date.put(key, data);
        }
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * Uses the same simple-name key that read() and clear() use.
     */
    @Override
    public void writeDef() {
        StorageInfra.put(getClass().getSimpleName(), this);
    }

    public static void clear() {
        StorageInfra.remove(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class.getName());
    }
}
