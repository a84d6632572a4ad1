/*
 * Data holder for one video entry: an int id plus title, image URL, year, search title and
 * category title strings. They are set through the six-argument constructor or one at a time
 * through setters. The year is a String, so a value such as "2019" is stored as text and never
 * checked.
 */
package com.jaltemex.playittvplayer.Model;

public class HvideoClass {
    private int id;
    private String hTitle;
    private String hImageUrl;
    private String hYear;


    /**
     * searchTitle and categoryTitle are stored separately from hTitle, and changing one never
     * updates the others.
     */
    private String searchTitle;
    private String categoryTitle;


    public HvideoClass() {
    }

    /**
     * Argument order is id, hTitle, hImageUrl, hYear, searchTitle, categoryTitle. A swapped pair
     * of Strings still compiles and is stored as given.
     */
    public HvideoClass(int id, String hTitle, String hImageUrl, String hYear, String searchTitle, String categoryTitle) {
        this.id = id;
        this.hTitle = hTitle;
        this.hImageUrl = hImageUrl;
        this.hYear = hYear;
        this.searchTitle = searchTitle;
        this.categoryTitle = categoryTitle;

    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getSearchTitle() {
        return searchTitle;
    }



    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }


    public int getId() {
        return id;
    }

    public String gethYear() {
        return hYear;
    }

    public void sethYear(String hYear) {
        this.hYear = hYear;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String gethTitle() {
        return hTitle;
    }

    public void sethTitle(String hTitle) {
        this.hTitle = hTitle;
    }

    public String gethImageUrl() {
        return hImageUrl;
    }

    public void sethImageUrl(String hImageUrl) {
        this.hImageUrl = hImageUrl;
    }
}
