/*
 * Maps battery levels and Wi-Fi RSSI to drawable resource ids, checks whether a view shows on
 * screen, and slows a ViewPager's page animation. The icon lookups are plain threshold chains, and
 * getWifiSignalIcon hands the RSSI scaling to WifiUtil.rssiToLevel.
 */
package com.lanronia.base2home.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.R;

import java.lang.reflect.Field;

public final class UIUtil
{
	public static int getBatteryIcon(int battery)
	{
		// Thresholds are strict, so 80 falls through and yields battery_4; 10 or below, negatives
		// included, gets battery_0.
		if (battery > 80)
		{
			return R.mipmap.new_home_icon_battery_5;
		} else if (battery > 60)
		{
			return R.mipmap.new_home_icon_battery_4;
		} else if (battery > 40)
		{
			return R.mipmap.new_home_icon_battery_3;
		} else if (battery > 20)
		{
			return R.mipmap.new_home_icon_battery_2;
		} else if (battery > 10)
		{
			return R.mipmap.new_home_icon_battery_1;
		} else
		{
			return R.mipmap.new_home_icon_battery_0;
		}
	}

	public static int getSecondaryBatteryIcon(int battery)
	{
		// A coarser four-step scale; 75 gives battery_2_3, and 10 or below shares battery_0 with
		// getBatteryIcon.
		if (battery > 75)
		{
			return R.mipmap.new_home_icon_battery_2_4;
		} else if (battery > 50)
		{
			return R.mipmap.new_home_icon_battery_2_3;
		} else if (battery > 25)
		{
			return R.mipmap.new_home_icon_battery_2_2;
		} else if (battery > 10)
		{
			return R.mipmap.new_home_icon_battery_2_1;
		} else
		{
			return R.mipmap.new_home_icon_battery_0;
		}
	}

	public static int getMiniBatteryIcon(int battery)
	{
		// Takes a level code, not a percentage: -1 selects the charging icon, 1 to 4 map to icons
		// 0 to 3, and any other value, 0 and 5 included, gets icon 4.
		if (battery == -1)
		{
			return R.mipmap.new_control_light_icon_mini_batterry_charge;
		} else if (battery == 1)
		{
			return R.mipmap.new_control_light_icon_mini_batterry_0;
		} else if (battery == 2)
		{
			return R.mipmap.new_control_light_icon_mini_batterry_1;
		} else if (battery == 3)
		{
			return R.mipmap.new_control_light_icon_mini_batterry_2;
		} else if (battery == 4)
		{
			return R.mipmap.new_control_light_icon_mini_batterry_3;
		} else
		{
			return R.mipmap.new_control_light_icon_mini_batterry_4;
		}
	}

	public static int getWifiSignalIcon(int value)
	{
		// Scaling to 100 levels gives 0 to 99. For example, -70 dBm gives 30*99/45 = 66 (icon 2),
		// -60 gives 88 (icon 3), and -55 or stronger gives 99 (icon 4).
		int signalLevel = WifiUtil.rssiToLevel(value, 100);
		if (signalLevel >= 99)
		{
			return R.mipmap.new_setting_wifi_icon_wifi_4;
		} else if (signalLevel >= 88)
		{
			return R.mipmap.new_setting_wifi_icon_wifi_3;
		} else if (signalLevel >= 66)
		{
			return R.mipmap.new_setting_wifi_icon_wifi_2;
		} else
		{
			return R.mipmap.new_setting_wifi_icon_wifi_1;
		}
	}

	public static boolean isViewVisibleOnScreen(View view)
	{
		try
		{
			if (view != null && view.getVisibility() == View.VISIBLE)
			{
				WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
				if (wm == null)
				{
					return false;
				}
				Point screenSize = new Point();
				wm.getDefaultDisplay().getSize(screenSize);
				final Rect screen = new Rect(0, 0, screenSize.x, screenSize.y);
				// getLocalVisibleRect overwrites the rect with the view's visible part and returns
				// true only if some of it is visible. A null or non-VISIBLE view, or any
				// exception, yields false.
				return view.getLocalVisibleRect(screen);
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	public static void setPagerScrollFactor(Context context, ViewPager viewPager, final int scale)
	{
		try
		{
			// Reflection replaces this pager instance's private scroller, so each later page
			// change on it uses the replacement. If the field lookup fails, the error is printed
			// and the default scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Scroller scroller = new Scroller(context, new LinearInterpolator())
			{
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration)
				{
					// Only durations of exactly 200 ms are stretched; for example, scale 3 gives
					// 600 ms, and other durations pass through unchanged.
					duration = duration == 200 ? duration * scale : duration;
					super.startScroll(startX, startY, dx, dy, duration);
				}
			};
			mScroller.set(viewPager, scroller);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private UIUtil()
	{
	}
}
