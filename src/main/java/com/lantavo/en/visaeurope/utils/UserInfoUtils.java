package com.lantavo.en.visaeurope.utils;

/**
 * The member's ids under another name; see DragonUserUtils.
 */
public class UserInfoUtils extends DragonUserUtils {
}
