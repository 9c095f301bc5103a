package com.welmenix.app.http;

/**
 * The header of an IGTB request: who calls, with which session.
 */
public class Header {

    private String tokenId;
    private String userId;
    private String clientId;
    private String agent;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAgent() {
        return agent;
    }
}
