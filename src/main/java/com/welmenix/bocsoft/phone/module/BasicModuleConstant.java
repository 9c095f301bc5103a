/*
 * Holds the shared string key "targetPath" under the name TARGET_PATH.
 */
package com.welmenix.bocsoft.phone.module;

public class BasicModuleConstant {
    /**目标路径**/
    public static final String TARGET_PATH = "targetPath";
}
