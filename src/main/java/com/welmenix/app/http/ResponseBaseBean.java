package com.welmenix.app.http;

/**
 * An IGTB reply: on failure exception is true and code and message say why; else result holds
 * the answer.
 */
public class ResponseBaseBean<T> {

    private String code;
    private String message;
    private T result;
    private boolean exception;

    public boolean isException() {
        return exception;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }
}
