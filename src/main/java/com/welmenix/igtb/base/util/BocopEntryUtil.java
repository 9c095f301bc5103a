/*
 * Builds a new map in which every String value is URL-decoded as UTF-8, walking into nested maps
 * and lists. The entries of the input map are only read.
 */
package com.welmenix.igtb.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the BOCOP replies sent with keyversion 1, whose text values come URL-encoded (UTF-8).
 */
public class BocopEntryUtil {

    public static HashMap getDecodeModifyAndRevel(HashMap reply) {
        HashMap decoded = new HashMap();
        for (Object entry : reply.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            decoded.put(e.getKey(), decode(e.getValue()));
        }
        return decoded;
    }

    /**
     * Strings are decoded, maps recurse on a copy, and lists are rebuilt item by item. Any other
     * value, such as a number or null, passes through unchanged. For example, "a+b%21" becomes "a
     * b!".
     */
    private static Object decode(Object value) {
        if (value instanceof String) {
            try {
                return URLDecoder.decode((String) value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        if (value instanceof Map) {
            return getDecodeModifyAndRevel(new HashMap((Map) value));
        }
        if (value instanceof List) {
            List decoded = new ArrayList();
            for (Object item : (List) value) {
                decoded.add(decode(item));
            }
            return decoded;
        }
        return value;
    }
}
