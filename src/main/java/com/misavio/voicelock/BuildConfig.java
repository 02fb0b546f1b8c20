package com.misavio.voicelock;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
