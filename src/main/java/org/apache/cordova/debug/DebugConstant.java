/*
 * Holds a single public static debug flag that starts out false.
 */
package org.apache.cordova.debug;

public class DebugConstant {
    public static boolean NEED_H5_DEBUG = false;
}
