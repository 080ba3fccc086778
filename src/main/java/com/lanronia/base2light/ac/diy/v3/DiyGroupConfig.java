/*
 * Stores the user's DIY effects as one persisted singleton with two parts: a list of groups used
 * while logged in, and a single local group used while logged out. read() loads the stored
 * instance once through StorageInfra, or builds a new one seeded with an empty group of id -1 and
 * saves it. Each mutator changes the in-memory lists, then calls writeDef() to persist the whole
 * object. Most methods choose the logged-in or local path from a loggedIn flag or from the method
 * name, but addDiyShare decides by whether AccountConfig holds a token.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 *Desc  DIY分组配置
 */
public class DiyGroupConfig extends AbsConfig {
    private static final String TAG = "DiyGroupConfig";
    /**
     * Cached singleton, assigned only inside the synchronized read().
     */
    private static DiyGroupConfig diyGroupConfig;
    /**
     * Groups for the logged-in state; group -1 is the one that addDiyShare4Service targets and
     * that editDiyGroup keeps first.
     */
    private List<DiyGroup> diyGroups=new ArrayList<>();
    /*记录未登录时的DIY缓存*/
    private DiyGroup localDiyGroup;

    /**
     * Appends a shared DIY to the local group, creating the list if absent; it does not check for
     * an existing entry, so adding the same value twice stores it twice.
     */
    private void addDiyShare4Local(DiyValue diyValue) {
        if(null==diyValue) return;
        DiyGroup group = localDiyGroup;
        if(null==group) return;
        List<DiyValue> diyValues = group.diys;
        if(null==diyValues) diyValues =new ArrayList<>();
        diyValues.add(diyValue);
        group.diys = diyValues;
        writeDef();
    }

    /**
     * Same as the local variant, but targets group -1 in diyGroups; if that group is gone (for
     * example after clear()), the value is dropped silently.
     */
    private void addDiyShare4Service(DiyValue diyValue) {
        if(null==diyValue) return;
        DiyGroup diyGroup = getDiyGroup4Service(-1);
        if(null==diyGroup) return;
        List<DiyValue> diyValues = diyGroup.diys;
        if(null==diyValues) diyValues =new ArrayList<>();
        diyValues.add(diyValue);
        diyGroup.diys = diyValues;
        writeDef();
    }
    /**
     * Removes groups whose id is listed, skipping any whose isDefGroup() is true; the iterator's
     * remove avoids ConcurrentModificationException. It does not persist, because editDiyGroup
     * writes afterwards.
     */
    private void deleteDiyGroups(List<Integer> groupIds){
        if(null==groupIds || groupIds.isEmpty()) return;
        Iterator<DiyGroup> iterator = diyGroups.iterator();
        DiyGroup diyGroup;
        while (iterator.hasNext()){
            diyGroup = iterator.next();
            if(diyGroup.isDefGroup()) continue;
            if(groupIds.contains(diyGroup.groupId)) iterator.remove();
        }
    }


    /**
     * Linear search returning the first group with this id, or null; callers pass -1 for the
     * default group.
     */
    private DiyGroup getDiyGroup4Service(int groupId) {
        if(diyGroups.isEmpty()) return null;
        for (DiyGroup diyGroup : diyGroups) {
            if(diyGroup.groupId ==groupId) return diyGroup;
        }
        return null;
    }

    @NonNull
    private List<DiyValue> getMovedDiyValues(Collection<Integer> saveEffectIds) {
        List<DiyValue> diyValues1 = new ArrayList<>();
        if(diyGroups.isEmpty()) return diyValues1;
        for (DiyGroup diyGroup1 : diyGroups) {
            List<DiyValue> diyValues2 = diyGroup1.diys;
            if(!diyGroup1.hadDiy()) continue;
            Iterator<DiyValue> iterator = diyValues2.iterator();
            while (iterator.hasNext()) {
                DiyValue diyValue1 = iterator.next();
                if(saveEffectIds.contains(diyValue1.effectId)){
                    iterator.remove();
                    diyValues1.add(diyValue1);
                }
            }
        }
        return diyValues1;
    }

