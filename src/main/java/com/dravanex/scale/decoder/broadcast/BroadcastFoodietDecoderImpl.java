/*
 * Decodes kitchen-scale advertising packets into live food-weight readings. Each scan record is
 * parsed by BaseBroadcastData.buildData, and any packet it returns null for is dropped. One
 * ScaleInfo, created in the constructor with the scale's category, is kept across packets to hold
 * the device-type bit and the last reported unit, so a registered RealScaleInfoListener is called
 * only when the unit changes. Every accepted packet then reaches the FoodMeasureCallback with its
 * flags, weight and scan result.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.FoodMeasureCallback;
import com.dravanex.scale.decoder.FoodietMeaureDecoder;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;

import java.util.UUID;

/**
 * 厨房秤称重数据解析类
 * Broadcast format data
 */
public class BroadcastFoodietDecoderImpl extends FoodietMeaureDecoder {

    /**
     * Reused for every packet; its stored unit is what each new packet's unit is compared against.
     */
    private ScaleInfo mScaleInfo;
    private Context mCtx;
    private FoodMeasureCallback foodMeasureCallback;
    public static final String TAG = BroadcastFoodietDecoderImpl.class.getSimpleName();

    public BroadcastFoodietDecoderImpl(Context context, BleScale bleScale, BleUser bleUsers,
                                       FoodMeasureCallback foodMeasureCallback) {
        super(bleScale, bleUsers, foodMeasureCallback);
        mCtx = context;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(bleScale.getScaleCategory());
        this.foodMeasureCallback = foodMeasureCallback;
    }

    @Override
    public void decodeData(UUID uuid, byte[] value) {
    }

    @Override
    public void decodeData(byte[] scanRecord, ScanResult scanResult) {
        // On a null result nothing below runs, so neither the listener nor the callback is called
        // for that packet.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(scanRecord, 123);
        if (baseBroadcastData == null) {
            return;
        }
        //第十个字节高四位中的最低位代表设备的类型
        mScaleInfo.setBroadCastDeviceType(((int) (scanRecord[10]) >> 4) & 0x1);
        //单位
        int scaleUnit = baseBroadcastData.getUnitType();
        RealScaleInfoManager realScaleInfoManager = RealScaleInfoManager.getInstance();
        RealScaleInfoListener realScaleInfoListener = realScaleInfoManager.getRealScaleInfoListener();
        // With no listener the stored unit is not updated, so a listener registered later is
        // called on the first packet whose unit differs from the last one stored. The stored unit
        // starts at 0, so a first packet with unit 0 triggers no call.
        if (realScaleInfoListener != null && mScaleInfo != null) {
            int mScaleUnit = mScaleInfo.getScaleUnit();
            boolean unitChange = !(mScaleUnit == scaleUnit);
            if (unitChange) {
                mScaleInfo.setScaleUnit(scaleUnit);
                realScaleInfoListener.onScaleInfo(mScaleInfo);
            }
        }
        //实时称重数据
        double weight = baseBroadcastData.getWeight();
        //是否去皮
        boolean foodScaleIsStable = baseBroadcastData.isPeel();
        //是否为负
        boolean foodScaleIsTare = baseBroadcastData.isNegative();
        //是否超载
        boolean isOverload = baseBroadcastData.isOverload();
        //给应用层回调
        foodMeasureCallback.getFoodScaleData(foodScaleIsStable, foodScaleIsTare, isOverload, weight, scaleVersion, scanResult);


    }
}
