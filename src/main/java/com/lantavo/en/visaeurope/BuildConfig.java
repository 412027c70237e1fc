package com.lantavo.en.visaeurope;

public final class BuildConfig {
  public static final Boolean DEBUG = false;
}
