package com.lantavo.en.visaeurope.utils;

/**
 * The member's ids under another name; see DragonUserUtils.
 */
public class UserUtils extends DragonUserUtils {

    /**
     * The member's card code, as it appears in file and key names.
     */
    public static String getUserCode() {
        return getDragonCode();
    }
}
