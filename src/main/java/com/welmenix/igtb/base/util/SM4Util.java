package com.welmenix.igtb.base.util;

import android.content.Context;

import boc.panda.basic.crypto.PandaSm3;
import boc.panda.basic.crypto.PandaSm4;

import java.io.UnsupportedEncodingException;

import okio.ByteString;

/**
 * Encrypts values kept in shared preferences with SM4, under a key bound to this app on this
 * device (SM3 of the package name and the Android ID).
 */
public class SM4Util {

    private static byte[] key(Context context) {
        String seed = context.getPackageName() + DeviceInfoUtils.getAndroidID(context);
        return PandaSm3.withUTF8(seed).substring(0, 16).toByteArray();
    }

    /** The Base64 ciphertext of value. */
    public static String SM4Save(Context context, String value) throws UnsupportedEncodingException {
        return PandaSm4.ecbEncrypt(key(context), value.getBytes("UTF-8"), PandaSm4.PADDING_PKCS7).base64();
    }

    /** The value SM4Save encrypted. */
    public static String SM4Get(Context context, String saved) throws UnsupportedEncodingException {
        ByteString plain = PandaSm4.ecbDecrypt(key(context), ByteString.decodeBase64(saved).toByteArray(), PandaSm4.PADDING_PKCS7);
        return new String(plain.toByteArray(), "UTF-8");
    }
}
