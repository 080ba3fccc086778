/*
 * Internal settings screen that shows the IoT, upload and server environments, the build time, and
 * the video cache path and size. It lets the user switch environments and clear the video cache.
 * Fields and click handlers are bound by annotation, and onCreate fills every label once. Clearing
 * the cache runs on a pool thread, which then sends message 100 to a main-looper Handler that
 * refreshes the size label. Each click handler first drops rapid repeat clicks.
 */
package com.lanronia.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.h5.WebActivity;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.LocalConfig;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

public class InternalFucAc extends AbsActivity {
    @BindView(R2.id.iot_config)
    TextView iotConfigTv;
    @BindView(R2.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R2.id.tv_cache_path)
    TextView tvCachePath;
    @BindView(R2.id.build_time)
    TextView buildTimeTv;
    @BindView(R2.id.service_config)
    TextView serviceConfig;
    @BindView(R2.id.upload_config)
    TextView uploadConfigTv;

    /**
     * Bound to the main looper so work on other threads can hand label updates back to the UI
     * thread through message codes.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleWhat(what);
        }
    };

    /**
     * Only queues a message, so the cache-clearing worker thread can call it.
     */
    private void sendWhatMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    // 100: video cache was cleared, refresh the shown size
    private void handleWhat(int what) {
        if (what == 100) {
            showCacheSize();
        }
    }

    private void showBuildTime() {
        String timeText = "打包时间:" + BaseApplication.getBaseApplication().getBuildTime();
        buildTimeTv.setText(timeText);
    }

    private void showIotConfig() {
        String text = "iot环境:" + (LocalConfig.isIotTest() ? "iotTest" : "IotQa");
        iotConfigTv.setText(text);
    }

    private void showServiceConfig() {
        // Lists the four run-mode names with their meanings; the next line appends the mode
        // currently in use.
        String text = "服务器运行环境解释:\n开发环境CI-" + RunMode.ci.name() + "\n测试环境PDA-" + RunMode.pr.name() +
                "\n预发布环境PRE-" + RunMode.qa_inner.name() + "\n正式环境QA-" + RunMode.qa.name();
        text = text + "\n\n" + "当前服务器运行环境: " + RunMode.getRunModel().name();
        serviceConfig.setText(text);
    }

    private void showUploadConfig() {
        String text = "上传环境:" + (LocalConfig.isUploadTest() ? "uploadTest" : "uploadQa");
        uploadConfigTv.setText(text);
    }


    private void showCachePath() {
        String text = "视频缓存路径：" + VideoUtils.getCacheDirPath();
        tvCachePath.setText(text);
    }

    private void showCacheSize() {
        String text = "视频缓存大小：" + VideoUtils.getCacheSizeText();
        tvCacheSize.setText(text);
    }


    @OnClick(R2.id.btn_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }


    @OnClick(R2.id.change_iot_config)
    public void onClickChangeIotConfig() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The IoT environment can change only while logged out: with a stored token the handler
        // shows a message and returns before switching.
        AccountConfig config = AccountConfig.read();
        if (config.isHadToken()) {
            showToast("当前是登录状态，请退出登录后再操作");
            return;
        } else {
            LocalConfig.changeIotVersion(LocalConfig.isIotQa());
            showIotConfig();
        }
        // Reached only on the logged-out path, since the logged-in branch returns.
        showToast("杀死App后重新启动后才生效-请记着重新给设备配网！！");
    }


    @OnClick(R2.id.change_upload_config)
    public void onClickChangeUploadConfig() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Flips the upload setting to its opposite, then redraws its label.
        LocalConfig.changeUploadVersion(!LocalConfig.isUploadTest());
        showUploadConfig();
        showToast("更换上传主域名成功");
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.into_test_ac)
    public void onClickIntoTestAc() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WebActivity.start(this, "测试新JS", "http://dev-appadmin.example/shareTestNext.html");
    }


    @OnClick(R2.id.into_test_2)
    public void onClickToTest2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
    }
    @OnClick(R2.id.into_test_3)
    public void onClickTest3(){
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (LogInfra.openLog()){
            LogInfra.Log.e("InternalFucAc", "token:" + AccountConfig.read().getToken());
            LogInfra.Log.w("InternalFucAc", "pushToken:" + PushTokenConfig.read().getPushToken());
            LogInfra.Log.e("InternalFucAc", "client:" + (AccountConfig.read().isHadToken() ? ClientConfig.read().getClient() : DeviceUtil.getDeviceUuid(this)));
        }
    }

    @OnClick(R2.id.clear_video_cache)
    public void onClickVideoCache() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Deletion runs off the UI thread. The toast and message 100, which refreshes the size
        // label, follow only after clearCache returns.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                VideoUtils.clearCache();
                showToastOnUi("清除视频缓存成功");
                sendWhatMessage(100);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_internal_fuc;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width by 61/750 using integer math; e.g. a 1080 px
        // wide screen gives 1080*61/750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Each label is filled once here. Later, only the cache size is refreshed via message 100,
        // and the IoT and upload labels after their switches.
        showIotConfig();
        showCachePath();
        showCacheSize();
        showBuildTime();
        showServiceConfig();
        showUploadConfig();
    }
}
