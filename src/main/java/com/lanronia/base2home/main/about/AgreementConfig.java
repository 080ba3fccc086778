/*
 * Persisted agreement state, loaded by read() from StorageInfra and saved with writeDef() after
 * every change. A strictly newer update time clears the agreed flag so the prompt is due again,
 * and updateAgreementShow() sets it once the user agrees.
 */
package com.lanronia.base2home.main.about;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.AppUtil;

public class AgreementConfig extends AbsConfig {
    private static final String TAG=AgreementConfig.class.getSimpleName();
    /**
     * 最新更新时间
     */
    private long updateTime;
    /**
     * 是否已经展示过
     */
    private boolean hadAgree;

    public static AgreementConfig read() {
        AgreementConfig config = StorageInfra.get(AgreementConfig.class);
        if (config==null){
            config=new AgreementConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Example: stored 100, passed 200 clears hadAgree, stores 200 and returns true; passing 200
     * again returns false and changes nothing.
     */
    public boolean checkUpdateTime(long updateTime) {
        if (updateTime>this.updateTime){
            hadAgree=false;
            this.updateTime=updateTime;
            writeDef();
            LogInfra.Log.w(TAG,"update");
            return true;
        }
        return false;
    }

    public boolean hadShow() {
        return hadAgree;
    }

    @Override
    protected void initDefaultAttrs() {
        //如果不是首次激活,不展示
        hadAgree= !AppUtil.isFirstInstall(BaseApplication.getContext());
        // Zero lets any positive update time given to checkUpdateTime count as newer.
        updateTime=0;
    }

    void updateAgreementShow(){
        hadAgree=true;
        writeDef();
    }
}
