/*
 * Holds this library's version name, code, build stamp and coordinate as mutable static strings;
 * versionDesc returns a fixed literal, so reassigning the fields does not change its output.
 */
package com.welmenix.mobile.arch.basic.appbasepage;

public class LibVersionappbasepage {

    public static String versionName = "0.0.6-SNAPSHOT";
    public static String versionCode = "15";
    public static String libBuildDate = "2018-11-19_16:01:24_047";
    public static String libName = "com.welmenix.mobile.arch.basic:appbasepage:0.0.6-SNAPSHOT";

    public static String versionDesc(){
        return "{" +
              "  versionName=0.0.6-SNAPSHOT" +
              ",  versionCode=15" +
              ",  libBuildDate=2018-11-19_16:01:24_047" +
              ",  libName=com.welmenix.mobile.arch.basic:appbasepage:0.0.6-SNAPSHOT" +
              "}";
    }
}
