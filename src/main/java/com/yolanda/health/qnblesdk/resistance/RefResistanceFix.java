package com.yolanda.health.qnblesdk.resistance;

/**
 * Supplies reference resistances and allowed deviations. A value counts as normal when its
 * difference from the reference is within the range.
 */
public interface RefResistanceFix {

    /**
     * 获取二阻抗参考值
     *
     * @return 二阻抗参考值
     */
    int getSecResistanceRef();


    /**
     * 获取一阻抗参考值
     *
     * @return 一阻抗参考值
     */
    int getResistanceRef();


    /**
     * 获取一阻抗检查范围
     * 和参考值的差值在此范围之内为正常阻抗参考范围
     *
     * @return 范围数据
     */
    int getResistanceRange();


    /**
     * 获取二阻抗检查范围
     * 和参考值的差值在此范围之内为正常阻抗参考范围
     *
     * @return 范围数据
     */
    int getSecResistanceRange();

}
