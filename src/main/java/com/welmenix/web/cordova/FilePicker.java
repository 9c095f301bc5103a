/*
 * Builds and launches the system file chooser for a Cordova plugin. Callers chain the with*
 * setters, each of which stores one option and returns this, and then call start(). start() sends
 * an ACTION_GET_CONTENT intent through the CordovaInterface, so the choice comes back to the
 * plugin's onActivityResult under mRequestCode. withActivity(CordovaInterface) and withFileFilter
 * must come first: start() dereferences mCordova, and mimeTypes() iterates mFileTypes. mimeTypes()
 * turns the extension list into MIME types through getMineType and leaves out unknown extensions.
 */
package com.welmenix.web.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class FilePicker {
    private Activity mActivity;//上下文
    private CordovaInterface mCordova;//上下文
    private String mCallbackId;//jsCallbackId
    private int mRequestCode;//请求码
    /**
     * Defaults to true, so multiple selection is allowed unless withMutilyMode(false) is called.
     */
    private boolean mMutilyMode = true;//是否多选
    private String[] mFileTypes;//文件筛选类型
    private String mNotFoundFiles;
    private String mAddText;
    private int mMaxNum;//最大选择数
    private int mIconStyle;//图标风格
    private String mStartPath;//起始路径
    private String mFileSize;//文件大小
    private boolean mIsGreater=true;

    public FilePicker withActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * This overload fills mCordova, which is the only host start() uses to launch the chooser; the
     * Activity overload stores a separate field.
     */
    public FilePicker withActivity(CordovaInterface cordova) {
        this.mCordova = cordova;
        return this;
    }

    public FilePicker withCallbackId(String callbackId) {
        this.mCallbackId = callbackId;
        return this;
    }

    public FilePicker withRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public FilePicker withMutilyMode(boolean mutilyMode) {
        this.mMutilyMode = mutilyMode;
        return this;
    }

    public FilePicker withFileFilter(String[] filterFileTypes){
        this.mFileTypes = filterFileTypes;
        return this;
    }

    public FilePicker withNotFoundBooks(String msg) {
        this.mNotFoundFiles = msg;
        return this;
    }

    public FilePicker withMaxNum(int num) {
        this.mMaxNum = num;
        return this;
    }

    public FilePicker withIsGreater(boolean flag) {
        this.mIsGreater = flag;
        return this;
    }

    public FilePicker withFileSize(String fileSize) {
        this.mFileSize = fileSize;
        return this;
    }

    public void start(CordovaPlugin plugin){
        Intent intent =null;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMutilyMode);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The plugin receives the result with this request code, so it has to compare against the
        // same value set by withRequestCode.
        mCordova.startActivityForResult(plugin, intent, mRequestCode);
    }

    /**
     * Example: ["pdf", "png", "abc"] gives ["application/pdf", "image/png"], because "abc" maps to
     * null and is dropped. An empty filter gives an empty array.
     */
    public String[] mimeTypes(){
        List<String> arr=new ArrayList<>();
        for (String s : mFileTypes) {
            String type=getMineType(s);
            if (type != null) {
                arr.add(type);
            }
        }
        String[] types = (String[]) arr.toArray(new String[arr.size()]);
        return types;
    }

    // 根据文件后缀名获取MIME类型，不支持的类型返回null
    private String getMineType(String index){
        // Every branch, including default, overwrites this initial value. Matching is exact and
        // case-sensitive, so "PDF" maps to null.
        String mimeType="image/jpeg";
        switch (index){
            case "pdf":
                mimeType="application/pdf";
                break;
            case "doc":
                mimeType="application/msword";
                break;
            case "docx":
                mimeType="application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "ppt":
                mimeType="application/vnd.ms-powerpoint";
                break;
            case "pptx":
                mimeType="application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "xlsx":
                mimeType="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "xls":
                mimeType="application/vnd.ms-excel";
                break;
            case "txt":
                mimeType="text/plain";
                break;
            case "zip":
                mimeType="application/zip";
                break;
            case "rar":
                mimeType="application/rar";
                break;
            case "7z":
                mimeType="application/x-7z-compressed";
                break;
            // Both spellings of the JPEG extension map to the same type.
            case "jpg":
            case "jpeg":
                mimeType="image/jpeg";
                break;
            case "png":
                mimeType="image/png";
                break;
            case "gif":
                mimeType="image/gif";
                break;
            case "bmp":
                mimeType="image/bmp";
                break;
            default:
                mimeType=null;
                break;
        }
        return mimeType;
    }
}
