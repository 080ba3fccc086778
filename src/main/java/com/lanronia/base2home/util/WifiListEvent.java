/*
 * Carries a Wi-Fi scan list over the default EventBus; failure paths post null, which
 * getScanResults turns into an empty list so subscribers need no null check.
 */
package com.lanronia.base2home.util;

import android.net.wifi.ScanResult;

import com.solritor.base2app.KeepNoProguard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class WifiListEvent
{
	private List<ScanResult> scanResults;

	private WifiListEvent(List<ScanResult> scanResults)
	{
		this.scanResults = scanResults;
	}

	public static void sendWifiListEvent(List<ScanResult> scanResults)
	{
		EventBus.getDefault().post(new WifiListEvent(scanResults));
	}

	public List<ScanResult> getScanResults()
	{
		return scanResults == null ? new ArrayList<>() : scanResults;
	}
}
