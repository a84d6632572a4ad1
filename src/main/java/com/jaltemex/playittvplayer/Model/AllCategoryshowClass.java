/*
 * A plain data holder for one category-strip entry, with a public empty constructor and a getter
 * and setter per field, so bean-style mappers can fill it from stored data.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * One entry of the home category strip. type is "Language" or "genes", and key names the language
 * or genre it opens.
 */
public class AllCategoryshowClass {

    private String title;
    private String imageUrl;
    private String type;
    private String key;

    public AllCategoryshowClass() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
