package com.selnofen.fruityoutou;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
