/*
 * Holds permission name strings as constants so code can refer to them by field name.
 */
package com.cyvanor.cn;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String JPUSH_MESSAGE = "com.cyvanor.cn.permission.JPUSH_MESSAGE";
  }
}
