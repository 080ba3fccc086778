/*
 * Reads whole files or input streams into byte arrays, and closes streams while swallowing their
 * close errors. Both file overloads check that the file exists and is readable, then delegate to
 * getFileBytes. Every read path returns null on failure instead of throwing, so callers must
 * null-check the result. Streams opened here or passed in are closed before the read methods
 * return.
 */
package com.solritor.base2app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Util <i>
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * close stream <i>
     * if stream is not empty, then close it;
     *
     * @param closeable <i>
     */
    public static void closeStream(Closeable closeable) {
        // Null is ignored. An IOException on close is printed and discarded, so callers never see
        // close failures.
        if (null == closeable) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] getFileBytes(File file) {
        // The file length only sizes the initial buffer. The loop still reads until end of stream,
        // so the result holds whatever the stream yields.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream inStream = null;

        try {
            inStream = new BufferedInputStream(new FileInputStream(file));
            byte[] tempWrapper = new byte[1024];
            int size = 0;

            while ((size = inStream.read(tempWrapper, 0, 1024)) != -1) {
                outStream.write(tempWrapper, 0, size);
            }

            return outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both success and failure. The byte
            // array has already been copied out by then, so it is unaffected.
            closeStream(inStream);
            closeStream(outStream);
        }

        // Reached only after an exception, so null signals a read failure. An empty file yields a
        // zero-length array instead.
        return null;
    }

    /**
     * 读取文件 bytes <i>
     *
     * @param filePath <i>
     * @return file bytes <i>
     */
    public static byte[] readFileStream(String filePath) {
        File inFile;
        try {
            // A null or empty path returns null before any File is created.
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            inFile = new File(filePath);

            if (!inFile.exists() || !inFile.canRead()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return getFileBytes(inFile);
    }

    /**
     * 读取文件 bytes <i>
     *
     * @param inFile <i>
     * @return file bytes <i>
     */
    public static byte[] readFileStream(File inFile) {
        if (null == inFile) {
            return null;
        }

        if (inFile.exists() && inFile.canRead()) {
            return getFileBytes(inFile);
        }

        return null;
    }

    /**
     * 读取输入流 bytes <i>
     *
     * @param inputStream <i>
     * @return input stream bytes <i>
     */
    public static byte[] readInputStream(InputStream inputStream) {
        // The input stream must be non-null. It is consumed to its end and closed on both success
        // and failure, so it cannot be reused afterward. Only IOException is caught.
        ByteArrayOutputStream outputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(outputStream);
            closeStream(inputStream);
        }

        return null;
    }
}
