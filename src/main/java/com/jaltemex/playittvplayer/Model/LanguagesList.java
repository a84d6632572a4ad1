/*
 * A plain data holder for a language tab. The two-argument constructor makes one in code, and the
 * empty constructor plus setters serve mappers.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * A language tab: key is the language, type is "movie" or "tvshow".
 */
public class LanguagesList {

    private String key;
    private String type;

    public LanguagesList() {
    }

    public LanguagesList(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
