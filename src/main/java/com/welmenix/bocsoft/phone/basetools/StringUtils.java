/*
 * Null-safe emptiness checks; isEmptyOrNull also counts the text "null" in any letter case as
 * empty.
 */
package com.welmenix.bocsoft.phone.basetools;

public class StringUtils {

    public static boolean isEmpty(String content){
        return content==null || content.isEmpty();
    }
    public static boolean isEmptyOrNull(String content){
        return isEmpty(content) || "null".equals(content.toLowerCase());
    }
}
