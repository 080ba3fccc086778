/*
 * Declares the commands a WSP scale sender offers: user registration, visiting and deletion, Wi-Fi
 * status and data, feature and weight reads, the weight unit, and syncing the user profile and
 * time. QNWSPSendManager has methods with the same signatures for the user and Wi-Fi group, but it
 * does not declare that it implements this interface.
 */
package com.dravanex.scale.wsp.send;

import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Date;

public interface WspSend {

    /*****************************************运动用户管理****************************************/

    /**
     * 注册用户
     */
    void registerUser(int userIndex);

    /**
     * 进入用户
     */
    void visitUser(int userIndex, int key);

    /**
     * 删除用户
     */
    void deleteUser(int userIndex, int key);

    /**
     * Deletes several users at once; each VisitUser carries an index and a key, as in the
     * single-user form.
     */
    void deleteUser(ArrayList<VisitUser> visitUsers);

    void deleteUserWithDefined(ArrayList<VisitUser> visitUsers);

    /*****************************************Wifi配网****************************************/
    void queryWifiConnectStatus();

    void sendWIFIData(byte[] wifiData);

    /*****************************************Features**************************************/
    void readWeightSupport();

    void readBodySupport();

    void readBody();

    void readWeightUnit();

    void writeWeightUnit(int weightUnit);

    void readWeight();

    /*****************************************User**************************************/

    void syncUserInfo(UserInfo userInfo);

    void syncTime(Date date);

    void setUserAge(int userIndex, int age);

    void setUserGender(int userIndex, int gender);

    void setUserHeight(int userIndex, int height);

    void setUserAlgorithm(int userIndex, int key, int algorithmID);

    void setUserBirthDay(int userIndex, Date date);

}
