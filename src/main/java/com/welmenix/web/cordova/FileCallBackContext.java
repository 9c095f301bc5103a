/*
 * Pairs a file size string with the Cordova CallbackContext it belongs to, so both travel as one
 * value; the no-argument constructor leaves both null until the setters fill them.
 */
package com.welmenix.web.cordova;

import org.apache.cordova.CallbackContext;

public class FileCallBackContext {
    private String fileSize;
    private CallbackContext callbackContext;

    public FileCallBackContext(){

    }

    public FileCallBackContext(String fileSize,CallbackContext callbackContext){
        this.fileSize=fileSize;
        this.callbackContext=callbackContext;
    }


    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }
}
