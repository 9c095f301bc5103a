/*
 * Holds one integer constant, _all, set to zero, and no other members.
 */
package com.welmenix.igtb.ifapp.login;

public class BR {
  public static final int _all = 0;
}
