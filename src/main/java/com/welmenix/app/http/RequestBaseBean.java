package com.welmenix.app.http;

/**
 * An IGTB request: the operation, its parameters and the header.
 */
public class RequestBaseBean<P> {

    private String method;
    private P params;
    private Header header = new Header();

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(P params) {
        this.params = params;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
