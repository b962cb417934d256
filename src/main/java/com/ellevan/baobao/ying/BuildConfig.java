package com.ellevan.baobao.ying;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
