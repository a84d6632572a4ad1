/*
 * Data holder for one live TV channel: id, name, channel URL, logo, key, order value, search name
 * and category, plus a separate deletekey. The eight-argument constructor fills every field except
 * deletekey, which stays null until setDeletekey is called.
 */
package com.jaltemex.playittvplayer.Model;

public class LiveTvChannelClass {

    /**
     * Held apart from key, and neither setter changes the other.
     */
    private String deletekey;
    private int id;
    private String channelName;
    private String ChannelUrl;
    private String channelLogo;
    private String key;

    /**
     * Kept as a String, so any ordering on it compares text: "10" sorts before "9" unless it is
     * parsed first.
     */
    private String livetvorder;
    private String channelsearchname;
    private String category;


    public LiveTvChannelClass() {
    }

    /**
     * Argument order is id, channelName, channelUrl, channelLogo, key, livetvorder,
     * channelsearchname, category. The seven Strings are not checked, so a swapped pair compiles
     * and is stored as given.
     */
    public LiveTvChannelClass(int id, String channelName, String channelUrl, String channelLogo, String key, String livetvorder, String channelsearchname, String category) {
        this.id = id;
        this.channelName = channelName;
        // ChannelUrl differs from the parameter channelUrl only by case, so the plain assignment
        // reaches the field without this.
        ChannelUrl = channelUrl;
        this.channelLogo = channelLogo;
        this.key = key;
        this.livetvorder = livetvorder;
        this.channelsearchname = channelsearchname;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChannelsearchname() {
        return channelsearchname;
    }

    public void setChannelsearchname(String channelsearchname) {
        this.channelsearchname = channelsearchname;
    }

    public String getLivetvorder() {
        return livetvorder;
    }

    public void setLivetvorder(String livetvorder) {
        this.livetvorder = livetvorder;
    }

    public String getDeletekey() {
        return deletekey;
    }

    public void setDeletekey(String deletekey) {
        this.deletekey = deletekey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelUrl(String channelUrl) {
        ChannelUrl = channelUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
