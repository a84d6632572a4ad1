/*
 * A plain data holder for an h-video category tile, with an empty constructor and getter and
 * setter pairs.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * An h-video category. Type "video" opens the in-app list of that title; any other type opens
 * url outside the app.
 */
public class HVideoCaregory {

    private String title;
    /**
     * The accessors are getImageurl and setImageurl, so the bean property is "imageurl", not
     * "imageUrl".
     */
    private String imageurl;
    private String type;
    private String url;

    public HVideoCaregory() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
