/*
 * A plain data holder for a genre chip. The two-argument constructor builds one in code, and the
 * empty constructor plus setters serve mappers.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * A genre chip: key is the genre, type is "movie" or "tvshow".
 */
public class GenesList {

    private String key;
    private String type;

    public GenesList() {
    }

    public GenesList(String key, String type) {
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
