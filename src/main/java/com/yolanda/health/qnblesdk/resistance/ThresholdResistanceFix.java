/*
 * Limits how far each new resistance reading may move from the previous reading given to the
 * constructor. Each value is clamped to within 20 times the threshold and rounded.
 */
package com.yolanda.health.qnblesdk.resistance;

import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.utils.QNNumberUtils;

/**
 * 阻抗微调逻辑
 */
public class ThresholdResistanceFix implements ResistanceAdjust {

    private Double threshold;//阈值,用于波动范围判断
    private int resistance_50_pre;
    private int resistance_500_pre;


    public ThresholdResistanceFix(int antistance50,int antistance500,Double threshold){

        resistance_50_pre = antistance50;
        resistance_500_pre = antistance500;
        this.threshold = threshold;
    }


    @Override
    public ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean) {
        BleScaleData data = bean.getData();

        int anti50 = data.getResistance50();
        int anti500 = data.getResistance500();


        // A zero 50 resistance leaves both values untouched, including the 500 resistance.
        if (anti50 == 0) {
            return bean;
        }

        // 与前一次阻抗的差值超过 20×阈值时，调整为前一次阻抗 ± 20×阈值
        int pre50 = resistance_50_pre;
        int pre500 = resistance_500_pre;

        double cen = 20.00;
        int d50 = anti50 - pre50;
        int d500 = anti500 - pre500;

        // With a threshold of 1.5, the limit is 30: for a previous value of 500, a reading of 540
        // (difference 40) becomes 530, and a reading of 520 is kept.
        if (Math.abs(d50) > cen * threshold) {
            if (d50 > 0) {
                anti50 = QNNumberUtils.getRoundInt( pre50 + cen* threshold);
            } else {
                anti50 = QNNumberUtils.getRoundInt(pre50 - cen* threshold);
            }
            data.setResistance50(anti50);
        }

        if (Math.abs(d500) > cen* threshold) {
            if (d500 > 0) {
                anti500 = QNNumberUtils.getRoundInt(pre500 + cen * threshold);
            } else {
                anti500 = QNNumberUtils.getRoundInt(pre500 - cen * threshold);
            }
            data.setResistance500(anti500);
        }
        return bean;
    }
}
