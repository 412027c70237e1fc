package com.lantavo.dalvitra.utils;

/**
 * The name most classes log through; the logging itself is LogUtil's.
 */
public class Logger extends LogUtil {
}
