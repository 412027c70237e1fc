package com.lantavo.en.visaeurope.config;

/**
 * App-wide names; the legacy database file is the one StorageDirs names.
 */
public class Constants {
    public static final String dbName = StorageDirs.dbName;
}
