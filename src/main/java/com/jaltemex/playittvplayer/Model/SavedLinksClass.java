/*
 * A plain data holder for a saved link; SavedLinksHistoryFragment reads these through FirebaseUI,
 * which needs the empty constructor and the setters.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * A link the user saved from the player, under UsersLinkHistory/<uid>/LinkHistory.
 */
public class SavedLinksClass {

    private String title;
    private String url;

    public SavedLinksClass() {
    }

    /**
     * Fills both fields at once.
     */
    public SavedLinksClass(String title, String url) {
        this.title = title;
        this.url = url;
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
}
