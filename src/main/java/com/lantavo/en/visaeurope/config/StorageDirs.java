/*
 * Holds the app's fixed storage paths, all built at class load from the application's internal
 * files directory, and creates those folders on disk. The paths nest: images and webview sit under
 * the root, offline and language sit under the temp folder, and the image temp folder sits under
 * images. createDirectories must run before anything writes into these folders.
 */
package com.lantavo.en.visaeurope.config;

import com.lantavo.en.visaeurope.MyApplication;

import java.io.File;

/**
 * Storage paths under the app's internal files directory.
 */
public class StorageDirs {
    /**
     * Only a file name: it is not joined with rootDir here.
     */
    public static String dbName = "lantavo.db";
    /**
     * Resolved once, when the class is first touched, so MyApplication.getInstance() must already
     * return a live instance by then, or class loading fails.
     */
    public static String rootDir = MyApplication.getInstance().getFilesDir().getPath() + "/lantavo-visaeurope/";
    public static String imageDir = rootDir + "images/";
    public static String imageTmpDir = imageDir + "imageTmp/";
    public static String tmpDir = rootDir + "tmpEN_Visa2.0/";
    public static String offlineDir = tmpDir + "offline/";
    public static String languageDir = tmpDir + "language/";
    public static String webviewDir = rootDir + "webview/";
    // The names the screens and the background update use for the same folders.
    public static String OFFLINE_DIR = offlineDir;
    /**
     * These aliases copy the value at class load; assigning a new path to the lowercase field
     * later leaves the uppercase one pointing at the old folder.
     */
    public static String LANGUAGE_DIR = languageDir;
    public static String WEBVIEW_DIR = webviewDir;
    public static String CACHE_DIR = tmpDir;


    // Parents are created before their children, so mkdir suffices
    public static void createDirectories() {

        // The root goes first because every other folder sits somewhere beneath it.
        File rootDirFile = new File(rootDir);
        if (!rootDirFile.exists()) {
            rootDirFile.mkdir();
        }
        File tmpDirFile = new File(tmpDir);
        if (!tmpDirFile.exists()) {
            tmpDirFile.mkdir();
        }

        // Language and offline both live inside tmpDir, which was made just above.
        File languageDirFile = new File(languageDir);
        if (!languageDirFile.exists()) {
            languageDirFile.mkdir();
        }

        File offlineDirFile = new File(offlineDir);
        if (!offlineDirFile.exists()) {
            offlineDirFile.mkdir();
        }

        File imageDirFile = new File(imageDir);
        if (!imageDirFile.exists()) {
            imageDirFile.mkdir();
        }

        // imageTmpDir is images/imageTmp/, so it is only made after imageDir exists.
        File imageTmpDirFile = new File(imageTmpDir);
        if (!imageTmpDirFile.exists()) {
            imageTmpDirFile.mkdir();
        }

        File webviewDirFile = new File(webviewDir);
        if (!webviewDirFile.exists()) {
            webviewDirFile.mkdir();
        }

    }
}