    /**
     * Left empty because initConfig() supplies the starting state for a new instance.
     */
    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Called only by read() for a newly created instance; seeds both the group list and the local
     * group with an empty group of id -1.
     */
    private void initConfig() {
        if (diyGroups.isEmpty()) {
            DiyGroup diyGroup = new DiyGroup();
            diyGroup.groupId = -1;
            diyGroup.diys = new ArrayList<>();
            diyGroups.add(diyGroup);
        }
        if(null==localDiyGroup){
            localDiyGroup = new DiyGroup();
            localDiyGroup.groupId = -1;
            localDiyGroup.diys = new ArrayList<>();
        }
    }

    /**
     * Lazy singleton guarded by the class monitor; a stored instance is used as loaded, without
     * initConfig(), and only a fresh instance is seeded and saved.
     */
    public static synchronized DiyGroupConfig read() {
        if (null == diyGroupConfig) {
            DiyGroupConfig diyGroupConfig1 = StorageInfra.get(DiyGroupConfig.class);
            if (null == diyGroupConfig1) {
                diyGroupConfig1 = new DiyGroupConfig();
                diyGroupConfig1.initConfig();
                diyGroupConfig1.writeDef();
            }
            diyGroupConfig = diyGroupConfig1;
        }
        return diyGroupConfig;
    }

    /*增加分享DIY*/
    public void addDiyShare(DiyValue diyValue) {
        // Routes by login token: with a token the value goes to group -1 of diyGroups, otherwise
        // to the local group.
        if(AccountConfig.read().isHadToken()) addDiyShare4Service(diyValue);
        else addDiyShare4Local(diyValue);
    }

    /*新增一个DIY*/
    public void addEditDiy(int groupId, DiyValue diyValue4Share) {
        // Appends to the given group; when that group is not found it only logs and writes
        // nothing.
        DiyGroup diyGroup = getDiyGroup4Service(groupId);
        if(null==diyGroup){
            if(LogInfra.openLog()){
                LogInfra.Log.i(TAG,"addEditDiy() curGroupId = "+groupId+" ; 未找到对应分组");
            }
            return;
        }
        List<DiyValue> diyValues = diyGroup.diys;
        if(null==diyValues) diyValues = new ArrayList<>();
        diyValues.add(diyValue4Share);
        diyGroup.diys = diyValues;
        writeDef();
    }

    /*更改分组时调用*/
    public void changeDiyGroup(int newGroupId, Collection<Integer> saveEffectIds) {
       // A null or empty id set ends the call before any lookup or write.
       if(null==saveEffectIds || saveEffectIds.isEmpty()) return;
       if(LogInfra.openLog()){
           LogInfra.Log.i(TAG,"changeDiyGroup() newGroupId = "+newGroupId);
       }
       // The target is resolved before getMovedDiyValues runs, so no DIY is removed from its
       // current group when the target group does not exist.
       DiyGroup diyGroup = getDiyGroup4Service(newGroupId);
       if(null==diyGroup){
           if(LogInfra.openLog()){
               LogInfra.Log.e(TAG,"changeDiyGroup() newGroupId = "+newGroupId+" ; 的分组未找到!");
           }
           return;
       }
       // Nothing is written when no DIY matched; otherwise the matches are appended to the end of
       // the target, even if some already sat in it.
       List<DiyValue> diyValues1 = getMovedDiyValues(saveEffectIds);
       if(diyValues1.isEmpty()) return;
       List<DiyValue> diyValues2 = diyGroup.diys;
       if(null==diyValues2) diyValues2 = new ArrayList<>();
       diyValues2.addAll(diyValues1);
       diyGroup.diys = diyValues2;
       writeDef();
    }

    /*清除缓存*/
    public void clear() {
        // Empties only the logged-in groups; localDiyGroup is kept, and group -1 returns on the
        // next getDiyGroups(true).
        diyGroups.clear();
        writeDef();
    }

