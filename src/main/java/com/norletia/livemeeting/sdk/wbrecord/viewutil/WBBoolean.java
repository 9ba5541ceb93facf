package com.norletia.livemeeting.sdk.wbrecord.viewutil;

/**
 * Holds whether access to the whiteboard functions is granted.
 */
public class WBBoolean {
  /**
   * False by default, and writable only from within this package.
   */
  static boolean accessGranted = false;

  public static boolean getAccess() {
    return accessGranted;
  }
}
