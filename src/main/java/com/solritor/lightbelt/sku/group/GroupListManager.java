/*
 * Keeps one shared in-memory list of groups. register subscribes to EventBus and requests the
 * list. The GroupResponse arrives on the main thread, replaces the list and posts
 * EventGroupChange, then EventGroupListOver(true). An ErrorResponse for one of its own
 * transactions posts EventGroupListOver(false). Local moves between groups edit the same list and
 * post EventGroupChange. unregister unsubscribes and clears pending transactions, and both calls
 * reset loaded.
 */
package com.solritor.lightbelt.sku.group;

import android.text.TextUtils;

import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.lightbelt.alexa.net.GroupRequest;
import com.solritor.lightbelt.alexa.net.GroupResponse;
import com.solritor.lightbelt.alexa.net.IAlexaNet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListManager {
    private static final String TAG = "GroupListManager";
    public static GroupListManager INSTANCE = GroupListManager.Builder.INSTANCE;
    private GroupListManager() {}

    /**
     * True once updateGroups has run since the last register or unregister.
     */
    private boolean loaded;

    /**
     * request task
     */
    private Transactions transactions = new Transactions();
    /**
     * getGroups hands out this same list, so callers see later updates: the list is cleared and
     * refilled, never reassigned.
     */
    private List<Group> groups = new ArrayList<>();

    public void register() {
        this.loaded = false;
        // The isRegistered check lets register be called again without EventBus rejecting a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestGroupList();
    }

    public void unregister() {
        this.loaded = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        transactions.clear();
    }


    public void requestGroupList() {
        // Each request gets a new transaction so onErrorResponse can tell its own failures from
        // other components' failures.
        GroupRequest request = new GroupRequest(transactions.createTransaction());
        Cache.get(IAlexaNet.class).loadGroupList(request).enqueue(new Network.IHCallBack<GroupResponse>(request));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupResponse(GroupResponse event) {
        updateGroups(event.getGroups());
        EventGroupListOver.sendEventGroupListOver(true);
    }

    /**
     * A null or empty list leaves groups empty, but the data is still marked loaded and a change
     * is still posted.
     */
    public void updateGroups(List<Group> list){
        loaded = true;
        groups.clear();
        if (list != null && !list.isEmpty()) {
            groups.addAll(list);
        }
        EventGroupChange.sendEventGroupChange();
    }


    /**
     * An empty groupDevice means the device left its group; otherwise it joins
     * groupSku/groupDevice. An empty sku or device returns without posting any event.
     */
    public void updateDeviceGroup(String sku, String device, String groupSku,String groupDevice) {
        if(TextUtils.isEmpty(sku)||TextUtils.isEmpty(device)){
            return;
        }
        //被移除分组
        if(TextUtils.isEmpty(groupDevice)){
            removeDevice(sku,device);
        }
        //移动到另外分组或者新加入分组
        else{
            addDeviceToGroup(sku,device,groupSku,groupDevice);
        }
        EventGroupChange.sendEventGroupChange();
    }

    /**
     * Adds the device to each group matching groupSku/groupDevice unless it is already there, and
     * removes it from only the first other group that holds it. For example, moving from group A
     * to group B drops it from A and appends it to B.
     */
    private void addDeviceToGroup(String sku, String device, String groupSku,String groupDevice){
        boolean remove = false;
        for(Group group:groups){
            if(group.isSameGroup(groupSku,groupDevice)){
                if(!group.hadDevice(sku,device)){
                    if(group.devices == null){
                        group.devices = new ArrayList<>();
                    }
                    group.devices.add(new Device(sku,device));
                }
            }else {
                if(!remove){
                    remove = group.removeDevice(sku,device);
                }
            }
        }
    }

    /**
     * Removes only the first match across all groups, then stops.
     */
    private void removeDevice(String sku, String device) {
        for(Group group:groups){
            if(group.devices == null){
                continue;
            }
            Iterator<Device> iterator = group.devices.iterator();
            while (iterator.hasNext()){
                Device device1 = iterator.next();
                if(device1.isSameDevice(sku,device)){
                    iterator.remove();
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse error) {
        if (!transactions.isMyTransaction(error)) {
            return;
        }
        EventGroupListOver.sendEventGroupListOver(false);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns the first group whose members include the device, or null when no group does.
     */
    public Group findGroupByDevice(String sku, String device) {
        if(groups.isEmpty()){
            return null;
        }
        for (Group group : groups) {
            boolean sameGroup = group.hadDevice(sku, device);
            if(sameGroup){
                return group;
            }
        }
        return null;
    }


    private static class Builder{
        private static GroupListManager INSTANCE = new GroupListManager();
    }


}
