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

    public static Map<String, Object> jsonmToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
