/*
 * Builds support email bodies from string resources, with app version, device model, OS version,
 * account email and device UUID added as values. All three senders pass the body to sendEmail,
 * which opens a chooser for apps that handle mailto, and show a toast when that fails. The error
 * variant also adds the error code and records an analytics count on success. The exchange variant
 * uses a shorter body and its own recipient list.
 */
package com.lanronia.base2home.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

public class EmailUtil {
    private static final String TAG = "EmailUtil";
    private EmailUtil(){}

    public static void sendErrorEmail(Context context,String errorCode){
        StringBuilder body = new StringBuilder();
        // The title line is followed by a blank line before the labelled fields.
        body.append(ResUtil.getString(R.string.email_body_content_title)).append("\n");
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_app_version)).append(AppUtil.getVersionName(context));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_phone_model)).append(DeviceUtil.getDeviceModel());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_system_version)).append(DeviceUtil.getVersionRelease());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_account_email)).append(AccountConfig.read().getEmail());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_cid)).append(DeviceUtil.getDeviceUuid(context));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_error_code)).append(errorCode);
        // These three labels get no value after them.
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_name));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_order_number));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_content));
        String clues = ResUtil.getString(R.string.email_clues);
        String subTitle = ResUtil.getString(R.string.email_sub_title);
        String [] toDeliveredEmails = ResUtil.getStringArray(R.array.toDeliveredEmails);
        // No CC addresses are sent; clues becomes the chooser title and subTitle the subject.
        boolean toSendEmail = sendEmail(context,toDeliveredEmails,new String[0],body.toString(),subTitle,clues);
        LogInfra.Log.i(TAG,"toSendEmail = "+toSendEmail);
        // True only means the chooser started without an exception, not that a mail was sent.
        if (!toSendEmail) {
            ToastUtil.getInstance().toast(R.string.email_app_not_found);
        }else{
            // Counted only when the chooser opened.
            AnalyticsRecorder.getInstance().recordTimes("use_count","use_count","contact_us_wifi_fail");
        }
    }

    /**
     * Same body as sendErrorEmail minus the error code line, and no analytics count.
     */
    public static void sendFeedbackEmail(Context context){
        StringBuilder body = new StringBuilder();
        body.append(ResUtil.getString(R.string.email_body_content_title)).append("\n");
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_app_version)).append(AppUtil.getVersionName(context));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_phone_model)).append(DeviceUtil.getDeviceModel());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_system_version)).append(DeviceUtil.getVersionRelease());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_account_email)).append(AccountConfig.read().getEmail());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_cid)).append(DeviceUtil.getDeviceUuid(context));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_name));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_order_number));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_content));
        String clues = ResUtil.getString(R.string.email_clues);
        String subTitle = ResUtil.getString(R.string.email_sub_title);
        String [] toDeliveredEmails = ResUtil.getStringArray(R.array.toDeliveredEmails);
        boolean toSendEmail = sendEmail(context,toDeliveredEmails,new String[0],body.toString(),subTitle,clues);
        LogInfra.Log.i(TAG,"toSendEmail = "+toSendEmail);
        if (!toSendEmail) {
            ToastUtil.getInstance().toast(R.string.email_app_not_found);
        }
    }

    /**
     * Returns false when building or starting the chooser throws, such as when context cannot
     * start an activity.
     */
    public static boolean sendEmail(Context context,String[] toEmails,String[]ccEmails, String body, String subTitle,String title){
        boolean isEmailSend = true;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // An empty mailto URI limits the targets to mail apps; the recipients travel in
            // EXTRA_EMAIL instead.
            intent.setData(Uri.parse("mailto:"));

            intent.putExtra(Intent.EXTRA_EMAIL, toEmails);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_CC,ccEmails);
            intent.putExtra(Intent.EXTRA_SUBJECT,subTitle);
            context.startActivity(Intent.createChooser(intent,title));
        }catch (Exception e){
            isEmailSend = false;
            e.printStackTrace();
        }
        return isEmailSend;
    }

    /**
     * Skips the version and device fields and sends to the toExchangeGoodsDeliveredEmails array.
     */
    public static void sendExchangeGoodsEmail(Context context){
        StringBuilder body = new StringBuilder();
        body.append(ResUtil.getString(R.string.email_body_content_part_account_email)).append(AccountConfig.read().getEmail());
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_cid)).append(DeviceUtil.getDeviceUuid(context));
        body.append("\n").append(ResUtil.getString(R.string.email_body_content_part_content));
        String clues = ResUtil.getString(R.string.email_clues);
        String subTitle = ResUtil.getString(R.string.email_sub_title);
        String [] toDeliveredEmails = ResUtil.getStringArray(R.array.toExchangeGoodsDeliveredEmails);
        boolean toSendEmail = sendEmail(context,toDeliveredEmails,new String[0],body.toString(),subTitle,clues);
        LogInfra.Log.i(TAG,"toSendEmail = "+toSendEmail);
        if (!toSendEmail) {
            ToastUtil.getInstance().toast(R.string.email_app_not_found);
        }
    }
}
