/*
 * Static string helpers in three groups: turning "k=v" pieces into MapBean pairs, merging pairs
 * and joining them back into a "k=v;" string; emptiness tests; and phone and email validation plus
 * masking for display. The pair methods change and return the list passed in. No state is kept
 * between calls.
 */
package com.welmenix.igtb.base.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String[] stringToArray(String s,String split){
        // split takes a regular expression, so a separator such as "." or "|" must be escaped, and
        // trailing empty pieces are dropped.
        String[] array = s.toString().split(split);
        return array;
    }

    /**
     * Every element must contain "=": "a=" gives an empty value. Only the first "=" separates, so
     * for "a=b=c" the value is "b=c".
     */
    public static List<MapBean> arrayToObject(String[] array, String split){
        List<MapBean> list=new ArrayList<MapBean>();
        for(int i=0;i<array.length;i++){
            String[] keyAndValue = array[i].split("=", 2);
            String key = keyAndValue[0];
            // An element with no "=" gives a one-item array, so this throws
            // ArrayIndexOutOfBoundsException.
            String value = keyAndValue[1];
            MapBean mapBean = new MapBean();
            mapBean.setKey(key);
            mapBean.setValue(value);
            list.add(mapBean);
        }
        return list;
    }

    public static List<MapBean> updateOldByNew(List<MapBean> list ,List<MapBean> listNew){
        // Example: list [a=1] and new [a=2, b=3]. Key a is found, so updateOld sets a=2. Key b is
        // missing and is appended, giving [a=2, b=3]. Appended pairs are seen by later iterations,
        // so a repeated new key is appended once and then updated.
        for (int i = 0;i<listNew.size();i++){
            String key = listNew.get(i).getKey();
            boolean flag = false;
            for (int ii = 0;ii<list.size();ii++){
                if (key.equals(list.get(ii).getKey())){
                    flag = true;
                }
            }
            if (flag){
                // updateOld walks the whole new list, so every key already present is refreshed
                // here, not only entry i.
                list = StringUtils.updateOld(list,listNew);
            }else {
                list.add(listNew.get(i));
            }


        }


        return list;
    }
    private static List<MapBean> updateOld(List<MapBean> list,List<MapBean> listNew){
        for (int i = 0;i<listNew.size();i++){
            String key = listNew.get(i).getKey();
            for (int ii = 0;ii<list.size();ii++){
                if (key.equals(list.get(ii).getKey())){
                    // All pairs in list with this key change, and if listNew repeats a key, its
                    // last value wins.
                    list.get(ii).setValue(listNew.get(i).getValue());
                }
            }
        }
        return list;
    }

    public static String getCookieString(List<MapBean> list){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<list.size();i++){
            // [a=1, b=2] gives "a=1;b=2;" with a trailing ";", and an empty list gives "".
            sb.append(list.get(i).getKey()).append("=").append(list.get(i).getValue()).append(";");
        }
        return sb.toString();
    }


    /**
     * Check if a object is null or empty, note: The following are empty cases.
     * <ul>
     * <li> "" </li>
     * <li> null </li>
     * <li> CharSequence</li>
     * <li> Collection</li>
     * <li> Array</li>
     * <li> Map</li>
     * <li> "null"</li>
     * </ul>
     *
     * @param o
     * @return true: Yes<br/>
     * false: No
     */
    public static boolean isNullOrEmpty(Object o) {
        if (o == null) {
            // 为null
            return true;
        }
        if (o instanceof CharSequence) {
            // Only a String equal to "null" counts, and the match is case-sensitive. A
            // StringBuilder holding "null" is not equal to the literal, so it is non-empty.
            CharSequence temp = (CharSequence) o;
            // 长度为0或内容为"null"
            return temp.length() == 0 || "null".equals(o);
        } else if (o instanceof Collection) {
            // 集合为空
            return ((Collection) o).isEmpty();
        } else if (o instanceof Map) {
            // Map为空
            return ((Map) o).isEmpty();
        } else if (o instanceof Object[]) {
            // An array is empty when every element is empty by these rules, checked recursively,
            // so a zero-length array or {null, ""} is empty. Primitive arrays like int[] are not
            // Object[] and reach false.
            Object[] array = (Object[]) o;
            for (int i = 0; i < array.length; i++) {
                // 如果有1项有值则认为Array不为空
                if (!isNullOrEmpty(array[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 手机号码使用空格分割(改变接口获取的手机号码显示格式)
     *
     * @param phone
     * @return
     */
    public static String formatPhoneWithSpace(String phone) {
        if (isEmpty(phone)) {
            return phone;
        }
        // The length is checked on the trimmed text, yet other lengths return the input untrimmed.
        // "13812345678" becomes "138 1234 5678".
        if (phone.trim().length() != 11) {
            return phone;
        }
        phone = phone.trim();

        return new StringBuffer()
                .append(phone.substring(0, 3)).append(" ")
                .append(phone.substring(3, 7)).append(" ")
                .append(phone.substring(7)).toString();
    }

    public static String getLast4Num(String card) {
        if (isEmpty(card)) {
            return "";
        }
        int length = card.trim().length();
        // Under 4 trimmed characters the card is returned untrimmed. Otherwise " 1234567 " gives
        // "4567".
        if (length < 4) {
            return card;
        }
        card = card.trim();
        return new StringBuffer()
                .append(card.substring(length - 4, length)).toString();
    }

    /**
     * 转化手机号码为186****xxxx
     *
     * @param phone
     * @return
     */
    public static String getFormatedPhoneName(String phone) {
        String phoneName = "";
        if (StringUtils.isNullOrEmpty(phone)) {
            return "";
        }
        if (isPhone(phone)) {
            // isPhone guarantees 11 characters, so "13812345678" gives "138****5678".
            phoneName = phone.substring(0, 3) + "****" + phone.substring(7);
        } else if (phone.contains("-") && phone.length() > 8) {
            // The first 5 characters and everything from index 8 on are kept, so "0755-12345678"
            // gives "0755-***45678". Other inputs give "".
            phoneName = phone.substring(0, 5) + "***" + phone.substring(8);
        }

        return phoneName;
    }

    // 转化手机号码为186****3201
    public static String getFormatedMobileName(String phone) {
        String phoneName = phone;
        if (!isNullOrEmpty(phone) && phone.length() >= 6) {
            // For lengths 6 and 7 the head and tail overlap, so "123456" gives "123****3456". A
            // null input comes back as null.
            phoneName = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        return phoneName;
    }

    public static boolean isPhone(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        // A match needs 11 digits, with 1 first and 3 to 8 second. The input is not trimmed, so
        // surrounding spaces fail.
        Pattern p = Pattern.compile("^[1][3-8][0-9]{9}$");
        Matcher m = p.matcher(str);

        return m.matches();
    }

    /**
     * 正则表达式验证Email地址是否合法
     *
     * @param str
     * @return
     */
    public static boolean isEmail(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        Pattern p = Pattern
                .compile("^[a-zA-Z0-9_+\\.\\-]{1,}\\@(([0-9a-zA-Z\\-]+)[.])+[a-zA-Z]{2,4}$");
        Matcher m = p.matcher(str);

        return m.matches();
    }

    // 转化邮箱名称 abc****@qq.com
    public static String getFormatedEmailName(String email) {
        String mailName = "";
        if (isEmail(email)) {
            String name = email.split("@")[0];
            String sufix = email.substring(email.indexOf("@"));
            if (name.length() <= 3) {
                mailName = name + sufix;
            } else {
                mailName = name.substring(0, 3) + "****" + sufix;
            }
        }

        return mailName;
    }

    public static String getFormatedLoginName(String phone) {
        String phoneName = phone;
        if (!isNullOrEmpty(phone) && phone.length() >= 6) {
            // Only the last 3 characters are kept, so "13812345678" gives "138****678".
            phoneName = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3, phone.length());
        }
        return phoneName;
    }

    /**
     * 是否为空串、null或"null"(不区分大小写)
     *
     * @param value
     * @return
     */
    public static boolean isEmptyOrNull(String value) {
        // Unlike isNullOrEmpty, "NULL" or any other casing of "null" counts.
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }


    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
