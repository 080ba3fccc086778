/*
 * Persisted state for thermo-hygrometer widgets: the time of the last data fetch and the current
 * history page for each widget position. read loads the stored copy, or creates a default one and
 * saves it.
 */
package com.lanronia.widget.util;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户小组件温湿度计设备上次拉取数据时间
 * 上次查看的历史数据页码
 *
 */
public class WidgetTemHumDataConfig extends AbsConfig {
    private final Map<Integer, Integer> curPageMap = new HashMap<>();
    private long lastGetTemHumDataTime = 0L;

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * 读取配置，不存在时创建并保存默认配置
     */
    public static WidgetTemHumDataConfig read() {
        WidgetTemHumDataConfig config = StorageInfra.get(WidgetTemHumDataConfig.class);
        if (config == null) {
            config = new WidgetTemHumDataConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * 获取当前页码
     *
     * @param position 对应小组件的位置
     */
    public int getCurPage(int position) {
        // A missing or non-positive entry reads as page 1.
        return curPageMap.get(position) != null && curPageMap.get(position) > 0 ? curPageMap.get(position) : 1;
    }

    public long getLastGetTemHumDataTime() {
        return lastGetTemHumDataTime;
    }

    /**
     * 添加当前页码
     *
     * @param position 对应小组件的位置
     * @param curPage  当前页码
     */
    public void putCurPage(int position, int curPage) {
        // Negative positions are ignored, and pages of 0 or less are stored as 1; for example,
        // putCurPage(2, -3) stores page 1 for position 2.
        if (position < 0) return;

        if (curPage <= 0) {
            curPage = 1;
        }
        curPageMap.put(position, curPage);
        writeDef();
    }

    public void removeItem(int position) {
        // Only the in-memory map changes here; the removal is stored with the next writeDef, such
        // as the one in putCurPage or setLastGetTemHumDataTime.
        curPageMap.remove(position);
    }


    public void setLastGetTemHumDataTime(long lastGetTemHumDataTime) {
        this.lastGetTemHumDataTime = lastGetTemHumDataTime;
        writeDef();
    }

}
