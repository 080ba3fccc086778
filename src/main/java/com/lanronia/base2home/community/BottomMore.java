/*
 * Controls the footer under a list while the next page loads. It sizes its container between zero
 * and a width-scaled cap. It shows either a spinner, a grey end-of-list note or a red failure
 * note. The nested Handler and Runnable let callers post those hints, or a full reset, to run
 * later, and each needs its bottomMore field set before it runs.
 */
package com.lanronia.base2home.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

public class BottomMore {
    /**
     * The cap scales with screen width at 88/375: a 375-px-wide screen gives 88, and a 1080-px one
     * gives 253 after integer division.
     */
    private static final int maxHeight = AppUtil.getScreenWidth() * 88 / 375;
    private ViewGroup container;
    @BindView(R2.id.next_page_pb)
    ProgressBar nextPagePd;
    @BindView(R2.id.next_page_des)
    TextView nextPageDes;

    enum HintType {loading, finish_no_more, fail}

    public interface BottomMoreListener {
        void inBottomMore();
    }

    BottomMore(ViewGroup container) {
        this.container = container;
        ButterKnife.bind(this, container);
    }

    /**
     * Clamps to [0, maxHeight]: -10 becomes 0, and 300 becomes 253 on a 1080-px screen. The
     * container must already have layout params.
     */
    private void clampHeight(int h) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        h = Math.max(0, h);
        lp.height = Math.min(maxHeight, h);
        container.setLayoutParams(lp);
    }

    final void reset() {
        clampHeight(0);
        showHint(HintType.loading);
    }

    final void showHint(HintType hintType) {
        switch (hintType) {
            case loading:
                nextPagePd.setVisibility(View.VISIBLE);
                nextPageDes.setVisibility(View.GONE);
                break;
            case finish_no_more:
                nextPagePd.setVisibility(View.GONE);
                nextPageDes.setVisibility(View.VISIBLE);
                nextPageDes.setTextColor(ResUtil.getColor(R.color.FF979797));
                nextPageDes.setText(R.string.app_video_at_last);
                break;
            case fail:
                nextPagePd.setVisibility(View.GONE);
                nextPageDes.setVisibility(View.VISIBLE);
                nextPageDes.setTextColor(ResUtil.getColor(R.color.FFFF3434));
                nextPageDes.setText(R.string.hint_fresh_fail);
                break;
        }
    }

    /**
     * With no explicit constructor it uses the creating thread's Looper, so it must be built on a
     * thread that has one. A what of 101 shows the end note, 102 the failure note, and any other
     * value does nothing.
     */
    static class HintHandler extends Handler {
        BottomMore bottomMore;
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (101 == what) {
                bottomMore.showHint(BottomMore.HintType.finish_no_more);
            } else if (102 == what) {
                bottomMore.showHint(BottomMore.HintType.fail);
            }
        }
    }

    static class ResetRunnable extends CaughtRunnable {
        BottomMore bottomMore;
        @Override
        public void runSafe() {
            bottomMore.reset();
        }
    }
}
