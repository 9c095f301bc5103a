package com.welmenix.igtb.config.constant;

/**
 * Keys of the bank replies, of what the H5 pages send and of the extras the screens hand on.
 */
public class IgtbDIctConstants {

    /** Set in a BOCOP reply when the platform refused the call; rtnmsg then says why. */
    public static final String MSGCDE = "msgcde";
    /** The encrypted server random of a BOCOP reply. */
    public static final String CIPHERTEXT = "ciphertext";

    public static final String IMAGE_TYPE = "imageType";
    public static final String OPTION = "option";
    public static final String ERROR_NUM = "errorNum";
    public static final String ERROR_MAX_NUM = "errorMaxNum";
    public static final String TIMEOUT_CONTROL = "timeoutControl";
    public static final String NEEDREFRESH = "needRefresh";
    public static final String LIVE_RESULT_TYPE = "liveResultType";
    public static final String IGTB_FROM = "igtbFrom";
    public static final String AUTH_TRANS_ID = "authTransId";
    public static final String AUTH_TRANS_ID_HMAC = "authTransIdHmac";
}
