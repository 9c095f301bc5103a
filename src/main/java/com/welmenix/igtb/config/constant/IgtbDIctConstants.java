package com.welmenix.igtb.config.constant;

/**
 * Keys of the bank replies and of the extras the screens hand on.
 */
public class IgtbDIctConstants {

    /** Set in a BOCOP reply when the platform refused the call; rtnmsg then says why. */
    public static final String MSGCDE = "msgcde";
}
