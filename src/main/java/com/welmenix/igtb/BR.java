/*
 * Data-binding id table whose only constant, _all, has the value zero.
 */
package com.welmenix.igtb;

public class BR {
  public static final int _all = 0;
}
