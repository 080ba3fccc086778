package com.lanronia.base2home.community;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class BottomMore$1 extends Handler {
    BottomMore bottomMore;
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // Code 101 shows the no-more-data hint and 102 the failure hint; any other code is
        // ignored.
        if (101 == what) {
            bottomMore.showHint(BottomMore.HintType.finish_no_more);
        } else if (102 == what) {
            bottomMore.showHint(BottomMore.HintType.fail);
        }
    }
}
