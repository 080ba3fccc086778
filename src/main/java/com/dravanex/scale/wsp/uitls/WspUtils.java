/*
 * Helpers for WSP scale data. One converts a BleUser into the UserInfo sent to the scale and flips
 * the gender code on the way. The others map a WSP weight-unit code to a multiplier and scale a
 * raw integer weight by it. The unit tables return 0 for unknown codes, and decodeWeight shrinks
 * any result above 250.
 */
package com.dravanex.scale.wsp.uitls;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

public class WspUtils {
    /**
     * 将BleUser转化为 UserInfo
     */
    public static UserInfo transBleUserToUserInfo(BleUser bleUser) {
        // Fields are copied one to one except gender, which is flipped, and age, which comes from
        // calcAge.
        UserInfo userInfo = new UserInfo();
        userInfo.setHeight(bleUser.getHeight());
        userInfo.setUserIndex(bleUser.getUserIndex());
        int gender = transBleUserGenderToUserInfoGender(bleUser.getGender());
        userInfo.setGender(gender);
        userInfo.setAge(bleUser.calcAge());
        userInfo.setKey(bleUser.getUserKey());
        userInfo.setAlgorithm(bleUser.getAlgorithm());
        userInfo.setDate(bleUser.getBirthday());
        userInfo.setSportLevel(bleUser.getSportLevel());
        return userInfo;
    }

    /**
     * BleUser的性别在UserInfo中上反向的。所以需要调整
     */
    private static int transBleUserGenderToUserInfoGender(int bleUserGender) {
        // Inputs other than 0 and 1 are logged and mapped to 0, which is the same result as an
        // input of 1.
        int userInfoGender = 0;
        switch (bleUserGender) {
            case 0:
                userInfoGender = 1;
                break;
            case 1:
                userInfoGender = 0;
                break;
            default:
                QNLogUtils.logAndWrite("BleUser 传入的性别错误，设置默认为男");
                break;
        }
        return userInfoGender;
    }

    /**
     * 转化重量单位和比例
     *
     * @param weightUnitValue 重量单位值
     * @return 重量单位比例，未知单位为0
     */
    public static double transWeightLBRatio(int weightUnitValue) {
        // Codes 1 to 7 give 1.0 down to 0.01; any other code leaves 0, which makes decodeWeight
        // return 0.
        double ratio = 0;
        switch (weightUnitValue) {
            case 1:
                ratio = 1.0;
                break;
            case 2:
                ratio = 0.5;
                break;
            case 3:
                ratio = 0.2;
                break;
            case 4:
                ratio = 0.1;
                break;
            case 5:
                ratio = 0.05;
                break;
            case 6:
                ratio = 0.02;
                break;
            case 7:
                ratio = 0.01;
                break;
        }
        return ratio;
    }

    /**
     * 将原始重量转化为 kg的单位
     *
     * @param weight            原始重量
     * @param weightUnitKgRatio 重量单位比例
     * @return kg的单位的重量
     */
    public static double decodeWeight(int weight, double weightUnitKgRatio) {
        // Example: raw 600 at ratio 0.5 gives 300.0, which the loop divides once to 30.0. Raw 200
        // at ratio 1.0 gives 200.0 and is kept. Zero and negative products skip the loop.
        double resultWeight = weight * weightUnitKgRatio;
        while (resultWeight > 250.0) {
            resultWeight /= 10;
        }
        return resultWeight;
    }

    /**
     * 转化重量单位比例
     *
     * @param weightUnitValue WSP 重量单位
     * @return 重量单位比例，未知单位为0
     */
    public static double transWeightKGRatio(int weightUnitValue) {
        // Codes 1 to 7 give 0.5 down to 0.005; code 1 gives 0.5, so decodeWeight(150, 0.5) returns
        // 75.0.
        double ratio = 0;
        switch (weightUnitValue) {
            case 1:
                ratio = 0.5;
                break;
            case 2:
                ratio = 0.2;
                break;
            case 3:
                ratio = 0.1;
                break;
            case 4:
                ratio = 0.05;
                break;
            case 5:
                ratio = 0.02;
                break;
            case 6:
                ratio = 0.01;
                break;
            case 7:
                ratio = 0.005;
                break;
        }
        return ratio;
    }
}