    /*保存各分组*/
    public void editDiyGroup(List<Model4DiyGroupEdit> models, List<Integer> deleteGroupIds) {
        /*删除*/
        deleteDiyGroups(deleteGroupIds);
        /*添加和更名*/
        List<DiyGroup> diyGroup1 = new ArrayList<>();
        // Rebuilds the list in this order: group -1 first if present, then one group per model in
        // model order; groups neither deleted nor named in models are dropped. For example [-1, 2,
        // 3], delete [3], models [2 "A", 4 "B"] gives [-1, 2 renamed A, new 4 "B"].
        DiyGroup diyGroup = getDiyGroup4Service(-1);
        if(null!=diyGroup) diyGroup1.add(diyGroup);
        for (Model4DiyGroupEdit model : models) {
            // Default-group models are skipped because group -1 was already added above.
            if(model.isDefGroup()) continue;
            // Existing groups keep their DIYs and only take the new name; new groups get name and
            // id but a null diys list.
            DiyGroup diyGroup2 = getDiyGroup4Service(model.groupId);
            if(null==diyGroup2){
                diyGroup2 = new DiyGroup();
                diyGroup2.groupName = model.groupName;
                diyGroup2.groupId = model.groupId;
            }else diyGroup2.groupName = model.groupName;
            diyGroup1.add(diyGroup2);
        }
        // The swap happens under this instance's monitor so the list is cleared and refilled as
        // one step for other code locking on the same object.
        synchronized (this){
            diyGroups.clear();
            diyGroups.addAll(diyGroup1);
        }
        writeDef();
    }

    /*编辑我的DIY*/
    public void editEditDiy(int oldGroupId, int newGroupId, DiyValue diyValue4Share) {
        // Both groups must exist. The first DIY with the same effectId is removed from the old
        // group, then the passed value is appended to the new group, so with equal ids the entry
        // is replaced and moved to the end.
        if(null==diyValue4Share) return;
        DiyGroup diyValues1 = getDiyGroup4Service(oldGroupId);
        DiyGroup diyValues2 = getDiyGroup4Service(newGroupId);
        if(null!=diyValues1 && null!=diyValues2){
            List<DiyValue> diyValues3 = diyValues1.diys;
            if(null!=diyValues3 && !diyValues3.isEmpty()){
                Iterator<DiyValue> iterator = diyValues3.iterator();
                while (iterator.hasNext()){
                    DiyValue diyValue41 = iterator.next();
                    if(diyValue41.effectId!=diyValue4Share.effectId) continue;
                    iterator.remove();
                    break;
                }
            }
            List<DiyValue> diyValues4 = diyValues2.diys;
            if(null==diyValues4) diyValues4 = new ArrayList<>();
            diyValues4.add(diyValue4Share);
            diyValues2.diys = diyValues4;
            writeDef();
        }else if(LogInfra.openLog()){
            LogInfra.Log.e(TAG,"editEditDiy() 保存分享DIY失败，本地列表内无对应的分组");
        }
    }
    /*编辑未登录DIY*/
    public void editEditDiy4Local(DiyValue diyValue4Share) {
        // Replace-or-add on the local group: every entry with the same key is removed, then the
        // value is appended. Invalid DIYs and empty keys are ignored.
        if(null==diyValue4Share || !diyValue4Share.isValidDiy()) return;
        DiyGroup group = localDiyGroup;
        if(null==group) return;
        String key = diyValue4Share.getDiyValueKey();
        if(TextUtils.isEmpty(key)) return;
        List<DiyValue> diyValues2 = group.diys;
        if(null==diyValues2){
            diyValues2 = new ArrayList<>();
            group.diys = diyValues2;
        }
        Iterator<DiyValue> iterator = diyValues2.iterator();
        while (iterator.hasNext()){
            DiyValue diyValue41 = iterator.next();
            if(key.equals(diyValue41.getDiyValueKey()))iterator.remove();
        }
        diyValues2.add(diyValue4Share);
        writeDef();
    }

