package boc.panda;

/**
 * @Title: BuildVersionOkio
 * @Description: profile class
 */

public class BuildVersionOkio {
    public static String VERSION = "1.17.2";
}
