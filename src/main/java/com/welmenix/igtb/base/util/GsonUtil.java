package com.welmenix.igtb.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON to and from beans and maps.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** Converts a bean or a parsed map (such as a BOCOP reply) into cls. */
    public static <T> T objectToBean(Object object, Class<T> cls) {
        return gson.fromJson(gson.toJsonTree(object), cls);
    }

    /** A JSON object as a map; whole numbers come back as Long, others as Double. */
    public static Map<String, Object> jsonmToMap(String json) {
        Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof Double && ((Double) e.getValue()) == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return map;
    }
}
