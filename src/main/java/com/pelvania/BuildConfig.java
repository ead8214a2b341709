package com.pelvania;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
