package com.lantavo.dalvitra.manager;

import app.storage.MmkvManager;

/**
 * The name the library modules use for the app's MMKV manager; app.storage.MmkvManager holds it.
 */
public class MMKVManager extends MmkvManager {
}
