/*
 * Empty class declaring no fields or methods.
 */
package com.welmenix.bocsoft.phone.basetools;

public class DeviceUtils{
}
