package com.garlador.gensSms;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
