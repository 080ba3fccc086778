/*
 * Computes MD5 digests as lowercase hexadecimal strings, either by streaming a file or from a byte
 * array, and can cut a substring out of a file's hash. Failures come back as null or empty strings
 * instead of exceptions.
 */
package com.solritor.base2app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private Md5Util(){}
    /**
     * Returns null when the file is missing or is a directory. Otherwise it reads the file in
     * 1024-byte chunks into the digest and yields 32 hex characters, or an empty string if reading
     * fails, because the builder is still empty.
     */
    public static String getFileMD5(File file) {
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;

        BufferedInputStream bufferedInputStream;
        byte buffer[] = new byte[1024];
        int len;
        StringBuilder md5 = new StringBuilder();

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(in);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            byte[] digestBytes = digest.digest();

            for (byte digestByte : digestBytes) {
                // %02x keeps leading zeros and prints negative bytes unsigned, so byte 0x0a
                // becomes 0a and -1 becomes ff.
                md5.append(String.format("%02x", digestByte));
            }

            byteArrayOutputStream.close();
            bufferedInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return md5.toString();
    }

    /**
     * Slices the file hash with substring(start, end), e.g. 8 and 24 give the middle 16
     * characters; a missing file, an empty hash or out-of-range indices all return an empty
     * string.
     */
    public static String getFileMd5(File file, int start, int end) {
        try {
            String md5 = getFileMD5(file);
            if (TextUtils.isEmpty(md5)) {
                return "";
            }
            return md5.substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMd5Str(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestBytes = md.digest(bytes);
            StringBuilder hexString = new StringBuilder();
            for (byte digestByte : digestBytes) {
                // Masking with 0xff turns a negative byte into the range 0 to 255, and values
                // below 16 get a leading zero added by hand, e.g. 10 becomes 0a.
                int hex = digestByte & 0xff;

                if (hex < 16) {
                    hexString.append("0").append(Integer.toHexString(hex));
                } else {
                    hexString.append(Integer.toHexString(hex));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileMD5(String path){
        return getFileMD5(new File(path));
    }
}
