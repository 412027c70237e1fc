package com.lantavo.dalvitra.modules.boxingutils;

/**
 * The screen sizes the picker reads, from the shared ScreenUtils.
 */
public class ScreenUtils extends com.lantavo.dalvitra.utils.ScreenUtils {
}
