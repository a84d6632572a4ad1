/*
 * Holds one playback link and its display name under an int id. Being Serializable, an instance
 * can travel through Java serialization, for example as a Bundle or Intent extra.
 */
package com.jaltemex.playittvplayer.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * changing fields changes it.
 */
public class PlayitLinksQuilityClass implements Serializable {
    private   int id;
    private String quilitylink;
    private String quilityName;

    public PlayitLinksQuilityClass() {
    }


    public PlayitLinksQuilityClass(int id, String quilitylink, String quilityName) {
        this.id = id;
        this.quilitylink = quilitylink;
        this.quilityName = quilityName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuilitylink() {
        return quilitylink;
    }

    public void setQuilitylink(String quilitylink) {
        this.quilitylink = quilitylink;
    }

    public String getQuilityName() {
        return quilityName;
    }

    public void setQuilityName(String quilityName) {
        this.quilityName = quilityName;
    }
}
