// Stand-in for Google AdMob (com.google.android.gms.ads): the members the ads code calls; no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
