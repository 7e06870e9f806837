/**
 * What the Android build generates as BuildConfig (this Maven build has no such step): the app is
 * built as a debug build.
 */
package com.selteza.flick;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.selteza.flick";
  public static final String BUILD_TYPE = "debug";
}
