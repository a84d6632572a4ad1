/*
 * A plain data holder for one movie or TV-show entry, plus a shared comparator that puts the
 * newest entries first.
 */
package com.jaltemex.playittvplayer.Model;

import java.util.Comparator;

/**
 * One movie or TV-show entry. key is not stored in the entry itself; readers copy the node key in
 * with setKey.
 */
public class CategoryItemslist {

    /**
     * Being an int, it stays 0 for an entry that never had an id set.
     */
    private int id;
    private String title;
    private String searchTitle;
    /**
     * Held as text, which is why datewies compares strings rather than points in time.
     */
    private String date;
    private String language;
    private String posterPath;
    private String backdrop;
    private String type;
    private String key;

    /**
     * Newest date first. Dates are compared as text, so an entry with a null date throws.
     */
    public static Comparator<CategoryItemslist> datewies = new Comparator<CategoryItemslist>() {
        @Override
        public int compare(CategoryItemslist o1, CategoryItemslist o2) {
            // The arguments are swapped to sort in descending order: when o2's date is greater as
            // text, the result is positive and o1 goes after o2. Text order matches time order
            // only for fixed-width, year-first date strings.
            return o2.getDate().compareTo(o1.getDate());
        }
    };

    /**
     * The empty constructor and the setters let a bean-style mapper fill every field, key
     * included.
     */
    public CategoryItemslist() {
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

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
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
