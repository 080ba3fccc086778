/*
 * Starts Wi-Fi scans and delivers the scan list asynchronously as a WifiListEvent, and offers
 * SSID, security and frequency helpers plus fallbacks for opening the system Wi-Fi screen.
 * startWifiScan picks a path by SDK level. On Android O and below, results are read and posted
 * right after the scan request. Newer versions register one shared broadcast receiver that posts
 * results when the system announces them. That receiver stays in scanReceiver until release
 * unregisters it. A missing WifiManager and the catch blocks post a null list.
 */
package com.lanronia.base2home.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra.Log;

import java.util.List;

public class WifiUtil
{
	private static final String TAG = "WifiUtil";

	/**
	 * Set on the first modern scan and cleared only by release; while it is set, later scans reuse
	 * that registration.
	 */
	private static WifiScanResultBroadcastReceiver scanReceiver;

	private WifiUtil()
	{
	}

	public static String getCurrentSsid()
	{
		WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null)
		{
			return null;
		}
		if (!wifiManager.isWifiEnabled())
		{
			return null;
		}
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		if (connectionInfo != null)
		{
			String ssid = connectionInfo.getSSID();
			// Cuts the first and last characters, which for a UTF-8 SSID are the double quotes
			// WifiInfo adds; for example, "Home" in quotes becomes Home. Strings of two or fewer
			// characters are returned as is.
			return !TextUtils.isEmpty(ssid) && ssid.length() > 2 ? ssid.substring(1, ssid.length() - 1) : ssid;
		}
		return null;
	}

	private static int getSecurityType(ScanResult scanResult)
	{
		// Checks run in order, so capabilities naming both WEP and PSK count as 1; 0 means none of
		// the three markers appears.
		if (scanResult.capabilities.contains("WEP"))
		{
			return 1;
		} else if (scanResult.capabilities.contains("PSK"))
		{
			return 2;
		}
		if (scanResult.capabilities.contains("EAP"))
		{
			return 3;
		} else
		{
			return 0;
		}
	}

	private static void scanWifiLegacy()
	{
		Log.i(TAG, "getWifiListLow26()");
		try
		{
			WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null)
			{
				WifiListEvent.sendWifiListEvent(null);
				return;
			}
			if (wifiManager.isWifiEnabled())
			{
				// startScan only requests a scan, so the list read below is whatever the system
				// holds at that moment.
				wifiManager.startScan();
			} else
			{
				boolean enabled = wifiManager.setWifiEnabled(true);
				Log.i(TAG, "enabled = " + enabled);
				if (enabled)
				{
					wifiManager.startScan();
				}
				// Runs only when Wi-Fi had to be switched on, and blocks the calling thread for
				// one second before the results are read.
				SystemClock.sleep(1000);
			}
			List<ScanResult> scanResults = wifiManager.getScanResults();
			WifiListEvent.sendWifiListEvent(scanResults);
		} catch (Exception e)
		{
			e.printStackTrace();
			WifiListEvent.sendWifiListEvent(null);
		}
	}

	private static void scanWifiModern()
	{
		Log.i(TAG, "getWifiListOver26()");
		try
		{
			Context context = BaseApplication.getContext().getApplicationContext();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null)
			{
				WifiListEvent.sendWifiListEvent(null);
				return;
			}

			boolean enabled = wifiManager.isWifiEnabled();
			Log.i(TAG, "wifiEnabled = " + enabled);
			if (enabled)
			{
				boolean startScan = wifiManager.startScan();
				Log.i(TAG, "startScan = " + startScan);
			} else
			{
				enabled = wifiManager.setWifiEnabled(true);
				if (enabled)
				{
					boolean startScan = wifiManager.startScan();
					Log.i(TAG, "startScan = " + startScan);
				} else
				{
					WifiListEvent.sendWifiListEvent(null);
					return;
				}
			}

			if(scanReceiver == null)
			{
			scanReceiver = new WifiScanResultBroadcastReceiver();
			scanReceiver.register(context);
			}
			// Here the list is only logged; subscribers get it from the receiver's onReceive once
			// the system broadcasts new results.
			List<ScanResult> scanResults = wifiManager.getScanResults();
			Log.i(TAG, "size = " + (scanResults == null ? 0 : scanResults.size()));

		} catch (Exception e)
		{
			e.printStackTrace();
			WifiListEvent.sendWifiListEvent(null);
		}
	}

	public static boolean isLanroniaSsid(String ssid)
	{
		// The prefix match is case-sensitive, so "lanronia_x" is not accepted.
		return !TextUtils.isEmpty(ssid) && ssid.startsWith("Lanronia_");
	}

	public static boolean isOpenNetwork(ScanResult wifi)
	{
		// Open means the capabilities name none of WEP, PSK or EAP; a null result is not open.
		return wifi != null && getSecurityType(wifi) == 0;
	}

	public static boolean is5GhzSsid(String ssid)
	{
		if (TextUtils.isEmpty(ssid))
		{
			return false;
		}
		ssid = ssid.toLowerCase();
		// A case-insensitive substring test on the name only, so "Home_5G" and "my5gnet" both
		// match whatever band they use.
		return ssid.contains("5g");
	}

	public static boolean containsSpace(String ssid)
	{
		if (TextUtils.isEmpty(ssid))
		{
			return false;
		}
		return ssid.contains(" ");
	}

	public static void startWifiScan()
	{
		// SDK O itself takes the legacy path.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
		{
			scanWifiLegacy();
		} else
		{
			scanWifiModern();
		}
	}

	public static void openWifiSettings()
	{
		// Tries the explicit Settings component first, then the plain WIFI_SETTINGS action, then
		// the network picker. It stops at the first startActivity that does not throw.
		boolean opened = false;
		try
		{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings"));
			intent.setAction("android.settings.WIFI_SETTINGS");
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.getContext().startActivity(intent);
			opened = true;
		} catch (Exception ignored)
		{
		}
		if (!opened)
		{
			opened = openWifiSettingsDirect();
		}
		if (!opened)
		{
			opened = openWifiPicker();
		}
		Log.i(TAG, "result = " + opened);
	}

	private static boolean openWifiPicker()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.getContext().startActivity(intent);
			return true;
		} catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
	}

	private static boolean openWifiSettingsDirect()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction("android.settings.WIFI_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.getContext().startActivity(intent);
			return true;
		} catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
	}

	public synchronized static void release()
	{
		if(scanReceiver == null)
		{
			return;
		}
		Context context = BaseApplication.getContext();
		scanReceiver.unregister(context);
		scanReceiver = null;
	}

	private static class WifiScanResultBroadcastReceiver extends BroadcastReceiver
	{
		private WifiScanResultBroadcastReceiver()
		{
		}

		private IntentFilter createFilter()
		{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			return intentFilter;
		}

		private void register(Context context)
		{
			try
			{
				context.registerReceiver(this, createFilter());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void unregister(Context context)
		{
			try
			{
				context.unregisterReceiver(this);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// When EXTRA_RESULTS_UPDATED is false, no fresh results came, and a null list is
			// posted, which subscribers see as empty.
			boolean scanWifiResult = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
			Log.i(TAG, "scanWifiResult = " + scanWifiResult);
			if (scanWifiResult)
			{
				WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null)
				{
					List<ScanResult> scanResults = wifiManager.getScanResults();
					Log.i(TAG, "size = " + (scanResults != null ? scanResults.size() : 0));
					WifiListEvent.sendWifiListEvent(scanResults);
					return;

				}
			}
			WifiListEvent.sendWifiListEvent(null);
		}
	}

	/**
	 * 根据rssi判断WiFi信号强度
	 */
	public static int rssiToLevel(int rssi, int numLevels)
	{
		if (rssi <= -100)
		{
			return 0;
		} else if (rssi >= -55)
		{
			return numLevels - 1;
		} else
		{
			// The scale is linear from -100 to -55 dBm over 45 dB and then truncated; with
			// numLevels 5, -80 gives 20*4/45 = 1.77, which becomes 1.
			return (int) ((float) (rssi + 100) * (numLevels - 1) / 45.0F);
		}
	}

	public static boolean isIn24GHz(int freq)
	{
		// Both bounds are exclusive, so 2412 is in band while 2400 and 5180 are not.
		return freq > 2400 && freq < 2500;
	}
}
