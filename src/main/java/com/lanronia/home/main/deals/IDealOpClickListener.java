/*
 * Callback reporting an operation on a Deal; opType takes one of the constants below.
 */
package com.lanronia.home.main.deals;

import com.lanronia.base2home.main.user.Deal;

public interface IDealOpClickListener {
    void clickDealOp(Deal deal, int opType);

    int op_type_apply_code = 1;
    int op_type_copy_code = 2;
    int op_type_play_video = 3;
    int op_type_skip = 4;
}
