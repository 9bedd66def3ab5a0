package com.xm.quarotix.zmg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yourong.wdsg";
  public static final String BUILD_TYPE = "release";
  public static final String GAME_URL = "https://game-api.example/enter/gameIndex?gVer=1.1.4&plat=android";
  public static final boolean SHOW_FPS = false;
  public static final int VERSION_CODE = 114;
  public static final String VERSION_NAME = "1.1.4";
  public static final boolean SHOW_LOADINGVIEW = true;
  public static final boolean disableNativeRender = true;
  public static final int RUN_TYPE = 1;
  public static final boolean SHOW_SPLASH = false;
}
