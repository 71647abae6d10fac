package com.pelrovel.defendprincess.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