    /**
     * Renames and re-covers the first DIY with this effectId in the old group in place; only when
     * the group ids differ is it also moved to the end of the new group. writeDef() runs even when
     * no DIY matched.
     */
    public void editShareDiy(int effectId, int oldGroupId, int newGroupId, String newName,String newImgUrl) {
        /*分享DIY移动分组*/
        DiyGroup diyValues1 = getDiyGroup4Service(oldGroupId);
        DiyGroup diyValues2 = getDiyGroup4Service(newGroupId);
        if(null!=diyValues1 && null!=diyValues2){
            boolean isChangeGroup = oldGroupId != newGroupId;
            if(LogInfra.openLog()) LogInfra.Log.i(TAG,"editShareDiy() groupChanged = "+isChangeGroup);
            DiyValue saveDiyValue = null;
            List<DiyValue> diyValues3 = diyValues1.diys;
            if(null!=diyValues3 && !diyValues3.isEmpty()){
                Iterator<DiyValue> iterator = diyValues3.iterator();
                while (iterator.hasNext()){
                    DiyValue diyValue41 = iterator.next();
                    if(diyValue41.effectId!= effectId) continue;
                    diyValue41.diyName = newName;
                    diyValue41.coverUrl = newImgUrl;
                    if(isChangeGroup){
                        iterator.remove();
                        saveDiyValue = diyValue41;
                    }
                    break;
                }
            }
            if(null!=saveDiyValue){
                List<DiyValue> diyValues4 = diyValues2.diys;
                if(null==diyValues4) diyValues4 = new ArrayList<>();
                diyValues4.add(saveDiyValue);
                diyValues2.diys = diyValues4;
            }
            writeDef();
        }else if(LogInfra.openLog()){
            LogInfra.Log.e(TAG,"editShareDiy() 保存分享DIY失败，本地列表内无对应的分组");
        }
    }

    /**
     * Only a share DIY found by key in the local group is edited; a missing key or non-share DIY
     * leaves storage untouched.
     */
    public void editShareDiy4Local(String key,String newName,String newImgUrl) {
        /*编辑未登录时的分享DIY名称和封面*/
        DiyGroup group = localDiyGroup;
        if(null==group) return;
        DiyValue diyValue4Local = group.getDiyValue4Local(key);
        if(null==diyValue4Local || !diyValue4Local.isShareDiy()) return;
        diyValue4Local.diyName = newName;
        diyValue4Local.coverUrl = newImgUrl;
        writeDef();
    }

    /**
     * Collects the codes in use, from all logged-in groups or from the local group only, and
     * returns the smallest unused code from 1 to 239. For example used {1, 2, 4} gives 3 and no
     * DIYs gives 1. If all 239 are taken it returns 240.
     */
    public int generateDiyCode(boolean loggedIn) {
        HashSet<Integer> codes = new HashSet<>();
        if(loggedIn){
            for (DiyGroup diyGroup : diyGroups) {
                List<DiyValue> diyValues = diyGroup.diys;
                if(null==diyValues || diyValues.isEmpty()) continue;
                for (DiyValue diyValue : diyValues) {
                    codes.add(diyValue.diyCode);
                }
            }
        }else{
            DiyGroup group = localDiyGroup;
            if(null!=group){
                List<DiyValue> diyValues = group.diys;
                if(null!=diyValues && !diyValues.isEmpty()){
                    for (DiyValue diyValue : diyValues) {
                        codes.add(diyValue.diyCode);
                    }
                }
            }
        }
        for (int i = 0x01; i < 240; i++) {
            if (!codes.contains(i)) return i;
        }
        return 240;
    }

    /*我的DIY分组列表*/
    public List<DiyGroup> getDiyGroups(boolean loggedIn) {
        // Logged in, this returns the live list, so callers that change it change the stored
        // state; an empty list is reseeded with group -1 and saved. Logged out, it returns a new
        // one-element list holding localDiyGroup as is, even when it is null.
        if(loggedIn){
            if(diyGroups.isEmpty()){
                DiyGroup diyGroup = new DiyGroup();
                diyGroup.groupId = -1;
                diyGroup.diys = new ArrayList<>();
                diyGroups.add(diyGroup);
                writeDef();
            }
            return diyGroups;
        }else{
            List<DiyGroup> diyGroups = new ArrayList<>();
            diyGroups.add(localDiyGroup);
            return diyGroups;
        }
    }

