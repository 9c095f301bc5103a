/*
 * A plain holder with a getter and a setter for each field and no checks or defaults, so every
 * field stays null until it is set.
 */
package com.welmenix.igtb.ifapp.wxapi;

import android.graphics.Bitmap;

/**
 * What is shared: text, or a picture, or a web page with its title and description.
 */
public class ShareBean {

    private String text;
    private String description;
    private String title;
    private String url;
    /**
     * Kept as the caller's Bitmap object, not a copy, so its memory stays in use for as long as
     * this bean holds it.
     */
    private Bitmap bitmap;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
