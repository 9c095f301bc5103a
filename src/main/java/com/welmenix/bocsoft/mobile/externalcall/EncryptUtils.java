/*
 * Builds the signed query string for an outgoing external call, and supplies the SHA-256 hex
 * helper used both for that signature and for hashing package certificates. getEncryptParams
 * concatenates the appKey, a random UUID, a timestamp and the original parameter, then hashes the
 * result. It packs that hash and the plain fields into JSON, Base64-encodes the JSON and
 * URL-encodes it. The appKey itself never enters the payload; the receiver recomputes the hash
 * with its own copy of the key.
 */
package com.welmenix.bocsoft.mobile.externalcall;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:加密解密辅助类
 */
public class EncryptUtils {

    /**
     * 加密外部调用原始参数
     *
     * @param context（调用方Context）
     * @param appId（appId）
     * @param appKey（appKey）
     * @param origParam（原始参数，json字符串）
     * @param returnUri         (回调地址)
     * @param funcCode          (功能码)
     * @return 加密后的查询参数串，出错时为null
     */
    public static String getEncryptParams(Context context, String appId, String appKey, String origParam, String returnUri, String funcCode) {
        // A fresh UUID makes each request's hash differ, even for identical parameters sent within
        // the same millisecond.
        String random = UUID.randomUUID().toString();
        // The receiver parses this string with the same pattern and accepts it only if it is
        // between 0 and 59 seconds older than its own clock.
        String dateTime = new SimpleDateFormat(Constants.DATETIMEFORMAT).format(new Timestamp(System.currentTimeMillis()));
        String encryptParams = null;
        // The order is appKey, random, dateTime, origParam, and the validator rebuilds the same
        // order. With the empty origParam that authLoginByTicket passes, the source ends at the
        // timestamp.
        String encryptSource = String.format("%s%s%s%s", appKey, random, dateTime, origParam);
        String encryptValue = getSha256String(encryptSource);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.FIELD_ENCRYPTVALUE, encryptValue);
            jsonObject.put(Constants.FIELD_APPID, appId);
            jsonObject.put(Constants.FIELD_RANDOM, random);
            jsonObject.put(Constants.FIELD_DATETIME, dateTime);
            jsonObject.put(Constants.FIELD_ORIGPARAM, origParam);
            jsonObject.put(Constants.FIELD_RETURNURI, returnUri);
            jsonObject.put(Constants.FIELD_FUNCCODE, funcCode);
            jsonObject.put(Constants.FIELD_PACKNAME, context.getPackageName());
            String encryptOriginData = jsonObject.toString();
            // NO_WRAP keeps the Base64 text on one line, so no newline ends up in the URI.
            String base64Data = new String(Base64.encode(encryptOriginData.getBytes(), Base64.NO_WRAP));
            // Base64 output can contain '+', '/' and '=', which would be misread inside a query
            // string unless percent-encoded.
            String urlencodeData = URLEncoder.encode(base64Data, "UTF-8");
            // Yields encryptParams=<encoded>&externalCallingFlag=1.
            encryptParams = String.format("%s=%s&%s=1", Constants.FIELD_ENCRYPTPARAMS, urlencodeData, Constants.FIELD_EXTERNALCALLINGFLAG);
        } catch (JSONException ex) {

        } catch (UnsupportedEncodingException ex) {

        }
        // Stays null when either exception was caught.
        return encryptParams;
    }


    /**
     * 加密，返回安全码
     *
     * @param source
     * @return
     */
    public static String getSha256String(String source) {

        // getBytes uses the platform default charset; sender and receiver both go through this
        // method, so they hash the same bytes.
        return sha256(source.getBytes());
    }

    /**
     * 用sha256加密
     *
     * @param data
     * @return
     */
    public static String sha256(byte[] data) {
        // Any exception, such as an unavailable algorithm, ends in the null return below.
        try {
            // 返回实现指定摘要算法的   sha摘要。
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            //设置使更新以供进一步使用
            sha.update(data);
            //计算SHA-256哈希值
            byte[] temp = sha.digest();
            //将字节数组转为16进制字符串
            return byte2Hex(temp);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes
     * @return
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes != null && bytes.length != 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, e.g. byte -1 becomes 255,
                // giving "ff". Byte 10 gives "a", which is padded to "0a", so a 32-byte digest
                // yields 64 hex characters.
                String temp = Integer.toHexString(0xFF & bytes[i]);
                if (temp.length() < 2)
                    stringBuilder.append(0);
                stringBuilder.append(temp);
            }
            return stringBuilder.toString();
        }
        // A null or empty array gives null, not an empty string.
        return null;
    }

}
