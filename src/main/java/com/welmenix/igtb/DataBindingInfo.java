/*
 * Empty class with only a public no-argument constructor and no state.
 */
package com.welmenix.igtb;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