    /*获得设备支持的进入DIY模式下直接显示的条件过滤下的分组列表*/
    public List<DiyGroup> getInDiyModeShowingGroups(int curDiyMode, @NonNull DiySupportV1 diySupport, List<Integer> inDiyShowing) {
        // Returns null when there are no groups, otherwise a new list of each group as filtered by
        // getInModeShowingDiys, leaving out groups for which that returns null; the result can be
        // empty.
        if(diyGroups.isEmpty()) return null;
        List<DiyGroup> diyGroups1 = new ArrayList<>();
        for (DiyGroup diyGroup : diyGroups) {
            DiyGroup diyGroup1 = diyGroup.getInModeShowingDiys(curDiyMode,diySupport,inDiyShowing);
            if(null!=diyGroup1) diyGroups1.add(diyGroup1);
        }
        return diyGroups1;
    }
    /*获得上次使用的DIY，无则取设备支持的列表中第一条DIY*/
    @NonNull
    public DiyValue getLastDiyValue(boolean loggedIn, @NonNull DiySupportV1 diySupport, String localKey,@Nullable List<Integer> inDiyShowing,int curDiyMode) {
        // Lookup order: logged in, search every group for localKey, then fall back to the first
        // DIY of the first filtered group; logged out, search only the local group. A found DIY
        // whose effect code the device does not support is discarded, and then a preset is built.
        DiyValue diyValue = null;
        if(loggedIn){
            // This call may create and persist group -1 when the list is empty.
            List<DiyGroup> diyGroups1 = getDiyGroups(true);
            for (DiyGroup diyGroup : diyGroups1) {
                diyValue = diyGroup.getDiyValue4Local(localKey);
                if (null != diyValue) break;
            }
            if(null==diyValue){
                List<DiyGroup> inDiyModeShowingGroups = getInDiyModeShowingGroups(curDiyMode,diySupport,inDiyShowing);
                if(null!=inDiyModeShowingGroups && !inDiyModeShowingGroups.isEmpty()){
                    DiyGroup diyGroup = inDiyModeShowingGroups.get(0);
                    diyValue = diyGroup.diys.get(0);
                }
            }
        }else{
            DiyGroup localDiyGroup = getLocalDiyGroup();
            if(null!=localDiyGroup)diyValue = localDiyGroup.getDiyValue4Local(localKey);
        }
        if (null != diyValue && !diySupport.effectCodes.supportDiyEffect(diyValue.effectCode)) {
            diyValue = null;
        }
        if (null == diyValue) {
            //预设DIY
            diyValue = new DiyValue();
            // The preset uses code 0xfd (253), outside the 1 to 240 range generateDiyCode hands
            // out, so it never equals a generated code; its colors are opaque red, green and blue
            // in ARGB.
            diyValue.diyCode = 0x00fd;
            diyValue.paramsVersion = 0x00;
            int[] effectCodes = {DiyM.EffectCode.jumpingEffect[0],DiyM.EffectSubCode.subCodeWhole[0]};
            int[] colors = {0xffff0000,0xff00ff00,0xff0000ff};
            diyValue.paramsV0 = new ParamsV0(effectCodes, null, colors,0x64);
            diyValue.effectCode = DiyM.instance.toFlagCodes(effectCodes,null);
            diyValue.effectStr = DiyProtocolParser.generateEffectStrV02(diyValue.paramsV0);
        }
        return diyValue;
    }


    public DiyGroup getLocalDiyGroup() {
        return localDiyGroup;
    }

    /*判断分享DIY有否保存到我们列表*/
    public boolean isSaveShareDiy(int videoId) {
        // Checks the local group first, then every logged-in group, regardless of the current
        // login state.
        DiyGroup group = getLocalDiyGroup();
        if(null!=group && group.isCollectedShareDiy(videoId)) return true;
        for (DiyGroup diyGroup : diyGroups) {
            if(diyGroup.isCollectedShareDiy(videoId)) return true;
        }
        return false;
    }

    /**
     * Removes every DIY in one group whose effectId is listed; writes only if at least one was
     * removed, and does nothing if the group is missing.
     */
    public void removeDiyEffects(int groupId, Collection<Integer> removeDiyIds) {
        if(null==removeDiyIds||removeDiyIds.isEmpty()) return;
        boolean edit = false;
        DiyGroup diyGroup = getDiyGroup4Service(groupId);
        if(null==diyGroup) return;
        List<DiyValue> diyValues = diyGroup.diys;
        if(null!=diyValues && !diyValues.isEmpty()){
            Iterator<DiyValue> iterator = diyValues.iterator();
            while (iterator.hasNext()){
                DiyValue diyValue = iterator.next();
                if(removeDiyIds.contains(diyValue.effectId)){
                    if(!edit) edit = true;
                    iterator.remove();
                }
            }
        }
        if(edit) writeDef();
    }

