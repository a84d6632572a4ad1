/*
 * A plain data holder for one help image.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * One help image; the images of a topic are shown sorted by order.
 */
public class HelpimagesClass {

    private String url;
    /**
     * Being an int, it reads 0 when never set, so such an image sorts ahead of every positive
     * order.
     */
    private int order;

    public HelpimagesClass() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
