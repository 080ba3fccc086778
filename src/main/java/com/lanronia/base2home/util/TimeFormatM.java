/*
 * Application-wide formatter for times and dates that follows a 12- or 24-hour setting. The
 * setting is read from shared preferences on creation, toggled through a network request, and
 * updated from EventBus responses on the main thread, which save it and post EventTimeFormat only
 * when it changes. Formatters that take milliseconds reuse one Calendar, setting it before reading
 * fields, and all output goes through string resources so the templates decide word order. The
 * single instance comes from a lazily loaded holder class.
 */
package com.lanronia.base2home.util;

import android.content.Context;

import com.lanronia.base2home.R;
import com.lanronia.base2home.app.IInfoNet;
import com.lanronia.base2home.app.RequestGetHourClock;
import com.lanronia.base2home.app.RequestHourClock;
import com.lanronia.base2home.app.ResponseGetHourClock;
import com.lanronia.base2home.app.ResponseHourClock;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeFormatM extends BaseNetManager {
    private static final String TAG = "TimeFormatM";
    /**
     * True for 24-hour output; it starts from preferences with default true and changes only in
     * the two response handlers.
     */
    private boolean is24Hour;
    /**
     * Shared by every millisecond-based formatter; each call overwrites its time, so no result
     * depends on an earlier call.
     */
    private Calendar calendar;

    private static String twoDigits(int days) {
        return formatPadded(true, days);
    }

    /**
     * 填充0
     */
    private static String formatPadded(boolean padded, int days) {
        // Pads only when padded is true and the value is 9 or less: (true, 5) gives "05", (false,
        // 5) gives "5", (true, 12) gives "12"; negatives also gain the "0".
        return days <= 9 && padded ? "0" + days : String.valueOf(days);
    }

    public static TimeFormatM getInstance() {
        return Builder.instance;
    }

    /**
     * 获取当前语言代码
     */
    private static String getLanguageCode() {
        // Only the lowercased language part is used, e.g. "en" for English in any country, and it
        // decides month and day padding below.
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * 从本地读取时间格式选择
     */
    private boolean load24HourSetting() {
        // Key and default must match save24HourSetting; an unset key means 24-hour.
        return SharedPreManager.getInstance().getBoolean("is24Hours", true);
    }

    /**
     * 保存时间格式选择
     */
    private void save24HourSetting() {
        SharedPreManager.getInstance().saveBoolean("is24Hours", is24Hour);
    }

    /**
     * 请求App设置时钟格式
     */
    public void requestSetHourClock(Context context) {
        // Without a network a toast is shown and no loading dialog opens, so nothing has to be
        // hidden later.
        if(!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        showLoading(context);

        // The request carries the opposite of the current flag, asking for a switch; the flag
        // itself changes only when onResponseHourClock arrives.
        RequestHourClock requestHourClock = new RequestHourClock(transactions.createTransaction(), !is24Hour);
        Cache.get(IInfoNet.class).setHourClock(requestHourClock).enqueue(new Network.IHCallBack<>(requestHourClock));
    }

    public String formatDuration(int duration) {
        // Splits whole seconds into parts: 3725 gives 1 hour with 125 left, then 2 minutes and 5
        // seconds, "01:02:05"; hours above 99 print in full.
        int hours = duration / 3600;
        duration -= hours * 3600;
        int minutes = duration / 60;
        int seconds = duration % 60;
        return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    @Override
    protected void baseError(ErrorResponse response) {
        // Base handling runs first; only failures of RequestHourClock close this class's loading
        // dialog and show the server message.
        super.baseError(response);
        if(response.request instanceof RequestHourClock) {
            hideLoading();
            ToastUtil.getInstance().toast(response.message);
        }
    }

    public String formatTime(long time) {
        // Uses the standard 12-hour template, not the v2 one.
        return formatHourMinute(time, false);
    }

    /**
     * 换算当前时间格式
     */
    public String formatHourMinute(long time, boolean isV2) {
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HM_24, formatPadded(false, hour), twoDigits(minute));
        } else {
            // Maps 0–23 onto 12-hour time: 0 becomes 12 AM, 12 becomes 12 PM, 13 becomes 1 PM; the
            // hour is unpadded and the minute always padded. isV2 only picks between two 12-hour
            // templates.
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = (hour != 0) ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(isV2 ? R.string.time_format_4_HM_12_v2 : R.string.time_format_4_HM_12,
                    formatPadded(false, hour),
                    twoDigits(minute),
                    isAmStr);
        }
    }

    public String formatMonthDayTime(long time) {
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is zero-based and indexes the months array directly, so January is entry
        // 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        List<String> months = Arrays.asList(ResUtil.getStringArray(R.array.months));
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HMMD_24, formatPadded(false, hour), twoDigits(minute), months.get(month), "" + day);
        } else {
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = hour != 0 ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(R.string.time_format_4_HMMD_12, formatPadded(false, hour), twoDigits(minute), isAmStr, months.get(month), "" + day);
        }
    }

    public String formatFullDateTime(long time) {
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Plus one because Calendar months are zero-based, giving 1–12 for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String code = getLanguageCode();
        if(LogInfra.openLog()) LogInfra.Log.w(TAG, code);
        // English and Spanish show month and day unpadded, other languages padded: 5 March gives
        // "3" and "5" for en, "03" and "05" for de.
        boolean isES = code.equals("en") || code.equals("es");
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HMSYMD_24, formatPadded(false, hour), twoDigits(minute), twoDigits(second), formatPadded(!isES, month), formatPadded(!isES, day), year);
        } else {
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = (hour != 0) ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(R.string.time_format_4_HMSYMD_12, formatPadded(false, hour), twoDigits(minute), twoDigits(second), isAmStr, formatPadded(!isES, month), formatPadded(!isES, day), year);
        }
    }

    /**
     * Takes values already split; the month is printed as given, so the caller supplies the number
     * to show, and the hour must be 0–23 for the 12-hour branch.
     */
    public String formatYearMonthDayTime(int year, int month, int day, int hour, int minute) {
        String language = getLanguageCode();
        boolean isES = language.equals("en") || language.equals("es");
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HMYMD_24, formatPadded(false, hour), twoDigits(minute), formatPadded(!isES, month), formatPadded(!isES, day), year);
        } else {
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = (hour != 0) ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(R.string.time_format_4_HMYMD_12, formatPadded(false, hour), twoDigits(minute), isAmStr, formatPadded(!isES, month), formatPadded(!isES, day), year);
        }
    }

    /**
     * Millisecond form of formatYearMonthDayTime with the same templates, after shifting the month
     * to 1–12.
     */
    public String formatYearMonthDayHourMinute(long time) {
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String langue = getLanguageCode();
        boolean isES = langue.equals("en") || langue.equals("es");
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HMYMD_24, formatPadded(false, hour), twoDigits(minute), formatPadded(!isES, month), formatPadded(!isES, day), year);
        } else {
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = (hour != 0) ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(R.string.time_format_4_HMYMD_12, formatPadded(false, hour), twoDigits(minute), isAmStr, formatPadded(!isES, month), formatPadded(!isES, day), year);
        }
    }

    /**
     * Element 0 holds hour and minute, element 1 the AM or PM label; in 24-hour mode element 1
     * stays null.
     */
    public String[] formatTimeParts(long time) {
        calendar.setTimeInMillis(time);
        String[] result = new String[2];
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if(is24Hour) {
            result[0] = ResUtil.getStringFormat(R.string.time_format_4_HM_24, formatPadded(false, hour), twoDigits(minute));
        } else {
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = hour != 0 ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            // The 24-hour template is reused for the 12-hour digits because the AM/PM label is
            // returned separately.
            result[0] = ResUtil.getStringFormat(R.string.time_format_4_HM_24, formatPadded(false, hour), twoDigits(minute));
            result[1] = isAmStr;
        }
        return result;
    }

    public String formatHourMinuteOfDay(int hour, int minute) {
        if(is24Hour) {
            return ResUtil.getStringFormat(R.string.time_format_4_HM_24, formatPadded(false, hour), twoDigits(minute));
        } else {
            // Same 12-hour mapping as formatHourMinute, applied to a given hour of 0–23.
            boolean isAM = hour < 12;
            if(!isAM) hour -= 12;
            hour = hour != 0 ? hour : 12;
            String isAmStr = ResUtil.getString(isAM ? R.string.time_format_am : R.string.time_format_pm);
            return ResUtil.getStringFormat(R.string.time_format_4_HM_12, formatPadded(false, hour), twoDigits(minute), isAmStr);
        }
    }

    public String formatMonthDay(int month, int day) {
        List<String> months = Arrays.asList(ResUtil.getStringArray(R.array.months));
        // month here is 1–12, hence month - 1, whereas formatMonthDayMillis indexes with
        // Calendar's zero-based month; the day is unpadded.
        return ResUtil.getStringFormat(R.string.time_format_4_MD, months.get(month - 1), "" + day);
    }

    public String formatMonthDayMillis(long millis) {
        List<String> months = Arrays.asList(ResUtil.getStringArray(R.array.months));
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return ResUtil.getStringFormat(R.string.time_format_4_MD, months.get(month), "" + day);
    }

    public String formatYearMonth(int year, int month, boolean custom) {
        List<String> months = Arrays.asList(ResUtil.getStringArray(R.array.months));
        // Puts a line break after the month name, which formatYearMonthMillis does not; month is
        // 1–12.
        return ResUtil.getStringFormat(R.string.time_format_4_YM, months.get(month - 1) + "\n", year);
    }

    public String formatYearMonthMillis(long millis) {
        List<String> months = Arrays.asList(ResUtil.getStringArray(R.array.months));
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return ResUtil.getStringFormat(R.string.time_format_4_YM, months.get(month), year);
    }

    public String formatYearMonthDay(int year, int month, int day) {
        String langue = getLanguageCode();
        boolean isES = langue.equals("en") || langue.equals("es");
        // Padding follows the same en/es rule, and the month is printed as given.
        return ResUtil.getStringFormat(R.string.time_format_4_YMD, formatPadded(!isES, month), formatPadded(!isES, day), year);
    }

    public String formatYearMonthDayMillis(long millis) {
        String langue = getLanguageCode();
        boolean isES = langue.equals("en") || langue.equals("es");
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return ResUtil.getStringFormat(R.string.time_format_4_YMD, formatPadded(!isES, month), formatPadded(!isES, day), year);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseGetHourClock(ResponseGetHourClock response){
        // Only responses to transactions created by this manager are handled; getOpen() is taken
        // as the 24-hour flag.
        if(!transactions.isMyTransaction(response)) return;
        boolean is24Hour = response.getOpen();
        if(is24Hour != this.is24Hour) {
            this.is24Hour = is24Hour;
            // The flag is saved and the event posted only on an actual change, so repeated
            // identical responses post nothing.
            save24HourSetting();
            EventTimeFormat.post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseHourClock(ResponseHourClock response){
        if(!transactions.isMyTransaction(response)) return;
        hideLoading();
        // The new flag is read back from the sent request's status, where 1 means 24-hour; the
        // dialog is hidden for every matching response, even when nothing changes.
        boolean is24Hour =response.getRequest().status==1;
        if(is24Hour != this.is24Hour) {
            this.is24Hour = is24Hour;
            save24HourSetting();
            EventTimeFormat.post();
        }
    }

    protected void hideLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Returns the cached flag at once; with requestNet the fetched value arrives later through
     * onResponseGetHourClock. The request object only carries the transaction into the callback,
     * since getHourClock() takes no arguments.
     */
    public boolean refreshHourClock(boolean requestNet){
        if(requestNet){
            RequestGetHourClock request = new RequestGetHourClock(transactions.createTransaction());
            Cache.get(IInfoNet.class).getHourClock().enqueue(new Network.IHCallBack<>(request));
        }
        return is24Hour;
    }

    protected void showLoading(Context context) {
        // Keyed by TAG so hideLoading can close this dialog by key.
        LoadingDialog.createWithDelay(context, 30000L).setEventKey(TAG).show();
    }

    private TimeFormatM() {
        // The Calendar is created once, with the default time zone and locale in effect at this
        // point.
        this.calendar = Calendar.getInstance();
        this.is24Hour = load24HourSetting();
    }

    private static class Builder {
        /**
         * Created when Builder is first loaded, on the first getInstance call; JVM class
         * initialization gives a single instance.
         */
        private static TimeFormatM instance = new TimeFormatM();

    }
}
