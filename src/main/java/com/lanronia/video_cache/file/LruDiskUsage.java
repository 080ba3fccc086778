package com.lanronia.video_cache.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a cache folder within bounds: each use of a file marks it as the newest, and the oldest
 * files are deleted while accept() refuses the folder's total size and count.
 */
public abstract class LruDiskUsage {

    /**
     * Whether the folder may keep file, the oldest one left, with totalSize bytes in totalCount
     * files.
     */
    protected abstract boolean accept(File file, long totalSize, int totalCount);

    public synchronized void touch(File file) {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        trim(file.getParentFile());
    }

    private void trim(File folder) {
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        List<File> oldestFirst = new ArrayList<>(Arrays.asList(files));
        Collections.sort(oldestFirst, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long totalSize = 0;
        for (File f : oldestFirst) {
            totalSize += f.length();
        }
        int totalCount = oldestFirst.size();
        for (File f : oldestFirst) {
            if (accept(f, totalSize, totalCount)) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }
}
