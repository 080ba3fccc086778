/*
 * Manages DIY lighting effects: moves older locally stored DIY records into the local DIY group,
 * uploads that group to the server when the account has a token, and saves server replies about
 * DIY groups and mode-showing ids. syncDiyData drives the usual pass on a pool thread: it enqueues
 * a groups request, folds v1 local values into the local group, uploads the local group, then
 * enqueues a mode-showing request. The enqueued calls do not block, so later steps never wait for
 * earlier replies. Replies come back through the @Subscribe methods on a background thread, and
 * each drops any response whose transaction it did not create. Shared state lives in the configs
 * fetched with read(), which every step reads or rewrites.
 */
package com.lanronia.base2light.ac.diy.v2;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.lanronia.base2light.ac.diy.EventDiyCheckOld;
import com.lanronia.base2light.ac.diy.OldDiyInfoParser;
import com.lanronia.base2light.ac.diy.local.EditDiy;
import com.lanronia.base2light.ac.diy.local.LocalEditDiyConfig;
import com.lanronia.base2light.ac.diy.local.LocalShareDiyConfig;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.base2light.ac.diy.v3.EventDiyGroupChange;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyEdit;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.RequestDiyGroups;
import com.lanronia.base2light.ac.diy.v3.RequestDiyModeShowing;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyEdit;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyGroups;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyModeShowing;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One shared object, built by the Builder holder below. Requests are tagged with the inherited
 * transactions, so replies can be matched back to their requests.
 */
public class DiyOpM extends BaseNetManager {
    private static final String TAG = "DiyOpM";

    /**
     * Reading Builder.instance here makes Builder load while this class loads, and that builds the
     * single object through the private constructor.
     */
    public static DiyOpM instance = Builder.instance;

    private DiyOpM() {

    }

