/*
 * A plain data holder for one banner page, with a public empty constructor and getter and setter
 * pairs for a bean-style mapper.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * One banner page: url is the image, type is "movie" or "tvshow". deleteupdatekey is set by the
 * reader to the node path the banner came from.
 */
public class BannerData {

    /**
     * Being an int, it stays 0 until set, since it cannot be null.
     */
    private int id;
    private String title;
    private String url;
    /**
     * A free-text field; nothing in this class limits it to "movie" or "tvshow".
     */
    private String type;
    private String deleteupdatekey;

    public BannerData() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeleteupdatekey() {
        return deleteupdatekey;
    }

    public void setDeleteupdatekey(String deleteupdatekey) {
        this.deleteupdatekey = deleteupdatekey;
    }
}
