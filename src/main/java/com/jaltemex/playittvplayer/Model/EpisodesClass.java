/*
 * Simple holder for one episode's poster URL, date and number, all kept as Strings, so no parsing
 * or format check is done on the date or the number.
 */
package com.jaltemex.playittvplayer.Model;

public class EpisodesClass {

    private String Episodeposterurl;
    private String episodeDate;
    private String episodenumber;

    public EpisodesClass() {
    }

    public EpisodesClass(String episodeposterurl, String episodeDate, String episodenumber) {

        // No this. is needed here, because the field Episodeposterurl differs in case from the
        // parameter and the two names don't clash.
        Episodeposterurl = episodeposterurl;
        this.episodeDate = episodeDate;
        this.episodenumber = episodenumber;

    }

    public String getEpisodeposterurl() {
        return Episodeposterurl;
    }

    public void setEpisodeposterurl(String episodeposterurl) {
        Episodeposterurl = episodeposterurl;
    }

    public String getEpisodeDate() {
        return episodeDate;
    }

    public void setEpisodeDate(String episodeDate) {
        this.episodeDate = episodeDate;
    }

    public String getEpisodenumber() {
        return episodenumber;
    }

    public void setEpisodenumber(String episodenumber) {
        this.episodenumber = episodenumber;
    }
}
