/*
 * Callback for a SubHorizontal operation; opType is 1 (play video) or 2 (skip).
 */
package com.lanronia.home.main.deals;

import com.lanronia.base2home.main.user.SubHorizontal;

public interface ISubHorizontalOpClickListener {
    void clickSubHorizontalOp(SubHorizontal sub, int opType);
    int op_type_play_video = 1;
    int op_type_skip = 2;
}
