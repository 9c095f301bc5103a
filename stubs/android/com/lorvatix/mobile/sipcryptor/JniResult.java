package com.lorvatix.mobile.sipcryptor;

/**
 * STAND-IN for the secure-input kit's result of a native call (filled in by SipCryptorJni here):
 * an error code, 0 for success, and the call's result.
 */
public class JniResult {
    int errorCode;
    String stringResult;
    boolean boolResult;
    int[] intArrayResult;

    public int getErrorCode() {
        return errorCode;
    }

    public String getStringResult() {
        return stringResult;
    }

    public boolean getBoolResult() {
        return boolResult;
    }

    public int[] getIntArrayResult() {
        return intArrayResult;
    }
}
