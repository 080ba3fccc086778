/*
 * Application object that creates the feature and device modules as IApplication objects and keeps
 * them in a list. It forwards background, foreground, close, logout and device-list calls to each
 * module in that list's order. Once beforeInit registers it with EventBus, it handles several
 * events: it starts activities for a result from the top activity, and on an invalid session it
 * clears login data and reopens the main tab. It also clears data after a successful logout and
 * stores a changed push token. Outside QA run mode, onCreate also logs screen and device details,
 * installs a main-looper message logger, fills the supported-language table and may apply a stored
 * app language.
 */
package com.lanronia.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanronia.app.light.AppLightApplicationImp;
import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.push.PushM;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2newth.NewThApplicationImp;
import com.lanronia.bbqmulti.BarbecueMultiApplicationImp;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.bulblightstringv2.BLSV2ApplicationImp;
import com.lanronia.bulblightv3.BulblightV3ApplicationImp;
import com.lanronia.doorbell.DoorbellApplicationImp;
import com.lanronia.gateway.GatewayApplicationImp;
import com.lanronia.h502324.H502324ApplicationImp;
import com.lanronia.h5026.H5026ApplicationImp;
import com.lanronia.h5072.H5072ApplicationImp;
import com.lanronia.h5074.H5074ApplicationImp;
import com.lanronia.h721214.H721214ApplicationImp;
import com.lanronia.hollowlamp.H6050ApplicationImp;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.util.AcLifeCycleImp;
import com.lanronia.home.util.LogPrinter;
import com.lanronia.home.util.MemoryUtil;
import com.lanronia.pact_bbqv1.BarbecueV1ApplicationImp;
import com.lanronia.pickupbox.PickUpBoxApplication;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushApplicationImp;
import com.lanronia.push.event.TokenEvent;
import com.lanronia.scalev1.ScaleV1ApplicationImp;
import com.lanronia.share.ShareApplicationV1;
import com.lanronia.skipv1.SkipV1ApplicationImp;
import com.lanronia.straightfloorlamp.H6072ApplicationImp;
import com.lanronia.tablelampv1.TableLampV1ApplicationImp;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.thblev1.THBleV1ApplicationImp;
import com.lanronia.thblewifiv1.THBleWifiV1ApplicationImp;
import com.lanronia.thmultiblev1.THMultiBleV1ApplicationImp;
import com.lanronia.tool.barbecue.BarbecueApplicationImp;
import com.lanronia.widget.WidgetApplicationImp;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.solritor.base2app.ui.event.EventStartActivityForResult;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IhApplication extends BaseApplication {
    /**
     * Modules in creation order, filled by initApplications; every forwarding loop below walks
     * this same order.
     */
    private List<IApplication> subApplications = new ArrayList<>();
    /**
     * Language index to Locale. It is filled only outside QA mode in onCreate, so in QA mode
     * getSupportLanguages returns an empty map.
     */
    private SparseArray<Locale> languageMap = new SparseArray<>();

    /**
     * Resets state tied to the signed-in account: the device order record, shown notifications,
     * the in-memory store, each module's logout hook and the club cache. Called from both the
     * invalid-session handler and the successful-logout handler.
     */
    private void clearLoginData() {
        MainDeviceOrderConfig.clearRecord();
        NotifyManager.getInstance().closeAll(BaseApplication.getContext());
        MemoryUtil.getInstance().getAll().clear();
        for (IApplication subApplication : subApplications) {
            subApplication.onLogout();
        }
        ClubM.instance.clearCache();
    }

    /**
     * Casts the base class's static context, so this works only while that context is this
     * application object; any other object throws ClassCastException.
     */
    public static IhApplication getInstance() {
        return (IhApplication) context;
    }

    private boolean isNotQaMode() {
        return !RunMode.isQaMode();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AcLifeCycleImp());
        PushM.getInstance().addPushListener(new HomePush());
        // Modules are created in this order, and later ones can replace what earlier ones set up,
        // as the note above the light belt module explains.
        initApplications(
                new HomeApplicationImp(),
                new BleApplicationImp(),
                new PushApplicationImp(),
                new TemHumApplicationImp(),
                new GatewayApplicationImp(),
                new BarbecueApplicationImp(),
                new DoorbellApplicationImp(),
                new ShareApplicationV1(),
                // before the light modules: their creators and makers replace its own for the skus
                // that both hold, so it keeps only the others (its group G0000)
                new LightbeltApplicationImp(),
                new AppLightApplicationImp(),
                new H5074ApplicationImp(),
                new H502324ApplicationImp(),
                new H5072ApplicationImp(),
                new H5026ApplicationImp(),
                new H721214ApplicationImp(),
                new NewThApplicationImp(),
                new THBleWifiV1ApplicationImp(),
                new THMultiBleV1ApplicationImp(),
                new THBleV1ApplicationImp(),
                new TableLampV1ApplicationImp(),
                new ScaleV1ApplicationImp(),
                new SkipV1ApplicationImp(),
                new H6050ApplicationImp(),
                new BarbecueV1ApplicationImp(),
                new H6072ApplicationImp(),
                new BulblightV3ApplicationImp(),
                new PickUpBoxApplication(),
                new BarbecueMultiApplicationImp(),
                new BLSV2ApplicationImp(),
                new WidgetApplicationImp()
        );
        // All of the following, including language setup, runs only when the run mode is not QA.
        if (isNotQaMode()) {
            LogInfra.Log.e("IhApplication", "加入ANR耗时监听记录");
            // log main looper messages to spot slow dispatches
            Looper.getMainLooper().setMessageLogging(new LogPrinter());
            LogInfra.Log.e("IhApplication", "screenWidth = " + AppUtil.getScreenWidth() + " ; screenHeight" +
                    " = " + AppUtil.getScreenHeight() + " ; dpi = " + AppUtil.getDpi());
            LogInfra.Log.e("IhApplication", "localCountryCode = " + AppUtil.getLocalCountryCode());

            LogInfra.Log.e("IhApplication", "BRAND = " + DeviceUtil.getDeviceBrand());
            LogInfra.Log.e("IhApplication", "MODEL = " + DeviceUtil.getDeviceModel());
            LogInfra.Log.e("IhApplication", "PRODUCT = " + DeviceUtil.getDeviceProduct());


            LogInfra.Log.e("IhApplication", "localLanguage = " + AppUtil.getLocalLanguage());
            LogInfra.Log.e("IhApplication", "statusBarHeight = " + AppUtil.getStatusBarHeight(context));
            // These keys are the language indexes that getSupportLanguages exposes to the base
            // class.
            languageMap.append(0, Locale.ENGLISH);
            languageMap.append(1, Locale.CHINA);
            languageMap.append(2, Locale.FRANCE);
            languageMap.append(3, Locale.GERMAN);

            SharedPreManager manager = SharedPreManager.getInstance();
            // The switch defaults to off and the language to the base class's defApkLanguage; the
            // stored language is applied only when the switch is on.
            boolean apkDynamicLanguageOpen = manager.getBoolean("apk_dynamic_language_open", false);
            int apkDynamicLanguage = manager.getInt("apk_dynamic_language", defApkLanguage);
            LogInfra.Log.e("IhApplication", "apkDynamicLanguageOpen = " + apkDynamicLanguageOpen + " ; apkDynamicLanguage = " + apkDynamicLanguage);
            if (apkDynamicLanguageOpen) {
                dynamicApkLanguage(this, apkDynamicLanguage);
            }
            // The advertising ID lookup blocks, so it runs on a pool thread. A failure leaves id
            // null and only prints the stack trace, and the result is logged only when logging is
            // enabled.
            ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    String id = null;
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        id = idInfo.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (LogInfra.openLog()){
                        LogInfra.Log.e("IhApplication", "AdvertisingId = " + id);
                    }
                }
            });
        }
    }

    @Override
    protected String getDefaultSpName() {
        return "lanronia_sensor_sp";
    }


    @Override
    public SparseArray<Locale> getSupportLanguages() {
        return languageMap;
    }

    /**
     * Null or empty input returns early and keeps the current list; otherwise the list is
     * replaced. A module is added only after its create() returns, so if one throws, it and every
     * module after it are absent from the list.
     */
    private void initApplications(IApplication... applications) {
        if (applications == null || applications.length == 0) {
            return;
        }
        subApplications.clear();
        for (IApplication application : applications) {
            application.create();
            subApplications.add(application);
        }
    }


    @Override
    public boolean supportDynamicApkLanguage() {
        // Matches the condition onCreate uses before calling dynamicApkLanguage, but also requires
        // defApkLanguage to be other than -1.
        return isNotQaMode() &&
                defApkLanguage != -1 && SharedPreManager.getInstance()
                .getBoolean("apk_dynamic_language_open", false);
    }

    @Override
    protected String getLogTag() {
        return "app_sensor";
    }

    @Override
    public void app2Background() {
        // The base class runs first, then each module in creation order.
        super.app2Background();
        LogInfra.Log.i("IhApplication", "app2Background()");
        for (IApplication subApplication : subApplications) {
            subApplication.app2Background();
        }
    }

    @Override
    public void app2Foreground() {
        super.app2Foreground();
        LogInfra.Log.i("IhApplication", "app2Foreground()");
        for (IApplication subApplication : subApplications) {
            subApplication.app2Foreground();
        }
    }

    @Override
    public void appClose() {
        // Unlike background and foreground, the modules close and the club cache is cleared before
        // the base class's appClose runs.
        LogInfra.Log.i("IhApplication", "appClose()");
        for (IApplication subApplication : subApplications) {
            subApplication.close();
        }
        ClubM.instance.clearCache();
        super.appClose();
    }

    /**
     * Only forwards the device-list signal to each module; nothing is stored here.
     */
    public void notifyDevicesList() {
        for (IApplication subApp : subApplications) {
            subApp.onDevicesList();
        }
    }

    @Override
    protected void beforeInit() {
        // The check keeps a repeated beforeInit from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartActivityForResult(EventStartActivityForResult event) {
        // If there is no top activity or the start fails, a result with code 0 (RESULT_CANCELED)
        // and the original intent is posted, so the requester still gets an answer for its request
        // code.
        try {
            Intent intent = event.intent;
            ActivityMgr.getInstance().getTopActivity().startActivityForResult(intent, event.requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventActivityResult(event.requestCode, 0, event.intent));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionInvalidEvent(ErrorResponse.SessionInvalidEvent event) {
        String errorMsg = event.errorMsg;
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.getInstance().toast(errorMsg);
        }
        // errorType 1 is counted under the 401 label; every other type goes under the second
        // label.
        boolean is401 = event.errorType == 1;
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                is401 ? "error_401" : "language_change",
                "times");
        LogInfra.Log.i("IhApplication", "onSessionInvalidEvent()");
        // Account data is cleared before the main tab is launched, so the new screen does not see
        // the old session's state.
        clearLoginData();
        Bundle bundle = new Bundle();
        // Tells MainTabActivity that it was opened from this invalid-session path.
        bundle.putBoolean("intent_main_tab_only_4_login_401", true);
        JumpUtil.jumpActivityNewTask(getContext(), MainTabActivity.class, bundle);
        // The default-tab event is posted 1000 ms later on the base class's handler, rather than
        // right away, after the main tab launch has been requested.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                EventTabDefault.sendEventTabDefault();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        // A failed logout keeps all local data.
        if (event.getSuccess()) {
            clearLoginData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent event) {
        String token = event.getToken();
        PushTokenConfig config = PushTokenConfig.read();
        String pushToken = config.getPushToken();
        // Empty tokens are ignored and an unchanged one is not rewritten; e.g. stored "a" with
        // event "a" skips the save, while event "b" replaces it.
        if (!TextUtils.isEmpty(token) && !token.equals(pushToken)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("IhApplication", "onTokenEvent() token change; previous token = " + pushToken + " \n current token = " + token);
            }
            config.setPushToken(token);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogInfra.Log.i("IhApplication", "onTrimMemory() level = " + level);
        // Only TRIM_MEMORY_UI_HIDDEN gets an extra log line; no level frees anything here.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            LogInfra.Log.e("IhApplication", "进行后台");
        }
    }
}
