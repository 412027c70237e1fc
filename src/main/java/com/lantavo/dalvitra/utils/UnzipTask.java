/*
 * Extracts every entry of a zip file into a target folder; execute runs the work on the shared
 * ThreadUtils pool. With replace set, the folder is deleted before extraction. Entries whose
 * resolved path falls outside the folder are skipped. An error ends the extraction and is only
 * logged; files written before it stay, and the caller gets no result or callback.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into a folder on a worker thread; the zip itself is kept.
 */
public class UnzipTask implements Runnable {
    private static final String TAG = "UnzipTask";

    private final String zipPath;
    private final String targetDir;
    private final boolean replace;

    /**
     * @param context  not needed for the unpacking (callers may pass null)
     * @param replace the folder's old contents are deleted first
     */
    public UnzipTask(String zipPath, String targetDir, Context context, boolean replace) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.replace = replace;
    }

    /**
     * Returns at once; the work runs later on a pool thread, and the returned Future is dropped.
     */
    public void execute() {
        ThreadUtils.submit(this);
    }

    @Override
    public void run() {
        File dir = new File(targetDir);
        if (replace) {
            FileIOUtils.deleteFile(dir);
        }
        dir.mkdirs();
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipPath));
            // The trailing separator makes the prefix check exact: with root /data/x/, a sibling
            // path such as /data/xy/a does not match.
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Canonical paths resolve ".." segments, so an entry named ../a.txt resolves
                // outside root and is left out.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed because a file entry may come without a separate directory entry for its
                // folder.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // A read on ZipInputStream returns -1 at the end of the current entry, so each
                    // file gets only its own bytes.
                    while ((n = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    IoUtils.closeQuietly(os);
                }
            }
            LogUtil.logWarn(TAG, "unzipped " + zipPath + " to " + targetDir);
        } catch (Exception e) {
            LogUtil.logError(TAG, "unzip " + zipPath + " failed: " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(zis);
        }
    }
}
