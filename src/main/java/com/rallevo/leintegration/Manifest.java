/*
 * Holds the names of two custom permissions as string constants, both prefixed with the app's
 * package name.
 */
package com.rallevo.leintegration;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.rallevo.leintegration.permission.JPUSH_MESSAGE";
    public static final String LOGIN_STEP = "com.rallevo.leintegration.permission.LOGIN_STEP";
  }
}
