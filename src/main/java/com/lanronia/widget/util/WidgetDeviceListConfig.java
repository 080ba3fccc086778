/*
 * Persisted widget configuration holding the device and scene entries and the temperature and
 * humidity entries, loaded through StorageInfra. read returns the stored copy, or creates an empty
 * one and saves it. Each change method edits the in-memory lists and then calls writeDef. The
 * getters return the live lists, so edits made through them are stored only at the next writeDef.
 */
package com.lanronia.widget.util;

import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.view.temHumDevice.provider.BaseWidgetTemHumProvider;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetDeviceListConfig extends AbsConfig {
    protected List<WidgetItemModel> widgetList = new ArrayList<>();
    protected List<WidgetTemHumModel> temHumWidgetList = new ArrayList<>();

    @Override
    protected void initDefaultAttrs() {
    }

    public static WidgetDeviceListConfig read() {
        WidgetDeviceListConfig config = StorageInfra.get(WidgetDeviceListConfig.class);
        if (config == null) {
            config = new WidgetDeviceListConfig();
            config.writeDef();
        }
        return config;
    }

    public void clear() {
        widgetList.clear();
        temHumWidgetList.clear();
        writeDef();
    }

    public List<WidgetTemHumModel> getTemHumWidgetList() {
        return temHumWidgetList;
    }

    public List<WidgetItemModel> getWidgetList() {
        return widgetList;
    }


    public boolean hadDeviceAdd() {
        return widgetList != null && !widgetList.isEmpty();
    }

    public void initDeviceList(List<WidgetItemModel> list) {
        widgetList.clear();
        // A null or empty list leaves the stored list empty.
        if (list != null && !list.isEmpty()) {
            widgetList.addAll(list);
        }
        writeDef();
    }

    public void initTemHumDeviceList(List<WidgetTemHumModel> list) {
        temHumWidgetList.clear();
        if (LogInfra.openLog())
            LogInfra.Log.i(BaseWidgetTemHumProvider.logTag,
                    "温湿度计小组件数据: " + JsonUtil.toJson(list));
        if (list != null && !list.isEmpty()) {
            temHumWidgetList.addAll(list);
        }
        writeDef();
    }

    public void updateItemSwitch(WidgetItemModel model) {
        if (model != null) {
            // position must be a valid index into widgetList. The stored item takes the opposite
            // of the passed model's turnOn, not of its own state, so a model with turnOn true
            // turns the stored item off.
            if (!hadDeviceAdd()) {
                return;
            }
            int position = model.getPosition();
            WidgetItemModel widgetModel = widgetList.get(position);
            boolean isOnOff = !model.isTurnOn();
            widgetModel.setTurnOn(isOnOff);
            writeDef();
        }
    }
}
