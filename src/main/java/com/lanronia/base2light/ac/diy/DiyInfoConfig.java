/*
 * Keeps, per sku, a list of DiyInfo settings persisted through StorageInfra under a key made of
 * this class's fully qualified name, an underscore and the sku. read loads the stored object or
 * creates and saves an empty one. Each method that changes the list writes the whole object back
 * afterward. makeNewDiyCode draws a random code from 1 to 255 and redraws while that code is
 * already used.
 */
package com.lanronia.base2light.ac.diy;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class DiyInfoConfig extends AbsConfig {
    private String sku;
    private final List<DiyInfo> diyInfoArray=new ArrayList<>();

    private DiyInfoConfig(String sku) {
        this.sku =sku;
    }

    private static String getKey(String sku) {
        return getKeyPre() + sku;
    }

    public static String getKeyPre() {
        return DiyInfoConfig.class.getName() + "_";
    }

    /**
     * hat falls in 1..max because Math.random() is below 1. With 255 or more codes the method
     * returns 1 at once; otherwise each collision recurses for a new draw.
     */
    private int getRandom(List<Integer> list, int max) {
        int hat = (int) (Math.random() * max + 1);
        if (list.size() >= 255) {
            return 1;
        }
        return list.contains(hat) ? getRandom(list, max) : hat;
    }

    public static DiyInfoConfig read(String sku) {
        DiyInfoConfig diyInfoConfig = StorageInfra.getDefSchema2Class(getKey(sku), DiyInfoConfig.class);
        if (diyInfoConfig == null) {
            diyInfoConfig = new DiyInfoConfig(sku);
            diyInfoConfig.writeDef();
        } else {
            // The loaded object gets sku set again, so writeDef and clear use this sku's key.
            diyInfoConfig.sku = sku;
        }
        return diyInfoConfig;
    }

    /**
     * Returns null when nothing is stored, and unlike read it neither creates an entry nor sets
     * sku.
     */
    public static DiyInfoConfig read4ChangeData(String sku){
        DiyInfoConfig diyInfoConfig = StorageInfra.getDefSchema2Class(getKey(sku), DiyInfoConfig.class);
        return diyInfoConfig;
    }

    /**
     * An existing entry with the same code is updated in place through copyDiyInfo, keeping its
     * position; otherwise the given object itself is appended.
     */
    public void addDiyInfo(DiyInfo diyInfo){
        int diyCode=diyInfo.getDiyCode();
        boolean isReplace=false;
        for(int i = 0, size = this.diyInfoArray.size(); i < size; ++i) {
            DiyInfo mDiyInfo = this.diyInfoArray.get(i);
            if (mDiyInfo.getDiyCode() == diyCode) {
                mDiyInfo.copyDiyInfo(diyInfo);
                isReplace = true;
                break;
            }
        }

        if(!isReplace){
            this.diyInfoArray.add(diyInfo);
        }
        this.writeDef();
    }

    /**
     * Appends the list as given, with no check against codes already in the list.
     */
    public void addOldDiyInfoList(List<DiyInfo> diyInfoList){
        if(diyInfoList==null||diyInfoList.isEmpty()){
            return;
        }
        this.diyInfoArray.addAll(diyInfoList);
        writeDef();
    }

    /**
     * Only the stored entry is removed; the in-memory list keeps its items.
     */
    public void clear() {
        StorageInfra.removeByDef(getKey(sku));
    }

    public List<Integer> getDiyCodeList() {
        if(this.diyInfoArray==null||this.diyInfoArray.isEmpty()){
            return new ArrayList<>();
        }

        List<Integer> codeList=new ArrayList<>();
        for (DiyInfo diyInfo:this.diyInfoArray){
            codeList.add(diyInfo.getDiyCode());
        }
        return codeList;
    }

    public List<DiyInfo> getDiyInfoArray() {
        return this.diyInfoArray;
    }

    public int makeNewDiyCode(){
        List<Integer> codeList=new ArrayList<>();
        for (DiyInfo diyInfo:this.diyInfoArray){
            codeList.add(diyInfo.getDiyCode());
        }
        return getRandom(codeList,255);
    }

    public String queryDiyName(int diyCode){
        for (DiyInfo diyInfo:this.diyInfoArray){
            if(diyInfo.getDiyCode()==diyCode){
                return diyInfo.getDiyName();
            }
        }
        return null;
    }

    /**
     * Removes the first entry with the code, and saves only when one was found.
     */
    public void removeDiyInfo(int diyCode) {
        DiyInfo removeItem=null;
        for (DiyInfo diyInfo:this.diyInfoArray){
            if(diyInfo.getDiyCode()==diyCode){
                removeItem=diyInfo;
                break;
            }
        }
        if(removeItem!=null){
            this.diyInfoArray.remove(removeItem);
            writeDef();
        }
    }

    @Override
    protected void initDefaultAttrs() {

    }

    @Override
    public void writeDef() {
        StorageInfra.putDefSchemaByClass(getKey(sku), this);
    }
}
