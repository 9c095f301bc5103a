package com.welmenix.igtb.config.buildvalue;

/**
 * Where the bank servers and the H5 pages are. The system property igtb.server sets the host
 * (default: this machine, where the stand-in server answers).
 */
public class AppUrl {

    private static final String SERVER = System.getProperty("igtb.server", "http://127.0.0.1:8090/");

    public static final String BOCOP_SERVER_URL = SERVER + "bocop/";

    public static final String IGTB_SERVER_URL = SERVER + "igtb/";

    public static final String WEB_URL = SERVER + "web/";

    public static final String IGTB_WEB_PAGE_URL = WEB_URL;
}
