/*
 * Reports whether a path names an existing file or directory, and returns false for a null or
 * empty path.
 */
package com.tk.mediapicker.utils;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

	public static boolean fileExists(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

}
