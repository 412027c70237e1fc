package com.lantavo.dalvitra.utils;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes and ignores any failure; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
