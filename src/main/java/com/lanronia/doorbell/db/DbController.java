/*
 * Keeps one ObjectBox store for each account and device pair, cached in a map under the key
 * "accountId_deviceSn", and runs every read and write of HistoryMessage rows against that store.
 * openStore must run first for a pair. Every other method looks the store up and, when it is
 * absent, does nothing or returns null or an empty list. The delete methods gather voice file
 * names from the rows before removing them, pass the names to DeviceDeleteConfig or
 * Over90DaysConfig, and then post an event. Messages are converted to HistoryMessage on save and
 * back to Messages on read.
 */
package com.lanronia.doorbell.db;

import android.text.TextUtils;

import com.lanronia.doorbell.device.Messages;
import com.lanronia.doorbell.device.Type;
import com.lanronia.doorbell.device.event.DeleteDeviceEvent;
import com.lanronia.doorbell.device.event.DeleteOver90Event;
import com.lanronia.doorbell.device.voice.DeviceDeleteConfig;
import com.lanronia.doorbell.device.voice.Over90DaysConfig;
import com.lanronia.doorbell.util.TimeUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.android.AndroidObjectBrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DbController {
    private static final String logTag = "DbController";
    /**
     * Only openStore fills this map, and it never stores an empty name, so a lookup with an empty
     * account or serial misses and yields null. Entries are never removed.
     */
    private HashMap<String, BoxStore> stores = new HashMap<>();
    /**
     * Holder class: the JVM creates INSTANCE the first time getInstance touches Builder, so
     * construction is lazy and happens once.
     */
    private static class Builder {
        private static DbController INSTANCE = new DbController();
    }
    private DbController(){}
    public static DbController getInstance() {
        return Builder.INSTANCE;
    }

    private BoxStore getStore(String accountId, String deviceSn) {
        String storeName = makeStoreName(accountId, deviceSn);
        return stores.get(storeName);
    }

    /**
     * For account "a1" and serial "SN9" the name is "a1_SN9". An empty or null part gives "",
     * which every caller treats as no store.
     */
    private String makeStoreName(String accountId, String deviceSn) {
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(deviceSn)) {
            return "";
        }
        return accountId + "_" + deviceSn;
    }

    /**
     * Skips the object browser in QA mode and for empty names; otherwise starts it on the
     * application context for the given store.
     */
    private void startDbBrowser(String storeName, BoxStore boxStore) {
        if (RunMode.isQaMode()) {
            return;
        }
        if (TextUtils.isEmpty(storeName)) {
            return;
        }
        new AndroidObjectBrowser(boxStore).start(BaseApplication.getContext());
    }

    /**
     * Looks the row up by id, so an unknown id leaves the store untouched. Shared by
     * markDownloaded and markNotDownloaded.
     */
    private void setDownloadFlag(String accountId, String deviceSn, long msgId, boolean download) {
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        HistoryMessage historyMessage = box.query().equal(HistoryMessage_.id, msgId).build().findFirst();
        if (historyMessage != null) {
            historyMessage.setDownload(download);
            box.put(historyMessage);
        }
    }

    /**
     * Returns null rather than an empty array, both when the store is absent and when no row is
     * unread, so callers must check for null.
     */
    public long[] getUnreadIds(String accountId, String deviceSn) {
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return null;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        List<HistoryMessage> list = box.query().equal(HistoryMessage_.unread, true).build().find();
        if (list.isEmpty()) {
            return null;
        }
        long [] ids = new long[list.size()];
        for (int i = 0, j = 0; i < list.size(); i++, j++) {
            ids[j] = list.get(i).getId();
        }
        return ids;
    }

    /**
     * Calling again for a pair that is already open does nothing. If building the store throws,
     * the trace is printed and nothing is cached, so a later call tries again.
     */
    public void openStore(String accountId, String deviceSn) {
        String storeName = makeStoreName(accountId, deviceSn);
        if (TextUtils.isEmpty(storeName)) {
            return;
        }
        if (!stores.containsKey(storeName)) {
            BoxStore boxStore = null;
            try {
                boxStore = MyObjectBox.createStoreBuilder().name(storeName).androidContext(BaseApplication.getContext()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (boxStore != null) {
                stores.put(storeName, boxStore);
                startDbBrowser(storeName, boxStore);
            }
        }
    }

    /**
     * 记录类型为1的消息的语音文件名，待删除
     * 日志输出
     * 清空所有消息
     */
    public void deleteAllMessages(String accountId, String deviceSn) {
        LogInfra.Log.i(logTag, "deleteAllMessages");
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // File names are read before removeAll because the rows are gone afterwards.
        List<HistoryMessage> list = box.query().equal(HistoryMessage_.type, 1L).build().find();
        List<String> strList = new ArrayList<>();
        for (HistoryMessage message : list) {
            // Call-type rows and empty inputs give "", and those are skipped here and in the other
            // delete loops.
            String fileName = message.getVoiceFileName(accountId, deviceSn);
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            strList.add(fileName);
        }
        DeviceDeleteConfig.read().add(strList);
        box.removeAll();
        DeleteDeviceEvent.send();
    }

    /**
     * 记录指定消息的语音文件名，待删除
     * 日志输出
     * 删除指定id的消息
     */
    public void deleteMessagesByIds(String accountId, String deviceSn, long... ids) {
        LogInfra.Log.i(logTag, "deleteInvalidData");
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        // The store check runs before the id check, and either failure ends the call without
        // posting DeleteDeviceEvent.
        if (ids == null || ids.length == 0) {
            return;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // Ids that have no row are not found, so they add no file names.
        List<HistoryMessage> list = box.query().in(HistoryMessage_.id, ids).build().find();
        List<String> strs = new ArrayList<>();
        for (HistoryMessage message : list) {
            String fileName = message.getVoiceFileName(accountId, deviceSn);
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            strs.add(fileName);
        }
        DeviceDeleteConfig.read().add(strs);
        box.remove(ids);
        DeleteDeviceEvent.send();
    }


    public void deleteOver90DaysMessages(String accountId, String deviceSn) {
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);

        // The newest row is fetched only to check that the box holds any row; an empty box returns
        // before the cutoff is computed.
        HistoryMessage historyMessage = box.query().orderDesc
(HistoryMessage_.time).build().findFirst();
        if (historyMessage == null) {
            return;
        }
        // The cutoff comes from TimeUtil as 90 days before now. Stored time values must use the
        // same unit, since the two are compared directly.
        long timeMills = TimeUtil.getDaysBefore(TimeUtil.getNow(), 90);
        // The comparison is strict, so a row whose time equals the cutoff is kept.
        List<HistoryMessage> list = box.query().less(HistoryMessage_.time, timeMills).build().find();
        if (list.isEmpty()) {
            return;
        }
        List<String> strs = new ArrayList<>();
        for (HistoryMessage message : list) {
            String fileName = message.getVoiceFileName(accountId, deviceSn);
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            strs.add(fileName);
        }
        Over90DaysConfig.read().add(strs);
        // Removes the matched entities themselves, the same rows whose file names were just
        // recorded.
        box.remove(list);
        DeleteOver90Event.send();
        LogInfra.Log.i(logTag, "deleteOver90daysMessages:" + list.size());
    }

    public void saveMessages(String accountId, String deviceSn, List<Messages> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        List<HistoryMessage> list = new ArrayList<>();
        for (Messages msg : messages) {
            long id = msg.getId();
            int duration = msg.getDuration();
            long time = msg.getTime();
            // Type is stored as its enum ordinal, so reordering the Type constants changes how
            // saved rows read back.
            int type = msg.getType().ordinal();
            String url = msg.getVoiceUrl();
            int callStatus = msg.getCallStatus();
            boolean unread = msg.isUnread();
            // Call rows are saved as already downloaded; getUndownloadedMessages also filters on
            // the message type.
            boolean download = Type.call.equals(msg.getType());
            HistoryMessage historyMessage = new HistoryMessage(id, duration, url, unread, callStatus, type, download, time);
            list.add(historyMessage);
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // With assignable ids, put keeps each message's own id, so saving an id again replaces the
        // whole stored row, including any unread and download flags set earlier.
        box.put(list);
    }

    public List<Messages> getMessages(String accountId, String deviceSn) {
        List<Messages> list = new ArrayList<>();
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return list;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // Sorted ascending by time, oldest first. An absent store gives an empty list, never null.
        List<HistoryMessage> historyMessages = box.query().order(HistoryMessage_.time).build().find();
        for (HistoryMessage message : historyMessages) {
            Messages msg = Messages.createByHistoryMessage(message);
            list.add(msg);
        }
        return list;
    }

    public List<HistoryMessage> getUndownloadedMessages(String account, String deviceSn) {
        BoxStore store = getStore(account, deviceSn);
        if (store == null) {
            return new ArrayList<>();
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // Sorted newest first, keeping only message-type rows whose download flag is false.
        List<HistoryMessage> list = box.query()
                .orderDesc(HistoryMessage_.time)
                .equal(HistoryMessage_.type, Type.message.ordinal())
                .equal(HistoryMessage_.download, false)
                .build()
                .find();
        return list;
    }

    public void markNotDownloaded(String accountId, String deviceSn, long msgId) {
        setDownloadFlag(accountId, deviceSn, msgId, false);
    }

    public void markDownloaded(String accountId, String deviceSn, long msgId) {
        setDownloadFlag(accountId, deviceSn, msgId, true);
    }

    public void markRead(String accountId, String deviceSn, long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        BoxStore store = getStore(accountId, deviceSn);
        if (store == null) {
            return;
        }
        Box<HistoryMessage> box = store.boxFor(HistoryMessage.class);
        // Ids without a row are ignored, and the rows that are found are written back in one put.
        List<HistoryMessage> list = box.query().in(HistoryMessage_.id, ids).build().find();
        for (HistoryMessage message : list) {
            message.setUnread(false);
        }
        box.put(list);
    }
}
