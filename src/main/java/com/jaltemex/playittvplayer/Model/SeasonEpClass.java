/*
 * Holds one season's title, number, date and poster URL as Strings. Being Serializable, a whole
 * instance can be passed through Java serialization, for example as an Intent extra.
 */
package com.jaltemex.playittvplayer.Model;

import java.io.Serializable;

public class SeasonEpClass implements Serializable{
    private String seasontitle;
    private String seasonnumber;
    private String seasondate;
    private String seasonPosterurl;

    public SeasonEpClass() {
    }

    /**
     * Argument order is title, number, date, poster URL. All four are Strings, so a swapped pair
     * compiles and is stored unchecked.
     */
    public SeasonEpClass(String seasontitle, String seasonnumber, String seasondate, String seasonPosterurl) {
        this.seasontitle = seasontitle;
        this.seasonnumber = seasonnumber;
        this.seasondate = seasondate;
        this.seasonPosterurl = seasonPosterurl;

    }

    public String getSeasonPosterurl() {
        return seasonPosterurl;
    }

    public void setSeasonPosterurl(String seasonPosterurl) {
        this.seasonPosterurl = seasonPosterurl;
    }

    public String getSeasontitle() {
        return seasontitle;
    }

    public void setSeasontitle(String seasontitle) {
        this.seasontitle = seasontitle;
    }

    /**
     * The number is text, so "10" and "9" compare as text unless a caller parses them.
     */
    public String getSeasonnumber() {
        return seasonnumber;
    }

    public void setSeasonnumber(String seasonnumber) {
        this.seasonnumber = seasonnumber;
    }

    public String getSeasondate() {
        return seasondate;
    }

    public void setSeasondate(String seasondate) {
        this.seasondate = seasondate;
    }

}
