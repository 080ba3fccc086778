/*
 * Builds device identifier strings from the SKU plus either a BLE name read from the device's
 * settings JSON or the device field. It also derives a short hash string from a SKU number and
 * version text.
 */
package com.lanronia.base2home.util;

import android.text.TextUtils;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.util.Md5Util;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class UuidV1
{
    public static String skus[] = new String[]{"H6001",
            "H6101",
            "H6102",
            "H6105",
            "H6107",
            "H6113",
            "H6127",
            "H6129",
            "H6161",};
    /**
     * Arrays.asList gives a fixed-size view backed by skus, so changing an element of skus also
     * changes what buildUuid matches.
     */
    public static List<String> skuList = Arrays.asList(skus);

    private UuidV1()
    {
    }

    public static String buildUuid(AbsDevice absDevice)
    {
        String sku = absDevice.getSku();
        if (skuList.contains(sku))
        {
            // If getBleName returns null, string concatenation appends the text "null".
            return sku + "_" + getBleName(absDevice);
        }
        return sku + "_" + absDevice.getDevice();
    }

    public static String getBleName(AbsDevice absDevice)
    {
        DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
        if (deviceExtMode != null)
        {
            String deviceSettings = deviceExtMode.getDeviceSettings();
            if (!TextUtils.isEmpty(deviceSettings))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(deviceSettings);
                    // getString throws when the bleName key is missing or the JSON is malformed.
                    // Both cases are caught, and the method falls through to null.
                    return jsonObject.getString("bleName");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getMd5Short(int sku, String version)
	{
		try
		{
			String tt = sku + version;
			if (TextUtils.isEmpty(tt))
			{
				return "";
			}
			String md5Str = Md5Util.getMd5Str(tt.getBytes());
			if (!TextUtils.isEmpty(md5Str))
			{
				// Keeps the 16 characters at indices 8 to 23 of the digest string.
				return md5Str.substring(8, 24);
			}
            return md5Str;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		return "";
    }
}
