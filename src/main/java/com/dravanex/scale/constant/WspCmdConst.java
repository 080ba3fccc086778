/*
 * Command codes and extra keys for sending WSP commands. ACTION_SEND_WSP_CMD names the action, and
 * EXTRA_WSP_CMD_TYPE carries one CMD_TYPE_ value. Seven of the ten commands also have their own
 * EXTRA_TYPE_ key for a payload.
 */
package com.dravanex.scale.constant;

/**
 * 指令模式
 */
public interface WspCmdConst {

    /**
     * 发送命令
     */
    String ACTION_SEND_WSP_CMD = "action_send_wsp_cmd";

    /**
     * 时间同步
     */
    int CMD_TYPE_SYNC_TIME = 800;
    String EXTRA_TYPE_SYNC_TIME = "extra_type_sync_time";


    /**
     * 删除用户app
     */
    int CMD_TYPE_USER_DEFINED_LIST_DELETE = 0x0330;
    String EXTRA_TYPE_USER_DEFINED_LIST_DELETE = "EXTRA_TYPE_USER_DEFINED_LIST_DELETE";
    /**
     * 删除用户设备
     */
    int CMD_TYPE_USER_DELETE = 808;
    String EXTRA_TYPE_USER_DELETE = "extra_type_user_delete";

    /**
     * 用户上秤
     */
    int CMD_TYPE_USER_VISIT = 802;
    String EXTRA_TYPE_USER_VISIT = "extra_type_user_visit";

    /**
     * 锁定用户
     */
    int CMD_TYPE_USER_REGISTER = 801;
    String EXTRA_TYPE_USER_REGISTER = "extra_type_user_register";

    /**
     * 体脂称
     */
    int CMD_TYPE_BODY_SUPPORT_READ = 810;

    /**
     * 体重称
     */
    int CMD_TYPE_WEIGHT_SUPPORT_READ = 809;

    /**
     * 删除体脂称用户列表
     */
    int CMD_TYPE_USER_LIST_DELETE = 813;
    String EXTRA_TYPE_USER_LIST_DELETE = "extra_type_user_list_delete";

    /**
     * 同步用户信息
     */
    int CMD_TYPE_USER_INFO_MODIFY = 814;
    String EXTRA_TYPE_USER_INFO_MODIFY = "extra_type_user_info_modify";


    /**
     * Has no matching extra key.
     */
    int CMD_TYPE_WIFI_CONNECT_STATUS = 815;

    /**
     * The command codes are 800, 801, 802, 808, 809, 810, 813, 814, 815 and 816, and they are all
     * distinct, so this single extra is enough to select the command.
     */
    String EXTRA_WSP_CMD_TYPE = "extra_wsp_cmd_type";

}
