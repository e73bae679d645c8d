package com.sylanix.leshan.buyticket;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
