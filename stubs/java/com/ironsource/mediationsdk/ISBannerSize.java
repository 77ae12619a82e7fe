// Stand-in for ironSource mediation (com.ironsource.mediationsdk): the members the ads code calls; no network.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    /**
     * Height only; ironSource's sizes also carry a width.
     */
    public static final ISBannerSize BANNER = new ISBannerSize(50);

    private final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
