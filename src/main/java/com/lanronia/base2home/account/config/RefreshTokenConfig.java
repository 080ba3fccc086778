/*
 * Persists the refresh token, the last refresh time and the expiry cycle through StorageInfra, and
 * read() writes a default instance on first use. updateLastRefreshToken and clear both save
 * through writeDef.
 */
package com.lanronia.base2home.account.config;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 保存刷新Token的信息
 * <p>
 * 1.保存tokenExpireCycle，用于计算检测Token的周期
 * 2.记录lastFreshTokenTimeMills刷新Token的时间
 * 3.保存最新的refreshToken
 */
public class RefreshTokenConfig extends AbsConfig {
    public String refreshToken;
    public long lastFreshTokenTimeMills;
    private int tokenExpireCycle;

    public static RefreshTokenConfig read() {
        RefreshTokenConfig tokenExpireCycle = StorageInfra.get(RefreshTokenConfig.class);
        if (tokenExpireCycle == null) {
            tokenExpireCycle = new RefreshTokenConfig();
            tokenExpireCycle.writeDef();
        }
        return tokenExpireCycle;
    }

    public void clear() {
        this.lastFreshTokenTimeMills = 0;
        this.refreshToken = null;
        this.tokenExpireCycle = 0;
        writeDef();
    }

    /**
     * 获取检测token是否过期的周期， 最低5分钟
     *
     * @return 分钟
     */
    public int getRefreshTokenCheckCycleMinutes() {
        // With a stored cycle of 0, as after clear() or on a fresh instance, this yields 5, while
        // a cycle of 30 yields 30.
        return Math.max(tokenExpireCycle, 5);
    }

    @Override
    protected void initDefaultAttrs() {
        // Only the timestamp is set here; refreshToken stays null and tokenExpireCycle stays 0 by
        // Java field defaults.
        lastFreshTokenTimeMills = 0;
    }

    public void updateLastRefreshToken(String refresh, long lastFreshTokenTimeMills, int tokenExpireCycle) {
        // A null or empty refresh token keeps the previous one, while the time and the cycle are
        // overwritten on every call.
        if (!TextUtils.isEmpty(refresh)) {
            this.refreshToken = refresh;
        }
        this.lastFreshTokenTimeMills = lastFreshTokenTimeMills;
        this.tokenExpireCycle = tokenExpireCycle;
        writeDef();
    }
}
