package com.welmenix.igtb.config.constant;

/**
 * Request codes of the screens opened for a result.
 */
public class ARouterConstants {

    /** The file picker a page opens through getFileInfo. */
    public static final int GET_FILE_INFO_REQUEST = 1001;
}
