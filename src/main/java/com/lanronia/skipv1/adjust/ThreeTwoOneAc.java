/*
 * Shows a 3, 2, 1, GO countdown and then closes itself. One main-thread Handler message is
 * re-posted every 750 ms, and each tick lowers `countDown` and updates the text. `finish` sets the
 * static `finished` flag so other code can see the countdown ended. Back presses are ignored, so
 * the countdown cannot be left early.
 */
package com.lanronia.skipv1.adjust;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.skipv1.R;
import com.solritor.base2app.util.JumpUtil;

public class ThreeTwoOneAc extends AbsActivity {

    /**
     * Set to true in `finish` and never cleared in this class, so it stays true for the rest of
     * the process after the first countdown ends.
     */
    public static boolean finished;
    /**
     * Starts at 4 so the first, undelayed tick shows 3.
     */
    private int countDown = 4;

    @BindView(R.id.tv_countdown)
    TextView tvCountDown;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
                // Trace: at 0 ms 4 becomes 3, at 750 ms 2, at 1500 ms 1, at 2250 ms 0 with GO in a
                // larger font, and at 3000 ms the next tick finishes the activity.
                if(countDown >1){
                    countDown--;
                    tvCountDown.setText(String.valueOf(countDown));
                    handler.sendEmptyMessageDelayed(100,750);
                }else if(countDown == 1){
                    countDown--;
                    tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_style_145_2_textSize));
                    tvCountDown.setText(R.string.skipv1_GO);
                    handler.sendEmptyMessageDelayed(100,750);
                }else {
                    finish();
                }
        }
    };

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_threetwoone;
    }

    public static void start(Activity activity) {
        JumpUtil.jump(activity, ThreeTwoOneAc.class);
    }

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first tick is posted with no delay, so 3 appears at once.
        handler.sendEmptyMessage(100);
    }

    @Override
    public void onBackPressed() {
    }
}
