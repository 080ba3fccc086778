/*
 * Turns WSP scale commands into in-process broadcasts. Each public method calls a private sendCmd
 * overload, which builds an intent with the action action_send_wsp_cmd and puts the command type
 * under extra_wsp_cmd_type. When the command has a payload, an int, a Parcelable or a Parcelable
 * list goes under a command-specific key. The intent is then handed to LocalBroadcastManager, and
 * a receiver registered for that action reads the type to choose the command and reads the payload
 * by its key.
 */
package com.dravanex.scale.wsp;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.constant.WspCmdConst;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;

/**
 * weight state profile 命令发送
 */

public class QNWSPSendManager {

    private Context context;

    private static QNWSPSendManager ourInstance;

    /**
     * Lazily creates the single instance on the first call and keeps that caller's context for all
     * later broadcasts; contexts passed to later calls have no effect.
     */
    public static QNWSPSendManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new QNWSPSendManager(context);
        }
        return ourInstance;
    }

    private QNWSPSendManager(Context context) {
        this.context = context;
    }

    /*****************************************运动用户管理****************************************/

    /**
     * 注册用户
     */
    public void registerUser(int userIndex) {
        sendCmd(WspCmdConst.CMD_TYPE_USER_REGISTER, "extra_type_user_register", userIndex);
    }

    /**
     * 进入用户
     */
    public void visitUser(int userIndex, int key) {
        // The index and key travel together as one Parcelable VisitUser payload.
        VisitUser user = new VisitUser();
        user.setUserIndex(userIndex);
        user.setKey(key);
        sendCmd(WspCmdConst.CMD_TYPE_USER_VISIT, "extra_type_user_visit", user);
    }

    /**
     * 删除用户
     */
    public void deleteUser(int userIndex, int key) {
        VisitUser user = new VisitUser();
        user.setUserIndex(userIndex);
        user.setKey(key);
        sendCmd(WspCmdConst.CMD_TYPE_USER_DELETE, "extra_type_user_delete", user);
    }

    public void deleteUser(ArrayList<VisitUser> visitUsers) {
        sendCmd(WspCmdConst.CMD_TYPE_USER_LIST_DELETE, "extra_type_user_list_delete", visitUsers);
    }

    public void deleteUserWithDefined(ArrayList<VisitUser> visitUsers){
        // The receiver must read this list under exactly this key, letter case included, because
        // extras are looked up by exact string.
        sendCmd(WspCmdConst.CMD_TYPE_USER_DEFINED_LIST_DELETE, "EXTRA_TYPE_USER_DEFINED_LIST_DELETE", visitUsers);
    }

    /*****************************************Wifi配网****************************************/

    public void queryWifiConnectStatus(){
        // Sends only the command type, with no payload extra.
        sendCmd(WspCmdConst.CMD_TYPE_WIFI_CONNECT_STATUS);
    }

    private void sendCmd(int cmdType, String extra, int userIndex) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmdType);
        intent.putExtra(extra, userIndex);
        // LocalBroadcastManager delivers only to receivers registered with it in this process; if
        // none is registered for the action, the command goes nowhere.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private <T extends Parcelable> void sendCmd(int cmdType, String extra, T user) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmdType);
        intent.putExtra(extra, user);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private <T extends Parcelable> void sendCmd(int cmdType, String extra, ArrayList<T> users) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmdType);
        // Stored as a Parcelable ArrayList extra, so the receiver reads it back with
        // getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra(extra, users);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendCmd(int cmdType) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmdType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
