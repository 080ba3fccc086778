/*
 * Callback reporting an operation on a SubDiy; opType is one of the constants 1 to 6 below.
 */
package com.lanronia.home.main.deals;

import com.lanronia.base2home.main.user.SubDiy;

public interface ISubDiyOpClickListener {
    void clickSubDiyOp(SubDiy subDiy, int opType);
    int op_type_play_video = 1;
    int op_type_skip = 2;
    int op_type_apply_code = 3;
    int op_type_copy_code = 4;
    int op_type_remind = 5;
    //活动已结束，通知外部处理
    int op_type_act_end = 6;
}
