/*
 * A plain data holder for a video request. The two-argument constructor fills both fields at once,
 * and the empty constructor plus setters let a mapper fill it.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * A user's video request, stored under "Requested Videos Data".
 */
public class RequestedVideosClass {

    private String title;
    private String language;

    public RequestedVideosClass() {
    }

    public RequestedVideosClass(String title, String language) {
        this.title = title;
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
