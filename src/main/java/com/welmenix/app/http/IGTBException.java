package com.welmenix.app.http;

import java.util.Arrays;
import java.util.List;

/**
 * The IGTB reply codes that mean the user's session is gone.
 */
public class IGTBException {

    /** BOCOP.1: the BOCOP token was refused; IGTB.1: the gateway session has expired. */
    private static final List<String> SESSION_ERROR_CODES = Arrays.asList("BOCOP.1", "IGTB.1");

    public static boolean contaisErrorCode(String code) {
        return SESSION_ERROR_CODES.contains(code);
    }
}
