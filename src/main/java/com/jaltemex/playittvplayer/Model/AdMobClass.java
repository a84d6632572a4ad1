/*
 * Plain data holder for ad settings: five placement switches, an adtype flag and two click counts,
 * read and written through its getters and setters. The no-argument constructor leaves every flag
 * false and both counts 0 until setters run, while the full constructor fills all eight fields in
 * one call.
 */
package com.jaltemex.playittvplayer.Model;

public class AdMobClass {

    private boolean isbanner;
    private boolean isnative;
    private boolean isinterstial;
    private boolean isunityinterstitail;
    private boolean isunitybanner;
    private boolean adtype;
    private int adclicks;
    private int hadsclicks;

    public AdMobClass() {


    }

    /**
     * Arguments follow field order: the five placement flags, then adtype, then adclicks and
     * hadsclicks. Swapping two neighbouring booleans or the two ints still compiles, so callers
     * must keep this order.
     */
    public AdMobClass( boolean isbanner, boolean isnative, boolean isinterstial,
                      boolean isunityinterstitail, boolean isunitybanner, boolean adtype,
                      int adclicks, int hadsclicks) {

        this.isbanner = isbanner;
        this.isnative = isnative;
        this.isinterstial = isinterstial;
        this.isunityinterstitail = isunityinterstitail;
        this.isunitybanner = isunitybanner;
        this.adtype = adtype;
        this.adclicks = adclicks;
        this.hadsclicks = hadsclicks;
    }

    public boolean isAdtype() {
        return adtype;
    }

    public void setAdtype(boolean adtype) {
        this.adtype = adtype;
    }

    public boolean isIsunityinterstitail() {
        return isunityinterstitail;
    }

    public void setIsunityinterstitail(boolean isunityinterstitail) {
        this.isunityinterstitail = isunityinterstitail;
    }

    public boolean isIsunitybanner() {
        return isunitybanner;
    }

    public void setIsunitybanner(boolean isunitybanner) {
        this.isunitybanner = isunitybanner;
    }

    /**
     * Counts are stored exactly as given, with no range check, so a negative value is kept.
     */
    public int getAdclicks() {
        return adclicks;
    }

    public void setAdclicks(int adclicks) {
        this.adclicks = adclicks;
    }

    public int getHadsclicks() {
        return hadsclicks;
    }

    public void setHadsclicks(int hadsclicks) {
        this.hadsclicks = hadsclicks;
    }

    public boolean isIsbanner() {
        return isbanner;
    }

    public void setIsbanner(boolean isbanner) {
        this.isbanner = isbanner;
    }

    public boolean isIsnative() {
        return isnative;
    }

    public void setIsnative(boolean isnative) {
        this.isnative = isnative;
    }

    public boolean isIsinterstial() {
        return isinterstial;
    }

    public void setIsinterstial(boolean isinterstial) {
        this.isinterstial = isinterstial;
    }
}
