package com.misavan.sxsaj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
