package com.lantavo.dalvitra.utils;

public class StringUtils {

    /**
     * Trimmed text; null gives "".
     */
    public static String trimString(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * The text with every whitespace character removed; null stays null.
     */
    public static String removeWhitespace(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }
}
