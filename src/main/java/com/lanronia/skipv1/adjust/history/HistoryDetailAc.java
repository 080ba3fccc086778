package com.lanronia.skipv1.adjust.history;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.adjust.UploadDataM;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

/**
 * One session's numbers: skips, calories, time, average and fastest frequency, trips and the
 * longest run. Opened at the end of a session (is4SkipAc), it stores the session in the user's
 * history and uploads it.
 */
public class HistoryDetailAc extends AbsNetActivity {

    public static void startWithBundle(Context context, Bundle bundle) {
        JumpUtil.jumpWithBundle(context, HistoryDetailAc.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_history_detail;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTopMargin(com.lanronia.base2home.R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        SkipData skipData = bundle.getParcelable("intent_ac_key_skipData");
        if (skipData == null) return;
        ((TextView) findViewById(R.id.tv_count)).setText(String.valueOf(skipData.skipNum));
        ((TextView) findViewById(R.id.tv_cal_burned)).setText(String.valueOf((int) skipData.calories));
        ((TextView) findViewById(R.id.tv_exercise_time)).setText(TimeFormatM.getInstance().formatDuration(skipData.spendTime));
        ((TextView) findViewById(R.id.tv_average_frequency)).setText(String.valueOf(skipData.averageFrequency));
        ((TextView) findViewById(R.id.tv_fastest_frequency)).setText(String.valueOf(skipData.fastestFrequency));
        ((TextView) findViewById(R.id.tv_trip_rope)).setText(String.valueOf(skipData.tripRope));
        ((TextView) findViewById(R.id.tv_max_jumps)).setText(String.valueOf(skipData.maxJumps));
        if (bundle.getBoolean("intent_ac_key_is4SkipAc")) {
            int userId = UserConfig.read().getBindUser(bundle.getString("intent_ac_key_sku"), bundle.getString("intent_ac_key_device"));
            UploadDataM.instance.uploadIfNew(userId, skipData);
        }
    }
}
