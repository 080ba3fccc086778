/*
 * Converts Android color ints to and from RGB component arrays and bytes, names a fixed palette,
 * and tests for preset or near-white colors. The component conversions drop alpha, and the
 * builders force it to full opacity.
 */
package com.lanronia.base2home.util;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.pact.BleUtil;

import java.util.ArrayList;
import java.util.List;

public class UtilColor
{

	/**
	 * getColorName reads this palette by index, so reordering entries changes the names it
	 * returns.
	 */
	public static Integer[] colors = new Integer[]{
			Color.rgb(0xFF, 0x00, 0x00),// red
			Color.rgb(0xFF, 0x7F, 0x00),// orange
			Color.rgb(0xFF, 0xFF, 0x00),// yellow
			Color.rgb(0x00, 0xFF, 0x00),// green
			Color.rgb(0x00, 0x00, 0xFF),// blue
			Color.rgb(0x00, 0xFF, 0xFF),// indigo
			Color.rgb(0x8B, 0x00, 0xFF)//violet
            ,Color.rgb(0xFF, 0xFF, 0xFF),// white
            Color.rgb(0x01, 0x01, 0x01)
    };

    public static String getColorName(int color)
    {
        // Each Integer entry is unboxed and compared numerically, and the first matching index
        // wins. Since Color.rgb sets full alpha, a color such as 0x80FF0000 with partial alpha
        // yields "other".
        if(color == colors[0])
        {
            return "red";
        }
        else if(color == colors[1])
        {
            return "orange";
        }
        else if(color == colors[2])
        {
            return "yellow";
        }
        else if(color == colors[3])
        {
            return "green";
        }
        else if(color == colors[4])
        {
            return "blue";
        }
        else if(color == colors[5])
        {
            return "indigo";
        }
        else if(color == colors[6])
        {
            return "violet";
        }
        else if(color == colors[7])
        {
            return "white";
        }
        else if(color == colors[8])
        {
            return "transparent";
        }
        return "other";
    }

	public static int[] toRgbInts(int color)
	{
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return new int[]{r, g, b};
	}

	public static byte[] toRgbBytes(int color)
	{
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// The cast narrows each channel to a signed byte, so 255 becomes -1 and 128 becomes -128.
		return new byte[]{(byte) r, (byte) g, (byte) b};
	}

	public static boolean isPresetColor(int color)
	{
		// The int is autoboxed, so membership depends on Integer equality against
		// Constant.warmColorList.
		return Constant.warmColorList.contains(color);
	}

    private static List<Integer> knownColors = new ArrayList<>();

    private static void initKnownColors()
    {
        // The list is filled on the first isNearWhite call; the emptiness check keeps later calls
        // from adding duplicates.
        if (knownColors.isEmpty())
        {
            knownColors.add(0xfff7fff7);
            knownColors.add(0xffffffff);
            knownColors.add(0xfffdfffc);
            knownColors.add(0xffffffea);
            knownColors.add(0xfffcfcfc);
            knownColors.add(0xfffffae3);
        }
    }

    // A color counts as near white if it is one of the known colors or all channels are at least 240
    public static boolean isNearWhite(int color)
    {
        initKnownColors();
        int colorR = Color.red(color);
        int colorG = Color.green(color);
        int colorB = Color.blue(color);
        // Forcing alpha to 255 makes the known-color lookup ignore transparency; for example,
        // 0x00F0F0F0 is looked up as 0xFFF0F0F0.
        color = Color.argb(255, colorR, colorG, colorB);
        if(knownColors.contains(color))
        {
            return true;
        }
        // Channels 240, 245 and 250 pass, while 239 in any channel fails unless the color is in
        // the known list.
        return colorR >= 240 && colorG >= 240 && colorB >= 240;
    }

	public static int fromRgbBytes(byte red, byte green, byte blue)
	{
		int r = BleUtil.unsignedByte(red);
		int g = BleUtil.unsignedByte(green);
		int b = BleUtil.unsignedByte(blue);
		// Each byte goes through BleUtil.unsignedByte first, and the result always has alpha 255.
		return Color.argb(255, r, g, b);
	}

	public static int rgbToArgb(int red, int green, int blue)
	{
		// Out-of-range channels are clamped, not rejected; for example, (300, -5, 128) becomes
		// opaque (255, 0, 128).
		red = Math.max(0, Math.min(red, 255));
		green = Math.max(0, Math.min(green, 255));
		blue = Math.max(0, Math.min(blue, 255));
		return Color.argb(255, red, green, blue);
	}

    public static int getWhite()
    {
        return rgbToArgb(255,255,255);
    }

    private UtilColor()
    {
    }
}
