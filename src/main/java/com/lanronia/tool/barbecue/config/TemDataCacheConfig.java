/*
 * Keeps, per device id, a rolling list of one-minute temperature samples and persists the whole
 * object through StorageInfra under the class's simple name. read loads the stored instance or
 * creates and writes a new one. insertData passes each timestamp through TimeUtil.roundToMinute,
 * fills missed minutes with placeholder entries whose tem is -1, trims to the newest 61 entries
 * and writes back. getData pads the front up to 61 entries for display, and every mutating method
 * ends in writeDef or a storage removal.
 */
package com.lanronia.tool.barbecue.config;

import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.util.TimeUtil;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName TemDataCacheConfig
 * @Description 按设备缓存最近的温度数据
 */
public class TemDataCacheConfig extends AbsConfig {


    private final String TAG = TemDataCacheConfig.class.getSimpleName();
    /**
     * Device id to its samples, oldest first, each entry one minute after the previous one.
     */
    private Map<String, List<TemModel>> date = new HashMap<>();

    private long min = 60*1000;
    private long hour = min*60;
    /**
     * Window length in samples: 61 one-minute slots, the current minute plus the 60 before it.
     */
    private int dataSize = 61;

    private List<TemModel> buildDate(TemModel model){
        List<TemModel> result=new ArrayList<>();
        result.add(model);
        return result;
    }


    /**
     * Synchronized on the class, so concurrent first calls run one after another; a stored copy,
     * when present, is returned as it is.
     */
    public static synchronized TemDataCacheConfig read() {
        TemDataCacheConfig config = StorageInfra.get(TemDataCacheConfig.class.getSimpleName(), TemDataCacheConfig.class);
        if (config == null) {
            config = new TemDataCacheConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * 删除数据
     * @param deviceIds
     */
    public void clear(String... deviceIds) {
        List<TemModel> result = null;
        // result ends up as the first non-null list removed and is used only to tell whether any
        // given id was present.
        for (String deviceId : deviceIds) {
            List<TemModel> list = date.remove(deviceId);
            if (result == null) {
                result = list;
            }
        }
        // With no devices left the stored entry is removed instead of writing an empty map; if
        // nothing was removed and devices remain, storage is left untouched.
        if (date.isEmpty()) {
            StorageInfra.remove(TemDataCacheConfig.class.getSimpleName(),TemDataCacheConfig.class.getName());
        } else if (result != null) {
            writeDef();
        }
    }

    public List<TemModel> getData(String deviceId) {
        List<TemModel> result = date.get(deviceId);
        if (result != null && !result.isEmpty()) {
            // Padding goes into the stored list itself, so later inserts and writes see the
            // placeholders. Example: 58 entries, the first at minute 100, gives 3 placeholders at
            // minutes 99, 98 and 97 added at the front, 61 in all.
            if (result.size() < dataSize) {
                long timestamp = result.get(0).timestamp;
                int different = dataSize - result.size();
                for (int i =0;i<different;i++){
                    timestamp-=min;
                    result.add(0,new TemModel(-1,timestamp));
                }
            }
        }
        return result;
    }

    public void insertData(String deviceId, TemModel data) {
        data.timestamp = TimeUtil.roundToMinute(data.timestamp);
        if (!date.containsKey(deviceId)) {
            List<TemModel> list = buildDate(data);
            date.put(deviceId, list);
            LogInfra.Log.d(TAG, "insertData = " + list.toString());
        } else {
            List<TemModel> list = date.get(deviceId);
            long lastTime = list.get(list.size()-1).timestamp;
            long timestamp = data.timestamp;
            long different = timestamp - lastTime ;
            // A gap of more than one hour discards the old history and restarts the list with this
            // sample alone.
            if (different > hour){
                List<TemModel> build = buildDate(data);
                date.put(deviceId, build);
                LogInfra.Log.d(TAG, "insertData = " + build.toString());
            } else {
                // Whole minutes since the last entry. Example: last at 10:00, new at 10:03 gives
                // slipMin 3, so two placeholders at 10:01 and 10:02 go in before the sample.
                int slipMin = (int) (different / min);
                if (slipMin>0){
                    int needFill = slipMin-1;
                    LogInfra.Log.d(TAG,"相差"+slipMin+"分钟，补齐中间缺少的"+needFill+"条数据");
                    for (int i = 0; i < needFill; i++){
                        lastTime+=min;
                        list.add(new TemModel(-1,lastTime));
                    }
                    list.add(data);
                    int count = list.size();
                    // Drops the oldest entries from the front so at most 61 remain.
                    if(count > dataSize){
                        int diff = count - dataSize;
                        if (diff>0){
                            list.subList(0,diff).clear();
                        }
                    }
                }else {
                    // Same minute or earlier (slipMin of 0 or less): no entry is added, and the
                    // last entry's tem is overwritten unless the incoming tem is the -1
                    // placeholder value.
                    if (data.tem != -1){
                        list.get(list.size()-1).tem = data.tem;
                    }
                }
            }
            LogInfra.Log.d(TAG, "insertData = " + list.toString());

        }
        writeDef();
    }
    @Override
    public void writeDef() {
        StorageInfra.put(getClass().getSimpleName(), this);
    }

    public static void clear() {
        StorageInfra.remove(TemDataCacheConfig.class.getSimpleName(),TemDataCacheConfig.class.getName());
    }
}
