/*
 * Holds scan, connect and broadcast options and publishes them on save. save registers this object
 * with QNConfigManager and sets a ScanConfig built from three of its fields on ScanConfigManager,
 * then reports OK to the callback. The ScanConfig is built only at save time, so setter calls made
 * after save reach it only on the next save.
 */
package com.yolanda.health.qnblesdk.out;

import androidx.annotation.NonNull;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

public class QNConfig {
	private long scanOutTime = 0L;
	private long connectOutTime = 10000L;
	private boolean enhanceBleBroadcast;
	private boolean isNotCheckGPS;
	private int duration;
	private boolean allowDuplicates;
	private boolean onlyScreenOn;
	private int unit;
	
	QNConfig() {
	}
	
	public long getConnectOutTime() {
		return connectOutTime;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public long getScanOutTime() {
		return scanOutTime;
	}
	
	public int getUnit() {
		return unit;
	}
	
	public boolean isAllowDuplicates() {
		return allowDuplicates;
	}
	
	public boolean isEnhanceBleBroadcast() {
		return enhanceBleBroadcast;
	}
	
	public boolean isNotCheckGPS() {
		return isNotCheckGPS;
	}
	
	public boolean isOnlyScreenOn() {
		return onlyScreenOn;
	}
	
	/**
	 * A null callback is logged, and save returns without registering or applying anything.
	 */
	public void save(@NonNull QNResultCallback callback) {
		if (callback == null) {
			QNLogUtils.logAndWrite("QNConfig", "save--callback为null");
			return;
		}
		QNConfigManager.getInstance().setQNConfig(this);
		
		// Positive connect timeouts below 3000 are raised to 3000, while zero and negative values
		// pass through unchanged. Example: 1500 becomes 3000, 5000 stays 5000 and 0 stays 0. The
		// stored connectOutTime field itself is not altered.
		long connect_enable_time = connectOutTime;
		if ((connect_enable_time > 0) && (connect_enable_time < 3000)) {
			connect_enable_time = 3000;
		}
		// 扫描配置项
		ScanConfig config = ScanConfig.builder()
				.scanOutTime(scanOutTime)
				.connectOutTime(connect_enable_time)
				.setEnhanceBleBroadcast(enhanceBleBroadcast)
				.build();
		ScanConfigManager.getInstance().setConfig(config);
		
		callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
	}
	
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}
	
	public void setConnectOutTime(long connectOutTime) {
		this.connectOutTime = connectOutTime;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * This is the only setter that returns the config, so it alone can be chained.
	 */
	public QNConfig setEnhanceBleBroadcast(boolean enhanceBleBroadcast) {
		this.enhanceBleBroadcast = enhanceBleBroadcast;
		return this;
	}
	
	public void setNotCheckGPS(boolean notCheckGPS) {
		isNotCheckGPS = notCheckGPS;
	}
	
	public void setOnlyScreenOn(boolean onlyScreenOn) {
		this.onlyScreenOn = onlyScreenOn;
	}
	
	public void setUnit(int unit) {
		this.unit = unit;
	}
	
}
