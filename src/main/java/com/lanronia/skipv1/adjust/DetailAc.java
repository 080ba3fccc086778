package com.lanronia.skipv1.adjust;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.SkipM;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.skipv1.db.Skip;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The rope's screen: its connection, the skips and calories of the latest day in its user's
 * history, and the ways on: free skipping, count skipping, settings. Opening it connects the rope
 * and uploads the sessions that the server has no id for yet.
 */
public class DetailAc extends AbsNetActivity {
    private String sku;
    private String deviceId;
    private String deviceName;
    private int userId = -1;
    private UserInfo userInfo;
    private TextView tvBleStatus;

    public static Bundle makeArguments(String sku, String device, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        return bundle;
    }

    public static void start(Context context, String sku, String device, String deviceName) {
        JumpUtil.jumpWithBundle(context, DetailAc.class, makeArguments(sku, device, deviceName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_detail;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTopMargin(com.lanronia.base2home.R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        sku = getIntent().getStringExtra("intent_ac_key_sku");
        deviceId = getIntent().getStringExtra("intent_ac_key_device");
        deviceName = getIntent().getStringExtra("intent_ac_key_deviceName");
        userId = UserConfig.read().getBindUser(sku, deviceId);
        userInfo = UserM.instance.getUserInfo(userId);
        DbM.instance.openStore(userId);
        tvBleStatus = findViewById(R.id.tv_ble_status);
        ((TextView) findViewById(R.id.tv_device_name)).setText(deviceName);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_free_jump).setOnClickListener(v -> {
            SkipM.instance.startFreeSkip(deviceId, code -> {
            });
            FreeJumpAc.start(this, sessionArguments());
        });
        findViewById(R.id.btn_count_jump).setOnClickListener(v -> ReciprocalAc.start(this, sessionArguments()));
        findViewById(R.id.btn_setting).setOnClickListener(v -> SettingAc.start(this, sku, deviceId, deviceName, 22, null));
        if (!SkipM.instance.connectedDevices.contains(deviceId)) SkipM.instance.addDevice(deviceId);
        int uploadUser = userId;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                UploadDataM.instance.uploadUserData(uploadUser);
            }
        });
        refreshConnectStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLatestDay();
    }

    private Bundle sessionArguments() {
        Bundle bundle = makeArguments(sku, deviceId, deviceName);
        bundle.putParcelable("intent_ac_key_userInfo", userInfo);
        return bundle;
    }

    /** The skips and calories of the latest day that has sessions. */
    private void refreshLatestDay() {
        List<Skip> skips = DbM.instance.queryLatestDaySkips(userId);
        int num = 0;
        float calories = 0;
        if (skips != null) {
            for (Skip skip : skips) {
                num += skip.skipNum;
                calories += skip.calories;
            }
        }
        ((TextView) findViewById(R.id.total_movement)).setText(String.valueOf(num));
        ((TextView) findViewById(R.id.cal_burned)).setText(String.valueOf((int) calories));
    }

    private void refreshConnectStatus() {
        tvBleStatus.setText(SkipM.instance.connectedDevices.contains(deviceId)
                ? R.string.bbq_connect_status_connected : R.string.bbq_connect_status_disconnect);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusChange(EventConnectStatus event) {
        if (isFinishedOrDestroyed()) return;
        refreshConnectStatus();
    }
}
