/*
 * A temperature and humidity reading for one device in a widget, stored as an ObjectBox entity and
 * received as the data list of TemHumDataListResponse. The from code marks where the reading came
 * from and whether it is valid. INVALID_INT_VALUE marks a missing value. Humidity is kept in
 * hundredths of a percent, which is the scale caliHum and isHumDataInvalid compare against.
 */
package com.lanronia.widget.model;

import androidx.annotation.Keep;

import com.lanronia.base2home.main.AbsDevice;

import io.objectbox.annotation.Entity;

@Keep
@Entity
public class WidgetTemHumModel extends WidgetModel {
    /**
     * Sentinel for a missing temperature or humidity value, checked by isHumDataInvalid and
     * noTHData.
     */
    public static final int INVALID_INT_VALUE = -100000;

    public static final int FROM_TYPE_CLOUD = 1;
    public static final int FROM_TYPE_DEVICE = 2;
    public static final int FROM_TYPE_INVALID = 3;
    public static final int FROM_TYPE_UPLOAD = 4;
    public static final int HUM_MAX_VALUE = 100;
    public static final int HUM_MAX_VALUE_BY_OVER = 9990;

    /**
     * 设备唯一id
     */
    private String device;
    /**
     * 设备类型
     */
    private String sku;
    private int battery = 100;
    private int tem;
    private int hum;

    /*温湿度校准数据使用*/
    public int humCali;
    private int temCali;

    private long time;

    private int from;

    public WidgetTemHumModel(AbsDevice deviceInfo) {
        super(deviceInfo);
    }

    public WidgetTemHumModel() {
    }

    public WidgetTemHumModel(int tem, int hum, long time, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = from;
    }

    /**
     * Builds a placeholder for the given time, marked FROM_TYPE_INVALID, with tem -2000 and hum 0;
     * isValidData returns false for it and noTHData returns true.
     */
    public static WidgetTemHumModel getInvalidTime(long time){
        WidgetTemHumModel model = new WidgetTemHumModel();
        model.setFrom(FROM_TYPE_INVALID);
        model.setTem(-2000);
        model.setHum(0);
        model.setTime(time);
        return model;
    }

    public static boolean isHumDataInvalid(int val) {
        // Values of 10000 (100% in hundredths) or more count as invalid, as does the sentinel;
        // 9990, the capped value from caliHum, stays valid.
        if (val >= 10000 || val == INVALID_INT_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * 根据规则修正湿度值
     * <p>
     * 凡是超过100%的湿度值
     * 统一改为 HUM_MAX_VALUE_BY_OVER
     */
    public void caliHum() {
        if (from == FROM_TYPE_INVALID) {
            return;
        }

        // For example, hum 10250 becomes 9990, while 9999 is left as it is; invalid records have
        // already returned untouched.
        if (hum >= (HUM_MAX_VALUE * 100)) {
            this.hum = HUM_MAX_VALUE_BY_OVER;
        }
    }

    public int getBattery() {
        return battery;
    }

    public String getDevice() {
        return device;
    }

    public int getFrom() {
        return from;
    }

    public int getHum() {
        return hum;
    }

    public int getHumCali() {
        return humCali;
    }

    public String getKey() {
        return sku + "_" + device;
    }

    public String getSku() {
        return sku;
    }

    public int getTem() {
        return tem;
    }

    public int getTemCali() {
        return temCali;
    }

    public long getTime() {
        return time;
    }

    /**
     * 当前是否是有效的温湿度数据
     */
    public boolean isValidData() {
        return from != FROM_TYPE_INVALID;
    }

    public boolean noTHData() {
        // && binds tighter than ||, so this is true when both values are the sentinel, or when
        // either one is exactly 0.
        return (tem == INVALID_INT_VALUE && hum == INVALID_INT_VALUE || tem == 0 || hum == 0);
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public void setHumCali(int humCali) {
        this.humCali = humCali;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public void setTemCali(int temCali) {
        this.temCali = temCali;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