    /**
     * Same removal as removeDiyEffects but across all logged-in groups, again writing only when
     * something changed.
     */
    public void removeDiyEffects4AllGroup(Collection<Integer> removeDiyIds) {
        if(null==removeDiyIds || removeDiyIds.isEmpty()) return;
        if(diyGroups.isEmpty()) return;
        boolean edit = false;
        for (DiyGroup diyGroup : diyGroups) {
            List<DiyValue> diyValues = diyGroup.diys;
            if(null!=diyValues && !diyValues.isEmpty()){
                Iterator<DiyValue> iterator = diyValues.iterator();
                while (iterator.hasNext()){
                    DiyValue diyValue = iterator.next();
                    if(removeDiyIds.contains(diyValue.effectId)){
                        if(!edit) edit = true;
                        iterator.remove();
                    }
                }
            }
        }
        if(edit) writeDef();
    }

    /**
     * Removes only the first local DIY whose key equals key, then stops.
     */
    public void removeDiyEffects4Local(String key) {
        if (TextUtils.isEmpty(key)) return;
        boolean edit = false;
        DiyGroup group = localDiyGroup;
        if(null==group) return;
        List<DiyValue> diyValues = group.diys;
        if(null!=diyValues && !diyValues.isEmpty()){
            Iterator<DiyValue> iterator = diyValues.iterator();
            while (iterator.hasNext()){
                DiyValue diyValue = iterator.next();
                if(key.equals(diyValue.getDiyValueKey())){
                    if(!edit) edit = true;
                    iterator.remove();
                    break;
                }
            }
        }
        if(edit) writeDef();
    }

    /**
     * Removes every local DIY whose key is in the collection.
     */
    public void removeDiyEffects4Local(Collection<String> removeDiyKeys) {
        if(null==removeDiyKeys || removeDiyKeys.isEmpty()) return;
        DiyGroup group = localDiyGroup;
        if (null == group) return;
        boolean edit = false;
        List<DiyValue> diyValues = group.diys;
        if(null!=diyValues && !diyValues.isEmpty()){
            Iterator<DiyValue> iterator = diyValues.iterator();
            while (iterator.hasNext()){
                DiyValue diyValue = iterator.next();
                if(removeDiyKeys.contains(diyValue.getDiyValueKey())){
                    if(!edit) edit = true;
                    iterator.remove();
                }
            }
        }
        if(edit) writeDef();
    }


    /**
     * Only share DIYs are candidates, matched by shareInfo.videoId; removeLocalDiy4Edit handles
     * the non-share ones.
     */
    public void removeLocalDiy4Share(List<Integer> delIds) {
        if(null==delIds || delIds.isEmpty()) return;
        if(null==localDiyGroup || !localDiyGroup.hadDiy()) return;
        boolean edit = false;
        Iterator<DiyValue> iterator = localDiyGroup.diys.iterator();
        while (iterator.hasNext()){
            DiyValue diyValue = iterator.next();
            if(!diyValue.isShareDiy()|| !delIds.contains(diyValue.shareInfo.videoId)) continue;
            if(!edit) edit = true;
            iterator.remove();
        }
        if(edit) writeDef();
    }

    /**
     * Only non-share DIYs are candidates, matched by key, leaving share DIYs untouched.
     */
    public void removeLocalDiy4Edit(List<String> delKeys) {
        if(null==delKeys || delKeys.isEmpty()) return;
        if(null==localDiyGroup || !localDiyGroup.hadDiy()) return;
        boolean edit = false;
        Iterator<DiyValue> iterator = localDiyGroup.diys.iterator();
        while (iterator.hasNext()){
            DiyValue diyValue = iterator.next();
            if(diyValue.isShareDiy()|| !delKeys.contains(diyValue.getDiyValueKey())) continue;
            if(!edit) edit = true;
            iterator.remove();
        }
        if(edit) writeDef();
    }

    /**
     * Replaces the logged-in groups with the given ones; null or empty leaves the list empty
     * without reseeding group -1 until getDiyGroups(true).
     */
    public void resetDiyGroups(List<DiyGroup> diyGroups1) {
        diyGroups.clear();
        if(null!=diyGroups1 && !diyGroups1.isEmpty()) diyGroups.addAll(diyGroups1);
        writeDef();
    }
}
