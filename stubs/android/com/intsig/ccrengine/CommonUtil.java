package com.intsig.ccrengine;

/**
 * STAND-IN for the bank-card OCR SDK's error texts.
 */
public class CommonUtil {

    public static String commentMsg(int errorCode) {
        return errorCode == ISCardScanActivity.ERROR_NOT_AUTHORIZED ? "not authorized: no valid app key" : "error " + errorCode;
    }
}
