/*
 * Builds random colors as "#AARRGGBB" hex strings and parses them with Color.parseColor.
 * randomColor is fully opaque, while randomARGB draws its alpha from a range.
 */
package com.welmenix.bocsoft.phone.basetools.debug;

import android.graphics.Color;

import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

public class RandomBackground {

    public static int randomColor(){
        String color ="#ff"+ramdom()+ramdom()+ramdom();
        return Color.parseColor(color);
    }
    public static int randomARGB(int alpha){
        // Alpha ranges from the given value up to 255.
        return randomARGB(alpha,0xff);
    }
    public static int randomARGB(int alpha,int max){
        String color = "#"+randomRange(alpha,max)+ramdom()+ramdom()+ramdom();
        LogHelper.debug("dding","random color:"+color);
        return Color.parseColor(color);
    }

    /**
     * 返回一个在指定范围内的分量值，指定了一个分量值混合的最小值，同时指定最大值
     * 这样限制了整体颜色强度的占比，使得颜色的分布更加随机
     * @param min 分量的最小值，0-255
     * @param max 分量的最大值，>=min
     * @return 两位十六进制的分量值
     */
    static String  randomRange(int min,int max){
        if(min<0) min = 0;
        if(max>0xff) max = 0xff;
        // With min 0x80 and max 0xff, the truncated result spans 128..255.
        double range =  (max - min + 1) * Math.random();
        return int2Hex(min + (int) range);
    }
    static String ramdom(){
        // Math.random is below 1, so this yields 0 to 254.
        return int2Hex((int)(0xff*Math.random()));
    }
    private static String int2Hex(int value){
        String v = Integer.toHexString(value);
        // Pads one-digit values so each component is two hex digits, e.g. 10 becomes "a" and then
        // "0a".
        if(v.length() == 1)
            v = "0"+v;
        return v;
    }
}
