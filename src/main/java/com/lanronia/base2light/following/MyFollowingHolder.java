package com.lanronia.base2light.following;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.following.net.IFollowingNet;
import com.lanronia.base2light.following.net.MyFollowingUnreadEvent;
import com.lanronia.base2light.following.net.requset.RequestFollowingUnread;
import com.lanronia.base2light.following.net.response.ResponseFollowingUnread;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whether the users the viewer follows have posted videos or posts that the viewer has not seen:
 * asks the server for the time of their latest ones (requestUnread), compares it with the time the
 * viewer last opened each tab of MyFollowingAc (kept in preferences), and posts
 * MyFollowingUnreadEvent.
 */
public class MyFollowingHolder {
    private static final String PREFS = "my_following";
    private static final String KEY_READ_POST = "read_post_time";
    private static final String KEY_READ_VIDEO = "read_video_time";
    private static final MyFollowingHolder instance = new MyFollowingHolder();

    private final Transactions transactions = new Transactions();
    private long latestPostTime;
    private long latestVideoTime;

    private MyFollowingHolder() {
        EventBus.getDefault().register(this);
    }

    public static MyFollowingHolder getInstance() {
        return instance;
    }

    /**
     * The viewer: the account when logged in (type 2), else this phone (type 1).
     */
    public static User currentUser(Context context) {
        User user = new User();
        AccountConfig accountConfig = AccountConfig.read();
        boolean loginAccount = accountConfig.isHadToken();
        user.identity = loginAccount ? String.valueOf(accountConfig.getAccountId()) : DeviceUtil.getDeviceUuid(context);
        user.identityType = loginAccount ? 2 : 1;
        return user;
    }

    public void requestUnread() {
        User user = currentUser(BaseApplication.getContext());
        RequestFollowingUnread request = new RequestFollowingUnread(transactions.createTransaction(), user.identity, user.identityType);
        Cache.get(IFollowingNet.class).getFollowingHasUnread(request.getIdentity(), request.getIdentityType())
                .enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFollowingUnread(ResponseFollowingUnread response) {
        if (!transactions.isMyTransaction(response)) return;
        updateLatest(response.getLatestPostTime(), response.getLatestVideoTime());
    }

    /**
     * Takes the latest times that the server gave (with the unread check or the following list)
     * and tells whether something is unread.
     */
    public void updateLatest(long latestPostTime, long latestVideoTime) {
        this.latestPostTime = latestPostTime;
        this.latestVideoTime = latestVideoTime;
        MyFollowingUnreadEvent.post(hasUnreadPost(), hasUnreadVideo());
    }

    public boolean hasUnread() {
        return hasUnreadPost() || hasUnreadVideo();
    }

    public boolean hasUnreadPost() {
        return latestPostTime > prefs().getLong(KEY_READ_POST, 0);
    }

    public boolean hasUnreadVideo() {
        return latestVideoTime > prefs().getLong(KEY_READ_VIDEO, 0);
    }

    /**
     * The viewer has seen the posts (tab 1) or the videos (tab 0) up to the latest.
     */
    public void markRead(int tabIndex) {
        if (tabIndex == 1) {
            prefs().edit().putLong(KEY_READ_POST, latestPostTime).apply();
        } else {
            prefs().edit().putLong(KEY_READ_VIDEO, latestVideoTime).apply();
        }
        MyFollowingUnreadEvent.post(hasUnreadPost(), hasUnreadVideo());
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
