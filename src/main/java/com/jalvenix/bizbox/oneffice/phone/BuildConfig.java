package com.jalvenix.bizbox.oneffice.phone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvenix.bizbox.oneffice.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bizboxalpha_oneffice";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "0.1.28";
  public static final String CALL_INTENT_ACTION_CONFIG = "com.jalvenix.bizbox.oneffice.phone.action";
  public static final String MANIFEST_RECEIVER = "com.jalvenix.bizbox.oneffice.phone.permission.manifestReceiver";
}
