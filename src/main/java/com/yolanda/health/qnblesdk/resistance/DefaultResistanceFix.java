/*
 * Fills in a default resistance when a measurement in method 3 or 4 has finished but reports a 50
 * resistance of 0, and returns the same bean after changing its data.
 */
package com.yolanda.health.qnblesdk.resistance;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.utils.QNNumberUtils;

/**
 * 阻抗微调逻辑
 */
public class DefaultResistanceFix implements ResistanceAdjust {
    private static final String TAG = DefaultResistanceFix.class.getSimpleName();

    @Override
    public ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean) {
        BleScaleData data = bean.getData();
        BleUser user = bean.getUser();
        QNLogUtils.log(TAG,"adjustResistance:"+data);

        //测量完成但阻抗为0时，按性别给出默认阻抗
        if ((data.getMethod()==3||data.getMethod()==4)&&data.isHasMeasured()&&data.getResistance50()==0){
            // Gender 0 takes a base of 500 and any other gender 400, plus a random offset. For
            // example, an offset of -7 gives 493, which is written to both resistances.
            int randomInt = QNNumberUtils.getRandom(-20, 20);
            int unifyResis = user.getGender()==0?500:400;
            int resis = unifyResis+randomInt;
            data.setResistance50(resis);
            data.setResistance500(resis);
        }
        return bean;
    }
}
