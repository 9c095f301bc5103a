/*
 * Writes every declared field of Build, Build.VERSION_CODES and Build.VERSION to the debug log,
 * one line per field, with dashed lines between the three classes. Array values are formatted by
 * getStringFromArray.
 */
package com.welmenix.bocsoft.phone.basetools.debug;

import android.os.Build;

import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

import java.lang.reflect.Field;

public class BuildLog {
    public static void log(){
        logObj(Build.class);
        LogHelper.debug("dding", "----------------");
        logObj(Build.VERSION_CODES.class);
        LogHelper.debug("dding", "----------------");
        logObj(Build.VERSION.class);
    }

    private static void logObj(Class<?> clz) {
        Field[] allFields = clz.getDeclaredFields();
        for(Field field:allFields){
            field.setAccessible(true);
            try {
                // For static fields the argument is ignored, so this one call reads fields from
                // all three classes.
                Object obj = field.get(Build.class);
                field.getType();
                if(obj instanceof String)
                    LogHelper.debug("dding", field.getName()+"  --> "+obj);
                else if(obj instanceof Object[]){
                    // Array values are logged without the field name.
                    LogHelper.debug("dding", getStringFromArray(obj));
                }else
                    LogHelper.debug("dding", field.getName()+"  --> "+obj);
            } catch (IllegalAccessException e) {
                // An inaccessible field logs "error", and the loop continues with the next field.
                LogHelper.debug("dding", field.getName()+"  --> error");
            }

        }
    }

    private static String getStringFromArray(Object obj) {
        StringBuilder builder = new StringBuilder();
        Object[] objs = (Object[])obj;
        if(objs==null)
            return null;
        builder.append("[");
        // Each element is followed by a separator, and the bracket closes after the last one, e.g.
        // {"a","b"} gives "[a ,b ,]". Nested arrays print through their default toString.
        for(Object v:objs){
            if(v instanceof Object[])
                builder.append(v+" , ");
            else
                builder.append(v+" ,");
        }
        builder.append("]");
        return builder.toString();
    }

}
