/*
 * Thin wrappers around FileIOUtils and File: getFilePath builds an absolute path inside the app's
 * internal files directory, and the other calls use the path exactly as given.
 */
package com.lantavo.en.visaeurope.utils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.FileIOUtils;

import java.io.File;

public class FileUtils {
    public static String getFilePath(String fileName) {
        return new File(MyApplication.getInstance().getFilesDir(), fileName).toString();
    }

    public static void writeToStorage(String fileName, String content) {
        FileIOUtils.writeFile(fileName, content);
    }

    /**
     * A name not built with getFilePath is resolved against the process working directory, not the
     * files directory.
     */
    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    public static String readFromStorage(String fileName) {
        return FileIOUtils.readString(fileName);
    }
}
