/*
 * Holds one firmware check result, which DeviceUpdateResponse carries, and only curVersionSoft can
 * be changed after construction. From sku and the two version fields it works out where the
 * firmware file belongs: a per-sku folder under the app's private files directory, with a name
 * made from a fixed prefix, the sku and both versions. checkDownloadFile rebuilds that same path
 * and compares a 16-character slice of the saved file's MD5 with md5, so a caller can tell whether
 * a saved file matches this result. A Hint counts only when both its title and des are non-empty.
 */
package com.lanronia.base2home.update.download;

import android.content.Context;
import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.Md5Util;

import java.io.File;
import java.io.Serializable;

/*
 *  固件检测的返回结果
 */
@KeepNoProguard
public class CheckVersion implements Serializable {

    /**
     * Prefix of every name built by getHardFileName.
     */
    private static final String HARD_FILE_NAME = "LanroniaHomeHard";
    private static final String TAG = CheckVersion.class.getName();
    /**
     * 硬件版本是否需要升级
     */
    private boolean needUpdate;
    /**
     * 是否显示弹框
     */
    private boolean showPopup;
    /**
     * 全局升级
     */
    private boolean isGlobal;
    /**
     * 软件版本号
     */
    private String versionSoft;
    /**
     * 硬件版本号
     */
    private String versionHard;

    /**
     * 当前软件版本号
     */
    private String curVersionSoft;

    /**
     * 升级文件的大小
     */
    private long size;

    /**
     * 升级说明
     */
    private String des;

    /**
     * 弹框更新说明
     */
    private String popUpDes;

    /**
     * 固件下载地址
     */
    private String downloadUrl;

    /**
     * md5值校验
     */
    private String md5;

    private String sku;

    private Hint failHint;

    private Hint sucHint;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public String getDes() {
        return des;
    }

    public String getPopupDes() {
        return popUpDes;
    }

    public String getCurVersionSoft() {
        return curVersionSoft;
    }

    public String getSku() {
        return sku;
    }

    public File getHardFile(Context context){
        File saveHardFileDir = getSaveHardFileDir(context);
        String hardFileName = getHardFileName();
        return new File(saveHardFileDir, hardFileName);
    }

    /**
     * Creates the sku folder when it is missing, but returns the File even if mkdirs fails. The
     * success log is written only when the folder exists afterwards.
     */
    public File getSaveHardFileDir(Context context) {
        File filesDir = context.getFilesDir();
        //创建sku文件夹
        File sdcard = new File(filesDir, sku);
        if (sdcard.exists() || sdcard.mkdirs()) {
            LogInfra.Log.i(TAG, "创建文件夹成功--> = " + sdcard.getAbsolutePath());
        }
        return sdcard;
    }

    /**
     * Joins the parts with underscores: sku "A1", versionHard "1.0" and versionSoft "2.3" give
     * "LanroniaHomeHard_A1_1.0_2.3". A null part is appended as the text "null".
     */
    public String getHardFileName() {
        StringBuilder name = new StringBuilder();
        name.append(HARD_FILE_NAME)
                .append("_")
                .append(sku)
                .append("_")
                .append(versionHard)
                .append("_")
                .append(versionSoft);
        return name.toString();
    }

    /**
     * Null-safe, and true only when the hint exists and both of its texts are non-empty.
     */
    public boolean hasFailHint(){
        return failHint != null && failHint.isValid();
    }

    public boolean hasSucHint(){
        return sucHint != null && sucHint.isValid();
    }

    public Hint getFailHint() {
        return failHint;
    }

    public Hint getSucHint() {
        return sucHint;
    }

    public void setCurVersionSoft(String curVersionSoft) {
        this.curVersionSoft = curVersionSoft;
    }

    /**
     * 硬件固件检测文件
     */
    public boolean checkDownloadFile(Context context) {
        // Any exception while reading the file, or an empty server md5, makes the result false. No
        // missing file is ever reported as a match.
        try {
            LogInfra.Log.i(TAG, "服务器下发的md5 = " + md5);
            if(TextUtils.isEmpty(md5)){
                return false;
            }
            File dir =  getSaveHardFileDir(context);
            File file = new File(dir, getHardFileName());
            // When no file is at the expected path, control falls through to the final false.
            if(file.exists()){
                String fileMd5 = Md5Util.getFileMD5(file);
                LogInfra.Log.i(TAG, "fileMd5 = " + fileMd5);
                if(fileMd5 == null ||TextUtils.isEmpty(fileMd5)){
                    return false;
                }
                //取md5的中间16位
                String shortMd5 = fileMd5.substring(8, 24).toLowerCase();
                LogInfra.Log.i(TAG, "取16位后的fileMD5 = " + shortMd5);
                return shortMd5.equals(md5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @KeepNoProguard
    public static class Hint implements Serializable{
        public String title;
        public String des;

        public boolean isValid(){
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(des);
        }
    }
}
