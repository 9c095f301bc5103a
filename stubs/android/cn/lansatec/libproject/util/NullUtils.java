package cn.lansatec.libproject.util;

/**
 * STAND-IN for the liveness kit's string helper (not served).
 */
public class NullUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