    /**
     * Moves the v1 local DIY values into the local DIY group. It only acts when there is no token
     * and the local group holds no DIY yet. In every other case the old values stay where they
     * are.
     */
    private void changeLocalV1DiyToV2Config() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeLocalV1DiyToV2Config() hadToken = " + hadToken);
        }
        if (hadToken) {
            return;
        }

        final DiyGroup localDiyGroup = DiyGroupConfig.read().getLocalDiyGroup();
        {
            boolean hadDiy = localDiyGroup.hadDiy();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeLocalV1DiyToV2Config() hadDiy = " + hadDiy);
            }
            if (hadDiy) {
                return;
            }
        }

        DiyValueConfig config = DiyValueConfig.read();
        ConcurrentLinkedQueue<DiyValue> localDiyValues = config.getLocalDiyValues();
        List<DiyValue> diyValues = new ArrayList<>();
        if (localDiyValues != null && !localDiyValues.isEmpty()) {
            diyValues.addAll(localDiyValues);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeLocalV1DiyToV2Config() diyValues.size = " + diyValues.size());
        }
        localDiyGroup.diys.addAll(diyValues);
        // The group is saved before the old store is cleared, so the values remain in at least one
        // store if the process stops between the two calls.
        DiyGroupConfig.read().writeDef();
        config.clearLocalDiy();
    }

    /**
     * Returns null when DiyValueConfig has no value for this effect and code pair.
     */
    private String findDiyValueKey(EffectCodes effectCodes, int diyCode) {
        String diyValueKey = null;
        final DiyValue diyValue = DiyValueConfig.read().getDiyValue(effectCodes, diyCode);
        if (diyValue != null) {
            diyValueKey = diyValue.getDiyValueKey();
        }
        return diyValueKey;
    }

    /**
     * The clearing runs on a pool thread, so this returns before either config is cleared.
     */
    public void clearServiceDiyEffect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "clearServiceDiyEffect()");
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                DiyValueConfig.read().clearService();
                DiyGroupConfig.read().clear();
            }
        });
    }


    /**
     * For example, if the last DIY code saved for the sku is 5 and diyCode is 5, the saved last
     * key is returned. If diyCode is 7, the key comes from DiyValueConfig instead, and the result
     * may be null.
     */
    public String resolveDiyValueKey(String sku, EffectCodes effectCodes, int diyCode) {
        String diyValueKey = null;
        final LastDiyConfig lastDiyConfig = LastDiyConfig.read();
        int lastDiyCode = lastDiyConfig.getLastDiyCode(sku);
        if (lastDiyCode == diyCode) {
            diyValueKey = lastDiyConfig.getLastDiyValueKey(sku);
        } else {
            diyValueKey = findDiyValueKey(effectCodes, diyCode);
        }
        return diyValueKey;
    }

    public int getLastDiyCode(String sku, int goodsType) {
        return LastDiyConfig.read().getDiyCode(sku,goodsType);
    }

    /**
     * Does nothing without a token. The groups request is only enqueued, so the upload and the
     * mode-showing request start without waiting for the groups reply.
     */
    public void syncDiyData(final String sku, final int goodsType){
        boolean hadToken = AccountConfig.read().isHadToken();
        if(!hadToken){
            return;
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                requestDiyGroups();
                changeLocalV1DiyToV2Config();
                syncLocalDiyEffect();
                requestDiyModeShowing(sku,goodsType);
            }
        });
    }

    /**
     * Syncs only after OldDiyInfoParser reports its check as done. Until then the event is
     * ignored, and nothing retries it here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyCheckOld(EventDiyCheckOld eventDiyCheckOld) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyCheckOld()");
        }
        boolean checkOldDiySuc = OldDiyInfoParser.instance.isChecked();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkLocalDiy() checkOldDiySuc = " + checkOldDiySuc);
        }
        if (!checkOldDiySuc) {
            return;
        }
        syncDiyEffect();
    }

    /**
     * Both the token check and the scheduling happen at call time. Without a token, nothing is
     * queued.
     */
    private void syncDiyEffect() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "syncDiyEffect() hadToken = " + hadToken);
        }
        if (!hadToken) {
            return;
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                syncLocalDiyEffect();
            }
        });
    }

    /**
     * The reply is handled by onResponseDiyGroups, which replaces the stored groups.
     */
    private void requestDiyGroups() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getDiyList() hadToken = " + hadToken);
        }
        if (!hadToken) {
            return;
        }
        RequestDiyGroups request = new RequestDiyGroups(transactions.createTransaction());
        Cache.get(IDiyNet.class).getDiyGroups().enqueue(new Network.IHCallBack<>(request));
    }


    /**
     * Splits the valid DIYs in the local group into shared and editable lists and sends each list
     * as its own request. Invalid DIYs are skipped and stay in the group, since nothing here
     * removes them. An empty list sends no request.
     */
    @WorkerThread
    private void syncLocalDiyEffect() {
        final DiyGroup localDiyGroup = DiyGroupConfig.read().getLocalDiyGroup();
        boolean hadDiy = localDiyGroup != null && localDiyGroup.hadDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "syncLocalDiyEffect() hadDiy = " + hadDiy);
        }
        if (!hadDiy) {
            return;
        }
        //过滤一下diy
        final List<DiyValue> diyValues = new ArrayList<>();
        final List<DiyValue> shareDiyValues = new ArrayList<>();
        // A DIY that is both valid and shared goes only to the share upload, never to both
        // uploads.
        for (DiyValue diy : localDiyGroup.diys) {
            if (!diy.isValidDiy()) {
                continue;
            }
            if (diy.isShareDiy()) {
                shareDiyValues.add(diy);
            } else {
                diyValues.add(diy);
            }
        }
        if (!shareDiyValues.isEmpty()) {
            uploadShareDiy(shareDiyValues);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "syncEffectV1() 暂无本地分享DIY上报");
            }
        }
        if (!diyValues.isEmpty()) {
            uploadEditDiy(diyValues);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "syncEffectV1() 暂无本地可编辑DIY上报");
            }
        }

    }

    /**
     * Removes the uploaded editable DIYs from the local group. The keys are rebuilt from the
     * diyCode and createTime of the request that was sent, not read from the reply body, so they
     * must match the keys DiyValue builds for local edit DIYs.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiyEdit(ResponseAddDiyEdit response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        final List<RequestAddDiyEdit.NewEffect> effects = response.getRequest().effects;
        {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onResponseAddDiyEdit() effects.size = " + effects.size());
            }
        }
        final List<String> editKeys = new ArrayList<>();
        for (RequestAddDiyEdit.NewEffect f : effects) {
            final String diyValueKey4Edit = DiyValue.makeDiyValueKey4Edit(f.diyCode,
                    f.createTime);
            editKeys.add(diyValueKey4Edit);
        }
        //现将本地的删除
        DiyGroupConfig.read().removeLocalDiy4Edit(editKeys);
    }

    /**
     * Removes the uploaded shared DIYs from the local group by video id, taken from the request
     * that was sent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiyShare(ResponseAddDiyShare response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<RequestAddDiyShare.Share> shares = response.getRequest().share;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseAddDiyShare() shares.size = " + shares.size());
        }
        final List<Integer> videoIds = new ArrayList<>();
        for (RequestAddDiyShare.Share s : shares) {
            videoIds.add(s.videoId);
        }
        //现将本地的删除
        DiyGroupConfig.read().removeLocalDiy4Share(videoIds);
    }

    /**
     * A null group list is treated as empty. An empty list is replaced by one placeholder group
     * with groupId -1, so the stored groups are never left empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyGroups(ResponseDiyGroups response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyGroups()");
        }
        List<DiyGroup> diyGroups = response.getDiyGroups();
        if (diyGroups == null) {
            diyGroups = new ArrayList<>();
        }
        boolean empty = diyGroups.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyGroups() empty = " + empty);
        }
        if (empty) {
            final DiyGroup diyGroup = new DiyGroup();
            diyGroup.groupId = -1;
            diyGroups.add(diyGroup);
        }
        // Replaces the stored groups, then tells listeners the groups changed; the DIY mode lists,
        // drawn from these groups, are redrawn too, whichever answer came first.
        DiyGroupConfig.read().resetDiyGroups(diyGroups);
        EventDiyGroupChange.post();
        EventDiyModeShowingChange.post();
    }

    /**
     * Has no token check of its own and relies on its caller. The reply is matched in
     * onResponseDiyModeShowing through the request it carries.
     */
    private void requestDiyModeShowing(String sku, int goodsType) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getInDiyModeShowing() sku = " + sku + " ; goodsType = " + goodsType);
        }
        RequestDiyModeShowing request = new RequestDiyModeShowing(transactions.createTransaction
                (), sku, goodsType);
        Cache.get(IDiyNet.class).getDiyModeShowing(request.sku, request.goodsType).enqueue(new Network.IHCallBack<>
                (request));
    }

    /**
     * The sku and goodsType come from the stored request, not from the reply. With an empty key,
     * nothing is saved and no change event is posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyModeShowing(ResponseDiyModeShowing response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        final RequestDiyModeShowing request = response.getRequest();
        final String sku = request.sku;
        final int goodsType = request.goodsType;
        String key = response.getKey();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyModeShowing() sku = " + sku + " ; goodsType = "
                    + goodsType + " ; key = " + key);
        }
        if (TextUtils.isEmpty(key)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onResponseDiyModeShowing() key is empty");
            }
            return;
        }
        final List<Integer> diyModeShowingIds = response.getDiyModeShowingIds();
        DiyModeShowingConfig.read().saveInDiyModeShowing(key, sku, goodsType, diyModeShowingIds);
        EventDiyModeShowingChange.post();
    }

    /**
     * Adds the shared DIY to the local group at once. The upload only happens when a token is
     * present, and it then runs on a pool thread.
     */
    public void saveShareDiy(DiyValue diyValue) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "saveShareDiy()");
        }
        DiyGroupConfig config = DiyGroupConfig.read();
        config.addDiyShare(diyValue);
        syncDiyEffect();
    }

    /**
     * The order matters: both transforms first put old records into DiyValueConfig's local values,
     * and only then does changeLocalV1DiyToV2Config move those values into the local DIY group.
     * That last step happens only when there is no token and the group is empty.
     */
    @WorkerThread
    public void transformPreVersionDiy() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transformPreVersionDiy()");
        }
        transformLocalEditDiy();
        transformLocalShareDiy();
        changeLocalV1DiyToV2Config();
    }

    /**
     * Collects every default-schema key that starts with LocalEditDiy_ and converts the edit DIYs
     * under each key. All collected keys are then removed, including keys whose config was null or
     * whose entries failed to convert, so those entries are lost. No matching keys means nothing
     * changes.
     */
    private void transformLocalEditDiy() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "localEditDiy()");
        }
        Set<String> spKeys4DefSchema = StorageInfra.getSpKeys4DefSchema();
        if (spKeys4DefSchema == null || spKeys4DefSchema.isEmpty()) {
            return;
        }
        List<String> diyKeys = new ArrayList<>();
        for (String key : spKeys4DefSchema) {
            if (!TextUtils.isEmpty(key) && key.startsWith("LocalEditDiy_")) {
                diyKeys.add(key);
            }
        }
        if (diyKeys.isEmpty()) {
            return;
        }

        List<DiyValue> diyValues = new ArrayList<>();
        for (String diyKey : diyKeys) {
            LocalEditDiyConfig config = StorageInfra.getDefSchema2Class(diyKey, LocalEditDiyConfig.class);
            if (config == null) {
                continue;
            }
            List<EditDiy> editDiys = config.getEditDiys();
            if (editDiys == null || editDiys.isEmpty()) {
                continue;
            }
            for (EditDiy editDiy : editDiys) {
                DiyValue diyValue = DiyValue.transformFromEditDiy(editDiy);
                if (diyValue != null) {
                    diyValues.add(diyValue);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "localEditDiy() 旧的本地diy转化出错");
                    }
                }
            }
        }
        // All converted values from all keys are added in one call before the old keys are
        // deleted.
        DiyValueConfig config = DiyValueConfig.read();
        config.addLocalDiyValues(diyValues);
        //清除数据
        boolean removeKevs = StorageInfra.removeKeysByDef(diyKeys);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "localEditDiy() removeKeysByDef = " + removeKevs);
        }
    }

    /**
     * Converts the stored shared DIYs into local DIY values. The old config is removed once it
     * exists, even when its list is null or empty, and even when some entries fail to convert.
     */
    private void transformLocalShareDiy() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "localShareDiy()");
        }
        final LocalShareDiyConfig localShareDiyConfig = StorageInfra.get(LocalShareDiyConfig.class);
        if (localShareDiyConfig == null) {
            return;
        }
        List<ShareDiy> shareDiys = localShareDiyConfig.getShareDiys();
        if (shareDiys != null && !shareDiys.isEmpty()) {
            //迁移数据
            List<DiyValue> diyValues = new ArrayList<>();
            for (ShareDiy diy : shareDiys) {
                // A null result is only logged, and the loop goes on with the next entry.
                DiyValue diyValue = DiyValue.makeDiyValue4ShareType(-1, diy);
                if (diyValue != null) {
                    diyValues.add(diyValue);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "localShareDiy() 本地分享diy转化出错");
                    }
                }
            }
            DiyValueConfig config = DiyValueConfig.read();
            config.addLocalDiyValues(diyValues);
        }
        //清除数据
        localShareDiyConfig.remove();
    }

    /**
     * Builds one NewEffect per DIY from its effect code, effect string, name, code, create time
     * and cover, and sends them all in one request. The request object keeps the list, and
     * onResponseAddDiyEdit reads it back.
     */
    private void uploadEditDiy(List<DiyValue> diyValues) {
        final List<RequestAddDiyEdit.NewEffect> effects = new ArrayList<>();
        for (DiyValue d : diyValues) {
            // The diyCode and createTime sent here are what onResponseAddDiyEdit later uses to
            // find the local copies to remove.
            RequestAddDiyEdit.NewEffect e = new RequestAddDiyEdit.NewEffect(d.effectCode,
                    d.effectStr, d.diyName, d.diyCode, d.createTime, -1, d.coverUrl);
            effects.add(e);
        }
        RequestAddDiyEdit request = new RequestAddDiyEdit(transactions.createTransaction(),
                effects);
        Cache.get(IDiyNet.class).addEditDiy(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Builds one share entry per DIY and sends them all in one request. Every DIY passed in must
     * have a non-null shareInfo, because its videoId is read directly.
     */
    private void uploadShareDiy(List<DiyValue> diyValues) {
        final List<RequestAddDiyShare.Share> shares = new ArrayList<>();
        for (DiyValue d : diyValues) {
            String coverUrl = d.coverUrl;
            // This videoId is the value onResponseAddDiyShare later uses to remove the local copy.
            int videoId = d.shareInfo.videoId;
            String videoTitle = d.diyName;
            long videoCreateTime = d.createTime;
            RequestAddDiyShare.Share s = new RequestAddDiyShare.Share(videoId, videoTitle,
                    coverUrl, videoCreateTime);
            shares.add(s);
        }
        RequestAddDiyShare request = new RequestAddDiyShare(transactions.createTransaction(),
                shares);
        Cache.get(IDiyNet.class).addShareDiy(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Holder for the single DiyOpM object, which is built once when this class loads.
     */
    private static class Builder {
        private static final DiyOpM instance = new DiyOpM();
    }
}
