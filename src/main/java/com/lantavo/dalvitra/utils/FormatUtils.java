package com.lantavo.dalvitra.utils;

import java.util.Locale;

public class FormatUtils {

    /**
     * Two decimals, e.g. 3.5 gives "3.50".
     */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Groups the characters in fours with single spaces, e.g. "12345678" gives "1234 5678";
     * existing spaces are dropped first. null gives "".
     */
    public static String formatGrouped(String text) {
        if (text == null) {
            return "";
        }
        String plain = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }
}
