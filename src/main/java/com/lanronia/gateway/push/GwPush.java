/*
 * Handles push messages for gateway skus. checkPushData accepts H5054, H5040 and H5041.
 * showPushData parses the JSON body, posts refresh events, starts an alarm for H5054 using that
 * device's ring and vibrate settings, and shows a warning notification. Leak messages are stored
 * under their notification id, so that checkConsumePush can open the H5054 detail page when such a
 * notification is tapped, unless that device's detail page is already on top.
 */
package com.lanronia.gateway.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.IPush;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.gw.EventRefreshGw;
import com.lanronia.gateway.ui.ConfigH5040Warning;
import com.lanronia.gateway.ui.DeviceH5054DetailActivity;
import com.lanronia.gateway.ui.EventLeakWarning;
import com.lanronia.push.NotificationConfig;
import com.lanronia.push.NotifyManager;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GwPush implements IPush {
    private static final String TAG = GwPush.class.getSimpleName();
    private static final List<String> SUPPORTED_SKUS=new ArrayList<>();
    static {
        SUPPORTED_SKUS.add("H5054");
        SUPPORTED_SKUS.add("H5040");
        SUPPORTED_SKUS.add("H5041");
    }
    /**
     * Filled by showPushData and read by checkConsumePush, keyed by the notification id generated
     * for each message.
     */
    private SparseArray<H5054Msg>msgs=new SparseArray<>();

    /**
     * Returns true only when the top activity is DeviceH5054DetailActivity and its intent extras
     * hold this exact sku and device uuid. An empty argument, no top activity or no intent gives
     * false.
     */
    private boolean isDetailShowing(String sku,String device){
        if (TextUtils.isEmpty(sku)||TextUtils.isEmpty(device)){
            return false;
        }
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        if (!(topActivity instanceof DeviceH5054DetailActivity)) {
            return false;
        }
        Intent intent = ((DeviceH5054DetailActivity) topActivity).getIntent();
        if (intent == null) {
            return false;
        }
        if (!sku.equals(intent.getStringExtra("intent_ac_key_sku"))){
            return false;
        }
        if(!device.equals(intent.getStringExtra("intent_ac_key_device_uuid"))){
            return false;
        }
        return true;
    }

    /**
     * Puts in the same sku and device keys that isDetailShowing compares, with the open-push flag
     * set to false.
     */
    private void openDetail(H5054Msg msg){
        Bundle intentData=new Bundle();
        intentData.putString("intent_ac_key_sku",msg.sku);
        intentData.putString("intent_ac_key_device_uuid",msg.device);
        intentData.putString("intent_ac_key_device_name",msg.deviceName);
        intentData.putBoolean("intent_ac_key_device_open_push",false);
        intentData.putString("intent_ac_key_gw_version_soft",msg.gatewayVersionSoft);
        intentData.putString("intent_ac_key_gw_version_hard",msg.gatewayVersionHard);
        PushUtil.jumpToPage(DeviceH5054DetailActivity.class, intentData,true);
    }

    @Override
    public boolean checkConsumePush(NotificationClickEvent event) {
        if ("channel_id_warning".equals(event.channelId)){
            // Only taps on warning-channel notifications that showPushData stored as Leaked are
            // consumed. Any other notification, or a tap while the matching detail page is
            // showing, returns false.
            H5054Msg h5054Msg = msgs.get(event.notifyId);
            if (h5054Msg!=null&&"Leaked".equals(h5054Msg.type)&&!isDetailShowing(h5054Msg.sku,h5054Msg.device)){
                openDetail(h5054Msg);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkPushData(String sku, int msgId, String data) {
        // Any message from these skus is accepted whatever its msgId or data; the content is
        // checked later in showPushData.
        if (SUPPORTED_SKUS.contains(sku)){
            return true;
        }
       return false;
    }

    @Override
    public void showPushData(PushData pushData) {
        LogInfra.Log.i(TAG,"showPushData()");
        String data = pushData.getData();
        // JSON that cannot be parsed, or a message that fails isInvalidMsg, is logged and dropped
        // before an id is generated or any event is posted.
        Msg msg = JsonUtil.fromJson(data, Msg.class);
        if (msg==null){
            LogInfra.Log.e(TAG,"网关推送消息格式错误");
            return;
        }
        if (msg.isInvalidMsg()){
            LogInfra.Log.e(TAG,"网关推送消息数据无效");
            return;
        }
        // This one id is both the notification id and the msgs key, which is how a later tap finds
        // its message.
        int uniqueId = PushUtil.generateUniqueId();
        String message = msg.getMessage();
        String title = msg.getContentTitle();
        String channelName= ResUtil.getString(R.string.gateway_channel_id_string);
        int iconPush = R.mipmap.new_icon_push;
        // Stays -1 for every sku except H5054, which gets the NotificationConfig defaults below.
        int switchFlags=-1;
        String sku = pushData.getSku();
        String device = pushData.getDevice();
        String channelId = "channel_id_warning";
        // Posted for every valid message, whatever its sku or type.
        EventDeviceListFresh.postDeviceListFresh();
        if ("Leaked".equals(msg.getType())) {
            H5054Msg h5054Msg = new H5054Msg(sku,device, msg.getContentTitle(), msg.getType(),
                    msg.getMessage(), msg.getWarnTime(),msg.getGatewayVersionHard(),msg.getGatewayVersionSoft());
            msgs.put(uniqueId,h5054Msg);
        }
        // Other skus only post EventGwRefresh. H5054 also posts a leak warning and starts an alarm
        // whatever the message type, so for example a BatteryLow push for H5054 still rings if
        // that device's ring setting is on.
        if(!"H5054".equals(sku)){
            EventGwRefresh.post(pushData.getSku(),pushData.getDevice());
        }else{
            EventLeakWarning.postLeakWarning(sku,device);
            boolean[] booleans
                    = ConfigH5040Warning.read().readConfig(device);
            switchFlags=NotificationConfig.getDefaults(false,false);
            AlarmConfig.Builder builder = new AlarmConfig.Builder(sku,device);
            builder.setNeedRing(booleans[0]);
            builder.setNeedShake(booleans[1]);
            builder.setForegroundPlay(false);
            AlarmConfig alarmConfig = builder.build();
            AlarmManager.instance.startAlarm(alarmConfig);
        }
        // Every valid message, of any supported sku, ends in a notification on the warning
        // channel, followed by EventRefreshGw.
        NotificationConfig notificationConfig = new NotificationConfig(title, message, iconPush,
                true, false, false, switchFlags, channelId, channelName);
        NotifyManager.getInstance().showNotify(BaseApplication.getContext(), uniqueId, notificationConfig);
        EventRefreshGw.post(sku,device);
    }
}
