package boc.igtb.ifapp.security.interfc;

import java.util.Map;

/**
 * Answers of the SMS security dialog: the code entered (random, cipher text, plain text), a
 * request to resend, or an error.
 */
public interface IfAppSMSCallBack {
    void success(String random, String cipherText, String plainText);

    void resend();

    void error(Map<String, String> error);
}
