/*
 * Keeps the account's user list in memory, seeded from UserConfig at construction and replaced
 * whenever the server list arrives. The request methods send add, edit, delete and list calls with
 * a fresh transaction, and the matching @Subscribe handlers react only to responses from those
 * transactions. Each add, edit or delete response first patches the local list, posts an
 * EventUserChange and then calls requestUsers to resync, so onResponseUser finally replaces the
 * list and stores it back to UserConfig. Failures reach baseError, which posts the failed form of
 * the matching event.
 */
package com.lanronia.base2home.user;

import androidx.annotation.NonNull;

import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserM extends BaseNetManager {
    /**
     * The holder class builds the single instance when UserM is first initialized, so every caller
     * shares one list.
     */
    public static UserM instance = Builder.instance;
    /**
     * The same list object is returned by getUserList and is only cleared and refilled, never
     * reassigned, so outside references stay live.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Only onResponseUser sets this, so it tells whether a server list has arrived since
     * construction; clearUsers leaves it as is.
     */
    private boolean loaded;

    private UserM() {
        // The stored list makes users available before any network response.
        users.addAll(UserConfig.read().getLocalUserList());
    }

    private static class Builder {
        private static UserM instance = new UserM();
    }

    /**
     * The first entry with a matching id decides the result; an unknown id, or entries whose
     * userInfo is null, give false.
     */
    public boolean isMainUser(int userId) {
        List<User> users = this.users;
        User user;
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                user = users.get(i);
                UserInfo userInfo = user.userInfo;
                if (userInfo != null && userInfo.userId == userId) {
                    return userInfo.isMainUser();
                }
            }
        }

        return false;
    }

    public int getUserCount() {
        return users.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseNewUser(ResponseNewUser response) {
        // Responses from transactions this manager did not create are left to other subscribers.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "onResponseNewUser()");
        }
        ResponseNewUser.Data data = response.data;
        // With no data nothing is inserted locally, but the refresh below still runs.
        if (data != null) {
            RequestNewUser request = response.getRequest();
            // The new user's fields come from the sent request, and only the id comes from the
            // server.
            UserInfo userInfo = request.toUserInfo(data.userId);
            addNewUser(userInfo);
            EventUserChange.postUserChangeAt(1, data.userId, response.message);
        }
        // The server list then overwrites the optimistic local change in onResponseUser.
        requestUsers();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseEditUser(ResponseEditUser response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "onResponseEditUser()");
        }
        RequestEditUser request = response.getRequest();
        UserInfo userInfo = request.toUserInfo();
        // Applied to the local list before the event so listeners see the edited values.
        updateLocalUser(userInfo);
        EventUserChange.postUserChangeAt(2, userInfo.userId, response.message);
        requestUsers();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeleteUser(ResponseDeleteUser response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "onResponseDeleteUser()");
        }
        RequestDeleteUser request = response.getRequest();
        // The deleted id is taken from the request, since the response body is not read here.
        int userId = request.memberId;
        removeUser(userId);
        EventUserChange.postUserChangeAt(3, userId, response.message);
        requestUsers();
    }

    /**
     * Runs on the main thread, like the edit handlers. It clears and refills the same list
     * object, so holders of getUserList see the new contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUser(ResponseUser response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "onResponseUser()");
        }
        // Set even when the server returns no users, so an empty list still counts as loaded.
        loaded = true;
        List<User> data = response.data;
        users.clear();
        // A null or empty data field leaves the list empty.
        if (data != null && !data.isEmpty()) {
            users.addAll(data);
        }
        // Persists the refreshed list so the next construction starts from it.
        UserConfig.read().addUserData(users);
        EventUserList.postUserList(true, response.message);
    }

    @Override
    protected void baseError(ErrorResponse error) {
        // Base handling runs first; the events below let screens waiting on a list or a change end
        // with a failure.
        super.baseError(error);
        BaseRequest request = error.request;
        if (request instanceof RequestUser) {
            EventUserList.postUserList(false, error.message);
        }

        if (request instanceof RequestNewUser) {
            EventUserChange.postUserChange(error.message);
        }

        if (request instanceof RequestEditUser) {
            EventUserChange.postUserChange(error.message);
        }

        if (request instanceof RequestDeleteUser) {
            EventUserChange.postUserChange(error.message);
        }
    }

    /**
     * If the new user is main, every existing entry is demoted first, then the new one goes to the
     * front. Example: [A main, B] plus main C gives [C, A normal, B].
     */
    private void addNewUser(UserInfo userInfo) {
        boolean mainUser = userInfo.isMainUser();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "addNewUser() mainUser = " + mainUser);
        }
        if (mainUser) {
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                // Every entry needs a non-null userInfo here.
                user.userInfo.toNormalUser();
            }
        }
        User user = new User();
        user.userInfo = userInfo;
        users.add(0, user);
    }

    /**
     * Removes only the first entry with this id and stops.
     */
    private void removeUser(int userId) {
        Iterator<User> iterator = users.iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            UserInfo info = user.userInfo;
            if (info.userId == userId) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Example: editing B to main in [A main, B] copies into B and demotes A; an id not in the list
     * changes nothing except that demotion.
     */
    private void updateLocalUser(UserInfo userInfo) {
        boolean mainUser = userInfo.isMainUser();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UserM", "editUser() mainUser = " + mainUser);
        }
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            UserInfo info = user.userInfo;
            if (info.userId == userInfo.userId) {
                // Copies into the existing object, so anyone holding this UserInfo sees the new
                // values.
                info.copy(userInfo);
            } else {
                if (mainUser) {
                    info.toNormalUser();
                }
            }
        }
    }

    public void requestDeleteUser(int memberId, int isMain) {
        RequestDeleteUser request = new RequestDeleteUser(transactions.createTransaction(), memberId, isMain);
        // The request goes to the callback, and onResponseDeleteUser reads it back through
        // getRequest.
        Cache.get(IUserNet.class).deleteUser(request.memberId, request.main).enqueue(new Network.IHCallBack<>(request));

    }

    public void requestEditUser(@NonNull UserInfo userInfo) {
        RequestEditUser request = new RequestEditUser(transactions.createTransaction(), userInfo);
        Cache.get(IUserNet.class).editUser(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect this manager.
     */
    public List<User> getUserList() {
        return users;
    }

    public User getUser(int userId) {
        if (users.isEmpty()) {
            return null;
        }

        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            UserInfo userInfo = user.userInfo;
            if (userInfo != null && userInfo.userId == userId) {
                return user;
            }

        }
        return null;
    }

    public UserInfo getUserInfo(int userId) {
        if (users.isEmpty()) {
            return null;
        }
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            UserInfo userInfo = user.userInfo;
            if (userInfo.userId == userId) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Builds a new list, but its UserInfo objects are the ones in users, and sorting leaves users
     * in its order.
     */
    public List<UserInfo> getUserInfoList() {
        List<UserInfo> userInfos = new ArrayList<>();
        if (users.isEmpty()) {
            return userInfos;
        }
        for (User user : users) {
            userInfos.add(user.userInfo);
        }
        //按main倒序，主用户在前
        Collections.sort(userInfos, (o1, o2) -> o2.main - o1.main);
        return userInfos;
    }

    /**
     * Only the memory list is emptied; UserConfig and loaded stay unchanged.
     */
    public void clearUsers() {
        users.clear();
    }

    /**
     * Falls back to the first entry when none is marked main, and gives null only for an empty
     * list.
     */
    public User getMainUser(int leader) {
        if (users.isEmpty()) {
            return null;
        }
        User defaultUser = users.get(0);
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).userInfo.isMainUser()) {
                return users.get(i);
            }
        }

        return defaultUser;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unknown ids or users without scale records are ignored.
     */
    public void invalidateScaleRecords(int userId) {
        User user = getUser(userId);
        if (user == null) {
            return;
        }
        ScaleRecords scaleRecords = user.scaleRecords;
        if (scaleRecords != null) {
            scaleRecords.beInvalid();
        }
    }

    public void requestUsers() {
        // Without a token no request is sent, so no EventUserList follows.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        RequestUser request = new RequestUser(transactions.createTransaction());
        Cache.get(IUserNet.class).getUsers(TimeZoneUtil.getTimeOffset()).enqueue(new Network.IHCallBack<>(request));

    }

    public void requestNewUser(UserInfo userInfo) {
        RequestNewUser request = new RequestNewUser(transactions.createTransaction(), userInfo);
        Cache.get(IUserNet.class).newUser(request).enqueue(new Network.IHCallBack<>(request));

    }

    /**
     * Example: with [id 5, id 7], id 7 returns the second entry and id 9 returns the id 5 entry.
     */
    public User getUserOrFirst(int userId) {
        if (users.isEmpty()) {
            return null;
        }

        User defaultUser = users.get(0);
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            UserInfo userInfo = user.userInfo;
            if (userInfo != null && userInfo.userId == userId) {
                return user;
            }
        }
        return defaultUser;
    }
}
