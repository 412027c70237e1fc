package com.lantavo.dalvitra.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File reads and writes; failures are logged and give null / false.
 */
public class FileIOUtils {
    private static final String TAG = "FileIOUtils";

    public static String readString(String path) {
        return readString(path, "UTF-8");
    }

    /**
     * The whole file as text in the named charset; null if it can't be read.
     */
    public static String readString(String path, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(readBytes(in), charset);
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces the file with the text (UTF-8), creating its folders.
     */
    public static boolean writeFile(String path, String content) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Deletes a file, or a folder with all it holds (an unpacked offline pack); false if there was
     * nothing to delete.
     */
    public static boolean deleteFile(File file) {
        File[] children = file == null ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFile(children[i]);
        }
        return file != null && file.exists() && file.delete();
    }

    /**
     * Copies the asset named fileName to dir/fileName, replacing what is there.
     */
    public static boolean copyAssetFile(Context context, String dir, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dir, fileName);
            target.getParentFile().mkdirs();
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(target);
            out.write(readBytes(in));
            return true;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    public static void copyAssetFiles(Context context, String dir, String... fileNames) {
        for (String fileName : fileNames) {
            copyAssetFile(context, dir, fileName);
        }
    }

    private static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}
